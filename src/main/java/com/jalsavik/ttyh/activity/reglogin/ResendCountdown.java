/*
 * Runs one tick of the resend button's countdown on Register2Activity. While countdownSeconds is
 * at least 1, the button is grey and disabled and shows the remaining seconds. At 0 or below it is
 * restored as a green, enabled button.
 */
package com.jalsavik.ttyh.activity.reglogin;

import android.graphics.Color;

import cn.solterio.R;

class ResendCountdown implements Runnable {
    final Register2Activity activity;

    ResendCountdown(Register2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.countdownSeconds < 1) {
            activity.resendButton.setText("重新发送");
            activity.resendButton.setTextColor(Color.parseColor("#ffffff"));
            activity.resendButton.setBackgroundResource(R.drawable.button_green_selector);
            activity.resendButton.setEnabled(true);
        } else {
            activity.resendButton.setText("重新发送(" + activity.countdownSeconds + ")");
            activity.resendButton.setTextColor(Color.parseColor("#646464"));
            activity.resendButton.setBackgroundColor(Color.rgb(205, 211, 209));
            activity.resendButton.setEnabled(false);

            // The count is decremented before startCountdown, so a start of 3 shows (3), (2) and
            // (1) on successive runs, and the run that sees 0 re-enables the button.
            activity.countdownSeconds--;
            activity.startCountdown();
        }
    }
}
