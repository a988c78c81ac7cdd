/*
 * Shows a user's profile page. It hosts a PersonCenterFragment in main_r3, shows a loading dialog
 * and fetches user data by the "userId" extra, with the reply going to a PersonalInfoHandler. When
 * the network is unavailable it shows a toast and neither sends the request nor registers the
 * receiver. AttentionReceiver rewrites userJson so the user reads as followed and favorited.
 */
package com.jalsavik.ttyh.activity.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.solterio.R;
import cn.solterio.util.HttpRequestThread;
import cn.solterio.util.NetworkUtils;

import com.jalsavik.ttyh.util.FragmentUtil;
import com.jalsavik.ttyh.view.ProgressDialogView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInformationActivity extends FragmentActivity {
	private Button backButton;
	PersonCenterFragment fragment;
	public String userId;
	public JSONArray records;
	public String userJson;
	TextView nameView;
	private AttentionReceiver receiver;
	protected ProgressDialogView loadingDialog;
	/**
	 * Creates and shows a dialog only when none exists, so repeated calls leave one dialog;
	 * touches outside it do not cancel it.
	 */
	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = ProgressDialogView.create(this);
			loadingDialog.show();

			loadingDialog.setCanceledOnTouchOutside(false);
		}
	}
	/**
	 * Clearing the reference lets a later showLoading create a new dialog, and a second call does
	 * nothing.
	 */
	final void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	final Handler handler = new PersonalInfoHandler(this);


	void initViews() {
		this.backButton = (Button) this.findViewById(R.id.personal_back_btn);
		nameView = (TextView) this.findViewById(R.id.person_name);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		initViews();
		showLoading();
		backButton.setOnClickListener(new PersonalBackClickListener(this));
		// The fragment is created only once per instance and is then placed into main_r3.
		if (fragment == null)
			fragment = new PersonCenterFragment();
		FragmentUtil.replaceFragment(this, R.id.main_r3, fragment);
		userId = getIntent().getStringExtra("userId");
		String urlstr = "http://freight.example/mvc/"
				+ "viewUserJson_" + userId;
		// The receiver is registered only on this online path, which is why onDestroy checks it
		// for null.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络不可用", Toast.LENGTH_LONG).show();
		} else {
			HttpRequestThread workFetcher = new HttpRequestThread(handler,
					urlstr, null, 10);
			workFetcher.start();
			IntentFilter filter = new IntentFilter("AttentionButtonClick");
			receiver = new AttentionReceiver();
			registerReceiver(receiver, filter);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	class AttentionReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Parses userJson, sets alreadyFellow and alreadyFavorite on its "user" object and
			// stores the string again. A JSONException, for example from a missing "user" key, is
			// printed and leaves userJson as it was.
			if(intent.getAction().equals("AttentionButtonClick")){
				try {
					JSONObject json = new JSONObject(userJson);
					JSONObject userObject = json.getJSONObject("user");
					userObject.put("alreadyFellow", true);
					userObject.put("alreadyFavorite", true);
					json.put("user", userObject);
					userJson = json.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
