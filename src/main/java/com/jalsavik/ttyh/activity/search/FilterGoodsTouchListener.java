package com.jalsavik.ttyh.activity.search;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class FilterGoodsTouchListener implements View.OnTouchListener {
    final FilterGoodsActivity activity;

    FilterGoodsTouchListener(FilterGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch hides the keyboard of the screen's window, also when no view has focus. The
        // call's return value is passed back, so a touch that actually closed the keyboard is
        // consumed.
        return ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
