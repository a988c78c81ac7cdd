// Stand-in for the sticky-header library under its obfuscated name (no artifact has it): builds a header bound to a ListView or ScrollView.
package a.a.a.a;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import a.a.a.a.a.c;

public class d {
    private final View scrolling;
    private int headerId;
    private ViewGroup container;
    private int minHeight;
    private c behaviour = new c();

    private d(View scrolling) {
        this.scrolling = scrolling;
    }

    public static d a(ListView list) {
        return new d(list);
    }

    public static d a(ScrollView scroll) {
        return new d(scroll);
    }

    /** The header is found by id in the container. */
    public d a(int headerId, ViewGroup container) {
        this.headerId = headerId;
        this.container = container;
        return this;
    }

    /** Min height from a dimension resource. */
    public d a(int minHeightRes) {
        minHeight = scrolling.getResources().getDimensionPixelSize(minHeightRes);
        return this;
    }

    /** Min height in pixels. */
    public d b(int minHeightPx) {
        minHeight = minHeightPx;
        return this;
    }

    public d a(c behaviour) {
        this.behaviour = behaviour;
        return this;
    }

    public e a() {
        return new e(scrolling, container.findViewById(headerId), minHeight, behaviour);
    }
}
