/*
 * Shows the launch layout and posts a LaunchFinishRunnable holding this activity to a main-thread
 * Handler, to run 2000 ms after onCreate.
 */
package com.jalsavik.ttyh;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import cn.solterio.R;

/**
 * 启动图，显示两秒后关闭。
 */
public class LaunchImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launch_image);
		new Handler().postDelayed(new LaunchFinishRunnable(this), 2000);
	}
}
