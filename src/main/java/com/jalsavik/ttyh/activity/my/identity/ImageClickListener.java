/*
 * Click handler for an image button. When the button's tag holds a URL, it shows that image full
 * size; otherwise it starts picking a new image.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import cn.solterio.activity.BigImageActivity;

class ImageClickListener implements View.OnClickListener {
    final BaseAddPictureActivity activity;

    ImageClickListener(BaseAddPictureActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        if (view.getTag() != null && !view.getTag().equals("")) {
            Intent intent = new Intent(activity.context, BigImageActivity.class);
            intent.putExtra("url", view.getTag().toString());
            activity.context.startActivity(intent);
        } else {
            // This is stored before the pick dialog opens, so the activity knows which button the
            // chosen image is for.
            activity.selectedButton = (ImageButton) view;
            activity.showPickImageDialog();
        }
    }
}
