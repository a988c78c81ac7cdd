/*
 * Lists the users who follow the current user as a paged pull-to-refresh list, and keeps each
 * row's follow flag in step with two broadcasts. onDataLoaded decodes hex, encrypted JSON arrays
 * into dataArray behind a GoodsAdapter and shares the result with the host MyFriendActivity as
 * fellowCache. When the activity's needReload flag is set, loadData shows that cache instead of
 * fetching. onDestroy saves pageIndex into the activity's page field so that updateAdapter can
 * restore it.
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

public class AttentionMeFragment extends BaseListFragment {

    private LinearLayout noAttentionLayout;
    private GoodsAdapter adapter;
    private CancelAttentionReceiver cancelReceiver;
    private AttentionReceiver attentionReceiver;

    @Override
    protected int getLayoutResId() { return R.layout.fragment_attention_me; }

    /**
     * Both receivers are registered on the host activity here and removed in onDestroy. Their
     * action strings must match the ones the broadcasting code sends.
     */
    private void bindViews() {
        listView = (ListView) getView().findViewById(R.id.lv);
        noAttentionLayout = (LinearLayout) getView().findViewById(R.id.noAttentionLy);

        //获取区别于推送广播的唯一的值，用来过滤消息
        IntentFilter iFilter = new IntentFilter("CancelAttentionButtonClick");
        cancelReceiver  = new CancelAttentionReceiver();
        getActivity().registerReceiver(cancelReceiver, iFilter);

        IntentFilter attentionFilter = new IntentFilter("AttentionButtonClick");
        attentionReceiver = new AttentionReceiver();
        getActivity().registerReceiver(attentionReceiver, attentionFilter);
    }

    @Override
    protected void initViews() {
        bindViews();
    }

    @Override
    protected void onDataLoaded(String json) {
        JSONArray array;
        try {
            // A null response keeps the old rows and only reattaches an existing adapter to the
            // list.
            if (json != null) {
                byte[] decoded = StringUtil.hexToBytes("YOUR_DECRYPT_KEY_HEX");

                byte[] s = StringUtil.hexToBytes(json);

                byte[] dd = StringUtil.decrypt(s, decoded);

                String jsonS = new String(dd, "UTF-8");

                array = new JSONArray(jsonS);

                // Fewer than 10 rows marks the last page. For example, 4 rows set noMoreData,
                // while 10 leave paging open.
                if (array.length() < 10) {
                    noMoreData = true;
                }

                // No adapter means the first load. Otherwise page 0 replaces the rows, and later
                // pages append only what distinctUsers returns.
                if (adapter == null) {
                    dataArray = array;
                    adapter = new GoodsAdapter(dataArray, hostActivity);
                    listView.setAdapter(adapter);
                } else {
                    if (pageIndex == 0) {
                        dataArray = array;
                        adapter.setData(dataArray);
                        adapter.notifyDataSetChanged();
                    } else {
                        dataArray = JsonUtil.appendAll(dataArray, distinctUsers(array));
                        adapter.setData(dataArray);
                        adapter.notifyDataSetChanged();
                    }
                }
                // The adapter may already exist while the current listView has none, so it is
                // attached here if missing.
                if (listView.getAdapter() == null) {
                    listView.setAdapter(adapter);
                }

                // The cast throws (caught below) unless the host is MyFriendActivity. fellowCache
                // ends up holding the same array object as dataArray, so the receivers' in-place
                // edits show in the cache too.
                MyFriendActivity thisActivity = (MyFriendActivity) hostActivity;
                if (thisActivity.fellowCache == null) {
                    thisActivity.fellowCache = new JSONArray();
                }
                thisActivity.fellowCache = dataArray;
            } else if(adapter != null) {
                listView.setAdapter(adapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Shows a cached array without a request, restoring pageIndex from the activity's saved page
     * and building a fresh GoodsAdapter over it.
     */
    protected void updateAdapter(JSONArray array) {
        pageIndex = ((MyFriendActivity) hostActivity).page;
        dataArray = array;
        adapter = new GoodsAdapter(dataArray, hostActivity);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onItemSelected(JSONObject jsonObject) {
        Intent intent = new Intent(hostActivity, PersonalInformationActivity.class);
        try {
            // If userWithLatLng or userID is missing, the exception is printed and the profile
            // screen still starts without a userId extra.
            intent.putExtra("userId", String.valueOf((jsonObject.getJSONObject("userWithLatLng")).getInt("userID")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        hostActivity.startActivity(intent);
    }

    @Override
    protected void loadData(boolean appending) {
        // The cache is used only when MyFriendActivity is the host, needReload is set and
        // fellowCache has at least one item; the appending argument is then ignored. The flag is
        // cleared first, so the next load goes to the server. With a null or empty cache, the flag
        // is still cleared and a normal fetch follows.
        if (MyFriendActivity.class.isInstance(hostActivity)) {
            MyFriendActivity thisActivity = (MyFriendActivity) hostActivity;
            if (thisActivity.needReload) {
                thisActivity.needReload = false;
                if (thisActivity.fellowCache != null && thisActivity.fellowCache.length() > 0) {
                    updateAdapter(thisActivity.fellowCache);
                    return;
                }
            }
        }

        super.loadData(appending);
    }

    @Override
    protected ImageButton getScrollTopButton() {
        return (ImageButton) getView().findViewById(R.id.backTop);
    }

    @Override
    protected String getUrl() {
        return "http://freight.example/mvc/usersFellowMeNew";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        Location location = ((MyApplication) hostActivity.getApplication()).locationHelper.location;
        if (location != null) {
            params.put("lat", String.valueOf(location.getLatitude()));
            params.put("lng", String.valueOf(location.getLongitude()));
        }
        return params;
    }

    @Override
    protected ListView createListView() {
        // create pull to refresh view
        ViewGroup parent = (ViewGroup) listView.getParent();
        int index = parent.indexOfChild(listView);
        parent.removeViewAt(index);
        pullToRefreshView = new com.handmark.pulltorefresh.library.PullToRefreshListView(hostActivity);
        parent.addView(pullToRefreshView, index, listView.getLayoutParams());
        listView = pullToRefreshView.getRefreshableView();
        listView.setDividerHeight(0);

        return listView;
    }

    @Override
    protected View createEmptyView() {
        return getActivity() == null ? null : noAttentionLayout;
    }

    @Override
    public void onDestroy() {
        // The null checks cover the case where bindViews never ran. pageIndex is saved to the
        // activity so updateAdapter can restore it later.
        super.onDestroy();
        if (attentionReceiver != null) {
            getActivity().unregisterReceiver(attentionReceiver);
        }
        if (cancelReceiver != null) {
            getActivity().unregisterReceiver(cancelReceiver);
        }

        MyFriendActivity thisActivity = (MyFriendActivity) hostActivity;
        thisActivity.page = pageIndex;
    }

    /**
     * Sets alreadyFellow to false on every row whose userWithLatLng.userID matches the broadcast's
     * userId extra.
     */
    class CancelAttentionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //刷新
            if(intent.getAction().equals("CancelAttentionButtonClick"))
            {
                String canceledUserId = intent.getStringExtra("userId");
                boolean dataUpdated = false;
                // Every matching row is changed, and the adapter redraws once, only if something
                // changed. A row that lacks userWithLatLng or userID throws out of the whole loop,
                // so later rows are left as they were.
                try {
                    for (int i = 0; i < dataArray.length(); ++i) {
                        JSONObject oldItem = dataArray.getJSONObject(i);

                        JSONObject newUserWithLatLng = oldItem.getJSONObject("userWithLatLng");
                        String userId = newUserWithLatLng.getString("userID");
                        if (canceledUserId.equals(userId)) {
                            dataUpdated = true;
                            try {
                                newUserWithLatLng.put("alreadyFellow", false);
                                // The nested object was already changed in place; these puts store
                                // the same references back.
                                oldItem.put("userWithLatLng", newUserWithLatLng);
                                dataArray.put(i, oldItem);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (dataUpdated) {
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Mirrors the cancel receiver, but sets alreadyFellow to true on matching rows.
     */
    class AttentionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //刷新
            if(intent.getAction().equals("AttentionButtonClick"))
            {
                String userId = intent.getStringExtra("userId");
                boolean dataUpdated = false;
                try {
                    for (int i = 0; i < dataArray.length(); ++i) {
                        JSONObject oldItem = dataArray.getJSONObject(i);

                        JSONObject newUserWithLatLng = oldItem.getJSONObject("userWithLatLng");
                        String userIdAgain = newUserWithLatLng.getString("userID");
                        if (userId.equals(userIdAgain)) {
                            try {
                                newUserWithLatLng.put("alreadyFellow", true);
                                oldItem.put("userWithLatLng", newUserWithLatLng);
                                dataArray.put(i, oldItem);
                                dataUpdated = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The flag is set even when the put fails, so the list redraws
                                // either way.
                                dataUpdated = true;
                            }
                        }
                    }
                    if (dataUpdated) {
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e1) {
                }
            }
        }
    }
}
