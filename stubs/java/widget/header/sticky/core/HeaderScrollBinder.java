// Stand-in for the sticky-header library's builder (no artifact has it): binds a header to a ListView or ScrollView.
package widget.header.sticky.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

public class HeaderScrollBinder {
    private final View scrolling;
    private int headerId;
    private ViewGroup container;
    private int minHeight;
    private HeaderBehavior behaviour = new HeaderBehavior();

    private HeaderScrollBinder(View scrolling) {
        this.scrolling = scrolling;
    }

    public static HeaderScrollBinder attachTo(ListView list) {
        return new HeaderScrollBinder(list);
    }

    public static HeaderScrollBinder attachTo(ScrollView scrollView) {
        return new HeaderScrollBinder(scrollView);
    }

    /** The header is found by id in the container. */
    public HeaderScrollBinder setHeader(int headerId, ViewGroup container) {
        this.headerId = headerId;
        this.container = container;
        return this;
    }

    /** Min height from a dimension resource. */
    public HeaderScrollBinder setHeaderMinHeightDimen(int minHeightRes) {
        minHeight = scrolling.getResources().getDimensionPixelSize(minHeightRes);
        return this;
    }

    /** Min height in pixels. */
    public HeaderScrollBinder setHeaderMinHeight(int minHeightPx) {
        minHeight = minHeightPx;
        return this;
    }

    public HeaderScrollBinder setBehavior(HeaderBehavior behaviour) {
        this.behaviour = behaviour;
        return this;
    }

    public StickyHeader build() {
        return new StickyHeader(scrolling, container.findViewById(headerId), minHeight, behaviour);
    }
}
