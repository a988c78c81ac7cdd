/*
 * Opens MainCallShareActivity for a row's driver, passing the mobile number, user id and the
 * prepared share text as extras. The text is null when the row had no mobile number.
 */
package com.jalsavik.ttyh.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jalsavik.ttyh.activity.MainCallShareActivity;

class ShareClickListener implements View.OnClickListener {
    final PurchaseItemHolder holder;
    final Context context;
    final String mobile;
    final int userId;
    final String messageStr;

    ShareClickListener(PurchaseItemHolder purchaseItemHolder, Context context, String mobileString, int userId, String messageStr) {
        this.holder = purchaseItemHolder;
        this.context = context;
        this.mobile = mobileString;
        this.userId = userId;
        this.messageStr = messageStr;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.context,
                MainCallShareActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("userID", userId);
        intent.putExtra("messageStr", messageStr);
        // Starts from the context given at bind rather than the holder's, so a later rebind does
        // not change it.
        context.startActivity(intent);
    }
}
