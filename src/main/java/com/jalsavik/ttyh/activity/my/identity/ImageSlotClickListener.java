/*
 * Click handler for a LinearLayout image slot. The slot's second child is its image button, which
 * is shown full size when tagged with a URL and otherwise sent to the pick-image dialog.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.solterio.activity.BigImageActivity;

class ImageSlotClickListener implements View.OnClickListener {
    final BaseAddPictureActivity activity;

    ImageSlotClickListener(BaseAddPictureActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        // The clicked view must be a LinearLayout whose child at index 1 is an ImageButton, or a
        // ClassCastException is thrown. The button is stored before either branch runs, so it is
        // set even when the image is only viewed.
        activity.selectedButton = (ImageButton) (((LinearLayout) view).getChildAt(1));
        if (activity.selectedButton.getTag() != null && !activity.selectedButton.getTag().equals("")) {
            Intent intent = new Intent(activity.context, BigImageActivity.class);
            intent.putExtra("url", activity.selectedButton.getTag().toString());
            activity.context.startActivity(intent);
        } else {
            activity.showPickImageDialog();
        }
    }
}
