/*
 * Builds the profile page: it inflates the layout, finds its views, shows either the login header
 * or the logged-in header with name, company and face image, and gives each row a click listener
 * that holds this fragment. An UpdateReceiver registered in onCreateView for the com.ttyh.UpdateUI
 * action reruns refreshUserInfo on each broadcast and is unregistered in onDestroy. Views must be
 * bound before refreshUserInfo runs, since it uses them without null checks. onResume and onPause
 * report page start and end to Umeng analytics.
 */
package com.jalsavik.ttyh;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import cn.solterio.R;
import cn.solterio.util.ViewUtil;

import com.jalsavik.ttyh.util.JsonUtil;
import com.jalsavik.ttyh.util.LoginManager;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends Fragment {
	private LinearLayout myCarLayout;
	private LinearLayout myGoodsLayout;
	private LinearLayout myFriendLayout;
	private LinearLayout userPhotoLayout;
	private LinearLayout baseInfoLayout;
	private LinearLayout otherLayout;
	private LinearLayout helpLayout;
	private LinearLayout companyNameLayout;
	private LinearLayout trueNameLayout;
	/**
	 * These two header layouts are static, so they are shared by every MyFragment instance and
	 * hold the views from the latest bindViews call; refreshUserInfo reaches them through the
	 * class name.
	 */
	private static LinearLayout loggedInHeaderLayout;
	private static LinearLayout loginHeaderLayout;
	private LinearLayout homeTopChangeLayout;
	private ImageView bigHeaderImage;
	private TextView userNameText;
	private TextView userCompanyText;
	private UpdateReceiver updateReceiver;
	
	/**
	 * Inflated root; bindViews looks up every child view from it, so it must be set first.
	 */
	private View rootView;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated with a null parent, so it is not attached here; the returned view is attached
		// by the fragment system.
		rootView = inflater.inflate(R.layout.activity_my_fragment, null);

		// Binding comes before registering the receiver and before refreshUserInfo, because both
		// paths touch the header layouts and text views.
		bindViews();
		IntentFilter filter = new IntentFilter("com.ttyh.UpdateUI");
		updateReceiver = new UpdateReceiver();
		getActivity().registerReceiver(updateReceiver, filter);

		refreshUserInfo();

		bindClickListeners();

		return rootView;
	}

	/**
	 * Inner receiver, so onReceive can call refreshUserInfo on this fragment; it acts on every
	 * broadcast it receives, whatever the extras.
	 */
	class UpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			refreshUserInfo();
		}
	}

	/**
	 * Switches headers by LoginManager.isLoggedIn() and, when logged in, fills name, company and
	 * image from LoginManager.userInfo. Example: with sfzVerify true, identityName B and
	 * faceImgUrl y replace userName A and imgUrl x; with it false, A and x are shown.
	 */
	private void refreshUserInfo() {
		if (!LoginManager.isLoggedIn()) {
			MyFragment.loginHeaderLayout.setVisibility(View.VISIBLE);
			MyFragment.loggedInHeaderLayout.setVisibility(View.GONE);
		} else {
			MyFragment.loginHeaderLayout.setVisibility(View.GONE);
			MyFragment.loggedInHeaderLayout.setVisibility(View.VISIBLE);

			// 显示用户信息。
			JSONObject userInfo = LoginManager.userInfo;

			try {
				// A null userInfo still shows the logged-in header but leaves the name, company
				// and image as they were.
				if (userInfo != null) {
					// getJSONObject throws when the user key is missing or not an object, which
					// skips every view update below.
					JSONObject user = userInfo.getJSONObject("user");

					String userName = JsonUtil.optString(user, "userName", "佚名");
					String faceImgUrl = JsonUtil.optString(user, "imgUrl", "");
					boolean verify = JsonUtil.optBoolean(user, "sfzVerify");
					// The verified fields are read with the basic name and URL passed as their
					// defaults.
					if (verify) {
						faceImgUrl = JsonUtil.optString(user, "faceImgUrl", faceImgUrl);
						userName = JsonUtil.optString(user, "identityName", userName);
					}

					userNameText.setText(userName);
					String userCompany = JsonUtil.optString(user, "company", "");
					userCompanyText.setText(userCompany);

					// TextUtils.isEmpty covers both null and an empty URL; either case sets the
					// default header background instead of loading an image.
					if (!TextUtils.isEmpty(faceImgUrl)) {
						ViewUtil.loadImage(getActivity(), bigHeaderImage, faceImgUrl);
					} else {
						bigHeaderImage.setBackgroundResource(R.drawable.main_user_header_bg);
					}

				}
			} catch (JSONException e) {
				// On failure the header visibility has already been switched, while the texts and
				// image keep their previous values.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fragment销毁时解绑。
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Skips unregistering when onCreateView never created the receiver.
		if (updateReceiver != null) {
			getActivity().unregisterReceiver(updateReceiver);
		}
	}

	/**
	 * Must run after rootView is inflated and before bindClickListeners or refreshUserInfo, which
	 * dereference these fields.
	 */
	void bindViews() {
		this.myCarLayout = (LinearLayout) rootView.findViewById(R.id.my_fragment_mycar);
		this.myGoodsLayout = (LinearLayout) rootView.findViewById(R.id.my_fragment_mygoods);
		this.myFriendLayout = (LinearLayout) rootView.findViewById(R.id.my_fragment_friend);

		trueNameLayout = (LinearLayout) rootView.findViewById(R.id.my_fragment_true_name);
		companyNameLayout = (LinearLayout) rootView.findViewById(R.id.my_fragment_company_name);
		userPhotoLayout = (LinearLayout) rootView.findViewById(R.id.my_fragment_user_photo);

		baseInfoLayout = (LinearLayout) rootView.findViewById(R.id.my_fragment_baseMsg);
		helpLayout = (LinearLayout) rootView.findViewById(R.id.my_fragment_help);
		otherLayout = (LinearLayout) rootView.findViewById(R.id.my_fragment_other);
		loggedInHeaderLayout = (LinearLayout) rootView.findViewById(R.id.headerLogined);
		loginHeaderLayout = (LinearLayout) rootView.findViewById(R.id.headerLogin);
		homeTopChangeLayout = (LinearLayout) rootView.findViewById(R.id.home_top_change);
		bigHeaderImage = (ImageView) rootView.findViewById(R.id.my_fragment_img_big);
		userNameText = (TextView) rootView.findViewById(R.id.my_fragment_user_name);
		userCompanyText = (TextView) rootView.findViewById(R.id.my_fragment_user_company);
	}

	/**
	 * Listeners such as MyCarClickListener check the login state when clicked, not when attached
	 * here.
	 */
	void bindClickListeners() {
		homeTopChangeLayout.setOnClickListener(new MyFragmentLoginClickListener(this));
		myCarLayout.setOnClickListener(new MyCarClickListener(this));
		myGoodsLayout.setOnClickListener(new MyGoodsFragmentClickListener(this));

		myFriendLayout.setOnClickListener(new MyFriendClickListener(this));

		trueNameLayout.setOnClickListener(new MyIdentityClickListener(this));
		bigHeaderImage.setOnClickListener(new SelfInfoImageClickListener(this));
		companyNameLayout.setOnClickListener(new CompanyClickListener(this));

		userPhotoLayout.setOnClickListener(new AlbumClickListener(this));

		baseInfoLayout.setOnClickListener(new SelfInfoClickListener(this));
		helpLayout.setOnClickListener(new HelpClickListener(this));
		otherLayout.setOnClickListener(new MyOtherClickListener(this));
	}

	/**
	 * Closes the Umeng page session opened in onResume; both use the same simple class name as the
	 * page key.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// 友盟 统计 页面
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟 统计 页面
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}
}
