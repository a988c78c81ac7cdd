// Stand-in for the sticky-header library under its obfuscated name (no artifact has it): the behaviour that moves a header with the scroll.
package a.a.a.a.a;

import android.view.View;

public class c {
    private View header;
    private int minHeight;
    private int height;
    private a_2 parallax;

    /** The views that move slower than the header; none unless overridden. */
    public a_2 a() {
        return new a_2();
    }

    /** Moves the header up with the scroll until only its min height shows; parallax views lag behind. */
    public void a(int scrolledY) {
        if (height > 0) {
            float translation = Math.max(-scrolledY, Math.min(0, minHeight - height));
            header.setTranslationY(translation);
            parallax.move(translation);
        }
    }

    protected void b() {
    }

    public View d() {
        return header;
    }

    public int e() {
        return minHeight;
    }

    public int f() {
        return height;
    }

    /** Attaches the header: b() runs before any a(int), then a() gives the parallax views. */
    public void bind(View header, int minHeight) {
        this.header = header;
        this.minHeight = minHeight;
        b();
        parallax = a();
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
