/*
 * Pages the truck detail photos from the activity's viewList, a list of ready-made views.
 * instantiateItem adds the view at a position to the container and returns that same view as the
 * page key, and destroyItem removes it again. Each instantiated view gets a CarPhotoClickListener.
 */
package com.jalsavik.ttyh.activity.detail;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

    class CarPhotoAdapter extends PagerAdapter {

        CarPhotoAdapter(final CarDetailActivity activity) {
            this.activity = activity;
        }

        final CarDetailActivity activity;

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(activity.viewList.get(position));
        }

        @Override
        public int getCount() {
            // A null viewList counts as zero pages.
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
            // A new listener is set each time the page is instantiated and replaces the one set
            // before.
            activity.viewList.get(position).setOnClickListener(new CarPhotoClickListener(this));
            return activity.viewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Holds because instantiateItem returns the page view itself as its key.
            return arg0 == arg1;
        }

    }
