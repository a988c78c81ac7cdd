/*
 * Offers call, chat and share actions for one user by passing the mobile, userID and messageStr
 * extras, together with this activity, to separate click listener classes; cancel finishes the
 * screen. MobclickAgent is told of each pause and resume.
 */
package com.jalsavik.ttyh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.solterio.R;

import com.umeng.analytics.MobclickAgent;

/**
 * 联系面板：打电话、聊天、分享。extras：mobile、userID（int）、messageStr（分享的文字）
 */
public class MainCallShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_share);
		String mobile = getIntent().getStringExtra("mobile");
		// A missing userID extra gives 0, which is passed unchanged to both the call and chat
		// listeners.
		int userId = getIntent().getIntExtra("userID", 0);
		findViewById(R.id.panel_call).setOnClickListener(new CallClickListener(this, mobile, userId));
		findViewById(R.id.panel_chat).setOnClickListener(new PrivateChatClickListener(this, userId));
		findViewById(R.id.panel_share).setOnClickListener(new ShareClickListener(this, getIntent().getStringExtra("messageStr")));
		findViewById(R.id.panel_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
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
}
