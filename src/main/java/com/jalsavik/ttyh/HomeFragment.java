/*
 * Home list screen that switches between two modes by the static goodsPage flag. When the flag is
 * true it loads products, shows them with CarListAdapter and opens GoodsDetailActivity; when it is
 * false it does the same with users, GoodsAdapter and CarDetailActivity. loadData starts a request
 * thread whose reply goes to ListDataHandler, which decodes the page, appends it to the static
 * productCache or userCache and calls showData. togglePageMode flips the flag, swaps page indexes
 * in updateRoleUi and reuses an existing cache. Broadcast receivers registered in initViews keep
 * the header and the follow flags in the caches current; onDestroy unregisters them and sets
 * reuseCache so the next instance shows the cached list.
 */
package com.jalsavik.ttyh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solterio.R;
import cn.solterio.common.MyApplication;
import cn.solterio.util.HttpRequestThread;
import cn.solterio.util.NetworkUtils;
import cn.solterio.util.StringUtil;
import cn.solterio.util.ViewUtil;

import com.jalsavik.ttyh.activity.BaseListFragment;
import com.jalsavik.ttyh.activity.detail.CarDetailActivity;
import com.jalsavik.ttyh.activity.detail.GoodsDetailActivity;
import com.jalsavik.ttyh.adapter.CarListAdapter;
import com.jalsavik.ttyh.adapter.GoodsAdapter;
import com.jalsavik.ttyh.adapter.JsonListAdapter;
import com.jalsavik.ttyh.header.HeaderTextBehavior;
import com.jalsavik.ttyh.util.JsonUtil;
import com.jalsavik.ttyh.util.LoginManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import widget.header.sticky.core.HeaderScrollBinder;
import widget.header.sticky.core.StickyHeader;

public class HomeFragment extends BaseListFragment {

	private LinearLayout searchCarLayout;
	private LinearLayout goodsLayout;
	private LinearLayout friendsLayout;
	private TextView messageText;
	private TextView searchText;
	private ImageView messageIcon;

	private Button roleToggleButton;
	/**
	 * Description of the user's newest posted goods, shown in the right header; null means not
	 * fetched yet, which makes updateHeader request it. Set by ListDataHandler on a what 1000
	 * reply and by PublishProductReceiver.
	 */
	String latestDescription;
	/**
	 * Saved pageIndex of each mode while the other mode is shown: updateRoleUi stores the outgoing
	 * index and restores the incoming one. carPageIndex belongs to the goodsPage true mode and
	 * goodsPageIndex to the false mode, so paging resumes where it stopped after a toggle.
	 */
	int goodsPageIndex = 0;
	int carPageIndex = 0;
	
	/**
	 * Static, so the mode survives fragment recreation and ListDataHandler can read it. initViews
	 * reloads it from shared preferences each time.
	 */
	public static boolean goodsPage = true;
	private ListView homeListView; 
	/**
	 * Adapter for the current mode; it is set to null on init and on toggle so that the next
	 * showData builds one of the right type.
	 */
	private JsonListAdapter adapter;
	/**
	 * Accumulated list for each mode: userCache for goodsPage false, productCache for true. Both
	 * are static, so they outlive the fragment and let reuseCache and togglePageMode show data
	 * without a request; ListDataHandler rebuilds them from page 0.
	 */
	static JSONArray userCache;
	static JSONArray productCache;
    private UpdateUiReceiver updateUiReceiver;
    private AttentionReceiver attentionReceiver;
    private CancelAttentionReceiver cancelAttentionReceiver;
    private PublishProductReceiver publishProductReceiver;
    private DeleteProductReceiver deleteProductReceiver;
    private CarSourceReceiver carSourceReceiver;
	
	/**
	 * Receives HttpRequestThread replies: what 1 carries an encrypted list page, and what 1000
	 * carries the user's newest product.
	 */
	private final Handler handler = new ListDataHandler(this);
	
