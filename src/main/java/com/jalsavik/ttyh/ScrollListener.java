/*
 * Drives HomeFragment's paging from list scrolling. Reaching the last row advances pageIndex and
 * reloads; stopping at the top resets the page counters and reloads at most once per 30 seconds,
 * tracked in lastAutoLoadTime. Every scroll-state change also shows or hides the fragment's
 * scroll-to-top button. Both load paths read fragment.loading, and the bottom path also reads
 * noMoreData, to avoid loading again.
 */
package com.jalsavik.ttyh;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;

class ScrollListener implements AbsListView.OnScrollListener {

	// 自动加载数据间隔。
	private long autoLoadMillis = 30000;

	final HomeFragment fragment;

	ScrollListener(HomeFragment fragment) {
		this.fragment = fragment;

		// 上次自动加载的时间。
		lastAutoLoadTime = 0;
	}

	// 上次自动加载的时间。
	long lastAutoLoadTime;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount > 0 && !fragment.loading && !fragment.noMoreData) {
			// True once the last row is visible: with 20 items and last visible position 19, 19 +
			// 1 equals 20, so the next page is requested.
			if (totalItemCount == view.getLastVisiblePosition() + 1) {
				// 滚动到底部，加载下一页。
				fragment.pageIndex++;
				fragment.reload();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// 滚动状态结束。
			View c = view.getChildAt(0);
			// A null first child means an empty list; a top of 0 means the first row sits flush
			// with the list's edge rather than part-scrolled.
			if (c == null || c.getTop() == 0) {
				int firstVisibleItem = view.getFirstVisiblePosition();

				// 未在加载且已滚动到顶部时。
				if ((!fragment.loading) && (firstVisibleItem < 1)) {

					// 两次自动加载间隔超过设定值。
					if (System.currentTimeMillis() > (lastAutoLoadTime + autoLoadMillis)) {
						// Because lastAutoLoadTime starts at 0, the first idle stop at the top
						// always reloads; after that, a stop within 30000 ms of the last auto load
						// does nothing.
						fragment.pageIndex = 0;
						if (HomeFragment.goodsPage) {
							fragment.carPageIndex = 0;
						} else {
							fragment.goodsPageIndex = 0;
						}

						// Stamped before reload so the 30-second window starts from this request.
						lastAutoLoadTime = System.currentTimeMillis();
						fragment.reload();
					}
				}
			}
		}
		// The button shows once the last visible position passes 10 (e.g. 11) and hides at 10 or
		// below; a null button from getScrollTopButton is skipped.
		if (fragment.listView.getLastVisiblePosition() > 10) {
			ImageButton scrollButton = fragment.getScrollTopButton();
			if (scrollButton != null) {
				scrollButton.setVisibility(View.VISIBLE);
			}
		} else if (fragment.listView.getLastVisiblePosition() <= 10) {
			ImageButton scrollButton = fragment.getScrollTopButton();
			if (scrollButton != null) {
				scrollButton.setVisibility(View.GONE);
			}
		}
	}

}
