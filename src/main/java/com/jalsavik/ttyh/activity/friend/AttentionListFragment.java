/*
 * Shows the accounts the user follows as a paged, pull-to-refresh list built on BaseListFragment.
 * It keeps each row's follow flag in step with follow and unfollow broadcasts. Each page arrives
 * as hex text. onDataLoaded decrypts that text, parses it into a JSON array, and then installs it,
 * replaces the rows with it or appends it to dataArray. The merged rows and the current page index
 * go back to the MyFriendActivity host. When the host sets needReload, loadData replays that
 * cached array through showFriends instead of making a request. Tapping a row opens
 * PersonalInformationActivity for that row's user ID.
 */
package com.jalsavik.ttyh.activity.friend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.solterio.R;
import cn.solterio.util.StringUtil;
import cn.solterio.common.MyApplication;

import com.jalsavik.ttyh.activity.BaseListFragment;
import com.jalsavik.ttyh.activity.detail.PersonalInformationActivity;
import com.jalsavik.ttyh.adapter.GoodsAdapter;
import com.jalsavik.ttyh.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttentionListFragment extends BaseListFragment {

    /**
     * Layout returned by createEmptyView when the list has no rows; bindViews looks it up.
     */
    private LinearLayout noAttentionLayout;
    /**
     * Created by the first loaded page or by showFriends and reused afterwards; both receivers
     * call notifyDataSetChanged on it.
     */
    private GoodsAdapter adapter;
    private AttentionReceiver attentionReceiver;
    /**
     * Both receivers are non-null only after bindViews has run, which is why onDestroy checks them
     * before unregistering.
     */
    private CancelAttentionReceiver cancelAttentionReceiver;

    /**
     * 设置监听
     */
    private void bindViews() {
        // Looks up views and registers the two follow-state receivers.
        // onDestroy unregisters both, so every registration added here needs a matching unregister
        // there.
        listView = (ListView) getView().findViewById(R.id.lv);
        noAttentionLayout = (LinearLayout) getView().findViewById(R.id.noAttentionLy);
        // 取消关注
        IntentFilter cancelFilter = new IntentFilter("CancelAttentionButtonClick");
        cancelAttentionReceiver = new CancelAttentionReceiver();
        getActivity().registerReceiver(cancelAttentionReceiver, cancelFilter);
        //关注
        IntentFilter attentionFilter = new IntentFilter("AttentionButtonClick");
        attentionReceiver = new AttentionReceiver();
        getActivity().registerReceiver(attentionReceiver, attentionFilter);
    }

    //取消关注
    class CancelAttentionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Scans every row and clears alreadyFellow on each one whose nested
            // userWithLatLng.userID matches the broadcast userId. getString returns a numeric ID
            // as text, so an ID of 42 matches the extra "42". The adapter is redrawn only when at
            // least one row matched. A row without userWithLatLng throws JSONException, which ends
            // the scan before the redraw.
            if (intent.getAction().equals("CancelAttentionButtonClick")) {
                String userId = intent.getStringExtra("userId");
                boolean isModified = false;
                try {
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject obj = dataArray.getJSONObject(i);
                        JSONObject userWithLatLng = obj.getJSONObject("userWithLatLng");
                        if (userId.equals(userWithLatLng.getString("userID"))) {
                            isModified = true;
                            try {
                                userWithLatLng.put("alreadyFellow", false);
                                obj.put("userWithLatLng", userWithLatLng);
                                dataArray.put(i, obj);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (isModified) {
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    //加关注
    class AttentionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Works like CancelAttentionReceiver but sets alreadyFellow to true. Here isModified
            // is also set when the put throws, so the list is redrawn in that case as well.
            if (intent.getAction().equals("AttentionButtonClick")) {
                String userId = intent.getStringExtra("userId");
                boolean isModified = false;
                try {
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject obj = dataArray.getJSONObject(i);
                        JSONObject userWithLatLng = obj.getJSONObject("userWithLatLng");
                        if (userId.equals(userWithLatLng.getString("userID"))) {
                            try {
                                userWithLatLng.put("alreadyFellow", true);
                                obj.put("userWithLatLng", userWithLatLng);
                                dataArray.put(i, obj);
                                isModified = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                                isModified = true;
                            }
                        }
                    }
                    if (isModified) {
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {

                }
            }
        }
    }


    /**
     * Shows cached rows without a request. pageIndex comes back from the host's iAttentionPage,
     * which onDestroy saved, and a new adapter replaces any earlier one.
     */
    protected void showFriends(JSONArray data) {
        pageIndex = ((MyFriendActivity) hostActivity).iAttentionPage;
        dataArray = data;
        adapter = new GoodsAdapter(dataArray, hostActivity, true);
        listView.setAdapter(adapter);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_i_attention;
    }

    @Override
    protected void onItemSelected(JSONObject obj) {
        Intent intent = new Intent(hostActivity, PersonalInformationActivity.class);
        try {
            // userID is read as an int here but compared as a string in the receivers; the next
            // screen receives it as a string.
            intent.putExtra("userId", String.valueOf(obj.getJSONObject("userWithLatLng").getInt("userID")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        hostActivity.startActivity(intent);
    }

    @Override
    protected void onDataLoaded(String result) {
        try {
            if (result != null) {
                //解密
                byte[] key = StringUtil.hexToBytes("YOUR_RESPONSE_KEY");
                // The reply is hex text. It is turned into bytes, decrypted with the key parsed
                // from the hex constant above, and read as UTF-8 JSON.
                byte[] base64DecodedByteArray = StringUtil.hexToBytes(result);
                byte[] decryptedByteArray = StringUtil.decrypt(base64DecodedByteArray, key);
                String grabResultjsonString = new String(decryptedByteArray, "UTF-8");
                JSONArray jsonArray = new JSONArray(grabResultjsonString);

                // A page with fewer than 10 rows is treated as the last one: 7 rows sets
                // noMoreData, while exactly 10 leaves paging open.
                if (jsonArray.length() < 10) {
                    noMoreData = true;
                }
                // The first page ever creates the adapter. After that, page 0 means a refresh and
                // replaces all rows, and any higher page is appended after passing through
                // distinctUsers.
                if (adapter == null) {
                    dataArray = jsonArray;
                    adapter = new GoodsAdapter(dataArray, hostActivity, true);
                    listView.setAdapter(adapter);
                } else {
                    if (pageIndex == 0) {
                        dataArray = jsonArray;
                        adapter.setData(dataArray);
                        adapter.notifyDataSetChanged();
                    } else {
                        dataArray = JsonUtil.appendAll(dataArray, distinctUsers(jsonArray));
                        adapter.setData(dataArray);
                        adapter.notifyDataSetChanged();
                    }
                }
                // A ListView swapped in by createListView starts without an adapter, so one is
                // attached here if it is missing.
                if (listView.getAdapter() == null) {
                    listView.setAdapter(adapter);
                }


                // The merged rows are handed to the host so that a later loadData can show them
                // again through showFriends without a request.
                MyFriendActivity activity = (MyFriendActivity) hostActivity;
                if (activity.iAttentionCache == null) {
                    activity.iAttentionCache = new JSONArray();
                }
                activity.iAttentionCache = dataArray;
            } else {
                // A null result keeps the current rows and only reattaches the existing adapter,
                // if there is one.
                if (adapter != null) {
                    listView.setAdapter(adapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void loadData(boolean append) {
        // Only a MyFriendActivity host carries the cache. needReload is cleared before the cache
        // is used, so the cache serves a single load. A null or empty cache falls through to the
        // normal request.
        if (MyFriendActivity.class.isInstance(hostActivity)) {
            MyFriendActivity activity = (MyFriendActivity) hostActivity;
            if (activity.needReload) {
                activity.needReload = false;
                if (activity.iAttentionCache != null && activity.iAttentionCache.length() > 0) {
                    showFriends(activity.iAttentionCache);
                    return;
                }
            }
        }
        super.loadData(append);
    }

    @Override
    protected ImageButton getScrollTopButton() {
        return (ImageButton) getView().findViewById(R.id.backTop);
    }

    @Override
    protected String getUrl() {
        return "http://freight.example/mvc/mineFellowUserNew";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // Coordinates come from the app's last known location; with no fix, the request is sent
        // without lat and lng.
        Location location = ((MyApplication) hostActivity.getApplication()).locationHelper.lastLocation;
        if (location != null) {
            params.put("lat", String.valueOf(location.getLatitude()));
            params.put("lng", String.valueOf(location.getLongitude()));
        }
        return params;
    }

    @Override
    protected ListView createListView() {
        // Swaps the layout's plain ListView for a PullToRefreshListView in the same slot. The
        // index is read before the removal, and the old layout params are read before listView is
        // reassigned, so the new view takes the old one's position and size. listView then points
        // at the inner refreshable list.
        ViewGroup listViewParent = (ViewGroup) listView.getParent();
        int index = listViewParent.indexOfChild(listView);
        listViewParent.removeViewAt(index);
        pullToRefreshView = new com.handmark.pulltorefresh.library.PullToRefreshListView(hostActivity);
        listViewParent.addView(pullToRefreshView, index, listView.getLayoutParams());
        listView = pullToRefreshView.getRefreshableView();
        listView.setDividerHeight(0);
        return listView;
    }

    @Override
    protected View createEmptyView() {
        // No empty view is offered while the fragment is detached from an activity.
        return getActivity() == null ? null : noAttentionLayout;
    }

    @Override
    protected void initViews() {
        bindViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same activity that bindViews registered on. It then saves pageIndex
        // so that showFriends can resume at this page.
        if (attentionReceiver != null) {
            getActivity().unregisterReceiver(attentionReceiver);
        }
        if (cancelAttentionReceiver != null)
            getActivity().unregisterReceiver(cancelAttentionReceiver);
        ((MyFriendActivity) hostActivity).iAttentionPage = pageIndex; // 保存当前滚动到那一页
    }
}
