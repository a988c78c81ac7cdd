/*
 * Serves GoodsDetailActivity's prebuilt viewList pages to a ViewPager. Each page view is its own
 * item key: it is added to the container on instantiate and removed on destroy. The count is 0
 * while viewList is null.
 */
package com.jalsavik.ttyh.activity.detail;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class PicPagerAdapter extends PagerAdapter {
    final GoodsDetailActivity activity;

    PicPagerAdapter(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(activity.viewList.get(position));
    }

    @Override
    public int getCount() {
        return activity.viewList == null ? 0 : activity.viewList.size();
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
        container.addView(activity.viewList.get(position));
        // A new PicClickListener is attached each time the page is instantiated, so tapping any
        // page opens the full-size viewer at the current item.
        activity.viewList.get(position).setOnClickListener(new PicClickListener(this));
        return activity.viewList.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
