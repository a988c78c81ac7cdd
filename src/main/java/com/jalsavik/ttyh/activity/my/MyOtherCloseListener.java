/*
 * Click handler that finishes the given MyOtherActivity, closing that screen.
 */
package com.jalsavik.ttyh.activity.my;

import android.view.View;

class MyOtherCloseListener implements View.OnClickListener {

    final MyOtherActivity activity;

    MyOtherCloseListener(MyOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

}
