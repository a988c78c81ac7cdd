/*
 * Starts InitWayBill for a logged-in user, passing the host PersonalInformationActivity's raw
 * userJson as the "truckInfo" extra; without a login it only shows a short toast.
 */
package com.jalsavik.ttyh.activity.detail;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jalsavik.ttyh.activity.waybill.InitWayBill;
import com.jalsavik.ttyh.util.LoginManager;

class NewWaybillClickListener implements View.OnClickListener {
    final CarCenterFragment fragment;

    NewWaybillClickListener(CarCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (LoginManager.isLoggedIn()) {
            Intent i = new Intent(fragment.activity, InitWayBill.class);
            i.putExtra("truckInfo", ((PersonalInformationActivity) fragment.activity).userJson);
            fragment.startActivity(i);
        } else
            Toast.makeText(fragment.activity, "请先登录！", Toast.LENGTH_SHORT).show();
    }
}
