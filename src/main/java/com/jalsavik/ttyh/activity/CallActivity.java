/*
 * Shows a phone number passed as the Serializable TelNum extra. The dial button places the call at
 * once with ACTION_CALL, which needs the CALL_PHONE permission, instead of opening the dialer.
 * Cancel finishes the screen, and MobclickAgent is told of each pause and resume.
 */
package com.jalsavik.ttyh.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.solterio.R;

import com.umeng.analytics.MobclickAgent;

/**
 * 拨号确认：显示 TelNum（Serializable String），“拨打”时拨出该号码
 */
public class CallActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call);
		// Final so the anonymous dial listener can capture it.
		final String telNum = (String) getIntent().getSerializableExtra("TelNum");
		((TextView) findViewById(R.id.call_number)).setText(telNum);
		findViewById(R.id.call_dial).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telNum)));
			}
		});
		findViewById(R.id.call_cancel).setOnClickListener(new View.OnClickListener() {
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
