/*
 * Decodes all four help images up front, wraps each one in an ImageView and pages through these
 * fixed views with a ViewPager; the finish button gets a FinishClickListener that holds this
 * activity. The decoded bitmaps stay in a list next to their pages for the whole life of the
 * activity.
 */
package com.jalsavik.ttyh;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.solterio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一次运行时的功能介绍，左右滑动翻页，按钮关闭。
 */
public class NewFeatureActivity extends Activity {

	private final int[] imageIds = { R.drawable.help1, R.drawable.help2, R.drawable.help3, R.drawable.help4 };

	final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private final List<View> pages = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_feature);
		for (int id : imageIds) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
			bitmaps.add(bitmap);
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageBitmap(bitmap);
			pages.add(imageView);
		}
		((ViewPager) findViewById(R.id.feature_pager)).setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself, so identity is the match test.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Pages are reused objects, not inflated on each call; destroyItem has to remove
				// each one, because a view that already has a parent cannot be added again.
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		findViewById(R.id.feature_finish_btn).setOnClickListener(new FinishClickListener(this));
	}
}
