/*
 * Receives the delete request's reply; handleMessage does nothing, so the grid keeps the removal
 * already made whatever the server answers.
 */
package cn.solterio.activity.base;

import android.os.Handler;
import android.os.Message;

class DeletePicHandler extends Handler {

    final DeletePicClickListener parent;

    DeletePicHandler(DeletePicClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
