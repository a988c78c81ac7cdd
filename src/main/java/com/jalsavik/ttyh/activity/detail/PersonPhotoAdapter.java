/*
 * Feeds the person-center photo pager straight from the fragment's pageViews list, which it reads
 * through the fragment on every call and never keeps a copy of. instantiateItem adds the prebuilt
 * view for a position and gives it a click listener. destroyItem removes that same view again.
 * getCount follows the list size.
 */
package com.jalsavik.ttyh.activity.detail;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

    /**
     * Pager adapter over the gallery's prebuilt pageViews. Each page object is the view itself,
     * which is why isViewFromObject compares by identity.
     */
    class PersonPhotoAdapter extends PagerAdapter {

        PersonPhotoAdapter(final PersonCenterFragment gallery) {
            this.gallery = gallery;
        }

        final PersonCenterFragment gallery;

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the very instance instantiateItem added, so position must still be valid in
            // pageViews when the pager drops the page.
            container.removeView(gallery.pageViews.get(position));
        }

        @Override
        public int getCount() {
            // A null pageViews list counts as zero pages instead of throwing.
            return gallery.pageViews == null ? 0 : gallery.pageViews.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // The default reports every page as unchanged, so notifyDataSetChanged alone does not
            // rebuild pages that already exist.
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages have no titles.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(gallery.pageViews.get(position));
            // Every instantiation attaches a fresh listener that opens the full-size picture
            // viewer.
            gallery.pageViews.get(position).setOnClickListener(new PersonPhotoClickListener(this));
            // The key returned is the view itself, which is what isViewFromObject tests against.
            return gallery.pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }
