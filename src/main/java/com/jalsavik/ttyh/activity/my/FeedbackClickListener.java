/*
 * Click handler that opens the feedback library's feedback screen. It builds a FeedbackAgent from
 * the activity's context and sets the welcome text before starting the screen.
 */
package com.jalsavik.ttyh.activity.my;

import android.view.View;

import com.umeng.fb.FeedbackAgent;

//意见反馈
class FeedbackClickListener implements View.OnClickListener {
    final MyOtherActivity activity;

    FeedbackClickListener(MyOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FeedbackAgent agent = new FeedbackAgent(activity.context);
        agent.setWelcomeInfo("欢迎使用货源通！");
        agent.startFeedbackActivity();
    }
}
