/*
 * Starts MainCallShareActivity for a waybill row, passing the provider's mobile, user id and share
 * text as the extras "mobile", "userID" and "messageStr". All values were fixed when
 * WaybillViewHolder.bind created the listener, and the text is null when that bind found no
 * mobile.
 */
package com.jalsavik.ttyh.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jalsavik.ttyh.activity.MainCallShareActivity;

class ShareWaybillClickListener implements View.OnClickListener {
    final WaybillViewHolder holder;
    final Context context;
    final String mobile;
    final int userId;
    final String message;

    ShareWaybillClickListener(WaybillViewHolder holder, Context context, String mobile,
                              int userId, String message) {
        this.holder = holder;
        this.context = context;
        this.mobile = mobile;
        this.userId = userId;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context,
                MainCallShareActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("userID", userId);
        intent.putExtra("messageStr", message);
        context.startActivity(intent);
    }
}
