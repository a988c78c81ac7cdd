/*
 * Confirms deletion of one grid picture. It removes the entry from the activity's list at once,
 * then asks the server to delete it on a background HttpRequestThread whose reply goes to
 * DeletePicHandler.
 */
package cn.solterio.activity.base;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.solterio.util.HttpRequestThread;
import cn.solterio.util.NetworkUtils;

import java.util.Map;

class DeletePicClickListener implements android.content.DialogInterface.OnClickListener {
    final PicItemLongClickListener parent;
    final int position;

    DeletePicClickListener(PicItemLongClickListener parent,
                           int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Checked first so that the list is left untouched when offline.
        if (!NetworkUtils.isNetworkAvailable(this.parent.activity.context)) {
            Toast.makeText(this.parent.activity.context, "网络不可用",
                    Toast.LENGTH_LONG).show();
            return;
        }

        Map<String, String> params = this.parent.activity.getDeleteParams();
        // The entry is read before it is removed; removing first would shift the list and send the
        // wrong picture.
        params.put("imgUrl", this.parent.activity.pics.get(this.position));

        this.parent.activity.pics.remove(this.position);
        this.parent.activity.adapter.notifyDataSetChanged();

        new HttpRequestThread(new DeletePicHandler(this),
                this.parent.activity.getDeleteUrl(), params,
                1).start();
    }
}
