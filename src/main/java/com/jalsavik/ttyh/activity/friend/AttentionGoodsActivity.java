/*
 * Hosts the followed-goods list. onCreate sets the layout, wires the back button to
 * AttentionGoodsFinishListener and places a new AttentionGoodsFragment in the container. Pause and
 * resume are reported to the Umeng analytics agent.
 */
package com.jalsavik.ttyh.activity.friend;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.solterio.R;

import com.jalsavik.ttyh.util.FragmentUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 关注货源：关注的用户发布的货源，列表在 AttentionGoodsFragment
 */
public class AttentionGoodsActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before the findViewById and container lookups below, which search this
		// layout.
		setContentView(R.layout.activity_attention_goods);
		findViewById(R.id.attention_goods_back_btn).setOnClickListener(new AttentionGoodsFinishListener(this));
		FragmentUtil.replaceFragment(this, R.id.attention_goods_container, new AttentionGoodsFragment());
	}

	@Override
	public void onPause() {
		super.onPause();
		// Each resume report below has this matching pause report.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
