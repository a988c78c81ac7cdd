/*
 * Click handler that moves the help page ViewFlipper forward one page with a slide from the
 * bottom. It keeps the arrow button visible on every page but the last.
 */
package com.jalsavik.ttyh.activity.my;

import android.view.View;
import android.view.animation.AnimationUtils;

import cn.solterio.R;

class HelpPageNextListener implements View.OnClickListener {

	final HelppageActivity activity;

	HelpPageNextListener(HelppageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// With 3 help images the last child index is 2. A click while child 2 shows only stops
		// flipping, so a click here never wraps back to the first page.
		if (activity.viewFlipper.getDisplayedChild() == activity.helpImageIds.length - 1) {
			activity.viewFlipper.stopFlipping();
		} else {
			activity.arrowButton.setVisibility(View.VISIBLE);
			activity.viewFlipper
					.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_bottom_in));
			activity.viewFlipper
					.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_bottom_out));

			activity.viewFlipper.showNext();
			// 最后一页时隐藏箭头
			if (activity.viewFlipper.getDisplayedChild() == activity.helpImageIds.length - 1) {
				activity.arrowButton.setVisibility(View.GONE);
			}
		}
	}
}
