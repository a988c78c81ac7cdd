/*
 * Scrolls the detail ScrollView 170 dp down from the top, converted to pixels for the handler's
 * activity; CarDetailHandler posts it once the photo header is set up.
 */
package com.jalsavik.ttyh.activity.detail;

import android.widget.ScrollView;

import cn.solterio.util.DisplayUtil;

    class ScrollToPhotosRunnable implements Runnable {

        ScrollToPhotosRunnable(CarDetailHandler handler, final ScrollView scrollView) {
            this.handler = handler;
            this.scrollView = scrollView;
        }

        private final CarDetailHandler handler;
        private final ScrollView scrollView;

        @Override
        public void run() {
            scrollView.scrollTo(0, DisplayUtil.dpToPx(handler.activity, 170));
        }

    }
