/*
 * Closes the ShowPicActivity that owns the adapter when a page is tapped.
 */
package cn.solterio.activity;

import android.view.View;

class ShowPicPageClickListener implements View.OnClickListener {
	final ShowPicPagerAdapter adapter;

	ShowPicPageClickListener(ShowPicPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.finish();
	}
}
