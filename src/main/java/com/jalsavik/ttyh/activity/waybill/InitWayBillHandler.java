/*
 * Receives messages on the InitWayBill screen. For code 2 it parses the text of message.obj into
 * bill.truckJson; every other code is ignored.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class InitWayBillHandler extends Handler {
    final InitWayBill bill;

    InitWayBillHandler(InitWayBill initwaybill){
        super();
        bill = initwaybill;
    }

    @Override
    public void handleMessage(Message message){
        if(message.what == 2){
            String responseString = message.obj.toString();
            try {
                // On malformed JSON, truckJson keeps its previous value. While it is still null,
                // OrderConfirmClickListener refuses to continue.
                bill.truckJson = new JSONObject(responseString);
            }catch (JSONException e){
                e.printStackTrace();
            }

        }
    }
}
