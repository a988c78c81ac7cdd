/*
 * Reads the freight amount typed on InitWayBillActivity and checks it with isValidMoney. It then
 * starts a background request that generates an order for the activity's product, user id and
 * phone number, with the amount attached.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.view.View;
import android.widget.Toast;

import cn.solterio.util.HttpRequestThread;

class SubmitFreightClickListener implements View.OnClickListener {
    final InitWayBillActivity activity;

    SubmitFreightClickListener(InitWayBillActivity initWayBillActivity){
        super();
        activity = initWayBillActivity;
    }

    @Override
    public void onClick(View view){
        activity.freight = this.activity.moneyEt.getText().toString();
        // When isValidMoney rejects the text, the field is cleared and no request is sent.
        if(!this.activity.isValidMoney(this.activity.freight)){
            Toast.makeText(this.activity, "请输入运费！", Toast.LENGTH_SHORT).show();
            activity.moneyEt.setText("");
        }else{
            // Parsing and printing the value again normalises the text, and the result is written
            // back to activity.freight before it goes into the URL; for example "120" becomes
            // "120.0" and "08.5" becomes "8.5".
            float floatValue = Float.parseFloat(activity.freight);
            activity.freight = String.valueOf(floatValue);
            // Code 1 is passed along with the activity's handler for this request.
            String url = "http://freight.example/mvc/genOrder_" + activity.productId + "?purchaseUserID=" + activity.userId +
                    "&phoneNumber=" +
                    activity.mobileNo +
                    "&pdAccount=" +
                    activity.freight;
            (new HttpRequestThread(activity.handler, url, null, 1)).start();

        }
    }
}
