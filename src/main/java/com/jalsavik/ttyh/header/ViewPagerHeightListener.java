/*
 * Writes each animated integer from ViewPagerHeaderBehavior's animator into hideView's layout
 * height, then sets the params again so the view is laid out at that height.
 */
package com.jalsavik.ttyh.header;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class ViewPagerHeightListener implements ValueAnimator.AnimatorUpdateListener{
    final ViewPagerHeaderBehavior owner;

    ViewPagerHeightListener(ViewPagerHeaderBehavior owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        ViewGroup.LayoutParams lp = owner.hideView.getLayoutParams();
        lp.height = (Integer) valueAnimator.getAnimatedValue();
        owner.hideView.setLayoutParams(lp);
    }
}
