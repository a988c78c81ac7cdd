/*
 * Shows the truck side of a user's profile card, filling it from the host
 * PersonalInformationActivity's userJson string and its records array of goods. onCreateView
 * inflates the layout, captures the host and calls initViews. initViews looks up the views, binds
 * truck data through UserCardView when userJson is present and shows the goods count when records
 * is present. It also registers a receiver for "ProductDataGot" so the count updates when records
 * arrive later, and onDestroy unregisters it. Click listeners in separate classes read the
 * package-private activity field, so it must be set before any of them run.
 */
package com.jalsavik.ttyh.activity.detail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solterio.R;

import com.jalsavik.ttyh.model.UserProfile;
import com.jalsavik.ttyh.util.LoginManager;
import com.jalsavik.ttyh.view.UserCardView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class CarCenterFragment extends Fragment {
	/**
	 * Set only when the host is PersonalInformationActivity; onDestroy relies on it being null
	 * otherwise to skip unregistering.
	 */
	private CarProductReceiver receiver;
	/**
	 * Host captured in onCreateView; the listener classes in this package read it directly and
	 * cast it to PersonalInformationActivity.
	 */
	Activity activity;
	private View rootView;
	private RelativeLayout personUserLayout;
	private RelativeLayout personGoodsLayout;
	private ImageView userImage;
	private LinearLayout newWaybillLayout;
	private TextView goodsNumText;
	private TextView goodsText;
	private TextView carText;
	private LinearLayout attentionLayout;
	private ImageView attentionImage;
	private TextView attentionText;
	private ImageView userVerifyImage;
	private ImageView carVerifyImage;
	private ImageView goodsImage;
	private TextView plateNumText;
	private TextView truckTypeText;
	private TextView truckLengthText;
	private TextView loadLimitText;
	private TextView driverShuoShuoText;
	/**
	 * Updates the goods badge once the host has loaded its records; records must be non-null when
	 * the broadcast arrives, because its length is read with no null check.
	 */
	class CarProductReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("ProductDataGot")) {
				if (activity instanceof PersonalInformationActivity) {
					goodsImage.setImageResource(R.drawable.person_little_goods);
					goodsImage.setImageResource(R.drawable.person_little_goods);
					goodsNumText.setVisibility(View.VISIBLE);
					// A full first page of 10 records shows "10+", as on the initial bind.
					if (((PersonalInformationActivity) activity).records.length() < 10) {
						goodsNumText.setText(String.valueOf(((PersonalInformationActivity) activity).records.length()));
					} else {
						goodsNumText.setText("10+");
					}
				}
			}
		}
	}

	/**
	 * Must run after rootView and activity are set, which onCreateView arranges; the goods image
	 * starts as the empty-state drawable and changes only when records exist.
	 */
	void initViews() {
		goodsNumText = (TextView) rootView.findViewById(R.id.goodsNumTv);
		if (goodsNumText != null) {
			goodsNumText.setVisibility(View.GONE);
		}

		userVerifyImage = (ImageView) rootView.findViewById(R.id.iv_userVerify);
		carVerifyImage = (ImageView) rootView.findViewById(R.id.carVerify);

		newWaybillLayout = (LinearLayout) rootView.findViewById(R.id.new_waybill);
		personUserLayout = (RelativeLayout) rootView.findViewById(R.id.person_user);
		personGoodsLayout = (RelativeLayout) rootView.findViewById(R.id.person_goods);
		userImage = (ImageView) rootView.findViewById(R.id.person_user_img);
		attentionLayout = (LinearLayout) rootView.findViewById(R.id.person_attention_layout);
		attentionImage = (ImageView) rootView.findViewById(R.id.person_attention_img);
		attentionText = (TextView) rootView.findViewById(R.id.person_attention);
		plateNumText = (TextView) rootView.findViewById(R.id.car_detail_plate_num_tv);
		truckTypeText = (TextView) rootView.findViewById(R.id.tv_truckType);
		loadLimitText = (TextView) rootView.findViewById(R.id.tv_loadLimit);
		truckLengthText = (TextView) rootView.findViewById(R.id.tv_truckLength);
		driverShuoShuoText = (TextView) rootView.findViewById(R.id.tv_driverShuoShuo);
		carText = (TextView) rootView.findViewById(R.id.person_car_tv);
		goodsText = (TextView) rootView.findViewById(R.id.person_goods_tv);
		goodsImage = (ImageView) rootView.findViewById(R.id.person_goods_img);
		goodsImage.setImageResource(R.drawable.no_product_self_page);

		// Only this host type carries userJson and records, so other hosts get the bare layout
		// with no data and no receiver.
		if (activity instanceof PersonalInformationActivity) {
			if (((PersonalInformationActivity) activity).userJson != null)
				bindTruckInfo();
			if (((PersonalInformationActivity) activity).records != null) {
				goodsNumText.setVisibility(View.VISIBLE);
				goodsImage.setImageResource(R.drawable.person_little_goods);
				goodsText.setTextColor(this.getResources().getColor(R.color.main_color_white));
				// 10 records show "10+"; 7 records show "7".
				if (((PersonalInformationActivity) activity).records.length() < 10) {
					goodsNumText.setText(String.valueOf(((PersonalInformationActivity) activity).records.length()));
				} else {
					goodsNumText.setText("10+");
				}
			}
			// Registered on the activity rather than the fragment, so it keeps receiving until
			// onDestroy unregisters it from the same activity.
			IntentFilter intentFilter = new IntentFilter("ProductDataGot");
			receiver = new CarProductReceiver();
			activity.registerReceiver(receiver, intentFilter);
		}
	}

	/**
	 * Parses the host's userJson into a UserProfile and hands the card views to UserCardView,
	 * which binds them from the same JSONObject. The new-waybill listener is attached before
	 * parsing. A malformed userJson throws JSONException, which is printed and leaves the views
	 * only partly bound.
	 */
	void bindTruckInfo() {
		UserProfile userProfile;
		JSONObject jsonObject;
		try {
			newWaybillLayout.setOnClickListener(new NewWaybillClickListener(this));
			jsonObject = new JSONObject(((PersonalInformationActivity) activity).userJson);
			userProfile = new UserProfile(jsonObject);
			UserCardView userCardView = new UserCardView();

			// With no avatar URL, the avatar view is not registered with UserCardView and gets the
			// default header background instead.
			if (!TextUtils.isEmpty(userProfile.getUser().getAvatarUrl()))
				userCardView.setAvatarView(userImage);
			else
				userImage.setBackgroundResource(R.drawable.main_user_header_bg);


			userCardView.setUserVerifyView(userVerifyImage);
			userCardView.setCarVerifyView(carVerifyImage);
			userCardView.setTruckTypeView(truckTypeText);
			userCardView.setTruckLengthView(truckLengthText);
			userCardView.setLoadLimitView(loadLimitText);
			userCardView.setPlateNumView(plateNumText);
			userCardView.setAttentionLayout(attentionLayout);
			userCardView.setAttentionImageView(attentionImage);
			userCardView.setAttentionTextView(attentionText);
			userCardView.setDriverShuoShuoView(driverShuoShuoText);
			userCardView.bind(jsonObject, activity, false, true);
			int userId = userProfile.getUser().getUserId();
			// Own-profile check: when the logged-in id equals the profile's id, the labels switch
			// to own-profile wording and the follow and new-waybill controls are hidden;
			// logged-out viewers keep the visitor layout.
			if (LoginManager.isLoggedIn()) {
				LoginManager.getUserId();
				if (LoginManager.getUserId() == userId) {
					carText.setText("我的货车");
					goodsText.setText("我的货源");
					attentionLayout.setVisibility(View.GONE);
					newWaybillLayout.setVisibility(View.GONE);
				}
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so layout params from the fragment's container are not
		// applied to the root view.
		rootView = inflater.inflate(R.layout.fragment_car_center, null);
		// Assigned before initViews, which casts it and registers the receiver against it.
		activity = this.getActivity();
		initViews();

		// The user area opens PersonCenterFragment for any host; the goods area gets its listener
		// only for PersonalInformationActivity, because GoodsListClickListener casts the host to
		// that type.
		personUserLayout.setOnClickListener(new PersonCenterOpenListener(this));

		if (!(activity instanceof PersonalInformationActivity)) {
			return rootView;
		}
		personGoodsLayout.setOnClickListener(new GoodsListClickListener(this));
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// receiver is null when the host was not PersonalInformationActivity.
		if (receiver != null)
			activity.unregisterReceiver(receiver);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Analytics page timing ends here and starts in onResume under the class's simple name, so
		// the two calls must stay paired.
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}
}
