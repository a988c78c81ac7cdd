// Stand-in for the sticky-header library under its obfuscated name (no artifact has it): views that scroll slower than the header.
package a.a.a.a.a;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final List<View> views = new ArrayList<View>();
    private final List<Float> factors = new ArrayList<Float>();

    public a_2 a(View view, float factor) {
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
