/*
 * Loads goods listings for the search screen page by page and shows them in a pull-to-refresh
 * list. getParams builds each request from the keyword and sort index set by applySearch, the
 * filter list in SelectGoodsActivity.selectedFilters and the device location. onDataLoaded
 * decrypts the hex response into a JSON array and, depending on pageIndex, either replaces or
 * appends the adapter's data. A broadcast receiver, registered in bindViews and unregistered in
 * onDestroy, marks loaded items as favorites when an "AttentionButtonClick" broadcast names their
 * provider.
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
import com.jalsavik.ttyh.activity.detail.GoodsDetailActivity;
import com.jalsavik.ttyh.activity.release.GoodsInfo;
import com.jalsavik.ttyh.adapter.CarListAdapter;
import com.jalsavik.ttyh.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectGoodsFragment extends BaseListFragment {

    private String keyword = "";
    private int sortIndex;
    /**
     * In each of these three arrays, the flag sent for a checked option is its position plus one,
     * so reordering changes which codes are sent. Each name must also equal a filter map key
     * exactly, or its choice is ignored.
     */
    private final String[] productTypeNames = new String[]{"短途小货", "普卡", "平板", "高栏", "箱式", "集装箱", "全封闭", "特种", "危险", "自卸", "冷藏",
            "保温", "砂石", "其他"};
    private final String[] loadLimitNames = new String[]{"0-5吨", "5-10吨", "10-20吨", "20-30吨", "30-40吨", "40-50吨", "50吨以上", "其他"};
    private final String[] truckLengthNames = new String[]{"0-5米", "5-10米", "10-15米", "15米以上", "其他"};

    private AttentionReceiver attentionReceiver;
    private CarListAdapter goodsAdapter;

    private void bindViews() {
        // createListView reads this field to find the view it swaps out.
        this.listView = (ListView) getView().findViewById(R.id.goods_lv);

        IntentFilter filter = new IntentFilter("AttentionButtonClick");
        attentionReceiver = new AttentionReceiver();
        // Registered on the host activity; onDestroy unregisters it.
        getActivity().registerReceiver(attentionReceiver, filter);
    }

    class AttentionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Sets alreadyFavorite on every loaded item whose product.provideUserID equals the
            // broadcast's userId, editing the JSON objects held in dataArray. A JSONException, for
            // example from an item without a product object, also ends the scan for the items
            // after it.
            if (intent.getAction().equals("AttentionButtonClick")) {
                String provideUserID = intent.getStringExtra("userId");
                try {
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObject = dataArray.getJSONObject(i);
                        if (provideUserID.equals(jsonObject.getJSONObject("product").getString("provideUserID"))) {
                            try {
                                jsonObject.put("alreadyFavorite", true);
                                dataArray.put(i, jsonObject);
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
    protected int getLayoutResId() {
        return R.layout.selectgoods_fragment;
    }

    /**
     * Resetting pageIndex to 0 makes onDataLoaded replace the list rather than append to it, and
     * lets an empty result show the not-found toast.
     */
    public void applySearch(TextView editText, int sort) {
        keyword = editText.getText().toString();
        this.sortIndex = sort;
        pageIndex = 0;
        loadData(true);
    }

    @Override
    protected void onDataLoaded(String data) {
        // The response is hex text: key and body are converted to bytes, decrypted and read as a
        // UTF-8 JSON array. Any failure in this block is printed and the rest of the step is
        // skipped.
        try {
            String key = "YOUR_KEY_HEX";
            byte[] keyBytes = StringUtil.hexToBytes(key);
            byte[] rawBytes = StringUtil.hexToBytes(data);
            byte[] resultBytes = StringUtil.decrypt(rawBytes, keyBytes);
            String json = new String(resultBytes, "UTF-8");
            JSONArray dataList = new JSONArray(json);
            if (dataList.length() == 0 && pageIndex == 0) {
                Toast.makeText(hostActivity, "未搜索到相关货源！", Toast.LENGTH_SHORT).show();
            }
            // A page of fewer than 10 rows ends paging; the count is taken before distinctProducts
            // runs.
            if (dataList.length() < 10) {
                noMoreData = true;
            }
            dataList = distinctProducts(dataList);
            // The first response creates the adapter over dataArray whatever pageIndex is. Later
            // responses replace the data on page 0 and append it on other pages.
            if (goodsAdapter == null) {
                dataArray = dataList;
                goodsAdapter = new CarListAdapter(dataArray, hostActivity);
                this.listView.setAdapter(goodsAdapter);
            } else {
                if (pageIndex == 0) {
                    dataArray = dataList;
                    goodsAdapter.setData(dataArray);
                    goodsAdapter.notifyDataSetChanged();
                } else {
                    dataArray = JsonUtil.appendAll(dataArray, dataList);
                    goodsAdapter.setData(dataArray);
                    goodsAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    protected void onItemSelected(JSONObject jsonObject) {
        // The detail screen receives the whole item as a JSON string in the "product" extra.
        Intent intent = new Intent(hostActivity, GoodsDetailActivity.class);
        intent.putExtra("product", jsonObject.toString());
        hostActivity.startActivity(intent);
    }

    @Override
    protected ListView createListView() {
        // Swaps the layout's ListView for a PullToRefreshListView in the same child slot with the
        // same layout params, then uses its inner list. The params come from the removed view, so
        // they must be read before listView is reassigned.
        ViewGroup listViewParent = (ViewGroup) this.listView.getParent();
        int index = listViewParent.indexOfChild(this.listView);
        listViewParent.removeViewAt(index);
        this.pullToRefreshView = new com.handmark.pulltorefresh.library.PullToRefreshListView(hostActivity);
        listViewParent.addView(this.pullToRefreshView, index, listView.getLayoutParams());
        this.listView = this.pullToRefreshView.getRefreshableView();
        this.listView.setDividerHeight(0);
        return this.listView;
    }

    @Override
    protected ImageButton getScrollTopButton() {
        return (ImageButton) getView().findViewById(R.id.backTop);
    }

    @Override
    protected View createEmptyView() {
        if (getActivity() == null) {
            return null;
        }
        return null;
    }

    @Override
    protected String getUrl() {
        return "https://search.example/mvc/searchProductsEncrypt";
    }

    @Override
    protected void initViews() {
        // selectedFilters is static and can still hold choices from an earlier visit; clearing it
        // makes the first search unfiltered.
        if (SelectGoodsActivity.selectedFilters != null) {
            SelectGoodsActivity.selectedFilters = null;
        }
        bindViews();
    }

    @Override
    protected Map<String, String> getParams() {
        // Unless the filter list has at least four entries, every filter parameter is sent as an
        // empty string.
        String truckTypeFlags = "";
        String loadLimitFlags = "";
        String truckLengthFlags = "";
        List filterList = SelectGoodsActivity.selectedFilters;
        String fromProvince = "";
        String fromCity = "";
        String toProvince = "";
        String toCity = "";
        if (filterList != null && filterList.size() > 3) {
            int i;
            Map<String, Boolean> filterMap = (Map) filterList.get(0);
            // For example, with 短途小货 and 箱式 checked (positions 0 and 4) the loop builds ",1,5". A
            // missing map, or a name absent from it, counts as unchecked.
            for (i = 0; i < this.productTypeNames.length; ++i) {
                boolean checked = filterMap != null && filterMap.containsKey(this.productTypeNames[i]) && filterMap.get(this.productTypeNames[i]);
                if (checked) {
                    truckTypeFlags = truckTypeFlags + "," + (i + 1);
                }
            }
            // Drops the leading comma left by the loop: ",2,4" becomes "2,4".
            if (truckTypeFlags.length() > 0) {
                truckTypeFlags = truckTypeFlags.substring(1);
            }
            // 获取选中的选项 并转为字符串flags

            filterMap = (Map) filterList.get(1);
            for (i = 0; i < this.loadLimitNames.length; ++i) {
                boolean checked = filterMap != null && filterMap.containsKey(this.loadLimitNames[i]) && filterMap.get(this.loadLimitNames[i]);
                if (checked) {
                    loadLimitFlags = loadLimitFlags + "," + (i + 1);
                }

            }
            if (loadLimitFlags.length() > 0) {
                loadLimitFlags = loadLimitFlags.substring(1);
            }
            // 同上

            filterMap = (Map) filterList.get(2);
            for (i = 0; i < this.truckLengthNames.length; ++i) {
                boolean checked = filterMap != null && filterMap.containsKey(this.truckLengthNames[i]) && filterMap.get(this.truckLengthNames[i]);
                if (checked) {
                    truckLengthFlags = truckLengthFlags + "," + (i + 1);
                }

            }
            if (truckLengthFlags.length() > 0) {
                truckLengthFlags = truckLengthFlags.substring(1);
            }
            GoodsInfo goodsInfo = (GoodsInfo) filterList.get(3); // 出发地和目的地

            // The origin is split on spaces into province, city and district, and the district is
            // appended to the city. Parsing stops at the first "不限" part: "A 不限 C" sends
            // fromProvince "A" and an empty fromCity, while "A B C" sends "A" and "B C".
            String loadPlace = goodsInfo.origin;
            if (!StringUtil.isEmpty(loadPlace)) {
                String[] regionArr = loadPlace.split(" ");
                if (!regionArr[0].equals("不限")) {
                    fromProvince = regionArr[0];
                    if (regionArr.length > 1 && !regionArr[1].equals("不限")) {
                        fromCity = regionArr[1];
                        if (regionArr.length > 2 && !regionArr[2].equals("不限")) {
                            fromCity = fromCity + " " + regionArr[2];
                        }
                    }
                }
            }
            // The destination is parsed the same way into toProvince and toCity.
            String unloadPlace = goodsInfo.destination;
            if (!StringUtil.isEmpty(unloadPlace)) {
                String[] unloadRegionArr = unloadPlace.split(" ");
                if (!unloadRegionArr[0].equals("不限")) {
                    toProvince = unloadRegionArr[0];
                    if (unloadRegionArr.length > 1 && !unloadRegionArr[1].equals("不限")) {
                        toCity = unloadRegionArr[1];
                        if (unloadRegionArr.length > 2 && !unloadRegionArr[2].equals("不限")) {
                            toCity = toCity + " " + unloadRegionArr[2];
                        }
                    }
                }
            }
        }
        Map<String, String> params = new HashMap();
        params.put("searchStr", this.keyword);
        params.put("searchStrFlags", "1,2,3,4,5,6,7,8,12");
        params.put("orderFlag", String.valueOf(this.sortIndex));
        params.put("truckTypeFlags", truckTypeFlags); // 选中项的序号，以逗号分隔
        params.put("loadLimitFlags", loadLimitFlags);
        params.put("truckLengthFlags", truckLengthFlags);
        params.put("fromProvince", fromProvince);
        params.put("fromCity", fromCity);
        params.put("toProvince", toProvince);
        params.put("toCity", toCity);

        // lat and lng are added only when the application's location helper has a location;
        // otherwise they are left out rather than sent empty.
        Location myLocation = ((MyApplication) hostActivity.getApplication()).locationHelper.location;
        if (myLocation != null) {
            params.put("lat", String.valueOf(myLocation.getLatitude()));
            params.put("lng", String.valueOf(myLocation.getLongitude()));
        }

        return params;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when bindViews never ran, and then there is nothing to unregister.
        if (attentionReceiver != null) {
            getActivity().unregisterReceiver(attentionReceiver);
        }
    }

}
