/*
 * Lets the user tick truck body types, tonnage ranges and length ranges in three grids, seeded
 * from the filter list that SelectCarActivity keeps in a static field. onCreate binds the views
 * and button listeners, adopts that shared list, fills the three label arrays, and then calls
 * restoreSelections, which copies saved ticks into the selection maps and attaches fresh
 * FilterAdapter instances. The same three map instances are handed to every adapter, so they are
 * the state the grids and listeners share.
 */
package com.jalsavik.ttyh.activity.search;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.solterio.R;

import com.jalsavik.ttyh.adapter.FilterAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 筛选界面
 */
public class FilterCarActivity extends Activity {
	/**
	 * Position 0 holds the body-type map, 1 the tonnage map and 2 the length map, each keyed by
	 * the exact label strings set in onCreate.
	 */
	private List selectedFilters;
	// 筛选项
	private GridView carShapeGrid;
	private GridView carWeightGrid;
	private GridView carLengthGrid;
	private String[] carShapes;
	private String[] carWeights;
	private String[] carLengths;
	List chosenFilters;

	/**
	 * Final and reused: every adapter built by updateAdapters receives these same map instances.
	 */
	final HashMap<String, Boolean> shapeSelection = new HashMap<String, Boolean>();
	final HashMap<String, Boolean> lengthSelection = new HashMap<String, Boolean>();
	final HashMap<String, Boolean> weightSelection = new HashMap<String, Boolean>();

	/**
	 * Builds new adapters instead of refreshing the old ones, so bindViews and the label arrays
	 * must already be set up.
	 */
	void updateAdapters() {
		carShapeGrid.setAdapter(new FilterAdapter(this, shapeSelection,
				carShapes));
		carWeightGrid.setAdapter(new FilterAdapter(this, weightSelection,
				carWeights));
		carLengthGrid.setAdapter(new FilterAdapter(this, lengthSelection,
				carLengths));
	}

	/**
	 * A label is ticked only if the saved map at its index exists and holds that key; otherwise it
	 * is false. With a saved list of size 1, only body types are restored, and every tonnage and
	 * length label starts false. Saved values are unboxed, so they must be non-null.
	 */
	void restoreSelections() {
		@SuppressWarnings("unchecked")
		final HashMap<String, Boolean> shapeItem = selectedFilters.size() > 0 ? (HashMap<String, Boolean>) selectedFilters
				.get(0) : null;
		@SuppressWarnings("unchecked")
		final HashMap<String, Boolean> weightItem = selectedFilters.size() > 1 ? (HashMap<String, Boolean>) selectedFilters
				.get(1) : null;
		@SuppressWarnings("unchecked")
		final HashMap<String, Boolean> lengthItem = selectedFilters.size() > 2 ? (HashMap<String, Boolean>) selectedFilters
				.get(2) : null;
		for (String key : carShapes) {
			boolean value = false;
			if (shapeItem != null && shapeItem.containsKey(key)) {
				value = shapeItem.get(key);
			}
			shapeSelection.put(key, value);
		}
		for (String key : carWeights) {
			boolean value = false;
			if (weightItem != null && weightItem.containsKey(key)) {
				value = weightItem.get(key);
			}
			weightSelection.put(key, value);
		}
		for (String key : carLengths) {
			boolean value = false;
			if (lengthItem != null && lengthItem.containsKey(key)) {
				value = lengthItem.get(key);
			}
			lengthSelection.put(key, value);
		}
		updateAdapters();
	}

	/**
	 * Keeps every label as a key mapped to false rather than emptying the maps, so the adapters
	 * still find one entry per label; the shared saved list is left untouched.
	 */
	void clearSelections() {
		for (String item : carShapes) {
			shapeSelection.put(item, false);
		}
		for (String item : carWeights) {
			weightSelection.put(item, false);
		}
		for (String item : carLengths) {
			lengthSelection.put(item, false);
		}
		updateAdapters();
	}

	void bindViews() {
		Button resetbtn = (Button) findViewById(R.id.reset);
		resetbtn.setOnClickListener(new FilterCarResetClickListener(this));

		Button back = (Button) findViewById(R.id.cancel);
		back.setOnClickListener(new FilterCarBackClickListener(this));
		carShapeGrid = (GridView) findViewById(R.id.filter_gride_carshape);
		carWeightGrid = (GridView) findViewById(R.id.filter_gride_carweight);
		carLengthGrid = (GridView) findViewById(R.id.filter_gride_carlenght);

		LinearLayout completeFilter = (LinearLayout) findViewById(R.id.bottom_ly);
		completeFilter.setOnClickListener(new FilterCarConfirmClickListener(
				this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fliter_car);
		bindViews();
		// Falls back to an empty list; when SelectCarActivity holds one, this field points at that
		// same list object.
		selectedFilters = new ArrayList();
		if (SelectCarActivity.selectedFilters != null) {
			selectedFilters = SelectCarActivity.selectedFilters;
		}
		chosenFilters = new ArrayList();
		// Array order sets the grid order, and these strings are the keys looked up in the saved
		// maps.
		carShapes = new String[] { "短途小货", "普卡", "平板", "高栏", "箱式", "集装箱",
				"全封闭", "特种", "危险", "自卸", "冷藏", "保温", "砂石", "其他" };
		carWeights = new String[] { "0-5吨", "5-10吨", "10-20吨", "20-30吨",
				"30-40吨", "40-50吨", "50吨以上", "其他" };
		carLengths = new String[] { "0-5米", "5-10米", "10-15米", "15米以上",
				"其他" };
		carShapeGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		carWeightGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		carLengthGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		restoreSelections();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the onResume call so Umeng analytics can track the page session.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
