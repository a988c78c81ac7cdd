/*
 * Paged product list for the waybill setup screen, built on BaseListFragment. It supplies a
 * request URL with empty parameters and handles each reply in onDataLoaded, which fills or extends
 * the adapter and shows the host's bottom bar only when products are returned. Choosing a row
 * stores the pick in the static selectedProductId and InitWayBill.selectedProduct. A receiver
 * registered in initViews reloads from the first page whenever PublishNewPro is broadcast, and
 * onDestroy unregisters it and clears the selection.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.solterio.R;

import com.jalsavik.ttyh.activity.BaseListFragment;
import com.jalsavik.ttyh.adapter.waybill.InitWaybillAdapter;
import com.jalsavik.ttyh.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WayBillProductsFragment extends BaseListFragment {

	private LinearLayout emptyLayout;

	private InitWaybillAdapter adapter;

	/**
	 * Shared across instances: -1 means nothing is chosen. It is set in onItemSelected and reset
	 * in onDestroy, and a product without productID yields 0.
	 */
	static public int selectedProductId = -1;

	private ProductRefreshReceiver receiver;

	// 注册监听事件
	private void bindViews() {
		listView = (ListView) this.getView().findViewById(R.id.my_goods_list);
		Button releaseGoods = (Button) this.getView().findViewById(
				R.id.my_goods_bottom_btn);
		emptyLayout = (LinearLayout) this.getView().findViewById(
				R.id.noAttentionLy);
		releaseGoods.setOnClickListener(new InitWayBillReleaseListener(this));
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.publish_waybill_products;
	}

	@Override
	protected void onDataLoaded(String result) {
		// 数据加载结束
		try {
			JSONObject retObj = new JSONObject(result);
			JSONArray array = retObj.getJSONArray("productList");

			// An empty reply hides the host activity's bottomLayout, and a non-empty one shows it.
			if (array.length() == 0) {
				((InitWayBill) hostActivity).bottomLayout.setVisibility(View.GONE);
			} else {
				((InitWayBill) hostActivity).bottomLayout
						.setVisibility(View.VISIBLE);
			}
			// Fewer than 10 rows marks the list as exhausted: a reply of 7 rows sets noMoreData,
			// while one of 10 leaves paging on.
			if (array.length() < 10)
				noMoreData = true;

			// The first reply creates the adapter. After that, page 0 (a refresh) replaces the
			// rows, and later pages are appended to dataArray.
			if (adapter == null) {
				dataArray = array;
				adapter = new InitWaybillAdapter(dataArray, hostActivity);
				listView.setAdapter(adapter);
			} else {
				if (pageIndex == 0) {
					dataArray = array;
					adapter.setData(dataArray);
					adapter.notifyDataSetChanged();
				} else {
					dataArray = JsonUtil.appendAll(dataArray, array);
					adapter.setData(dataArray);
					adapter.notifyDataSetChanged();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onItemSelected(JSONObject item) {
		try {
			JSONObject product = item.getJSONObject("product");
			// The pick is kept in static fields that outlive this fragment; notifyDataSetChanged
			// then redraws the rows.
			selectedProductId = JsonUtil.optInt(product, "productID", 0);
			InitWayBill.selectedProduct = item;
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getUrl() {
		return "http://freight-app.example/mvc/product_mycanbuylistJson";
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		return params;
	}

	@Override
	protected ListView createListView() {
		// Swaps the plain ListView found in bindViews for a PullToRefreshListView at the same
		// child index with the same layout params. listView must already be bound before this
		// runs, and afterwards it refers to the inner refreshable list.
		ViewGroup group = (ViewGroup) listView.getParent();
		int viewIndex = group.indexOfChild(listView);
		group.removeViewAt(viewIndex);
		pullToRefreshView = new com.handmark.pulltorefresh.library.PullToRefreshListView(hostActivity);
		group.addView(pullToRefreshView, viewIndex,
				listView.getLayoutParams());
		listView = (ListView) pullToRefreshView.getRefreshableView();
		listView.setDividerHeight(0);
		return listView;
	}

	@Override
	protected View createEmptyView() {
		// Returns null once the fragment is detached from its activity.
		if (getActivity() == null) {
			return null;
		}
		return emptyLayout;
	}

	@Override
	protected void initViews() {
		bindViews();
		IntentFilter filter = new IntentFilter("PublishNewPro");
		receiver = new ProductRefreshReceiver();
		// The receiver is registered on the activity, which is why onDestroy unregisters it
		// through getActivity().
		getActivity().registerReceiver(receiver, filter);
	}

	// Redeclared so that ProductRefreshRunnable, in this package, may call it.
	@Override
	protected void loadData(boolean showProgress) {
		super.loadData(showProgress);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
		// Clearing the static id means a later fragment does not start with the previous
		// selection.
		selectedProductId = -1;
	}

	/**
	 * Listens for PublishNewPro and schedules a first-page reload on the UI thread.
	 */
	class ProductRefreshReceiver extends BroadcastReceiver {

		// Enclosing fragment, reloaded by ProductRefreshRunnable
		final WayBillProductsFragment fragment = WayBillProductsFragment.this;

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("PublishNewPro")) {
				// Resetting pageIndex first makes onDataLoaded replace the list with the reload's
				// reply instead of appending to it.
				pageIndex = 0;
				hostActivity.runOnUiThread(new ProductRefreshRunnable(this));
			}
		}
	}
}
