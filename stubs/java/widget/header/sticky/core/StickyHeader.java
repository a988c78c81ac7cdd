// Stand-in for the sticky-header library (no artifact has it): moves the header as its ListView or ScrollView scrolls.
package widget.header.sticky.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;

public class StickyHeader implements AbsListView.OnScrollListener, ViewTreeObserver.OnScrollChangedListener,
        ViewTreeObserver.OnGlobalLayoutListener {
    private final View scrolling;
    private final View header;
    private final HeaderBehavior behaviour;
    /** A list's first row, as tall as the header, so the rows start below the header. */
    private final View spacer;
    private AbsListView.OnScrollListener listener;
    private int height;

    StickyHeader(View scrolling, View header, int minHeight, HeaderBehavior behaviour) {
        this.scrolling = scrolling;
        this.header = header;
        this.behaviour = behaviour;
        behaviour.bind(header, minHeight);
        if (scrolling instanceof ListView) {
            spacer = new View(scrolling.getContext());
            spacer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            ((ListView) scrolling).addHeaderView(spacer, null, false);
            ((ListView) scrolling).setOnScrollListener(this);
        } else {
            spacer = null;
            scrolling.getViewTreeObserver().addOnScrollChangedListener(this);
        }
        header.getViewTreeObserver().addOnGlobalLayoutListener(this);
        onGlobalLayout();
    }

    /** The list's scroll events also go to this listener. */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.listener = listener;
    }

    /** Once the header is laid out, the scrolled content makes room for it at its top. */
    @Override
    public void onGlobalLayout() {
        if (height > 0 || header.getHeight() == 0) {
            return;
        }
        height = header.getHeight();
        behaviour.setHeight(height);
        if (spacer != null) {
            spacer.getLayoutParams().height = height;
            spacer.requestLayout();
        } else if (((ViewGroup) scrolling).getChildCount() > 0) {
            View content = ((ViewGroup) scrolling).getChildAt(0);
            content.setPadding(content.getPaddingLeft(), content.getPaddingTop() + height,
                    content.getPaddingRight(), content.getPaddingBottom());
        }
    }

    @Override
    public void onScrollChanged() {
        behaviour.onScroll(scrolling.getScrollY());
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View top = view.getChildAt(0);
        behaviour.onScroll(firstVisibleItem == 0 && top != null ? -top.getTop() : height);
        if (listener != null) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listener != null) {
            listener.onScrollStateChanged(view, scrollState);
        }
    }
}
