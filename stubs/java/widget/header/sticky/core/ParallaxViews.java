// Stand-in for the sticky-header library (no artifact has it): views that scroll slower than the header.
package widget.header.sticky.core;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ParallaxViews {
    private final List<View> views = new ArrayList<View>();
    private final List<Float> factors = new ArrayList<Float>();

    public ParallaxViews add(View view, float factor) {
        if (view != null) {
            views.add(view);
            factors.add(factor);
        }
        return this;
    }

    /** Each view moves back down by its share of the header's move. */
    void move(float translation) {
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setTranslationY(-translation * factors.get(i));
        }
    }
}
