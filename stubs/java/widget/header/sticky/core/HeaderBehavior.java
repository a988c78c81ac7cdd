// Stand-in for the sticky-header library (no artifact has it): the behaviour that moves a header with the scroll.
package widget.header.sticky.core;

import android.view.View;

public class HeaderBehavior {
    private View header;
    private int minHeight;
    private int height;
    private ParallaxViews parallax;

    /** The views that move slower than the header; none unless overridden. */
    public ParallaxViews parallaxViews() {
        return new ParallaxViews();
    }

    /** Moves the header up with the scroll until only its min height shows; parallax views lag behind. */
    public void onScroll(int scrolledY) {
        if (height > 0) {
            float translation = Math.max(-scrolledY, Math.min(0, minHeight - height));
            header.setTranslationY(translation);
            parallax.move(translation);
        }
    }

    protected void onBind() {
    }

    public View getHeader() {
        return header;
    }

    public int getHeaderMinHeight() {
        return minHeight;
    }

    public int getHeaderHeight() {
        return height;
    }

    /** Attaches the header: onBind() runs before any onScroll(int), then parallaxViews() gives the lagging views. */
    public void bind(View header, int minHeight) {
        this.header = header;
        this.minHeight = minHeight;
        onBind();
        parallax = parallaxViews();
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
