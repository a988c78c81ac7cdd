/*
 * Click handler that opens PlateNumActivity as a one-field text editor, passing a title and the
 * field's current text, and waits for a result under the given request code.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

class FieldEditClickListener implements View.OnClickListener {
    final BaseAddPictureActivity activity;
    final String title;
    final TextView view;
    final int requestCode;

    FieldEditClickListener(BaseAddPictureActivity activity, String title, TextView view, int requestCode) {
        this.activity = activity;
        this.title = title;
        this.view = view;
        this.requestCode = requestCode;
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity.context, PlateNumActivity.class);
        intent.putExtra("title", title);
        // The text is read when the click happens, from the stored field view rather than the
        // clicked one, so the editor opens prefilled.
        intent.putExtra("text", this.view.getText().toString());
        activity.startActivityForResult(intent, requestCode);
    }
}
