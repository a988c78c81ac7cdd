/*
 * Shows waybill lists for two roles, the shipper and the other role, each split into three tabs:
 * waiting, in transit and finished. Six static JSON caches and six saved page numbers let a tab
 * switch or a recreated fragment redraw without a new request. A switch goes through switchMode,
 * which restores the saved page and then either shows the cache through refreshList or calls
 * loadData, whose request takes its URL from getUrl. Broadcast receivers registered in bindViews
 * edit the caches after cancel, accept, reject, confirm and follow actions and redraw; onDestroy
 * unregisters them. initViews must run before any tab switch, because every styling method writes
 * to the views it binds.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import solrivio.demo.BaseMapDemo;

import cn.solterio.R;
import cn.solterio.util.HttpRequestThread;
import cn.solterio.util.NetworkUtils;

import com.jalsavik.ttyh.activity.BaseListFragment;
import com.jalsavik.ttyh.adapter.JsonListAdapter;
import com.jalsavik.ttyh.adapter.waybill.DriverHistoryWaybillAdapter;
import com.jalsavik.ttyh.adapter.waybill.DriverWaitConfirmationAdapter;
import com.jalsavik.ttyh.adapter.waybill.HistoryWaybillAdapter;
import com.jalsavik.ttyh.adapter.waybill.InTransitAdapter;
import com.jalsavik.ttyh.adapter.waybill.WaitConfirmationAdapter;
import com.jalsavik.ttyh.util.JsonUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The role lives in the static isShipperView and the tab in mode; together they pick which cache,
 * page counter, adapter class, empty text and URL is in use.
 */
public class WaybillFragment extends BaseListFragment {
	public enum WaybillMode {
		WaitingMode, TranslatingMode, TranslatedMode
	}

	/**
	 * Static, so the rows outlive this instance and are shared by every WaybillFragment. Null
	 * means never loaded or cleared at logout, which switchMode treats as a forced reload; an
	 * empty array means loaded or reset.
	 */
	private static JSONArray shipperWaitingData;
	private static JSONArray shipperTranslatingData;
	private static JSONArray shipperTranslatedData;
	private static JSONArray traderWaitingData;
	private static JSONArray traderTranslatingData;
	private static JSONArray traderTranslatedData;
	/**
	 * Last pageIndex recorded for each cache; switchMode copies it back into pageIndex so paging
	 * resumes where it stopped.
	 */
	private static int shipperWaitingPage;
	private static int shipperTranslatingPage;
	private static int shipperTranslatedPage;
	private static int traderWaitingPage;
	private static int traderTranslatingPage;
	private static int traderTranslatedPage;

	// 判断是货主还是承运商，是货主为true
	public static Boolean isShipperView = true;

	private TruckerPositionReceiver truckerPositionReceiver;
	private ShipperSureReceiver shipperSureReceiver;
	private CancelBillReceiver cancelBillReceiver;
	private ConfuseWaybillReceiver confuseWaybillReceiver;
	private AcceptWaybillReceiver acceptWaybillReceiver;
	private AttentionReceiver attentionReceiver;
	private CancelAttentionReceiver cancelAttentionReceiver;
	/**
	 * When true, refreshList merges incoming rows into the static cache for the current tab; when
	 * false it only displays the array it is given. switchMode sets it from isReset before calling
	 * loadData.
	 */
	boolean isRefresh;

	WaybillMode mode = WaybillMode.WaitingMode;

	/**
	 * Whenever this is null, refreshList creates the adapter class that matches the role and tab,
	 * so switchMode and the receivers null it first to avoid reusing an adapter of the wrong
	 * class.
	 */
	private JsonListAdapter adapter;
	private RelativeLayout shipperLayout;
	private RelativeLayout truckerLayout;
	private TextView tabWaiting;
	private TextView tabTranslating;
	private TextView tabTranslated;
	private LinearLayout shipperTriangle;
	private LinearLayout truckerTriangle;
	private TextView shipperBillText;
	private TextView truckerBillText;

