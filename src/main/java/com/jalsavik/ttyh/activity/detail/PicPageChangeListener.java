package com.jalsavik.ttyh.activity.detail;

import android.support.v4.view.ViewPager;

class PicPageChangeListener implements ViewPager.OnPageChangeListener {
    final GoodsDetailActivity activity;

    PicPageChangeListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // The indicator is 1-based: index 2 of 5 pictures shows "3/5". The total is the pages in
        // viewList.
        activity.currentPage = arg0;
        activity.indicatorView.setText((activity.currentPage + 1) + "/" + activity.viewList.size());
    }
}
