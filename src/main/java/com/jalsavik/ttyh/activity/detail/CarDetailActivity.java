/*
 * Shows one truck listing, passed in as the JSON "truckInfo" extra, bound into a UserCardView, and
 * requests the owner's user data by userID, with the reply going to a CarDetailHandler. showImages
 * builds a photo pager from imageUrls and currentPage. An "AttentionButtonClick" broadcast marks
 * the owner as followed and rebinds the card. Pause and resume are reported to MobclickAgent.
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

import com.jalsavik.ttyh.view.UserCardView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CarDetailActivity extends Activity {
	private UserCardView detailView;
	/**
	 * Holds one page per non-empty URL, as built by showImages, and its size is the total in the
	 * indicator.
	 */
	List<View> viewList;
	List<String> imageUrls;
	/**
	 * Zero-based index of the photo page shown first.
	 */
	int currentPage;
	ViewPager viewPager;
	FrameLayout pagerContainer;
	TextView indicatorView;
	private LayoutInflater inflater;
	private AttentionReceiver receiver;
	String userId;
	JSONObject truckInfo;
	/**
	 * Created during construction on the main thread, so it is bound to the main looper and the
	 * request reply is handled there.
	 */
	private final Handler handler = new CarDetailHandler(this);
	/**
	 * Shared by every instance: each image view is reset before loading, and images are cached in
	 * memory and on disc.
	 */
	private static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
	.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisc(true)
	.build();

	/**
	 * Does nothing when imageUrls is null or empty. Empty URLs are skipped, so three URLs with one
	 * empty one give "1/2". URLs starting with "http" load through ImageLoader, and any other
	 * string is decoded by BitmapDecoder sampled to about 1000 dp on each side.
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
			CarPhotoAdapter adapter = new CarPhotoAdapter(this);
			viewPager.setAdapter(adapter);
			// currentPage is zero-based while the indicator is one-based, so page 0 of 4 pages
			// reads "1/4".
			viewPager.setCurrentItem(currentPage);
			indicatorView.setText((currentPage + 1) + "/" + viewList.size());
			
			viewPager.setOnPageChangeListener(new CarPhotoPageListener(this));
		}
	}
	/**
	 * Parses the extra and binds it; a parse failure is only printed, so the card stays unbound. A
	 * missing userWithLatLng or userID is not caught here and reaches onCreate as a JSONException,
	 * and then no request is sent.
	 */
	void loadTruck() throws JSONException {
		RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.root);

		detailView = new UserCardView(layout);
		String jsonStr = getIntent().getStringExtra("truckInfo");
		try {
			truckInfo = new JSONObject(jsonStr);
			bindTruck(truckInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		userId = truckInfo
				.getJSONObject("userWithLatLng")
				.getString("userID");
		// The request path ends with the owner's userID.
		HttpRequestThread workFetcher = new HttpRequestThread(handler,
				"http://freight.example/mvc/" + "viewUserJson_"
						+ userId, 1);
		workFetcher.start();
	}
	/**
	 * Rebinds the whole card from JSON; the receiver calls this again after it sets alreadyFellow.
	 */
	void bindTruck(JSONObject jsonTruck) {
		
		detailView.bind(jsonTruck, this, true, false);
	}
	void initViews() {
		((TextView) this.findViewById(R.id.top_view_title)).setText("车源详情");
		
		viewPager=(ViewPager) findViewById(R.id.viewpager);
		pagerContainer=(FrameLayout) findViewById(R.id.viewPagerLayout);
		indicatorView=(TextView) findViewById(R.id.indicator);
		
		// The receiver lives only between here and onDestroy, where it is unregistered.
		IntentFilter filter = new IntentFilter("AttentionButtonClick");
		receiver = new AttentionReceiver();
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardetail);
		inflater = LayoutInflater.from(this);
		initViews();
		try {
			loadTruck();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ImageView backBtn = (ImageView) this.findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new CarDetailBackClickListener(this));
		RelativeLayout centerBtn = (RelativeLayout) this.findViewById(R.id.car_detail_person_center_ly);
		centerBtn.setOnClickListener(new OpenPersonalPageListener(this));
		LinearLayout callButton = (LinearLayout) this
				.findViewById(R.id.call_and_share_phone);
		callButton.setOnClickListener(new CarCallClickListener(this));
		
		LinearLayout waybillBtn = (LinearLayout) this
				.findViewById(R.id.new_waybill);
		waybillBtn.setOnClickListener(new CarWaybillClickListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// receiver is set in initViews, so it is null only if onCreate stopped before that call.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	class AttentionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Sets userWithLatLng.alreadyFellow in the held truckInfo and rebinds, so the card
			// shows the follow state without another request; broadcasts that come before
			// truckInfo is parsed are ignored.
			if (intent.getAction().equals("AttentionButtonClick")) {
				if (truckInfo != null) {
					try {
						JSONObject userWithLatLng = truckInfo
								.getJSONObject("userWithLatLng");
						userWithLatLng.put("alreadyFellow", true);
						truckInfo.put("userWithLatLng", userWithLatLng);
						bindTruck(truckInfo);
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
		// Each MobclickAgent onPause pairs with the onResume below, so the analytics sessions
		// follow the activity lifecycle.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
}
