/*
 * Runs the goods search screen: a search box, a filter button that opens FilterGoodsActivity for a
 * result, and a sort popup, while SelectGoodsFragment loads and shows the list. Filter choices
 * travel through the static selectedFilters list, which the fragment reads when it builds its
 * request. When a filter result arrives, the activity reruns the fragment's search with the
 * current text and sortIndex and refreshes the filter icon. onCreate must bind views before
 * attaching listeners, and must build sortData before the popup, whose adapter and height depend
 * on it.
 */
package com.jalsavik.ttyh.activity.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.solterio.R;
import cn.solterio.util.DisplayUtil;
import cn.solterio.util.StringUtil;

import com.jalsavik.ttyh.activity.release.GoodsInfo;
import com.jalsavik.ttyh.util.FragmentUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectGoodsActivity extends FragmentActivity {

	private LinearLayout filterLayout;
	LinearLayout orderLayout;
	EditText searchEdit;
	TextView filterText;
	ImageView searchButton;
	ImageView searchIcon;
	
	PopupWindow sortPopup;
	List<Map<String,String>> sortData;
	
	/**
	 * Read by updateFilterIcon and SelectGoodsFragment.getParams, which expect entries 0 to 2 to
	 * be maps from option name to checked state and entry 3 to be a GoodsInfo holding origin and
	 * destination. Being static, it outlives this activity.
	 */
	public static List selectedFilters;
	private ImageView filterImage;
	/**
	 * Passed to the fragment's applySearch, which sends it as the orderFlag request parameter.
	 */
	int sortIndex;
	SelectGoodsFragment goodsFragment;
	private ImageView backButton;
	
	/**
	 * Shows the filled icon when any option in the first three maps is checked, or when origin or
	 * destination is present with a first part other than "不限". For example, an origin of "不限 不限"
	 * still counts as unset. A null list, or one with three or fewer entries, gives the default
	 * icon.
	 */
	private void updateFilterIcon() {
		if (selectedFilters != null && selectedFilters.size() > 3) {  // 前三项为勾选条件，第四项为出发地和目的地
			for (int i = 0; i < 3; ++i) { // 遍历勾选条件，决定筛选图标
				Map<String, Boolean> map = (Map<String, Boolean>) selectedFilters.get(i);
				for (Map.Entry<String, Boolean> entry : map.entrySet()) {
					if (entry.getValue()) { // 若该条件中有被选中的
						filterImage.setBackgroundResource(R.drawable.select_icon_fill);
						return;
					}
				}
			}
			// 若无被选中的 则在确定出发地目的地时的值是否有过改变
			GoodsInfo addressInfo=(GoodsInfo)selectedFilters.get(3);
			String place=addressInfo.origin;
			if(!StringUtil.isEmpty(place) && !(place.split(" ")[0].equals("不限"))){
				filterImage.setBackgroundResource(R.drawable.select_icon_fill);
				return;
			}
			place=addressInfo.destination;
			if(!StringUtil.isEmpty(place) && !(place.split(" ")[0].equals("不限"))){
				filterImage.setBackgroundResource(R.drawable.select_icon_fill);
				return;
			}
		}
		// 若未选中则设置默认状态的图片
		filterImage.setBackgroundResource(R.drawable.select_filter_icon);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 comes from SelectGoodsFilterClickListener. Null data, as when the filter
		// screen is closed with its back button, leaves the list and the icon unchanged.
		if (requestCode == 1 && data != null) { // 筛选条件改变
			goodsFragment.applySearch(searchEdit, sortIndex);
			updateFilterIcon();
		}
	}

	private void initSortData() {
		sortData = new ArrayList<>();
		Map<String, String> row = new HashMap<>();
		row.put("share_key", "默认排序");
		sortData.add(row);
		row = new HashMap<>();
		row.put("share_key", "距离排序");
		sortData.add(row);
		row = new HashMap<>();
		row.put("share_key", "发布时间");
		sortData.add(row);// 列表位置即请求的排序参数
		row = new HashMap<>();
		row.put("share_key", "货主等级");
		sortData.add(row);
	}

	private void initSortPopup() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.task_detail_popupwindow, null);
		ListView listView = (ListView) popupView.findViewById(R.id.lv_popup_list);
		sortPopup = new PopupWindow(popupView);
		// A focusable popup takes key input, so the back key dismisses it.
		sortPopup.setFocusable(true);
		SimpleAdapter listAdapter = new SimpleAdapter(this, sortData, R.layout.list_item_popupwindow,
				new String[] { "share_key" }, new int[] { R.id.tv_list_item });

		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new GoodsOrderItemClickListener(this));

		listView.measure(0, 0);
		int width = DisplayUtil.getScreenWidth(this);
		sortPopup.setWidth(width);
		// The height is four rows of the px_to_dip_80 size plus size+1 extra pixels. With 80-pixel
		// rows that is 320 + 5 = 325.
		int height = getResources().getDimensionPixelSize(R.dimen.px_to_dip_80) * sortData.size()
				+ (sortData.size() + 1);
		sortPopup.setHeight(height);
		// Together with setOutsideTouchable, a background drawable lets a touch outside the popup
		// dismiss it; older platform versions ignore outside touches without one.
		sortPopup.setBackgroundDrawable(new BitmapDrawable());
		sortPopup.setOutsideTouchable(true);
	}

	/**
	 * Needs bindViews to have run first; otherwise these fields are still null.
	 */
	void bindClickListeners() {
		filterLayout.setOnClickListener(new SelectGoodsFilterClickListener(this));
		orderLayout.setOnClickListener(new OrderToggleClickListener(this));
		searchEdit.setOnClickListener(new GoodsSearchEditClickListener(this));
		backButton.setOnClickListener(new SelectGoodsBackClickListener(this));
		searchButton.setOnClickListener(new GoodsSearchClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_goods);
		bindViews();
		initSortData();
		initSortPopup();
		bindClickListeners();
		updateFilterIcon();
		goodsFragment = new SelectGoodsFragment();
		FragmentUtil.replaceFragment(this, R.id.layout, goodsFragment);
	}

	void bindViews() {
		filterText = (TextView) findViewById(R.id.fliterTv);
		filterLayout = (LinearLayout) findViewById(R.id.filterLayout);
		orderLayout = (LinearLayout) findViewById(R.id.orderLayout);
		searchEdit = (EditText) findViewById(R.id.editText);
		searchButton = (ImageView) findViewById(R.id.searchBtn);
		searchIcon = (ImageView) findViewById(R.id.searchIcon);
		backButton = (ImageView) findViewById(R.id.backBtn);
		filterImage = (ImageView) findViewById(R.id.fileter_image);
	}

	/**
	 * Umeng session tracking needs onPause and onResume paired, so both lifecycle calls are
	 * forwarded.
	 */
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
