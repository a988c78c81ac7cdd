/*
 * Updates ShowPicActivity's page counter whenever the pager settles on a page; the scroll
 * callbacks are left empty.
 */
package cn.solterio.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps the "n/total" indicator on the page shown.
 */
class ShowPicPageChangeListener implements ViewPager.OnPageChangeListener {
	final ShowPicActivity activity;

	ShowPicPageChangeListener(ShowPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// The position is 0-based, so the first of five pictures shows 1/5.
		activity.indicator.setText((position + 1) + "/" + activity.pics.size());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
