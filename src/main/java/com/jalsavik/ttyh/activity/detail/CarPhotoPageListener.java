package com.jalsavik.ttyh.activity.detail;

import android.support.v4.view.ViewPager;

    class CarPhotoPageListener implements ViewPager.OnPageChangeListener {

        private final CarDetailActivity activity;

        CarPhotoPageListener(final CarDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            activity.currentPage = position;
            // The indicator is 1-based: selecting index 0 of 4 pictures shows "1/4". The total
            // comes from viewList, the pages the pager holds.
            activity.indicatorView.setText((activity.currentPage + 1) + "/" + activity.viewList.size());
        }
    }