	/**
	 * Shows exactly one of three header layouts: the no-header layout with a login click when
	 * logged out, the left layout with the truck memo in goodsPage mode, or the right layout with
	 * the latest goods description otherwise. Does nothing without a view, since the receivers
	 * stay registered until onDestroy.
	 */
	private void updateHeader() {
		View view = getView();
		if (view != null) {
		final LinearLayout headerLeft = (LinearLayout) view.findViewById(R.id.header_image_left_layout);
		final LinearLayout noHeaderLayout = (LinearLayout) view.findViewById(R.id.no_header_image_layout);
		final LinearLayout headerRight = (LinearLayout) view.findViewById(R.id.header_image_right_layout);
		
		if (!LoginManager.isLoggedIn()) {
			headerLeft.setVisibility(View.GONE);
			headerRight.setVisibility(View.GONE);
			noHeaderLayout.setVisibility(View.VISIBLE);
			((LinearLayout)view.findViewById(R.id.home_top_change)).setOnClickListener(new LoginClickListener(this));
		}
		
		if (LoginManager.isLoggedIn()) {
			if (goodsPage) {
				headerLeft.setVisibility(View.VISIBLE);
				headerRight.setVisibility(View.GONE);
				noHeaderLayout.setVisibility(View.GONE);
				
				// carSourceText is assigned only in this branch, and its later use below is also
				// guarded by goodsPage.
				carSourceText = (TextView)headerLeft.findViewById(R.id.carSource);
				
				carSourceText.setOnClickListener(new NewCarSourceClickListener(this));
			} else {
				
				headerLeft.setVisibility(View.GONE);
				headerRight.setVisibility(View.VISIBLE);
				noHeaderLayout.setVisibility(View.GONE);
				
				// goodsSourceText is assigned only here; ListDataHandler and
				// PublishProductReceiver write to it later.
				goodsSourceText = (TextView)headerRight.findViewById(R.id.goodsSource);
				goodsSourceText.setOnClickListener(new ReleaseGoodsClickListener(this));
			}

			TextView nameLeft = (TextView) headerLeft.findViewById(R.id.user_name);
			TextView nameRight = (TextView) headerRight.findViewById(R.id.user_name_rignt);
			ImageView imgLeft = (ImageView) headerLeft.findViewById(R.id.header);
			ImageView imgRight = (ImageView) headerRight.findViewById(R.id.header_rignt);
			imgLeft.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imgRight.setScaleType(ImageView.ScaleType.CENTER_CROP);
			try {
				
				// A missing user object throws JSONException, which is caught below; visibility is
				// already set, so the header stays visible with whatever text and image it had.
				final JSONObject user = LoginManager.userInfo.getJSONObject("user");
				final String userId = JsonUtil.optString(user, "userID", null);
				imgLeft.setOnClickListener(new UserProfileClickListener(this, userId));
				imgRight.setOnClickListener(new UserProfileBannerClickListener(this, userId));
				String nickName = JsonUtil.optString(user, "userName", "佚名");
				String headerImg = JsonUtil.optString(user, "imgUrl", "");
				// A verified identity overrides both values, and each one falls back to the plain
				// value when absent: with sfzVerify true but no faceImgUrl, imgUrl is still used.
				if (JsonUtil.optBoolean(user, "sfzVerify")) {
					headerImg = JsonUtil.optString(user, "faceImgUrl", headerImg);//用户头像
					nickName = JsonUtil.optString(user, "identityName", nickName);//用户昵称
				}
					
				nameLeft.setText(nickName);
				nameRight.setText(nickName);
				
				// An empty URL, including an absent imgUrl, falls back to the default header
				// background on both images.
				if (!TextUtils.isEmpty(headerImg)) {
					ViewUtil.loadImage(hostActivity, imgLeft, headerImg);
					ViewUtil.loadImage(hostActivity, imgRight, headerImg);
				} else {
					imgLeft.setBackgroundResource(R.drawable.main_user_header_bg);
					imgRight.setBackgroundResource(R.drawable.main_user_header_bg);
				}
				if (goodsPage) {
					// A missing truckInfo or an empty memo both show the not-yet-published text; a
					// truckInfo without a memo key throws, and the text is left unchanged.
					if (!user.has("truckInfo")) {
						carSourceText.setText("尚未发布车源");
					}else {
						JSONObject truckInfo = user.getJSONObject("truckInfo");
						String str = truckInfo.getString("memo");
						if (StringUtil.isEmpty(str)) {
							carSourceText.setText("尚未发布车源");
						} else {
							// The pattern matches a literal backslash followed by n or r, so a
							// memo that stores those two characters between two words is split
							// onto two real lines.
							str = str.replaceAll("\\\\n|\\\\r", "\n");
							carSourceText.setText(str);
						}
					} 
				}else {
					// Not yet known, so one entry of the user's own product list is requested with
					// what 1000; ListDataHandler fills in the text when the reply arrives.
					if (latestDescription == null) {
						new HttpRequestThread(handler, "http://freight-api.example/mvc/product_mylistJson?pageSize=1", null, 1000).start();
					} else {
						goodsSourceText.setText(latestDescription);
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		}
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_main_home;
	}

	@SuppressWarnings("deprecation")
	void bindViews(View view) {
		searchCarLayout = (LinearLayout) view.findViewById(R.id.main_head_searchcar);
		roleToggleButton = (Button)view.findViewById(R.id.roleTypeToggleBtn);
		searchText = (TextView) view.findViewById(R.id.main_select);
		goodsLayout = (LinearLayout) view.findViewById(R.id.main_head_Goods);
		messageIcon = (ImageView) view.findViewById(R.id.main_my_message_iv);
		messageText = (TextView) view.findViewById(R.id.main_my_message);
		friendsLayout = (LinearLayout) view.findViewById(R.id.main_head_Friends);
	}
	
	/**
	 * Keeps the array as dataArray, which ListDataHandler checks when deciding on the footer. The
	 * first call after adapter is reset creates the adapter for the current mode and attaches it.
	 * Later calls replace the whole data set, because callers always pass the accumulated cache;
	 * that is why both pageIndex branches do the same thing.
	 */
	void showData(JSONArray ary)
	{
		dataArray = ary;
		if (!goodsPage) {
			try {
				if (adapter == null) {
					adapter = new GoodsAdapter(ary, hostActivity);
					listView.setAdapter(adapter);
				} else {
					if (pageIndex == 0) {
						adapter.setData(ary);
						adapter.notifyDataSetChanged();
					} else {
						adapter.setData(ary);
						adapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				
				if (adapter == null) {
					adapter = new CarListAdapter(ary, hostActivity);
					listView.setAdapter(adapter);
				} else {
					if (pageIndex == 0) {
						adapter.setData(ary);
						adapter.notifyDataSetChanged();
					} else {
						adapter.setData(ary);
						adapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onItemSelected(JSONObject json) {
		if (json != null) {
			if (!goodsPage) {
				Intent i = new Intent(getActivity(), CarDetailActivity.class);
				i.putExtra("truckInfo", json.toString());
				startActivity(i);
			} else {
				Intent i = new Intent(getActivity(), GoodsDetailActivity.class);
				i.putExtra("product", json.toString());
				startActivity(i);
			}
		}
	}

	/**
	 * Static flag set by onDestroy. The next instance shows the cached list in onActivityCreated
	 * and then clears the flag; while the flag is set, loadData skips the network if the current
	 * mode already has a cache.
	 */
	private static boolean reuseCache = false;
	@Override
	protected void loadData(boolean isDragRefresh) {
		if (reuseCache) {
			
			if (goodsPage) {
				if (productCache != null) {
					return;
				}
			} else if (userCache != null) {
				return;
			}
		}
		
		// Without a network, the pull-to-refresh indicator is closed and no request is made;
		// loading stays unchanged.
		if (!NetworkUtils.isNetworkAvailable(hostActivity)) {
			Toast.makeText(hostActivity, "网络不可用", Toast.LENGTH_LONG).show();
			if (pullToRefreshView != null) pullToRefreshView.onRefreshComplete();
			return;
		}
		
		Map<String, String> params = getParams();
		// The first page sends no pageIndex; later pages send their index, so pageIndex 2 adds
		// pageIndex=2.
		if (pageIndex > 0) {
			params.put("pageIndex", String.valueOf(pageIndex));
		}
		if (isDragRefresh) {
			showLoading();
		}
		// Cleared by ListDataHandler when any reply other than 1000 arrives.
		loading = true;
		
		// Reply code 1 routes the response to the decrypting list branch of ListDataHandler.
		HttpRequestThread thread = new HttpRequestThread(handler, getUrl(), params, 1);
		thread.start();
		
	}

	@Override
	protected ImageButton getScrollTopButton() {
		// Relies on the fragment having its view, because getView returns null otherwise.
		return (ImageButton) getView().findViewById(R.id.backTop);
	}
	@Override
	protected String getUrl() {
		// goodsPage true searches products and false searches users; both answers are hex text
		// that ListDataHandler decrypts.
		return !goodsPage ? "http://freight-api.example/mvc/searchUsersEncrypt" : "http://freight-api.example/mvc/searchProductsEncrypt";
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		// Until the location helper has a fix, location is null and the request goes out without
		// lat and lng.
		Location location = ((MyApplication)hostActivity.getApplication()).locationHelper.location;
		if (location != null) {
			params.put("lat", String.valueOf(location.getLatitude()));
			params.put("lng", String.valueOf(location.getLongitude()));
		}
		return params;
	}

	@Override
	protected ListView createListView() {
		// Returns the list assigned by setUpListView, which is homeListView.
		return listView;
	}
	
	void setUpListView() {
		// homeListView is found in onViewCreated, so this must run after it.
		listView = 	homeListView;
		listView.setDividerHeight(0);
	}

	@Override
	protected View createEmptyView() {
		// Returns null when the fragment is not attached to an activity. The not-found text
		// follows the mode at creation time and is not updated on toggle.
		View footerView = null;
		FragmentActivity context = getActivity();
		if (context != null) {
			footerView = LayoutInflater.from(context).inflate(R.layout.view_page_footer, null);
			TextView textView = (TextView)footerView.findViewById(R.id.text_page);
			if (!goodsPage) {
				textView.setText("对不起，没找到车源！");
			} else {
				textView.setText("对不起，没找到货源！");
			}
		}
		return footerView;
	} 
	
	@SuppressWarnings("deprecation")
	@Override
	protected void initViews() {
		// Restores the mode, defaulting to the goodsPage true mode. MODE_MULTI_PROCESS is used
		// above FROYO so that the preference file is reread when other processes write to it.
		goodsPage = hostActivity.getSharedPreferences("WHICH_PAGE", 
				Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE).getBoolean("TRUCK_PRODUCT_PAGE", true);
		// updateHeader reads its views through getView directly, so it can run before bindViews;
		// updateRoleUi and the listeners need the bound fields.
		updateHeader();
		setUpListView();
		bindViews(getView());
		roleToggleButton.setOnClickListener(new RoleToggleClickListener(this));
		bindClickListeners();
		updateRoleUi();
		// Reset so that the first showData creates the adapter for the restored mode.
		adapter = null;
		// Six receivers on the host activity keep the header and the caches current; each one is
		// unregistered in onDestroy.
		IntentFilter filter = new IntentFilter(
        		"com.ttyh.UpdateUI");
        updateUiReceiver = new UpdateUiReceiver();
        getActivity().registerReceiver(updateUiReceiver, filter);
        
        filter = new IntentFilter(
        		"AttentionButtonClick");
        attentionReceiver = new AttentionReceiver();
        getActivity().registerReceiver(attentionReceiver, filter);
        
        filter = new IntentFilter(
        		"CancelAttentionButtonClick");
        cancelAttentionReceiver = new CancelAttentionReceiver();
        getActivity().registerReceiver(cancelAttentionReceiver, filter);
        
        filter = new IntentFilter(
        		"carSource");
        carSourceReceiver = new CarSourceReceiver();
        getActivity().registerReceiver(carSourceReceiver, filter);
        
        filter = new IntentFilter(
        		"DeleteProductSuccess");
        deleteProductReceiver = new DeleteProductReceiver();
        getActivity().registerReceiver(deleteProductReceiver, filter);
        
        filter = new IntentFilter(
        		"PublishNewPro");
        publishProductReceiver = new PublishProductReceiver();
        getActivity().registerReceiver(publishProductReceiver, filter);
	}

	void bindClickListeners() {
		searchCarLayout.setOnClickListener(new SelectClickListener(this));
		goodsLayout.setOnClickListener(new MyGoodsClickListener(this));
		friendsLayout.setOnClickListener(new FriendClickListener(this));
	}

	/**
	 * Flips the mode, swaps the page index and redraws the header, then shows the new mode's cache
	 * at once if it exists; otherwise a full load with the loading indicator starts. For example,
	 * leaving product mode while userCache is filled shows the users without any request.
	 */
	void togglePageMode()	{
		goodsPage = !goodsPage;
		updateRoleUi();
		updateHeader();
		// The adapter type differs per mode, so the adapter is dropped and showData rebuilds it.
		adapter= null;
		if (goodsPage) {
			if (productCache != null) {
				showData(productCache);
				return;
			}
		} else if (userCache != null) {
			showData(userCache);
			return;
		}
		loadData(true);
	}

	/**
	 * Sets the toggle button, search hint and message shortcut for the current mode, then swaps
	 * pageIndex with the saved index of the mode being entered.
	 */
	void updateRoleUi() {
		if (!goodsPage) {
			roleToggleButton.setText("     正在找车");
			roleToggleButton.setBackgroundResource(R.drawable.main_home_top_button1);
			searchText.setText("搜索货车");
			messageIcon.setImageResource(R.drawable.main_huoyuan);
			messageText.setText("我的货源");

			carPageIndex = pageIndex;
			pageIndex = goodsPageIndex;
		} else {
			roleToggleButton.setText("正在找货     ");
			roleToggleButton.setBackgroundResource(R.drawable.main_home_top_button);
			searchText.setText("搜索货源");
			messageIcon.setImageResource(R.drawable.main_huoyuan1);
			messageText.setText("关注货源");

			goodsPageIndex = pageIndex;
			pageIndex = carPageIndex;
		}
		// Only a MainActivity host is told to update its issue button.
		if (MainActivity.class.isInstance(hostActivity)) {
			((MainActivity) hostActivity).updateIssueButton();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		HeaderTextBehavior headerBehavior = new HeaderTextBehavior(hostActivity);
		StickyHeader headerEffect = HeaderScrollBinder.attachTo(homeListView)
                .setHeader(R.id.header1, (ViewGroup)getView())
                .setHeaderMinHeightDimen(R.dimen.min_height_textheader_materiallike)
                .setBehavior(headerBehavior).build();
		headerEffect.setOnScrollListener(new ScrollListener(this));
		 
		homeListView.setOnItemClickListener(new ItemClickListener(this));
		homeListView.setAdapter(new CarListAdapter(new JSONArray(), hostActivity));
		 
		// After a recreation, the cached list of the current mode is shown without a request. The
		// flag is then cleared, so later loads go to the network.
		if (reuseCache) {
			reuseCache = false;
			if (goodsPage) {
				if (productCache != null) {
					showData(productCache);
				} 
				
			} else if (userCache != null){
				showData(userCache);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (updateUiReceiver != null)
			getActivity().unregisterReceiver(updateUiReceiver);
		if (attentionReceiver != null)
            getActivity().unregisterReceiver(attentionReceiver);
		if (cancelAttentionReceiver != null)
            getActivity().unregisterReceiver(cancelAttentionReceiver);
		if (carSourceReceiver != null)
            getActivity().unregisterReceiver(carSourceReceiver);
		if (publishProductReceiver != null)
            getActivity().unregisterReceiver(publishProductReceiver);
        if (deleteProductReceiver != null)
            getActivity().unregisterReceiver(deleteProductReceiver);
        reuseCache = true;
	}
	
	class CarSourceReceiver extends BroadcastReceiver {
        /**
         * Redraws the header whenever a carSource broadcast arrives.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
        	updateHeader();
        } 
    }
	
	private TextView carSourceText;
	TextView goodsSourceText;
    class UpdateUiReceiver extends BroadcastReceiver {
        /**
         * Redraws the header whenever a com.ttyh.UpdateUI broadcast arrives.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
        	updateHeader();
        } 
    }
    
    class AttentionReceiver extends BroadcastReceiver {
        /**
         * Marks every cached entry of the followed userId: products whose provideUserID matches
         * get alreadyFavorite true, and users whose userID matches get alreadyFellow true.
         * samePage is not reset between the two caches, so a product match also lets GoodsAdapter
         * refresh. A JSONException, such as an entry without product, silently stops the rest of
         * the update.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
        	boolean samePage = false;
        	if (intent.getAction().equals("AttentionButtonClick")) {
                String userId = intent.getStringExtra("userId");
                JSONObject json;
                try {
					// both caches are updated; only the adapter currently shown is refreshed
					if (productCache != null) {
						for (int i = 0; i < productCache.length(); i++) {
							json = productCache.getJSONObject(i);
							if (userId.equals(json.getJSONObject("product").getString("provideUserID"))) {
								try {
									json.put("alreadyFavorite", true);
									productCache.put(i, json);
									samePage = true;
								} catch (Exception e) {
									e.printStackTrace();
									samePage = true;
								}
							}
						}
						if (samePage && adapter instanceof CarListAdapter) {
							adapter.notifyDataSetChanged();
						}
					}
					if (userCache != null) {
						JSONObject userWithLatLng;
						for (int i = 0; i < userCache.length(); i++) {
							json = userCache.getJSONObject(i);
							userWithLatLng = json.getJSONObject("userWithLatLng");
							if (userId.equals(userWithLatLng.getString("userID"))) {
								try {
									userWithLatLng.put("alreadyFellow", true);
									json.put("userWithLatLng", userWithLatLng);
									userCache.put(i, json);
									samePage = true;
								} catch (Exception e) {
									e.printStackTrace();
									samePage = true;
								}
							}
						}
						if (samePage && adapter instanceof GoodsAdapter) {
							adapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
				}
            } 
        }
    }
    
    class CancelAttentionReceiver extends BroadcastReceiver {
        /**
         * Same walk as AttentionReceiver, but it writes false, undoing a follow in both caches.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
        	boolean samePage = false;
            if (intent.getAction().equals("CancelAttentionButtonClick")) {
                String userId = intent.getStringExtra("userId");
                JSONObject json;
                try {
					// both caches are updated; only the adapter currently shown is refreshed
					if (productCache != null) {
						for (int i = 0; i < productCache.length(); i++) {
							json = productCache.getJSONObject(i);
							if (userId.equals(json.getJSONObject("product").getString("provideUserID"))) {
								try {
									json.put("alreadyFavorite", false);
									productCache.put(i, json);
									samePage = true;
								} catch (Exception e) {
									e.printStackTrace();
									samePage = true;
								}
							}
						}
						if (samePage && adapter instanceof CarListAdapter) {
							adapter.notifyDataSetChanged();
						}
					}
					if (userCache != null) {
						JSONObject userWithLatLng;
						for (int i = 0; i < userCache.length(); i++) {
							json = userCache.getJSONObject(i);
							userWithLatLng = json.getJSONObject("userWithLatLng");
							if (userId.equals(userWithLatLng.getString("userID"))) {
								try {
									userWithLatLng.put("alreadyFellow", false);
									json.put("userWithLatLng", userWithLatLng);
									userCache.put(i, json);
									samePage = true;
								} catch (Exception e) {
									e.printStackTrace();
									samePage = true;
								}
							}
						}
						if (samePage && adapter instanceof GoodsAdapter) {
							adapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
				}
            } 
        }
    }
    
    class DeleteProductReceiver extends BroadcastReceiver {
        /**
         * After a delete, the newest own product is requested again, so the header shows the next
         * one, or the not-published text when none is left.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
        	if (intent.getAction().equals("DeleteProductSuccess")) {
        		new HttpRequestThread(handler, "http://freight-api.example/mvc/product_mylistJson?pageSize=1", null, 1000)
				.start();
        	}
        }
    }
    
    class PublishProductReceiver extends BroadcastReceiver {
        /**
         * Shows the published description at once and keeps it, so updateHeader does not request
         * it; unlike the what 1000 path, escaped newlines are left as they are.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
        	if (intent.getAction().equals("PublishNewPro")) {
        		latestDescription = intent.getStringExtra("GOODDESCRIPTION");
        		goodsSourceText.setText(latestDescription);
        	}
        }
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    	homeListView = (ListView) getView().findViewById(R.id.listview);
    }
	
}
