/*
 * Receives the reply of a cancel request (what 1) or an arrive request (what 2) and parses it as
 * JSON. When success is true, it broadcasts CancelBillSuccess or ShipperSureTranslated.
 * waybillPosition is set to the position captured when the listener was bound, not the holder's
 * current one. A false success, a non-JSON reply or any other what value produces no broadcast.
 */
package com.jalsavik.ttyh.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class ResultHandler extends Handler {
    final PurchaseItemHolder holder;
    final int position;

    /** One per request: position is the row's position when its listener was bound. */
    ResultHandler(PurchaseItemHolder purchaseItemHolder, int position) {
        this.holder = purchaseItemHolder;
        this.position = position;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {
            String str = message.obj.toString();
            JSONObject obj = null;
            try {
                obj = new JSONObject(str);
                // getBoolean throws when success is missing or not boolean-like; the catch only
                // logs it, so nothing is broadcast.
                boolean flag = obj.getBoolean("success");
                if (flag) {
                    Intent actionIntent = new Intent(
                            "CancelBillSuccess");
                    actionIntent.putExtra("waybillPosition",
                            position);
                    // Reads the holder's context at reply time, which a later bind may have
                    // replaced.
                    holder.context.sendBroadcast(actionIntent);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (message.what == 2) {
            String str = message.obj.toString();
            JSONObject obj = null;
            try {
                obj = new JSONObject(str);
                boolean flag = obj.getBoolean("success");
                if (flag) {
                    Intent actionIntent = new Intent(
                            "ShipperSureTranslated");
                    actionIntent.putExtra("waybillPosition",
                            position);
                    holder.context.sendBroadcast(actionIntent);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
