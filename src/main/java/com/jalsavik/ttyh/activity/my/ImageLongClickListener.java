/*
 * Offers a one-item delete dialog when an album image is long-pressed. The choice is handled by
 * DeleteDialogListener together with the pressed position.
 */
package com.jalsavik.ttyh.activity.my;

import android.view.View;
import android.widget.AdapterView;

import cn.solterio.R;
import cn.solterio.util.DialogUtil;

class ImageLongClickListener implements AdapterView.OnItemLongClickListener {
    final AlbumBaseActivity activity;

    ImageLongClickListener(AlbumBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(
            AdapterView<?> parent, View view,
            int position, long id) {
        // The "plus" tile offers no delete. Returning true still consumes the long press, so no
        // normal click follows it.
        if (activity.imageUrls.get(position).equals("plus")) {
            // 空操作
        } else {
            CharSequence[] items = {"删除"};
            DialogUtil.createDialog(
                    activity.context, 0,
                    activity.context.getString(R.string.app_name),
                    items,
                    new DeleteDialogListener(this, position)).show();
        }
        return true;
    }
}
