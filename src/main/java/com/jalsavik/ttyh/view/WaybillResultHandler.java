package com.jalsavik.ttyh.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs on the main thread, where the confirm click made it. msg.obj is the response body, and
 * what 1 or 2 selects the reject or accept broadcast.
 */
class WaybillResultHandler extends Handler {
    final WaybillViewHolder holder;
    final int waybillPosition;

    /** One per request: waybillPosition is the row's position when its listener was bound. */
    WaybillResultHandler(WaybillViewHolder holder, int waybillPosition) {
        this.holder = holder;
        this.waybillPosition = waybillPosition;
    }

    @Override
    public void handleMessage(Message msg) {
        // A broadcast goes out only when "success" is true. A missing key or malformed body throws
        // JSONException, which is only logged, so nothing is broadcast.
        if (msg.what == 1) {
            String result = msg.obj.toString();
            JSONObject json = null;
            try {
                json = new JSONObject(result);
                boolean success = json.getBoolean("success");
                if (success) {
                    Intent intent = new Intent("ConfuseWaybillSuccess");
                    intent.putExtra("waybillPosition", waybillPosition);
                    holder.context.sendBroadcast(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (msg.what == 2) {
            String result = msg.obj.toString();
            JSONObject json = null;
            try {
                json = new JSONObject(result);
                boolean success = json.getBoolean("success");
                if (success) {
                    Intent intent = new Intent("AcceptWaybillSuccess");
                    intent.putExtra("waybillPosition", waybillPosition);
                    holder.context.sendBroadcast(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
