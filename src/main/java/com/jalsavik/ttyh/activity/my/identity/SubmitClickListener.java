/*
 * Validates a submit press on MyCarActivity before starting its SubmitTask. The form is read
 * first, then the press is refused with a toast when nothing changed or a request is still
 * loading; when the activity is not editable the press does nothing.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

class SubmitClickListener implements View.OnClickListener {
    final MyCarActivity activity;

    SubmitClickListener(MyCarActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // collectFormValues must run before hasChanges, because the change check compares the
        // values it has just collected.
        this.activity.collectFormValues(false);
        if (!this.activity.hasChanges()) {
            Toast.makeText(this.activity, "没有修改,不用更新！", Toast.LENGTH_SHORT).show();
        } else if (this.activity.editable) {
            // The loading flag, cleared by MyCarHandler when the reply arrives, keeps a second
            // SubmitTask from starting while one is still in flight.
            if (this.activity.loading) {
                Toast.makeText(this.activity, "更新操作正在进行！", Toast.LENGTH_SHORT).show();
            } else {
                this.activity.new SubmitTask().execute(new Context[]{this.activity});
            }
        }
    }
}
