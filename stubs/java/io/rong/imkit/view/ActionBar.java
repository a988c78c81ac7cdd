// Stand-in for the RongCloud IMKit 1.x (not served): the kit's title bar, a back arrow, a logo and a title in a row.
package io.rong.imkit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionBar extends LinearLayout {
    private final TextView backView;
    private final ImageView logoView;
    private final TextView titleView;

    public ActionBar(Context context) {
        this(context, null);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        backView = new TextView(context);
        backView.setText("〈");
        backView.setGravity(Gravity.CENTER);
        logoView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        addView(backView, new LayoutParams(size, size));
        addView(logoView, new LayoutParams(size, size));
        addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    public View getBackView() {
        return backView;
    }

    public ImageView getLogoView() {
        return logoView;
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public void setOnBackClick(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }
}
