package com.jalsavik.ttyh.activity.my.other;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final AboutOurActivity activity;

    ExitClickListener(AboutOurActivity paramAboutOurActivity) {
        this.activity = paramAboutOurActivity;
    }

    public void onClick(View paramView) {
        this.activity.finish();
    }
}
