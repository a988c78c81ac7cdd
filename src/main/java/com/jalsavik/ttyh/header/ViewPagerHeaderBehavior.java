/*
 * Drives the hide_viewFlipper view inside a view-pager header from the scroll position in two
 * ways. It shows or hides the view depending on whether the header's translation is below half the
 * header height. It also animates the view's layout height between two targets when the
 * translation crosses a threshold. onBind prepares the view, the 30dp expanded height and one
 * animator, ViewPagerHeightListener applies the animated heights, and the collapsed flag limits
 * each crossing to one animation.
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
 * viewpager头部的滚动行为：按滚动位置显示或隐藏hide_viewFlipper，并以动画调整其高度
 */
public class ViewPagerHeaderBehavior extends HeaderBehavior {
    /**
     * Package-private so ViewPagerHeightListener can write its layout height.
     */
    View hideView;
    private int collapseThreshold;
    private int expandedHeight;
    private ValueAnimator heightAnimator;
    /**
     * Starts false, so the first height animation can only be a collapse.
     */
    private boolean collapsed = false;
    private final Context context;

    public ViewPagerHeaderBehavior(Context context) {
        this.context = context;
    }

    @Override
    public ParallaxViews parallaxViews() {
        View header = getHeader().findViewById(R.id.viewpager);
        return new ParallaxViews().add(header, 0.5F);
    }

    /**
     * 滚动控制方法，根据滚动位置更新hide_viewFlipper的可见性和高度
     */
    @Override
    public void onScroll(int i) {
        super.onScroll(i);
        float translationY = getHeader().getTranslationY();
        // Example: with a header height of 400 the cut-off is 200, so a translation of 150 shows
        // the view and 250 hides it. This check runs on every scroll event.
        if (translationY < getHeaderHeight()/2) {
            getHeader().findViewById(R.id.hide_viewFlipper).setVisibility(View.VISIBLE);
        } else {
            getHeader().findViewById(R.id.hide_viewFlipper).setVisibility(View.GONE);
        }

        float t = translationY + getHeaderMinHeight();
        // Edge-triggered: it collapses when t falls to the threshold or below while expanded, and
        // expands when t rises above it while collapsed.
        if (t <= collapseThreshold && !collapsed) {
            heightAnimator.setIntValues(hideView.getHeight(),collapseThreshold);
            // Ending a running animation first keeps a single animation in flight.
            if (heightAnimator.isRunning()) heightAnimator.end();
            heightAnimator.start();
            collapsed = true;
        } else if (t > collapseThreshold && collapsed){
            heightAnimator.setIntValues(hideView.getHeight(),expandedHeight);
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
        // This must run before onScroll(int), because hideView and heightAnimator are null until it does.
        hideView = getHeader().findViewById(R.id.hide_viewFlipper);
        int collapsedHeight = DisplayUtil.dpToPx(context, 0);
        expandedHeight = DisplayUtil.dpToPx(context, 30);
        collapseThreshold  = collapsedHeight + expandedHeight;
        heightAnimator = ValueAnimator.ofInt(0).setDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
        heightAnimator.addUpdateListener(new ViewPagerHeightListener(this));
    }
}
