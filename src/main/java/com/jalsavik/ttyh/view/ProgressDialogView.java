/*
 * Builds a centered progress dialog from the custom progress theme and layout. Each create call
 * makes a new instance and stores it in a static field, replacing the previous one.
 */
package com.jalsavik.ttyh.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import cn.solterio.R;

public class ProgressDialogView extends Dialog {

    /**
     * Holds the most recently created dialog.
     */
    private static ProgressDialogView instance = null;

    private ProgressDialogView(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Does not show the dialog; callers call show on the returned instance.
     */
    public static ProgressDialogView create(Context context) {
        instance = new ProgressDialogView(context, R.style.CustomProgressDialog);
        instance.setContentView(R.layout.default_progress_bar);
        Window dialogWindow = instance.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        return instance;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (null == instance)
            return;
    }
}
