/*
 * Builds AlertDialogs: a message with positive and negative buttons, or a list of items whose
 * listener receives the index of the chosen item. The resource variant loads the items from a
 * string array.
 */
package cn.solterio.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;

/**
 * 对话框构建
 */
public class DialogUtil {

    public static AlertDialog createDialog(Context context, int icon, String title, String message,
            String okText, OnClickListener ok, String cancelText, OnClickListener cancel) {
        // The dialog is only created here; the caller has to show it.
        return new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message)
                .setPositiveButton(okText, ok).setNegativeButton(cancelText, cancel).create();
    }

    public static AlertDialog createDialog(Context context, int icon, String title, CharSequence[] items, OnClickListener listener) {
        return new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setItems(items, listener).create();
    }

    public static AlertDialog createResArrayDialog(Context context, int icon, String title, int arrayRes, OnClickListener listener) {
        return createDialog(context, icon, title, context.getResources().getTextArray(arrayRes), listener);
    }
}
