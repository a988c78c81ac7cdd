/*
 * Opens the full-screen picture viewer from the person-center pager. On a tap it copies the
 * fragment's picture URLs, turns each into its full-size form, and starts ShowPicActivity at the
 * pager's current index. The fragment is reached only through the adapter's gallery field.
 */
package com.jalsavik.ttyh.activity.detail;

import android.content.Intent;
import android.view.View;

import cn.solterio.activity.ShowPicActivity;

import java.util.ArrayList;
import java.util.List;

    class PersonPhotoClickListener implements View.OnClickListener {

        PersonPhotoClickListener(final PersonPhotoAdapter adapter) {
            this.adapter = adapter;
        }

        private final PersonPhotoAdapter adapter;

        @Override
        public void onClick(View v) {
            // The pager's current item, not the tapped view, picks the starting picture. This
            // index only lines up if picUrls is in the same order as pageViews.
            final int position = adapter.gallery.viewPager.getCurrentItem();
            final Intent intent = new Intent(adapter.gallery.activity, ShowPicActivity.class);

            final List<String> images = new ArrayList<String>();
            // The loop below then works on this copy, never on the fragment's own list.
            images.addAll(adapter.gallery.picUrls);

            // Thumbnails carry a "_small" suffix; strip it to show the full-size pictures
            ArrayList<String> realImages = new ArrayList<String>();
            for (final String image : images) {
                // replace removes every occurrence, so "a_small.jpg" becomes "a.jpg"; a URL
                // without the marker passes unchanged.
                realImages.add(image.replace("_small", ""));
            }

            // The viewer gets the cleaned list under "pics" and the start index under "position".
            intent.putStringArrayListExtra("pics", realImages);
            intent.putExtra("position", position);
            // Started from the fragment's activity field, the same context the Intent was built
            // with.
            adapter.gallery.activity.startActivity(intent);
        }
    }
