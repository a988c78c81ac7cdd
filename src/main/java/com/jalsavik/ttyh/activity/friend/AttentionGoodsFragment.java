/*
 * Shows a paged, pull-to-refresh list of products from followed users, on top of
 * BaseListFragment's hooks. getUrl and getParams supply the request, and onDataLoaded takes the
 * hex response, decrypts it, parses a JSON array and either replaces or extends dataArray behind a
 * CarListAdapter. Selecting a row opens GoodsDetailActivity with that product's JSON.
 */
package com.jalsavik.ttyh.activity.friend;

import android.content.Intent;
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
import com.jalsavik.ttyh.activity.detail.GoodsDetailActivity;
import com.jalsavik.ttyh.adapter.CarListAdapter;
import com.jalsavik.ttyh.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttentionGoodsFragment extends BaseListFragment {

    private ListView goodsListView;
    private LinearLayout noAttentionLayout;
    private CarListAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.attentiongoods_fragment;
    }

    /**
     * Must run after the fragment's view exists, because getView() is dereferenced; createListView
     * later needs goodsListView to be set here.
     */
    private void bindViews() {
        goodsListView = (ListView) getView().findViewById(R.id.my_goods_lv);
        noAttentionLayout = (LinearLayout) getView().findViewById(R.id.noAttentionLy);
    }

    @Override
    protected void initViews() {
        bindViews();
    }

    @Override
    protected void onDataLoaded(String json) {
        try {
            JSONArray array;

            // The response is a hex string: it and the key are both turned into bytes before
            // StringUtil.decrypt, and the result is read as UTF-8 text.
            byte[] decoded = StringUtil.hexToBytes("YOUR_DECRYPT_KEY_HEX");

            byte[] s = StringUtil.hexToBytes(json);

            byte[] dd = StringUtil.decrypt(s, decoded);

            String jsonS = new String(dd, "UTF-8");

            array = new JSONArray(jsonS);
            // A page shorter than 10 items is taken as the last one. For example, 7 items set
            // noMoreData, while 10 leave paging open.
            if (array.length() < 10) {
                noMoreData = true;
            }

            // The first load creates the adapter. Later, pageIndex 0 replaces all rows, while a
            // higher page appends only the items distinctProducts returns.
            if (adapter == null) {
                dataArray = array;
                adapter = new CarListAdapter(dataArray, hostActivity);
                listView.setAdapter(adapter);
            } else {
                if (pageIndex == 0) {
                    dataArray = array;
                    adapter.setData(dataArray);
                    adapter.notifyDataSetChanged();
                } else {
                    dataArray = JsonUtil.appendAll(dataArray, distinctProducts(array));
                    adapter.setData(dataArray);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // Any failure in decoding, decryption or parsing is printed, and the list keeps the
            // rows it already had.
            e.printStackTrace();
        }
    }

    @Override
    protected void onItemSelected(JSONObject jsonObject) {
        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
        intent.putExtra("product", jsonObject.toString());
        startActivity(intent);
    }

    @Override
    protected ImageButton getScrollTopButton() {
        return (ImageButton) getView().findViewById(R.id.backTop);
    }

    @Override
    protected String getUrl() {
        return "http://freight.example/mvc/product_OfMineFellowUsersJson";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // Coordinates are added only when the shared location helper has a fix; otherwise the
        // params map goes out empty.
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
        ViewGroup parent = (ViewGroup) goodsListView.getParent();
        // The pull-to-refresh view takes the removed list's index and layout params, so it fills
        // the same slot.
        int index = parent.indexOfChild(goodsListView);
        parent.removeViewAt(index);
        pullToRefreshView = new com.handmark.pulltorefresh.library.PullToRefreshListView(hostActivity);
        parent.addView(pullToRefreshView, index, goodsListView.getLayoutParams());
        listView = pullToRefreshView.getRefreshableView();
        listView.setDividerHeight(0);

        return listView;
    }

    @Override
    protected View createEmptyView() {
        // Null once the fragment is detached from its activity.
        return getActivity() == null ? null : noAttentionLayout;
    }
}
