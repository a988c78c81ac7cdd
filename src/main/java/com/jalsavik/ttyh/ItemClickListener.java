/*
 * Hands a tapped list row to HomeFragment: it reads the matching JSON object from the fragment's
 * data, records the row position and calls onItemSelected, ignoring taps while the fragment is
 * loading.
 */
package com.jalsavik.ttyh;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

class ItemClickListener implements AdapterView.OnItemClickListener {

	final HomeFragment fragment;

	ItemClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!fragment.loading) {
			try {
				// 点击项目时，交给页面处理选中项
				JSONObject product = (JSONObject) fragment.dataArray.get(position - 1);
				fragment.selectedPosition = position;
				fragment.onItemSelected(product);
			} catch (JSONException e) {
				// On a JSON error the tap is dropped after printing the trace; selectedPosition is
				// only set after a successful read.
				e.printStackTrace();
			}
		}

	}

}
