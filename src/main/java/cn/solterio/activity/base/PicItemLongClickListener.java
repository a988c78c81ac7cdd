/*
 * Handles long presses on grid cells by offering a one-item delete dialog for any picture, passing
 * the cell position on to DeletePicClickListener.
 */
package cn.solterio.activity.base;

import android.view.View;
import android.widget.AdapterView;

import cn.solterio.R;
import cn.solterio.util.DialogUtil;

class PicItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final BaseAddPicActivity activity;

    PicItemLongClickListener(BaseAddPicActivity a) {
        this.activity = a;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        if (activity.pics.get(position).equals("plus")) {
        } else {
            DialogUtil.createDialog(activity.context, 0,
                    activity.context.getString(R.string.app_name),
                    new CharSequence[]{"删除"}, new DeletePicClickListener(this, position)).show();
        }
        // Returning true consumes the press, including on the "plus" cell, so no normal click
        // follows.
        return true;
    }
}
