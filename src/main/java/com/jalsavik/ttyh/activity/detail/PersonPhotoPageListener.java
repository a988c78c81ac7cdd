/*
 * Keeps the person-center fragment's current picture index and its position indicator in step with
 * the pager. Only page selection matters; the scroll callbacks are left empty.
 */
package com.jalsavik.ttyh.activity.detail;

import android.support.v4.view.ViewPager;

    class PersonPhotoPageListener implements ViewPager.OnPageChangeListener {

        PersonPhotoPageListener(final PersonCenterFragment gallery) {
            this.gallery = gallery;
        }

        private final PersonCenterFragment gallery;

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Stored on the fragment first, because the indicator text below reads the index back
            // from there.
            gallery.currentPosition = position;
            // The indicator is 1-based: selecting index 2 of 5 pictures shows "3/5". The total
            // comes from pageViews, the pages the pager holds.
            gallery.indicatorText.setText((gallery.currentPosition + 1) + "/" + gallery.pageViews.size());
        }
    }
