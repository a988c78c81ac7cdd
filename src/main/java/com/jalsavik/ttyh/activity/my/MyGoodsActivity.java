/*
 * Shows the user's own goods: onCreate sets the layout, makes the back button close the screen
 * through MyGoodsCloseListener, and places a new MyGoodsFragment in the container.
 */
package com.jalsavik.ttyh.activity.my;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import cn.solterio.R;

import com.jalsavik.ttyh.util.FragmentUtil;

/**
 * 我的货源：标题栏加 MyGoodsFragment 列表
 */
public class MyGoodsActivity extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before the lookups below, which search this layout.
		setContentView(R.layout.activity_my_goods);
		((Button) findViewById(R.id.my_goods_back_btn)).setOnClickListener(new MyGoodsCloseListener(this));
		FragmentUtil.replaceFragment(this, R.id.my_goods_container, new MyGoodsFragment());
	}
}
