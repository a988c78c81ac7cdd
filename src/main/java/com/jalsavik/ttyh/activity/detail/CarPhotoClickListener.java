/*
 * Opens ShowPicActivity when a detail photo is tapped. It passes every image URL of the activity,
 * rewritten to full size, under "pics", and the pager's current index under "position".
 */
package com.jalsavik.ttyh.activity.detail;

import android.content.Intent;
import android.view.View;

import cn.solterio.activity.ShowPicActivity;

import java.util.ArrayList;
import java.util.List;

    class CarPhotoClickListener implements View.OnClickListener {

        CarPhotoClickListener(final CarPhotoAdapter adapter) {
            this.adapter = adapter;
        }

        private final CarPhotoAdapter adapter;

        @Override
        public void onClick(View v) {
            // The index comes from the pager's current item, not from the tapped view.
            final int position = adapter.activity.viewPager.getCurrentItem();
            final Intent intent = new Intent(adapter.activity, ShowPicActivity.class);

            final List<String> images = new ArrayList<String>();
            images.addAll(adapter.activity.imageUrls);

            // Thumbnails carry a "_small" suffix; strip it to show the full-size pictures
            final ArrayList<String> realImages = new ArrayList<String>();
            for (final String image : images) {
                // replace removes every occurrence, so "a_small_small.jpg" becomes "a.jpg", and a
                // URL without the suffix is kept as it is.
                realImages.add(image.replace("_small", ""));
            }

            intent.putStringArrayListExtra("pics", realImages);
            intent.putExtra("position", position);
            adapter.activity.startActivity(intent);
        }
    }
