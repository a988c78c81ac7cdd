/*
 * Starts waybill creation for the shown truck when a user is logged in, passing the activity's
 * truckInfo JSON as a string extra; otherwise it only shows a short toast asking the user to log
 * in first.
 */
package com.jalsavik.ttyh.activity.detail;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jalsavik.ttyh.activity.waybill.InitWayBill;
import com.jalsavik.ttyh.util.LoginManager;

    class CarWaybillClickListener implements View.OnClickListener {

        CarWaybillClickListener(final CarDetailActivity activity) {
            this.activity = activity;
        }

        private final CarDetailActivity activity;

        @Override
        public void onClick(View v) {
            if (LoginManager.isLoggedIn()) {
                Intent intent = new Intent(activity, InitWayBill.class);
                // Serialised with toString, so the receiving screen gets the whole truckInfo
                // object as one string.
                intent.putExtra("truckInfo", activity.truckInfo.toString());
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, "请先登录！", Toast.LENGTH_SHORT).show();
            }

        }

    }
