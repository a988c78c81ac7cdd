/*
 * Applies each animated integer from HeaderTextBehavior's animator as the text view's layout
 * height, then sets the params again so the view is laid out at that height.
 */
package com.jalsavik.ttyh.header;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class HeaderTextHeightListener implements ValueAnimator.AnimatorUpdateListener {
    final HeaderTextBehavior owner;

    HeaderTextHeightListener(HeaderTextBehavior owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        ViewGroup.LayoutParams lp = owner.headerTextView.getLayoutParams();
        lp.height = (Integer) valueAnimator.getAnimatedValue();
        owner.headerTextView.setLayoutParams(lp);
    }
}
