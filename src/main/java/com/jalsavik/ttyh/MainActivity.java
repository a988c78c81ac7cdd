/*
 * Hosts the four bottom tabs, swapping a new fragment into main_content on every tab change, and a
 * publish button whose target depends on the static HomeFragment.goodsPage role flag. onCreate
 * restores the login, registers a receiver, restores the role from the WHICH_PAGE preferences and
 * picks the first tab, then queues the launch image through the handler. Refreshes reach
 * MainHandler as message 10, from onResume and from every broadcast MainReceiver hears.
 */
package com.jalsavik.ttyh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.solterio.R;

import com.jalsavik.ttyh.activity.message.ConversationListTabFragment;
import com.jalsavik.ttyh.activity.release.NewCarSourceActivity;
import com.jalsavik.ttyh.activity.release.ReleaseGoodsActivity;
import com.jalsavik.ttyh.activity.waybill.WaybillFragment;
import com.jalsavik.ttyh.util.FragmentUtil;
import com.jalsavik.ttyh.util.LoginManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 主界面：首页、消息、运单、我的四个标签页，中间是按角色发布车源/货源的按钮。
 */
public class MainActivity extends FragmentActivity {

	static final int TAB_HOME = 0;
	static final int TAB_MESSAGE = 1;
	static final int TAB_WAYBILL = 2;
	static final int TAB_MY = 3;

	/**
	 * Receives what=10 from onResume and MainReceiver, and the OpenLaunchImageRunnable posted from
	 * onCreate.
	 */
	private final Handler handler = new MainHandler(this);
	private TextView[] tabs;
	private TextView unreadBadge;
	private Button issueButton;
	private MainReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The order must match TAB_HOME to TAB_MY, because the view at index i gets
		// TabClickListener(i) and selectTab highlights by the same index.
		tabs = new TextView[] { (TextView) findViewById(R.id.tab_home), (TextView) findViewById(R.id.tab_message),
				(TextView) findViewById(R.id.tab_waybill), (TextView) findViewById(R.id.tab_my) };
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setOnClickListener(new TabClickListener(i));
		}
		unreadBadge = (TextView) findViewById(R.id.unread_badge);
		issueButton = (Button) findViewById(R.id.issue_btn);
		issueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// goodsPage true opens NewCarSourceActivity and false opens ReleaseGoodsActivity,
				// read at click time, so a later role switch takes effect without rebinding.
				startActivity(new Intent(MainActivity.this,
						HomeFragment.goodsPage ? NewCarSourceActivity.class : ReleaseGoodsActivity.class));
			}
		});

		// 恢复上次的登录状态，并向服务器重新登录（用应用的 Context，登录成功时 LoginManager 会 finish 一个 Activity）
		LoginManager loginManager = new LoginManager();
		loginManager.setContext(this);
		// The flag is restored before the user, and isLoggedIn is checked only after both, so the
		// check sees the stored state.
		loginManager.restoreLoginFlag();
		loginManager.restoreLoginUser();
		if (LoginManager.isLoggedIn()) {
			LoginManager.requestLogin(getApplicationContext());
		}

		receiver = new MainReceiver();
		IntentFilter filter = new IntentFilter("GetMessageCount");
		filter.addAction("LoginSuccess");
		filter.addAction("LoginOut");
		filter.addAction("com.ttyh.UpdateUI");
		// Registered here and unregistered in onDestroy, so these broadcasts are heard for the
		// whole activity lifetime, including while it is paused.
		registerReceiver(receiver, filter);

		// Defaults to true on first run; this must come before updateIssueButton, which writes the
		// value straight back and sets the button text from it.
		HomeFragment.goodsPage = getSharedPreferences("WHICH_PAGE", MODE_PRIVATE).getBoolean("TRUCK_PRODUCT_PAGE", true);
		updateIssueButton();
		// Any waybillPage value other than 1, including a missing extra (read as 0), opens the
		// home tab.
		selectTab(getIntent().getIntExtra("waybillPage", 0) == 1 ? TAB_WAYBILL : TAB_HOME);
		// 启动图只在从桌面启动应用时打开，应用内回到首页时不再打开
		if (Intent.ACTION_MAIN.equals(getIntent().getAction())) {
			handler.post(new OpenLaunchImageRunnable(this));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.sendEmptyMessage(10);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	void selectTab(int index) {
		Fragment fragment;
		if (index == TAB_MESSAGE) {
			fragment = new ConversationListTabFragment();
		} else if (index == TAB_WAYBILL) {
			fragment = new WaybillFragment();
		} else if (index == TAB_MY) {
			fragment = new MyFragment();
		} else {
			fragment = new HomeFragment();
		}
		// A fresh fragment is created on every switch, so the state of a tab's previous fragment
		// is not kept.
		FragmentUtil.replaceFragment(this, R.id.main_content, fragment);
		for (int i = 0; i < tabs.length; i++) {
			// The selected flag set here is what TabClickListener checks to ignore clicks on the
			// current tab.
			tabs[i].setSelected(i == index);
			tabs[i].setTextColor(getResources().getColor(i == index ? R.color.main_color_green : R.color.tw_light_black));
		}
	}

	/** 启动时打开启动图；第一次运行时先放入新功能介绍，启动图关闭后显示。 */
	void openLaunchImage() {
		SharedPreferences preferences = getSharedPreferences("NEW_FEATURE", MODE_PRIVATE);
		if (!preferences.getBoolean("SHOWN", false)) {
			// The flag is saved before the intro starts, so the intro appears only once even if it
			// is left early; apply() writes asynchronously.
			preferences.edit().putBoolean("SHOWN", true).apply();
			startActivity(new Intent(this, NewFeatureActivity.class));
		}
		// Started after the intro, so the launch image lies on top of it.
		startActivity(new Intent(this, LaunchImageActivity.class));
	}

	/** 未读消息数：当前登录用户所有会话的未读之和。 */
	void updateUnreadBadge() {
		int count = 0;
		// Without a RongIM instance the count stays 0 and the badge is hidden.
		if (RongIM.getInstance() != null) {
			RongIMClient client = RongIM.getInstance().getRongIMClient();
			for (String target : client.getConversationTargets()) {
				count += client.getUnreadCount(target);
			}
		}
		// Counts above 99 are capped in the label: conversations with 60, 30 and 15 unread give
		// 105, shown as "99+".
		unreadBadge.setText(count > 99 ? "99+" : String.valueOf(count));
		unreadBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	/** 找货（司机）发布车源，找车（货主）发布货源；同时记住当前角色。 */
	void updateIssueButton() {
		// The role is persisted here so that the WHICH_PAGE read in onCreate restores it on the
		// next start.
		getSharedPreferences("WHICH_PAGE", MODE_PRIVATE).edit().putBoolean("TRUCK_PRODUCT_PAGE", HomeFragment.goodsPage)
				.apply();
		issueButton.setText(HomeFragment.goodsPage ? "发布车源" : "发布货源");
	}

	class TabClickListener implements View.OnClickListener {
		final int index;

		TabClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			if (!v.isSelected()) {
				selectTab(index);
			}
		}
	}

	class MainReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 登录、登出、会话列表显示时刷新未读数
			handler.sendEmptyMessage(10);
		}
	}
}
