/*
 * Paged list of truck and driver cards loaded through BaseListFragment. applySearch stores the
 * keyword and sort order and restarts at page 0. getParams turns these into request parameters,
 * together with the check maps in SelectCarActivity.selectedFilters and the last known location.
 * onDataLoaded decrypts each page, then either replaces dataArray or appends to it, and pushes the
 * result into a single GoodsAdapter. A receiver registered in initViews marks followed users
 * inside dataArray and is unregistered in onDestroy.
 */
package com.jalsavik.ttyh.activity.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solterio.R;
import cn.solterio.common.MyApplication;
import cn.solterio.util.StringUtil;

import com.jalsavik.ttyh.activity.BaseListFragment;
import com.jalsavik.ttyh.activity.detail.CarDetailActivity;
import com.jalsavik.ttyh.adapter.GoodsAdapter;
import com.jalsavik.ttyh.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCarFragment extends BaseListFragment {

    /**
     * Created when the first page arrives and reused afterwards; null means nothing has been shown
     * yet.
     */
    private GoodsAdapter adapter;
    /**
     * Sent as orderFlag; 0 together with an empty keyword selects the all-flags default in
     * getParams.
     */
    private int sortFlag;
    private AttentionReceiver attentionReceiver;
    /**
     * Sent as searchStr; starts as an empty string rather than null, so getParams can put it
     * directly.
     */
    private String keyword = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.selectcar_fragment;
    }

    /**
     * Called once from initViews; the receiver is registered on the host activity, so onDestroy
     * unregisters it through that same activity.
     */
    private void bindViews() {
        listView = ((ListView) getView().findViewById(R.id.carList));
        IntentFilter filter = new IntentFilter("AttentionButtonClick");
        attentionReceiver = new AttentionReceiver();
        getActivity().registerReceiver(attentionReceiver, filter);

    }

    /**
     * Resetting pageIndex to 0 makes onDataLoaded replace the list instead of appending, and the
     * new sortFlag overwrites the stored one before the base class is asked to load.
     */
    public void applySearch(TextView searchEdit, int sortFlag) {
        keyword = searchEdit.getText().toString();
        this.sortFlag = sortFlag;
        pageIndex = 0;
        loadData(true);
    }


    @Override
    protected void onDataLoaded(String jsonStr){
        try {
            JSONArray newArray;
            JSONArray temp;
            // the response is hex-encoded and encrypted with this hex key
            byte[] truckKey = StringUtil.hexToBytes("0000000000000000");
            // The hex text is turned into bytes, decrypted and read as UTF-8 JSON; any failure in
            // these steps lands in the catch below and leaves the list as it was.
            byte[] loadKy = StringUtil.decrypt(StringUtil.hexToBytes(jsonStr), truckKey);
            String result = new String(loadKy, "UTF-8");
            temp = new JSONArray(result);
            // The toast fires only for an empty first page; an empty later page just ends paging.
            if (temp.length() == 0 && pageIndex == 0) {
                Toast.makeText(hostActivity, "未搜索到相关车源！", Toast.LENGTH_SHORT).show();
            }
            // A page with fewer than 10 rows is taken as the last one, e.g. 7 rows sets noMoreData
            // for the base class.
            if (temp.length() < 10) {
                noMoreData = true;
            }


            // The size check above counts the raw page before distinctUsers, so rows dropped here
            // cannot end paging early.
            newArray = distinctUsers(temp);
            if (adapter == null) {
                dataArray = newArray;
                adapter = new GoodsAdapter(dataArray, hostActivity);
                listView.setAdapter(adapter);
            } else {
                // Page 0 means a new search or refresh, so the old rows are dropped; later pages
                // are joined onto dataArray with JsonUtil.appendAll.
                if (pageIndex == 0) {
                    dataArray = newArray;
                    adapter.setData(dataArray);
                    adapter.notifyDataSetChanged();
                } else {
                    dataArray = JsonUtil.appendAll(dataArray, newArray);
                    adapter.setData(dataArray);
                    adapter.notifyDataSetChanged();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onItemSelected(JSONObject selectJson) {

        // The whole row JSON goes to CarDetailActivity as a string under truckInfo.
        Intent carIntent = new Intent(hostActivity, CarDetailActivity.class);
        carIntent.putExtra("truckInfo", selectJson.toString());
        hostActivity.startActivity(carIntent);
    }

    @Override
    protected ImageButton getScrollTopButton() {
        return (ImageButton)getView().findViewById(R.id.backTop);
    }


    @Override
    protected String getUrl() {
        return "http://trucking.example/mvc/searchUsersEncrypt";
    }

    /**
     * Order matters: the label at index i is sent as flag i+1, and the labels are the keys of the
     * check maps in selectedFilters.
     */
    private final String[] truckTypeNames = {"短途小货", "普卡", "平板", "高栏", "箱式", "集装箱", "全封闭", "特种", "危险",
            "自卸", "冷藏", "保温", "砂石", "其他"};
    private final String[] loadLimitNames = {"0-5吨", "5-10吨", "10-20吨", "20-30吨", "30-40吨",
            "40-50吨", "50吨以上", "其他"};
    private final String[] truckLengthNames = {"0-5米", "5-10米", "10-15米", "15米以上", "其他"};

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> pairs = new HashMap<String, String>();
        String truckFlags = "";
        String loadFlags = "";
        String lengthFlags = "";

        // Shared static state: index 0 holds truck types, 1 holds load limits and 2 holds lengths,
        // each mapping a label from the arrays above to a Boolean.
        List<?> selectedFilters = SelectCarActivity.selectedFilters;

        pairs.put("searchStr", keyword);
        pairs.put("searchStrFlags", "1,2,3,4,5,6,7,11");
        pairs.put("orderFlag", String.valueOf(sortFlag));

        // Filters count only when all three maps are present; with fewer entries the else branch
        // applies.
        if (selectedFilters != null && selectedFilters.size() > 2) {
            Map<String, Object> shapeMap = (Map<String, Object>) selectedFilters.get(0);
            // Builds a comma list of 1-based positions of checked labels, e.g. 高栏 and 箱式 checked
            // give ",4,5", which becomes "4,5" once the leading comma is cut.
            for (int i = 0; i < truckTypeNames.length; ++i) {
                Boolean checked = false;
                if (shapeMap != null && shapeMap.containsKey(truckTypeNames[i]))
                    checked = (Boolean) shapeMap.get(truckTypeNames[i]);
                if (checked)
                    truckFlags += "," + (i + 1);
            }
            if (truckFlags.length() > 0)
                truckFlags = truckFlags.substring(1);
            Map<String, Object> weightMap = (Map<String, Object>) selectedFilters.get(1);
            for (int i = 0; i < loadLimitNames.length; ++i) {
                Boolean checked = false;
                if (weightMap != null && weightMap.containsKey(loadLimitNames[i]))
                    checked = (Boolean) weightMap.get(loadLimitNames[i]);
                if (checked)
                    loadFlags += "," + (i + 1);
            }
            if (loadFlags.length() > 0)
                loadFlags = loadFlags.substring(1);

            Map<String, Object> lengthMap = (Map<String, Object>) selectedFilters.get(2);

            for (int i = 0; i < truckLengthNames.length; ++i) {
                Boolean checked = false;
                if (lengthMap != null && lengthMap.containsKey(truckLengthNames[i]))
                    checked = (Boolean) lengthMap.get(truckLengthNames[i]);
                if (checked) {
                    lengthFlags += "," + (i + 1);
                }
            }
            if (lengthFlags.length() > 0)
                lengthFlags = lengthFlags.substring(1);

        } else {
            // no keyword and default order: search with every flag set
            if (StringUtil.isEmpty(keyword) && sortFlag == 0) {
                truckFlags = "1,2,3,4,5,6,7,8,9,10,11,12,13,14";
                loadFlags = "1,2,3,4,5,6,7";
                lengthFlags = "1,2,3,4";
            }
        }
        // With no filters and either a keyword or a non-zero sort, all three flag strings are sent
        // empty.
        pairs.put("truckTypeFlags", truckFlags);
        pairs.put("loadLimitFlags", loadFlags);
        pairs.put("truckLengthFlags", lengthFlags);
        pairs.put("onlyDriver", "true");
        MyApplication app = (MyApplication) hostActivity
                .getApplication();
        // Coordinates are added only when a location fix exists; otherwise lat and lng are left
        // out of the request.
        Location currentLocation = app.locationHelper.lastLocation;
        if (currentLocation != null) {
            pairs.put("lat",
                    String.valueOf(currentLocation.getLatitude()));
            pairs.put("lng",
                    String.valueOf(currentLocation.getLongitude()));
        }
        return pairs;
    }

    @Override
    protected ListView createListView() {
        // Swaps the layout's ListView for a pull-to-refresh list in the same slot and with the
        // same layout params, then returns its inner ListView; listView must already be bound by
        // bindViews.
        ViewGroup listParent = (ViewGroup) listView.getParent();
        int indexInParent = listParent.indexOfChild(listView);
        listParent.removeViewAt(indexInParent);
        pullToRefreshView = new com.handmark.pulltorefresh.library.PullToRefreshListView(hostActivity);
        listParent.addView(pullToRefreshView, indexInParent, listView
                .getLayoutParams());
        listView = pullToRefreshView.getRefreshableView();
        listView.setDividerHeight(0);
        return listView;
    }

    @Override
    protected View createEmptyView() {
        if (this.getActivity() == null) {

        }
        return null;
    }

    /**
     * On the AttentionButtonClick broadcast, sets alreadyFellow on every row whose
     * userWithLatLng.userID matches the userId extra; it changes only dataArray and does not
     * notify the adapter.
     */
    class AttentionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("AttentionButtonClick")) {
                String userID = intent.getStringExtra("userId");
                try {
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject item = dataArray.getJSONObject(i);

                        JSONObject userInfo = item.getJSONObject("userWithLatLng");
                        if (userID.equals(userInfo.getString("userID"))) {
                            try {
                                userInfo.put("alreadyFellow", true);
                                item.put("userWithLatLng", userInfo);
                                dataArray.put(i, item);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void initViews() {
        // Drops filters left over from an earlier visit, so the first request falls back to the
        // defaults in getParams.
        if (SelectCarActivity.selectedFilters != null)
            SelectCarActivity.selectedFilters = null;
        bindViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where bindViews never ran, so there is no receiver to
        // remove.
        if (attentionReceiver != null)
            getActivity().unregisterReceiver(attentionReceiver);
    }
}
