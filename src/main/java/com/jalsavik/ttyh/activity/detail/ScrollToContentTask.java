/*
 * Scrolls the detail scroll view to 170 dp from the top (e.g. 510 px at 3x density) when
 * GoodsLoadHandler's delayed post fires.
 */
package com.jalsavik.ttyh.activity.detail;

import android.widget.ScrollView;

import cn.solterio.util.DisplayUtil;

class ScrollToContentTask implements Runnable {
    final GoodsLoadHandler handler;
    final ScrollView scrollView;

    ScrollToContentTask(GoodsLoadHandler handler, ScrollView scrollView) {
        this.handler = handler;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.scrollTo(0, DisplayUtil.dpToPx(handler.activity, 170f));
    }
}
