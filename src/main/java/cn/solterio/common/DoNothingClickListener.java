/*
 * Dialog button listener that does nothing, so pressing the button just closes the dialog.
 */
package cn.solterio.common;

import android.content.DialogInterface;

final class DoNothingClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
