/*
 * Collapses and re-expands the header's text block as the sticky header scrolls, by animating that
 * view's layout height. onBind looks up the text view, works out the two target heights and builds
 * one ValueAnimator, whose updates HeaderTextHeightListener applies. onScroll compares the
 * header's current position with the threshold and starts the animator only when the position
 * crosses it. The collapsed flag is shared state that limits each crossing to one animation rather
 * than one per scroll event.
 */
package com.jalsavik.ttyh.header;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import cn.solterio.R;
import cn.solterio.util.DisplayUtil;

import widget.header.sticky.core.HeaderBehavior;
import widget.header.sticky.core.ParallaxViews;

/**
 * 头部图片文字区域的折叠行为，和滚动关联
 */
public class HeaderTextBehavior extends HeaderBehavior {
    /**
     * Package-private so HeaderTextHeightListener can write its layout height.
     */
    View headerTextView;
    private int collapseThreshold;
    private int expandedHeight;
    private ValueAnimator heightAnimator;
    /**
     * Records which target was last animated to; it starts false, so the first animation can only
     * be a collapse.
     */
    private boolean collapsed = false;
    private final Context context;

    public HeaderTextBehavior(Context context) {
        this.context = context;
    }

    @Override
    public ParallaxViews parallaxViews() {
        View leftImgView = getHeader().findViewById(R.id.header_image_left_layout);
        View rightImgView = getHeader().findViewById(R.id.header_image_right_layout);
        View noImgView = getHeader().findViewById(R.id.no_header_image_layout);
        // Each of the three image layouts is registered with the same factor, 0.5F, for the base
        // class to use.
        return new ParallaxViews().add(leftImgView, 0.5F).add(rightImgView, 0.5F).add(noImgView, 0.5F);
    }

    /**
     * 滚动控制方法，根据滚动位置折叠或展开文字区域
     */
    @Override
    public void onScroll(int i) {
        super.onScroll(i);
        // Example: a translation of -300 with a minimum height of 100 gives t = -200, which is
        // below a threshold of 150 and takes the collapse branch once.
        float t = getHeader().getTranslationY() + getHeaderMinHeight();
        if (t <= collapseThreshold && !collapsed) {
            // Starts from the view's current measured height, so a reversal in the middle of an
            // animation continues from where the view is.
            heightAnimator.setIntValues(headerTextView.getHeight(),collapseThreshold);
            // A running animation is ended first, so only one is in flight when start() replays
            // from the values just set.
            if (heightAnimator.isRunning()) heightAnimator.end();
            heightAnimator.start();
            collapsed = true;
        } else if (t > collapseThreshold && collapsed){
            heightAnimator.setIntValues(headerTextView.getHeight(),expandedHeight);
            if (heightAnimator.isRunning()) heightAnimator.end();
            heightAnimator.start();
            collapsed = false;
        }

    }

    /**
     * 初始化控制滚动动画的控制事件
     */
    @Override
    protected void onBind() {
        super.onBind();
        // This must run before onScroll(int), which uses headerTextView and heightAnimator.
        headerTextView = getHeader().findViewById(R.id.header_text_layout);
        int collapsedHeight = DisplayUtil.dpToPx(context, 0);
        expandedHeight = context.getResources().getDimensionPixelSize(R.dimen.min_height_textheader_materiallike);
        collapseThreshold  = collapsedHeight + expandedHeight;
        heightAnimator = ValueAnimator.ofInt(0).setDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
        heightAnimator.addUpdateListener(new HeaderTextHeightListener(this));
    }
}
