/*
 * Closes the goods detail screen when its back control is tapped, by finishing the activity it was
 * built with.
 */
package com.jalsavik.ttyh.activity.detail;

import android.view.View;

    class GoodsBackClickListener implements View.OnClickListener {

        GoodsBackClickListener(final GoodsDetailActivity activity) {
            this.activity = activity;
        }

        private final GoodsDetailActivity activity;

        @Override
        public void onClick(View v) {
            activity.finish();
        }

    }
