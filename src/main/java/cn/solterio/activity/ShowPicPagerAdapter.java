/*
 * Serves the activity's prebuilt pageViews to a ViewPager, adding and removing the same view
 * instances as pages come and go, so each page's view is reused rather than inflated again.
 */
package cn.solterio.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class ShowPicPagerAdapter extends PagerAdapter {
	final ShowPicActivity activity;

	ShowPicPagerAdapter(ShowPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(activity.pageViews.get(position));
	}

	@Override
	public int getCount() {
		// A null list, before or without loadPages filling it, counts as zero pages.
		return activity.pageViews == null ? 0 : activity.pageViews.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return null;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(activity.pageViews.get(position));
		//添加点击关闭窗口事件
		activity.pageViews.get(position).setOnClickListener(new ShowPicPageClickListener(this));
		return activity.pageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		// instantiateItem returns the page view itself as its key, so identity is the match.
		return v == o;
	}

}
