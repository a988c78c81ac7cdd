package com.jalsavik.ttyh.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs on the holder's handler thread. msg.obj is the response body, and what 1 or 2 selects the
 * reject or accept broadcast.
 */
class WaybillResultHandler extends Handler {
    final WaybillViewHolder holder;

    WaybillResultHandler(WaybillViewHolder holder) {
        this.holder = holder;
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
                if (success == true) {
                    Intent intent = new Intent("ConfuseWaybillSuccess");
                    intent.putExtra("waybillPosition", holder.waybillPosition);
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
                if (success == true) {
                    Intent intent = new Intent("AcceptWaybillSuccess");
                    intent.putExtra("waybillPosition", holder.waybillPosition);
                    holder.context.sendBroadcast(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
