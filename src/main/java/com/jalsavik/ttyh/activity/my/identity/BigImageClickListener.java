/*
 * Click handler that opens the full-size image viewer for a view whose tag holds an image URL,
 * sending that tag as the "url" extra.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.Intent;
import android.view.View;

import cn.solterio.activity.BigImageActivity;

class BigImageClickListener implements View.OnClickListener {
    final BaseAddPictureActivity activity;

    BigImageClickListener(BaseAddPictureActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        // A null or empty tag means no image is set yet, so the click does nothing.
        if (view.getTag() != null && !view.getTag().equals("")) {
            Intent intent = new Intent(activity.context, BigImageActivity.class);
            intent.putExtra("url", view.getTag().toString());
            activity.context.startActivity(intent);
        }
    }
}
