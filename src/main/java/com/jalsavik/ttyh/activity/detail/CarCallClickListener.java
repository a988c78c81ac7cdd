/*
 * Handles a tap on the call control of the truck detail screen: it reads the owner's mobile number
 * from the activity's truckInfo JSON and opens CallActivity with that number under the "TelNum"
 * key.
 */
package com.jalsavik.ttyh.activity.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalsavik.ttyh.activity.CallActivity;

import org.json.JSONException;

    class CarCallClickListener implements View.OnClickListener {

        CarCallClickListener(final CarDetailActivity activity) {
            this.activity = activity;
        }

        private final CarDetailActivity activity;

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, CallActivity.class);
            Bundle bundle = new Bundle();
            // If truckInfo lacks userWithLatLng or its mobileNo, the exception is printed and
            // CallActivity still starts, with a null number.
            String mobileNo = null;
            try {
                mobileNo = activity.truckInfo.getJSONObject("userWithLatLng").getString("mobileNo");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            bundle.putSerializable("TelNum", mobileNo);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