	/**
	 * Reacts to a follow action by marking every cached row of that user as followed;
	 * CancelAttentionReceiver below does the reverse with false.
	 */
	class AttentionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("AttentionButtonClick")) {
				String userId = intent.getStringExtra("userId");
				updateFavoriteByUserId(userId, true);
			}
		}
	}

	class CancelAttentionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("CancelAttentionButtonClick")) {
				String userId = intent.getStringExtra("userId");
				updateFavoriteByUserId(userId, false);
			}
		}
	}

	public WaybillFragment() {

	}

	/**
	 * With isReset true, only the cache and page of the given role and tab are emptied. Otherwise
	 * only that role's waiting cache is created if still null, and the other tabs' caches stay as
	 * they are, so nulls remain for switchMode to load later.
	 */
	public WaybillFragment(WaybillMode mode, boolean isShipper, boolean isReset) {
		this.mode = mode;
		isShipperView = isShipper;
		if (isReset) {
			if (isShipperView) {
				if (mode == WaybillMode.WaitingMode) {
					shipperWaitingData = new JSONArray();
					shipperWaitingPage = 0;
				} else if (mode == WaybillMode.TranslatingMode) {
					shipperTranslatingData = new JSONArray();
					shipperTranslatingPage = 0;
				} else if (mode == WaybillMode.TranslatedMode) {
					shipperTranslatedData = new JSONArray();
					shipperTranslatedPage = 0;
				}
			} else {
				if (mode == WaybillMode.WaitingMode) {
					traderWaitingData = new JSONArray();
					traderWaitingPage = 0;
				} else if (mode == WaybillMode.TranslatingMode) {
					traderTranslatingData = new JSONArray();
					traderTranslatingPage = 0;
				} else if (mode == WaybillMode.TranslatedMode) {
					traderTranslatedData = new JSONArray();
					traderTranslatedPage = 0;
				}
			}
		} else {
			if (isShipperView) {
				if (shipperWaitingData == null) {
					shipperWaitingData = new JSONArray();
					shipperWaitingPage = 0;
				}
			} else {
				if (traderWaitingData == null) {
					traderWaitingData = new JSONArray();
					traderWaitingPage = 0;
				}
			}
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.waybill_head;
	}

	/**
	 * Binds the header views, shows the triangle and colours for the current role and tab, then
	 * registers seven receivers on the host activity. These registrations are the ones onDestroy
	 * undoes, so a receiver added here needs a matching unregister there.
	 */
	void bindViews(View bindView) {
		shipperBillText = (TextView) bindView.findViewById(R.id.shipperBillTv);
		truckerBillText = (TextView) bindView
				.findViewById(R.id.productorBillTv);
		shipperLayout = (RelativeLayout) bindView.findViewById(R.id.shipper);
		truckerLayout = (RelativeLayout) bindView.findViewById(R.id.driver);

		tabWaiting = (TextView) bindView.findViewById(R.id.tv1);
		tabTranslating = (TextView) bindView.findViewById(R.id.tv2);
		tabTranslated = (TextView) bindView.findViewById(R.id.tv3);
		shipperTriangle = (LinearLayout) bindView
				.findViewById(R.id.triangleShipper);
		truckerTriangle = (LinearLayout) bindView
				.findViewById(R.id.triangleTrucker);

		if (isShipperView == false) {
			showTruckerTab();
		} else {
			showShipperTab();
		}

		updateTabStyle();
		updateRoleTextColors();

		/**
		 * The following are received broadcasts.
		 */
		IntentFilter filter = new IntentFilter("AttentionButtonClick");
		attentionReceiver = new AttentionReceiver();
		getActivity().registerReceiver(attentionReceiver, filter);

		filter = new IntentFilter("CancelAttentionButtonClick");
		cancelAttentionReceiver = new CancelAttentionReceiver();
		getActivity().registerReceiver(cancelAttentionReceiver, filter);

		filter = new IntentFilter("CancelBillSuccess");
		cancelBillReceiver = new CancelBillReceiver();
		getActivity().registerReceiver(cancelBillReceiver, filter);

		filter = new IntentFilter("ShipperSureTranslated");
		shipperSureReceiver = new ShipperSureReceiver();
		getActivity().registerReceiver(shipperSureReceiver, filter);

		filter = new IntentFilter("ChcekTruckerPosition");
		truckerPositionReceiver = new TruckerPositionReceiver();
		getActivity().registerReceiver(truckerPositionReceiver, filter);

		filter = new IntentFilter("ConfuseWaybillSuccess");
		confuseWaybillReceiver = new ConfuseWaybillReceiver();
		getActivity().registerReceiver(confuseWaybillReceiver, filter);

		filter = new IntentFilter("AcceptWaybillSuccess");
		acceptWaybillReceiver = new AcceptWaybillReceiver();
		getActivity().registerReceiver(acceptWaybillReceiver, filter);
	}

	// 登出时清空缓存的运单，下一个用户从服务器重新加载
	public static void clearCaches() {
		// Setting the arrays to null rather than to empty arrays makes the next switchMode for any
		// tab fetch from the server.
		shipperWaitingData = shipperTranslatingData = shipperTranslatedData = null;
		traderWaitingData = traderTranslatingData = traderTranslatedData = null;
		shipperWaitingPage = shipperTranslatingPage = shipperTranslatedPage = 0;
		traderWaitingPage = traderTranslatingPage = traderTranslatedPage = 0;
	}

	// 更新关注状态
	public void updateFavoriteByUserId(String userId, boolean isFavorite) {
		JSONArray dataArray = new JSONArray();
		// Walks the six caches in a fixed order, 0 to 2 for the shipper and 3 to 5 for the other
		// role, skipping any that is null. dataArray points at the cache itself, so the edits
		// change the cached objects in place and the assignments after each inner loop store the
		// same array back.
		for (int j = 0; j < 6; j++) {
			if (j == 0) {
				if (shipperWaitingData == null) {
					continue;
				} else {
					dataArray = shipperWaitingData;
				}
			} else if (j == 1) {
				if (shipperTranslatingData == null) {
					continue;
				} else {
					dataArray = shipperTranslatingData;
				}
			} else if (j == 2) {
				if (shipperTranslatedData == null) {
					continue;
				} else {
					dataArray = shipperTranslatedData;
				}
			} else if (j == 3) {
				if (traderWaitingData == null) {
					continue;
				} else {
					dataArray = traderWaitingData;
				}
			} else if (j == 4) {
				if (traderTranslatingData == null) {
					continue;
				} else {
					dataArray = traderTranslatingData;
				}
			} else if (j == 5) {
				if (traderTranslatedData == null) {
					continue;
				} else {
					dataArray = traderTranslatedData;
				}
			}

			// Shipper rows hold the other party under
			// purchaseItemDetailList[0].currentUser.userWithLatLng, matched on userID, and get
			// both alreadyFavorite and alreadyFellow set. A row missing any step of that path
			// throws, is logged and skipped, and the loop goes on with the next row.
			if (j == 0 || j == 1 || j == 2) {
				for (int i = 0; i < dataArray.length(); i++) {
					try {
						JSONObject json = dataArray.getJSONObject(i);
						JSONArray purchaseItemDetailList = json
								.getJSONArray("purchaseItemDetailList");
						JSONObject first = purchaseItemDetailList
								.getJSONObject(0);
						JSONObject currentUser = first
								.getJSONObject("currentUser");
						JSONObject userWithLatLng = currentUser
								.getJSONObject("userWithLatLng");
						String id = userWithLatLng.getString("userID");
						if (id.equals(userId)) {
							userWithLatLng.put("alreadyFavorite", isFavorite);
							userWithLatLng.put("alreadyFellow", isFavorite);
							currentUser.put("userWithLatLng", userWithLatLng);
							first.put("currentUser", currentUser);
							purchaseItemDetailList.put(0, first);
							json.put("purchaseItemDetailList",
									purchaseItemDetailList);
						}
						dataArray.put(i, json);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				if (j == 0) {
					shipperWaitingData = dataArray;
				} else if (j == 1) {
					shipperTranslatingData = dataArray;
				} else if (j == 2) {
					shipperTranslatedData = dataArray;
				}
			} else {
				// Rows of the other role are matched on currentProduct.provideUserID and only
				// alreadyFavorite changes. For example, userId "12" with rows whose provideUserID
				// are "12", "9" and "12" flips the first and third rows.
				for (int i = 0; i < dataArray.length(); i++) {
					try {
						JSONObject json = dataArray.getJSONObject(i);
						JSONObject currentProduct = json
								.getJSONObject("currentProduct");
						String id = currentProduct.getString("provideUserID");
						if (id.equals(userId)) {
							currentProduct.put("alreadyFavorite", isFavorite);
							json.put("currentProduct", currentProduct);
						}
						dataArray.put(i, json);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				if (j == 3) {
					traderWaitingData = dataArray;
				} else if (j == 4) {
					traderTranslatingData = dataArray;
				} else if (j == 5) {
					traderTranslatedData = dataArray;
				}
			}
		}
	}

	/**
	 * Displays rows for the current role and tab after passing them through
	 * deduplicateByProductId. With isRefresh true, page 0 empties the cache and the new rows are
	 * combined with it through JsonUtil.appendAll, and that combined cache is shown. With
	 * isRefresh false, as when switchMode or a receiver passes a cache, the given array is shown
	 * and the cache is not reassigned.
	 */
	void refreshList(JSONArray jResult) {
		// An empty input has createEmptyView set the empty-state text and icon for this tab; its
		// returned view is not used here, and the list is still updated below.
		if (jResult.length() == 0) {
			createEmptyView();
		}
		JSONArray newArray = deduplicateByProductId(jResult);

		if (isShipperView) {
			if (mode == WaybillMode.WaitingMode) {
				// The page is recorded even when isRefresh is false, so showing a cache also saves
				// the current pageIndex for it.
				shipperWaitingPage = pageIndex;
				if (isRefresh) {
					if (pageIndex == 0) {
						shipperWaitingData = new JSONArray();
					}
					shipperWaitingData = JsonUtil.appendAll(shipperWaitingData,
							newArray);
					newArray = shipperWaitingData;
				}
				dataArray = newArray;

				// A null adapter means the role or tab has just changed, so the adapter class for
				// this tab is created and attached. Otherwise the existing adapter takes the new
				// array and is notified, in the same way for every page.
				if (adapter == null) {
					adapter = new WaitConfirmationAdapter(dataArray,
							hostActivity);
					listView.setAdapter(adapter);
				} else {
					if (pageIndex == 0) {
						adapter.setData(dataArray);
						adapter.notifyDataSetChanged();
					} else {
						adapter.setData(dataArray);
						adapter.notifyDataSetChanged();
					}
				}
			} else if (mode == WaybillMode.TranslatingMode) {
				shipperTranslatingPage = pageIndex;
				if (isRefresh) {
					if (pageIndex == 0) {
						shipperTranslatingData = new JSONArray();
					}
					shipperTranslatingData = JsonUtil.appendAll(
							shipperTranslatingData, newArray);

					newArray = shipperTranslatingData;
				}
				dataArray = newArray;

				if (adapter == null) {
					adapter = new InTransitAdapter(dataArray, hostActivity);
					listView.setAdapter(adapter);
				} else {
					if (pageIndex == 0) {
						adapter.setData(dataArray);
						adapter.notifyDataSetChanged();
					} else {
						adapter.setData(dataArray);
						adapter.notifyDataSetChanged();
					}
				}
			} else if (mode == WaybillMode.TranslatedMode) {
				shipperTranslatedPage = pageIndex;
				if (isRefresh) {
					if (pageIndex == 0) {
						shipperTranslatedData = new JSONArray();
					}
					shipperTranslatedData = JsonUtil.appendAll(
							shipperTranslatedData, newArray);
					newArray = shipperTranslatedData;
				}

				dataArray = newArray;

				if (adapter == null) {
					adapter = new HistoryWaybillAdapter(dataArray, hostActivity);
					listView.setAdapter(adapter);
				} else {
					if (pageIndex == 0) {
						adapter.setData(dataArray);
						adapter.notifyDataSetChanged();
					} else {
						adapter.setData(dataArray);
						adapter.notifyDataSetChanged();
					}
				}
			}
		} else {
			if (mode == WaybillMode.WaitingMode) {
				traderWaitingPage = pageIndex;
				if (isRefresh) {
					if (pageIndex == 0) {
						traderWaitingData = new JSONArray();
					}
					traderWaitingData = JsonUtil.appendAll(traderWaitingData,
							newArray);

					newArray = traderWaitingData;
				}
				dataArray = newArray;

				// The other role's waiting tab has its own adapter, while its in-transit and
				// finished tabs share DriverHistoryWaybillAdapter.
				if (adapter == null) {
					adapter = new DriverWaitConfirmationAdapter(dataArray,
							hostActivity);
					listView.setAdapter(adapter);
				} else {
					if (pageIndex == 0) {
						adapter.setData(dataArray);
						adapter.notifyDataSetChanged();
					} else {
						adapter.setData(dataArray);
						adapter.notifyDataSetChanged();
					}
				}
			} else if (mode == WaybillMode.TranslatingMode) {
				traderTranslatingPage = pageIndex;
				if (isRefresh) {
					if (pageIndex == 0) {
						traderTranslatingData = new JSONArray();
					}
					traderTranslatingData = JsonUtil.appendAll(
							traderTranslatingData, newArray);
					newArray = traderTranslatingData;
				}

				dataArray = newArray;
				if (adapter == null) {
					adapter = new DriverHistoryWaybillAdapter(dataArray,
							hostActivity);
					listView.setAdapter(adapter);
				} else {
					if (pageIndex == 0) {
						adapter.setData(dataArray);
						adapter.notifyDataSetChanged();
					} else {
						adapter.setData(dataArray);
						adapter.notifyDataSetChanged();
					}
				}
			} else if (mode == WaybillMode.TranslatedMode) {
				traderTranslatedPage = pageIndex;
				if (isRefresh) {
					if (pageIndex == 0) {
						traderTranslatedData = new JSONArray();
					}
					traderTranslatedData = JsonUtil.appendAll(
							traderTranslatedData, newArray);
					newArray = traderTranslatedData;
				}

				dataArray = newArray;
				if (adapter == null) {
					adapter = new DriverHistoryWaybillAdapter(dataArray,
							hostActivity);
					listView.setAdapter(adapter);
				} else {
					if (pageIndex == 0) {
						adapter.setData(dataArray);
						adapter.notifyDataSetChanged();
					} else {
						adapter.setData(dataArray);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	@Override
	protected void onItemSelected(JSONObject json) {
		if (json != null) {
			Intent intent = new Intent(this.getActivity(),
					WayBillWaitConfirmationActivity.class);
			intent.putExtra("WaybillDetailInfo", json.toString());
			intent.putExtra("ItemPosition", selectedPosition - 1);
			startActivity(intent);
		}
	}

	@Override
	protected void loadData(boolean showProgress) {
		/**
		 * Judge whether networks available.
		 */
		if (!NetworkUtils.isNetworkAvailable(hostActivity)) {
			Toast.makeText(hostActivity, "网络不可用", Toast.LENGTH_LONG).show();
			if (pullToRefreshView != null) {
				pullToRefreshView.onRefreshComplete();
			}
			return;
		}

		Map<String, String> params = getParams();
		// pageIndex is added as a parameter only past the first page, and getUrl also puts it in
		// the query. For example, pageIndex 2 gives "&pageIndex=2" in the URL and "2" in the map,
		// while page 0 appears only in the URL.
		if (pageIndex > 0) {
			params.put("pageIndex", String.valueOf(pageIndex));
		}

		if (showProgress) {
			showLoading();
		}

		loading = true;

		new HttpRequestThread(new ListRefreshHandler(this), getUrl(), params, 1)
				.start();
	}

	/**
	 * Changes role and tab. It clears the adapter so refreshList builds the right class and
	 * restores pageIndex from the saved page. It then either redraws from the cache with isRefresh
	 * false and no request, or empties the cache and loads from the server.
	 */
	void switchMode(boolean isShipper, WaybillMode mode, boolean isReset) {
		adapter = null;

		isShipperView = isShipper;
		this.mode = mode;
		updateTabStyle();

		if (isShipperView) {
			showShipperTab();
			if (this.mode == WaybillMode.WaitingMode) {
				pageIndex = shipperWaitingPage;

				// A null cache means this tab was never loaded, so isReset is forced on and the
				// request below fills the new empty array, even when the caller passed false.
				if (shipperWaitingData == null) {
					isReset = true;
					shipperWaitingData = new JSONArray();
				} else {
					if (!isReset) {
						isRefresh = false;
						refreshList(shipperWaitingData);
					} else {
						shipperWaitingData = new JSONArray();
					}
				}
			} else if (this.mode == WaybillMode.TranslatingMode) {
				pageIndex = shipperTranslatingPage;

				if (shipperTranslatingData == null) {
					isReset = true;
					shipperTranslatingData = new JSONArray();
				} else {
					if (!isReset) {
						isRefresh = false;
						refreshList(shipperTranslatingData);
					} else {
						shipperTranslatingData = new JSONArray();
					}
				}
			} else if (this.mode == WaybillMode.TranslatedMode) {
				pageIndex = shipperTranslatedPage;

				if (shipperTranslatedData == null) {
					isReset = true;
					shipperTranslatedData = new JSONArray();
				} else {
					if (!isReset) {
						isRefresh = false;
						refreshList(shipperTranslatedData);
					} else {
						shipperTranslatedData = new JSONArray();
					}
				}
			}
		} else {
			showTruckerTab();
			if (this.mode == WaybillMode.WaitingMode) {
				pageIndex = traderWaitingPage;

				if (traderWaitingData == null) {
					isReset = true;
					traderWaitingData = new JSONArray();
				} else {
					if (!isReset) {
						isRefresh = false;
						refreshList(traderWaitingData);
					} else {
						traderWaitingData = new JSONArray();
					}
				}
			} else if (this.mode == WaybillMode.TranslatingMode) {
				pageIndex = traderTranslatingPage;

				if (traderTranslatingData == null) {
					isReset = true;
					traderTranslatingData = new JSONArray();
				} else {
					if (!isReset) {
						isRefresh = false;
						refreshList(traderTranslatingData);
					} else {
						traderTranslatingData = new JSONArray();
					}
				}
			} else if (this.mode == WaybillMode.TranslatedMode) {
				pageIndex = traderTranslatedPage;

				if (traderTranslatedData == null) {
					isReset = true;
					traderTranslatedData = new JSONArray();
				} else {
					if (!isReset) {
						isRefresh = false;
						refreshList(traderTranslatedData);
					} else {
						traderTranslatedData = new JSONArray();
					}
				}
			}
		}

		// Set after the cache branches, because the refreshList calls above must run with
		// isRefresh false. It leaves isRefresh equal to isReset for the request started next, so a
		// later refreshList merges into the emptied cache.
		isRefresh = isReset;
		if (isReset) {
			loadData(true);
		}
	}

	@Override
	protected String getUrl() {
		String url = null;
		if (isShipperView) {
			if (mode == WaybillMode.WaitingMode) {
				url = "http://waybill-service.example/mvc/purchases_to_userJson?pageFlag=0"
						+ "&pageIndex=" + pageIndex;
			} else if (mode == WaybillMode.TranslatingMode) {
				url = "http://waybill-service.example/mvc/purchases_to_userJson?pageFlag=1"
						+ "&pageIndex=" + pageIndex;
			} else if (mode == WaybillMode.TranslatedMode) {
				url = "http://waybill-service.example/mvc/purchases_to_userJson?pageFlag=2"
						+ "&pageIndex=" + pageIndex;
			}
		} else {
			if (mode == WaybillMode.WaitingMode) {
				url = "http://waybill-service.example/mvc/user_purchasesJson?pageFlag=0"
						+ "&pageIndex=" + pageIndex;
			} else if (mode == WaybillMode.TranslatingMode) {
				url = "http://waybill-service.example/mvc/user_purchasesJson?pageFlag=1"
						+ "&pageIndex=" + pageIndex;
			} else if (mode == WaybillMode.TranslatedMode) {
				url = "http://waybill-service.example/mvc/user_purchasesJson?pageFlag=2"
						+ "&pageIndex=" + pageIndex;
			}
		}
		return url;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		return params;
	}

	/**
	 * The selected role's label turns white and the other takes the header background colour.
	 */
	public void updateRoleTextColors() {
		if (isShipperView) {
			truckerBillText.setTextColor(getResources().getColor(
					R.color.activity_default_head_bg_color));
			shipperBillText.setTextColor(getResources().getColor(
					R.color.main_color_white));
		} else {
			truckerBillText.setTextColor(getResources().getColor(
					R.color.main_color_white));
			shipperBillText.setTextColor(getResources().getColor(
					R.color.activity_default_head_bg_color));
		}
	}

	/**
	 * Keeps one row per currentProduct.productID. A later row with the same id replaces the stored
	 * row but keeps the position where that id first appeared, so rows A(5), B(7), C(5) give [C,
	 * B]. Rows without productID share key 0 and collapse to the last of them. Any exception, such
	 * as a row without a currentProduct object, is swallowed and the result is empty, because
	 * newArray is filled only after the whole input has been read.
	 */
	protected static JSONArray deduplicateByProductId(JSONArray jsonArray) {
		JSONArray newArray = new JSONArray();
		// LinkedHashMap keeps the server's order of the rows
		HashMap<Integer, JSONObject> map = new LinkedHashMap<Integer, JSONObject>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject row = jsonArray.getJSONObject(i);
				JSONObject productObj = row.getJSONObject("currentProduct");
				int productId = JsonUtil.optInt(productObj, "productID", 0); // 以productID为key
				map.put(productId, row);
			}
			Object[] array = map.values().toArray();
			for (int i = 0; i < map.size(); i++) {
				newArray.put(array[i]);
			}
		} catch (Exception e) {
		}
		return newArray;
	}

	@Override
	protected View createEmptyView() {
		if (getActivity() == null) {
			return null;
		}
		LinearLayout emptyLayout = (LinearLayout) getView().findViewById(
				R.id.noContentLy); // 更新是否显示没有数据提示
		TextView emptyText = (TextView) getView().findViewById(R.id.noContentTv);
		ImageView emptyImage = (ImageView) getView().findViewById(R.id.noContentIv);
		// 设置显示提示内容
		if (this.mode == WaybillMode.WaitingMode) {
			emptyText.setText("还没有待确认运单");
			emptyImage.setImageResource(R.drawable.waybill_clock_icon);
		} else if (this.mode == WaybillMode.TranslatingMode) {
			emptyText.setText("还没有运输中运单");
			emptyImage.setImageResource(R.drawable.waybill_car_icon);
		} else if (this.mode == WaybillMode.TranslatedMode) {
			emptyText.setText("还没有历史运单");
			emptyImage.setImageResource(R.drawable.waybill_house_icon);
		}
		return emptyLayout;
	}

	@Override
	protected void initViews() {
		initListView();
		bindViews(getView());
		bindTabClicks();
	}

	/**
	 * The selected tab gets the accent background with white text and the other two get the
	 * reverse; every tab change must call this, as switchMode does.
	 */
	void updateTabStyle() {
		if (this.mode == WaybillMode.WaitingMode) {
			tabWaiting.setBackgroundColor(Color.parseColor("#17bb92"));
			tabWaiting.setTextColor(Color.parseColor("#ffffff"));
			tabTranslating.setBackgroundColor(Color.parseColor("#ffffff"));
			tabTranslating.setTextColor(Color.parseColor("#17bb92"));
			tabTranslated.setBackgroundColor(Color.parseColor("#ffffff"));
			tabTranslated.setTextColor(Color.parseColor("#17bb92"));
		} else if (this.mode == WaybillMode.TranslatingMode) {
			tabWaiting.setBackgroundColor(Color.parseColor("#ffffff"));
			tabWaiting.setTextColor(Color.parseColor("#17bb92"));
			tabTranslating.setBackgroundColor(Color.parseColor("#17bb92"));
			tabTranslating.setTextColor(Color.parseColor("#ffffff"));
			tabTranslated.setBackgroundColor(Color.parseColor("#ffffff"));
			tabTranslated.setTextColor(Color.parseColor("#17bb92"));
		} else if (this.mode == WaybillMode.TranslatedMode) {
			tabWaiting.setBackgroundColor(Color.parseColor("#ffffff"));
			tabWaiting.setTextColor(Color.parseColor("#17bb92"));
			tabTranslating.setBackgroundColor(Color.parseColor("#ffffff"));
			tabTranslating.setTextColor(Color.parseColor("#17bb92"));
			tabTranslated.setBackgroundColor(Color.parseColor("#17bb92"));
			tabTranslated.setTextColor(Color.parseColor("#ffffff"));
		}
	}

	void showShipperTab() {
		truckerTriangle.setVisibility(View.GONE);
		shipperTriangle.setVisibility(View.VISIBLE);
	}

	void showTruckerTab() {
		shipperTriangle.setVisibility(View.GONE);
		truckerTriangle.setVisibility(View.VISIBLE);
	}

	void bindTabClicks() {
		shipperLayout.setOnClickListener(new ShipperTabClickListener(this));
		truckerLayout.setOnClickListener(new TruckerTabClickListener(this));
		tabWaiting.setOnClickListener(new WaitingModeClickListener(this));
		tabTranslating
				.setOnClickListener(new TranslatingModeClickListener(this));
		tabTranslated.setOnClickListener(new TranslatedModeClickListener(this));
	}

	/**
	 * Swaps the layout's ListView for a PullToRefreshListView at the same child index with the
	 * same layout params, so the surrounding layout stays put. listView then points at the inner
	 * refreshable list; the removed ListView is used only to read its layout params.
	 */
	ListView initListView() {
		listView = (ListView) getView().findViewById(R.id.waybill_list);
		ViewGroup parent = (ViewGroup) listView.getParent();
		int index = parent.indexOfChild(listView);
		parent.removeViewAt(index);
		pullToRefreshView = new com.handmark.pulltorefresh.library.PullToRefreshListView(
				hostActivity);
		parent.addView(pullToRefreshView, index, listView.getLayoutParams());
		listView = (ListView) pullToRefreshView.getRefreshableView();
		listView.setDividerHeight(0);
		return listView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		/**
		 * The following are received broadcasts.
		 */
		if (cancelBillReceiver != null) {
			getActivity().unregisterReceiver(cancelBillReceiver);
		}
		if (shipperSureReceiver != null) {
			getActivity().unregisterReceiver(shipperSureReceiver);
		}
		if (truckerPositionReceiver != null) {
			getActivity().unregisterReceiver(truckerPositionReceiver);
		}
		if (confuseWaybillReceiver != null) {
			getActivity().unregisterReceiver(confuseWaybillReceiver);
		}
		if (acceptWaybillReceiver != null) {
			getActivity().unregisterReceiver(acceptWaybillReceiver);
		}
		if (attentionReceiver != null) {
			getActivity().unregisterReceiver(attentionReceiver);
		}
		if (cancelAttentionReceiver != null) {
			getActivity().unregisterReceiver(cancelAttentionReceiver);
		}
	}

	/**
	 * After a cancel, rebuilds the shipper waiting cache without the row at waybillPosition, which
	 * defaults to 0, and redraws it. For example, a cache [A, B, C] with position 1 becomes [A,
	 * C]; a position out of range removes nothing.
	 */
	class CancelBillReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("CancelBillSuccess")) {
				Toast.makeText(getActivity(), "删除运单成功", Toast.LENGTH_SHORT).show();
				int deletePosition = intent.getIntExtra("waybillPosition", 0);

				try {
					// Cleared so that refreshList creates a new adapter for the current role and
					// tab instead of reusing the old one.
					adapter = null;
					JSONArray jArray = new JSONArray();
					for (int i = 0; i < shipperWaitingData.length(); i++) {
						if (i != deletePosition) {
							jArray.put(shipperWaitingData.getJSONObject(i));
						}
					}
					shipperWaitingData = jArray;
					isRefresh = false;
					refreshList(shipperWaitingData);
					// Called after refreshList so the empty-state text and icon match the current
					// tab once the row is gone.
					createEmptyView();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Opens the map screen for a trucker. Latitude is sent as "y" and longitude as "x", both
	 * defaulting to 0 when missing, and mode, pdID, name and image URL are passed through.
	 */
	class TruckerPositionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("ChcekTruckerPosition")) {
				String mode = intent.getStringExtra("Mode");
				double lat = intent.getDoubleExtra("lat", 0);
				double lng = intent.getDoubleExtra("lng", 0);
				int pdID = intent.getIntExtra("pdID", 0); // 获取pdID
				String name = intent.getStringExtra("Name");
				String imgUrl = intent.getStringExtra("ImgUrl");

				Intent mapIntent = new Intent(hostActivity, BaseMapDemo.class);
				mapIntent.putExtra("y", lat);
				mapIntent.putExtra("x", lng);
				mapIntent.putExtra("Mode", mode);
				// 获取pdID
				mapIntent.putExtra("pdID", pdID);
				// 获取图标以及名称
				mapIntent.putExtra("imgUrl", imgUrl);
				mapIntent.putExtra("Name", name);
				startActivity(mapIntent);
			}
		}
	}

	/**
	 * After an accept, removes the row at waybillPosition from the other role's waiting cache and,
	 * when the in-transit cache exists, puts that row at its front. For example, waiting [A, B, C]
	 * with position 1 and in transit [X] give waiting [A, C] and in transit [B, X]. If the
	 * in-transit cache is null the row is only removed, and that tab is fetched when switchMode
	 * next finds the null.
	 */
	class AcceptWaybillReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("AcceptWaybillSuccess")) {
				Toast.makeText(getActivity(), "您已成功接受该运单", Toast.LENGTH_SHORT).show();
				int deletePosition = intent.getIntExtra("waybillPosition", 0);

				try {
					adapter = null;
					JSONArray jArray = new JSONArray();
					for (int i = 0; i < traderWaitingData.length(); i++) {
						if (i != deletePosition) {
							jArray.put(traderWaitingData.getJSONObject(i));
						} else {
							if (traderTranslatingData != null) {
								JSONArray newArray = new JSONArray();
								newArray.put(traderWaitingData
										.getJSONObject(i));
								for (int j = 0; j < traderTranslatingData
										.length(); j++) {
									newArray.put(traderTranslatingData
											.getJSONObject(j));
								}

								traderTranslatingData = newArray;
							}
						}
					}
					traderWaitingData = jArray;
					isRefresh = false;
					refreshList(traderWaitingData);
					createEmptyView();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * After a rejection, only removes the row at waybillPosition from the other role's waiting
	 * cache and redraws it; no other cache changes.
	 */
	class ConfuseWaybillReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("ConfuseWaybillSuccess")) {
				Toast.makeText(getActivity(), "您已成功拒绝该运单", Toast.LENGTH_SHORT).show();
				int deletePosition = intent.getIntExtra("waybillPosition", 0);

				try {
					adapter = null;
					JSONArray jArray = new JSONArray();
					for (int i = 0; i < traderWaitingData.length(); i++) {
						if (i != deletePosition) {
							jArray.put(traderWaitingData.getJSONObject(i));
						}
					}
					traderWaitingData = jArray;
					isRefresh = false;
					refreshList(traderWaitingData);
					createEmptyView();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * After the shipper confirms delivery, moves the row at waybillPosition from the in-transit
	 * cache to the front of the finished cache, in the same way AcceptWaybillReceiver moves
	 * accepted rows. A null finished cache stays null and is loaded from the server on the next
	 * switchMode.
	 */
	class ShipperSureReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("ShipperSureTranslated")) {
				Toast.makeText(getActivity(), "确认成功", Toast.LENGTH_SHORT).show();
				int deletePosition = intent.getIntExtra("waybillPosition", 0);

				try {
					adapter = null;
					JSONArray jArray = new JSONArray();
					for (int i = 0; i < shipperTranslatingData.length(); i++) {
						if (i != deletePosition) {
							jArray.put(shipperTranslatingData.getJSONObject(i));
						} else {
							if (shipperTranslatedData != null) {
								JSONArray newArray = new JSONArray();
								newArray.put(shipperTranslatingData
										.getJSONObject(i));
								for (int j = 0; j < shipperTranslatedData
										.length(); j++) {
									newArray.put(shipperTranslatedData
											.getJSONObject(j));
								}

								shipperTranslatedData = newArray;
							}
						}
					}
					shipperTranslatingData = jArray;
					isRefresh = false;
					refreshList(shipperTranslatingData);
					createEmptyView();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
