/*
 * Hosts the friends screen with two tabs, people the user follows and people who follow the user,
 * swapped into main_r2. It opens on the first tab, and the tab listeners switch fragments and
 * header colors. Its public fields are state shared with the fragments: per-tab caches, saved page
 * numbers and needReload.
 */
package com.jalsavik.ttyh.activity.friend;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solterio.R;

import com.jalsavik.ttyh.util.FragmentUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;

public class MyFriendActivity extends FragmentActivity {

	public JSONArray iAttentionCache;
	public JSONArray fellowCache;
	
	public int iAttentionPage;
	/**
	 * Set to true by both tab listeners; AttentionMeFragment.loadData reads it and resets it to
	 * false.
	 */
	public boolean needReload = false;
	public int page;
	
	AttentionListFragment iAttentionFragment;
	AttentionMeFragment attentionMeFragment;
	private Button backButton;
	LinearLayout iAttentionLayout;
	LinearLayout attentionILayout;
	TextView iAttentionText;
	TextView attentionIText;

	void initViews() {
		backButton = (Button) findViewById(R.id.friend_back_btn);
		iAttentionLayout = (LinearLayout) findViewById(R.id.i_attention_layout);
		attentionILayout = (LinearLayout) findViewById(R.id.attention_i_layout);
		iAttentionText = (TextView) findViewById(R.id.i_attention_tv);
		attentionIText = (TextView) findViewById(R.id.attention_i_tv);

		TextView addFriendBtn = (TextView) findViewById(R.id.add_friends);
		addFriendBtn.setOnClickListener(new OpenContactListListener(MyFriendActivity.this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend);
		
		initViews();
		
		backButton.setOnClickListener(new MyFriendBackListener(MyFriendActivity.this));

		// Each fragment is created once and reused by the tab listeners, so its fields and this
		// activity's caches persist across tab switches.
		iAttentionFragment = new AttentionListFragment();
		attentionMeFragment = new AttentionMeFragment();
		FragmentUtil.replaceFragment(this, R.id.main_r2, iAttentionFragment);
		
		iAttentionLayout.setOnClickListener(new ShowIAttentionTabListener(MyFriendActivity.this));
		attentionILayout.setOnClickListener(new ShowAttentionMeTabListener(MyFriendActivity.this));
	}


	@Override
	public void onPause() {
		super.onPause();
		// Analytics session tracking is paired with the pause and resume callbacks.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
}
