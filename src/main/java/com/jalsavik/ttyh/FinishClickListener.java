/*
 * Releases the activity's bitmaps and then closes NewFeatureActivity when clicked.
 */
package com.jalsavik.ttyh;

import android.graphics.Bitmap;
import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final NewFeatureActivity activity;
	
	FinishClickListener(NewFeatureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Null entries in activity.bitmaps are skipped, and every bitmap is recycled before finish
		// is called.
		for (Bitmap bitmap : activity.bitmaps) {
			if (bitmap != null) {
				bitmap.recycle();
				System.gc();
			}
		}
		activity.finish();
	}
}
