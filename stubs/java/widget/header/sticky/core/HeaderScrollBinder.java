// Stand-in for the sticky-header library's ScrollView binder (no artifact has it): the same builder under readable names.
package widget.header.sticky.core;

import android.view.ViewGroup;
import android.widget.ScrollView;

import a.a.a.a.a.c;
import a.a.a.a.d;
import a.a.a.a.e;

public class HeaderScrollBinder {
    private final d builder;

    private HeaderScrollBinder(d builder) {
        this.builder = builder;
    }

    public static HeaderScrollBinder attachTo(ScrollView scrollView) {
        return new HeaderScrollBinder(d.a(scrollView));
    }

    public HeaderScrollBinder setHeader(int headerId, ViewGroup container) {
        builder.a(headerId, container);
        return this;
    }

    public HeaderScrollBinder setHeaderMinHeight(int minHeightPx) {
        builder.b(minHeightPx);
        return this;
    }

    public HeaderScrollBinder setBehavior(c behaviour) {
        builder.a(behaviour);
        return this;
    }

    public e build() {
        return builder.a();
    }
}
