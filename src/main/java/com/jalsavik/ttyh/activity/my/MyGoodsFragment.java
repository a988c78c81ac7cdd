/*
 * Lists the user's own goods, paged by BaseListFragment. Each response's productList either seeds
 * the adapter, replaces the data on page 0, or is appended to the rows already shown. findViews
 * looks up the list, the empty view and the release button, and registers a receiver for the
 * DeleteProductSuccess broadcast. createListView swaps the layout's ListView for a
 * PullToRefreshListView in the same place. When a deletion is broadcast, the receiver drops the
 * matching product from dataArray and pushes the shorter array to the adapter through updateList.
 */
package com.jalsavik.ttyh.activity.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.solterio.R;

import com.jalsavik.ttyh.activity.BaseListFragment;
import com.jalsavik.ttyh.activity.detail.GoodsDetailActivity;
import com.jalsavik.ttyh.adapter.CarListAdapter;
import com.jalsavik.ttyh.util.JsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyGoodsFragment extends BaseListFragment {

    private CarListAdapter adapter;
    private ProductDeleteReceiver receiver;
    private LinearLayout emptyView;

    @Override
    protected int getLayoutResId() {
        return R.layout.mygoods_fragment;
    }

    @Override
    protected void onDataLoaded(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONArray list = json.getJSONArray("productList");
            // A page with fewer than 10 items is taken as the last one: 7 items sets noMoreData,
            // while exactly 10 leaves it unset.
            if (list.length() < 10) {
                noMoreData = true;
            }
            // The first response creates the adapter over dataArray; later responses reuse it.
            if (adapter == null) {
                dataArray = list;
                adapter = new CarListAdapter(dataArray, hostActivity, true);
                listView.setAdapter(adapter);
            } else {
                if (pageIndex == 0) {
                    dataArray = list;
                    adapter.setData(dataArray);
                    adapter.notifyDataSetChanged();
                } else {
                    // Later pages are added after the rows already shown, so 10 rows plus a page
                    // of 4 gives 14.
                    dataArray = JsonUtil.appendAll(dataArray, list);
                    adapter.setData(dataArray);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // A response that is not JSON or has no productList array is only logged, and the
            // shown list stays as it was.
            e.printStackTrace();
        }

    }

    /**
     * Replaces the whole data set. It needs the adapter, which is created by the first
     * onDataLoaded.
     */
    void updateList(JSONArray list) {
        dataArray = list;
        adapter.setData(dataArray);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onItemSelected(JSONObject obj) {
        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
        // The detail screen receives the item as JSON text under the product extra.
        intent.putExtra("product", obj.toString());
        startActivity(intent);
    }

    @Override
    protected ImageButton getScrollTopButton() {
        return (ImageButton) getView().findViewById(R.id.backTop);
    }

    @Override
    protected String getUrl() {
        return "http://api.cargo-app.example/mvc/product_mylistJson";
    }

    @Override
    protected Map<String, String> getParams() {
        // No extra request parameters; each call returns a new, mutable map.
        return new HashMap<String, String>();
    }

    // 用下拉刷新列表替换布局中的普通列表
    @Override
    protected ListView createListView() {
        // Needs listView to already hold the layout's list with a ViewGroup parent, as findViews
        // sets it.
        ViewGroup group = (ViewGroup) listView.getParent();
        int position = group.indexOfChild(listView);
        group.removeViewAt(position);
        pullToRefreshView = new PullToRefreshListView(hostActivity);
        // Inserting at the old index with the old layout params keeps the list's place and size in
        // the layout.
        group.addView(pullToRefreshView, position, listView.getLayoutParams());
        // From here on listView is the list inside the pull-to-refresh view, so the adapter and
        // rows go there.
        listView = (ListView) pullToRefreshView.getRefreshableView();
        listView.setDividerHeight(0);
        return listView;
    }

    @Override
    protected View createEmptyView() {
        // Null while the fragment is detached from an activity; otherwise the noAttentionLy view
        // found in findViews.
        return getActivity() == null ? null : emptyView;
    }

    @Override
    protected void initViews() {
        findViews();
    }

    private void findViews() {
        this.listView = (ListView) this.getView().findViewById(R.id.my_goods_list);
        Button releaseButton = (Button) this.getView().findViewById(R.id.my_goods_bottom_btn);
        emptyView = (LinearLayout) getView().findViewById(R.id.noAttentionLy);
        releaseButton.setOnClickListener(new MyGoodsReleaseListener(this));
        IntentFilter filter = new IntentFilter("DeleteProductSuccess");
        receiver = new ProductDeleteReceiver();
        // The receiver is registered on the host activity, so onDestroy must unregister it there.
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // receiver stays null if findViews never ran, and then there is nothing to unregister.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    // 货源删除成功后，把它从列表中移除
    class ProductDeleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The toast is shown before the lookup, so it appears even if no row matches.
            if (intent.getAction().equals("DeleteProductSuccess")) {
                Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                JSONArray list = new JSONArray();
                boolean deleted = false;
                // A missing productID extra becomes "0". An extra of 42 matches rows whose
                // product.productID is "42".
                String productId = String.valueOf(intent.getIntExtra("productID", 0));
                try {
                    // Rebuilds the array without every matching row, keeping the rest in their
                    // order.
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject oj = dataArray.getJSONObject(i);
                        if (productId.equals(oj.getJSONObject("product").getString("productID"))) {
                            deleted = true;
                        } else {
                            list.put(oj);
                        }
                    }
                    // The new array is only pushed when a row was removed. A row without a product
                    // object throws, leaving the list unchanged.
                    if (deleted) {
                        updateList(list);
                    }
                } catch (Exception e) {

                }
            }
        }
    }
}
