/*
 * On click, parses the host PersonalInformationActivity's userJson and checks the nested "user"
 * object for "truckInfo". If it is absent, a toast is shown and nothing else happens; otherwise a
 * new CarCenterFragment replaces the main_r3 container.
 */
package com.jalsavik.ttyh.activity.detail;

import android.view.View;
import android.widget.Toast;

import cn.solterio.R;

import com.jalsavik.ttyh.util.FragmentUtil;
import com.jalsavik.ttyh.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

class CheckTruckInfoListener implements View.OnClickListener {

    final PersonCenterFragment fragment;

    CheckTruckInfoListener(PersonCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            JSONObject data = new JSONObject(((PersonalInformationActivity) fragment.activity).userJson);
            JSONObject user = data.getJSONObject("user");
            // Passing null as the fallback lets the next line tell an absent key apart from a
            // present one.
            String truckInfo = JsonUtil.optString(user, "truckInfo", null);
            if (truckInfo == null) {
                Toast.makeText(fragment.activity, "没有车辆信息！", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 导航至车辆页面
        CarCenterFragment carCenterFragment = new CarCenterFragment();
        // If parsing throws, the exception is only printed and control still reaches this
        // replacement.
        FragmentUtil.replaceFragment(fragment.getActivity(), R.id.main_r3, carCenterFragment);
    }
}
