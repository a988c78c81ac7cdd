/*
 * A LinearLayout that intercepts touch events exactly as its parent class does; with only the
 * attribute constructor, it can only be built with an AttributeSet, as when inflated from XML.
 */
package com.jalsavik.ttyh.custom_component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class SlidingLinearLayout extends LinearLayout {

    public SlidingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }
}
