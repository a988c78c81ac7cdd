/*
 * Shows one goods listing, passed in as the JSON "product" extra, bound through
 * GoodsItemViewHolder.bindWithCompact, and requests the provider's user data by provideUserID,
 * with the reply going to a GoodsLoadHandler. showImages builds a photo pager from imageUrls and
 * currentPage. An "IsPersonalPage" extra hides the owner row and changes how the listing is bound.
 * An "AttentionButtonClick" broadcast marks the listing as favorited and rebinds it.
 */
package com.jalsavik.ttyh.activity.detail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solterio.R;
import cn.solterio.util.BitmapDecoder;
import cn.solterio.util.DisplayUtil;
import cn.solterio.util.HttpRequestThread;
import cn.solterio.util.StringUtil;

import com.jalsavik.ttyh.view.GoodsItemViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailActivity extends Activity {
	private GoodsItemViewHolder detailView;
	/**
	 * Holds one page per non-empty URL from showImages; its size is the total in the indicator.
	 */
	List<View> viewList;
	List<String> imageUrls;
	int currentPage;
	ViewPager viewPager;
	FrameLayout pagerContainer;
	TextView indicatorView;
	private LayoutInflater inflater;
	private AttentionReceiver receiver;
	JSONObject product;
	/**
	 * Set only from the "IsPersonalPage" extra in initViews; it is passed into every bind.
	 */
	private boolean isPersonalPage;
	String providerId;
	/**
	 * Created during construction on the main thread, so the provider-data reply is handled on the
	 * main looper.
	 */
	private final Handler handler = new GoodsLoadHandler(this);
	private static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
	.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisc(true)
	.build();
	
	/**
	 * Does nothing when imageUrls is null or empty. Empty URLs are skipped, so the page count can
	 * be smaller than imageUrls. "http" URLs load through ImageLoader, and other strings are
	 * decoded by BitmapDecoder at about 1000 dp on each side.
	 */
	final void showImages(){
		if (imageUrls != null
				&& imageUrls.size() > 0) {
			viewList = new ArrayList<View>();
			for (String url : imageUrls) {
				if (StringUtil.isEmpty(url))
					continue;
				View v = inflater.inflate(R.layout.viewpager, null);
				ImageView image = (ImageView) v.findViewById(R.id.img);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				if(url.startsWith("http")){
					ImageLoader.getInstance().displayImage(url, image,
							displayOptions);
				}else{
					image.setImageBitmap(BitmapDecoder.decodeSampledBitmap(url, DisplayUtil.dpToPx(this, 1000.0F), DisplayUtil.dpToPx(this, 1000.0F)));
				}
				
				viewList.add(v);
			}
			PicPagerAdapter adapter = new PicPagerAdapter(this);
			viewPager.setAdapter(adapter);
			// currentPage is zero-based while the indicator is one-based, so page 0 of 3 pages
			// reads "1/3".
			viewPager.setCurrentItem(currentPage);
			indicatorView.setText((currentPage + 1) + "/" + viewList.size());
			
			viewPager.setOnPageChangeListener(new PicPageChangeListener(this));
		}
	}
	/**
	 * Parsing and the provider lookup sit in separate try blocks. A bad extra leaves the view
	 * unbound, and a missing "product" object or provideUserID is printed and no request is sent,
	 * so neither reaches onCreate.
	 */
	void loadProduct() throws JSONException {
		RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.root);

		detailView = new GoodsItemViewHolder(layout);
		String jsonStr = getIntent().getStringExtra("product");
		try {
			product = new JSONObject(jsonStr);
			bindProduct(product);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			providerId = product.getJSONObject("product")
					.getString("provideUserID");
			// The request path ends with the provider's ID.
			HttpRequestThread workFetcher = new HttpRequestThread(handler,
					"http://freight.example/mvc/" + "viewUserJson_"
							+ providerId, 1);
			workFetcher.start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * A JSONException from binding is printed, and the view keeps whatever it showed before.
	 */
	void bindProduct(JSONObject jsonProduct) {
		try {
			detailView.bindWithCompact(jsonProduct, this, true, isPersonalPage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Runs before loadProduct in onCreate, so isPersonalPage is already set when the first bind
	 * happens.
	 */
	void initViews() {
		((TextView) this.findViewById(R.id.top_view_title)).setText("货源详情");
		
		viewPager=(ViewPager) findViewById(R.id.viewpager);
		pagerContainer=(FrameLayout) findViewById(R.id.viewPagerLayout);
		indicatorView=(TextView) findViewById(R.id.indicator);
		LinearLayout userInfoLy = (LinearLayout) findViewById(R.id.good_detail_userInfoLy);
		// isPersonalPage stays false unless the extra is true, and only then is the owner row
		// hidden.
		if(getIntent().getBooleanExtra("IsPersonalPage", false)){
			isPersonalPage = getIntent().getBooleanExtra("IsPersonalPage", false);
			userInfoLy.setVisibility(View.GONE);
		}
		// The receiver is registered here and unregistered in onDestroy.
		IntentFilter filter = new IntentFilter("AttentionButtonClick");
		receiver = new AttentionReceiver();
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsdetail);
		inflater = LayoutInflater.from(this);
		initViews();
		try {
			loadProduct();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ImageView backBtn = (ImageView) this.findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new GoodsBackClickListener(this));
		
		RelativeLayout centerBtn = (RelativeLayout) this.findViewById(R.id.goods_detail_person_center_ly);
		centerBtn.setOnClickListener(new GoodsOwnerClickListener(this));
		
		LinearLayout callButton = (LinearLayout) this
				.findViewById(R.id.call_and_share1);
		callButton.setOnClickListener(new GoodsCallClickListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	class AttentionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("AttentionButtonClick")) {
				// Sets alreadyFavorite on the top level of product, not inside a nested object,
				// and rebinds; broadcasts that come before product is parsed are ignored.
				if (product != null) {
					try {
						product.put("alreadyFavorite", true);
						bindProduct(product);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		// Each MobclickAgent onPause pairs with the onResume below, so analytics sessions follow
		// the activity lifecycle.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
