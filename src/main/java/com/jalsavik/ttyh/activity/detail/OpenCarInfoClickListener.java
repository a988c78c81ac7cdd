/*
 * Handles a tap on the truck tab of the personal page. It checks whether the host's userJson has a
 * truckInfo entry under "user"; without one it shows a toast and stops. Otherwise it replaces the
 * main_r3 container with a new CarCenterFragment.
 */
package com.jalsavik.ttyh.activity.detail;

import android.view.View;
import android.widget.Toast;

import cn.solterio.R;

import com.jalsavik.ttyh.util.FragmentUtil;

import org.json.JSONException;
import org.json.JSONObject;

    class OpenCarInfoClickListener implements View.OnClickListener {

        OpenCarInfoClickListener(final PersonalGoodsFragment fragment) {
            this.fragment = fragment;
        }

        private final PersonalGoodsFragment fragment;

        @Override
        public void onClick(View v) {
            try {
                // The cast assumes a PersonalInformationActivity host; initViews attaches this
                // listener only in that case.
                String jsonstr = ((PersonalInformationActivity) fragment.hostActivity).userJson;
                JSONObject jsonObject = new JSONObject(jsonstr);
                // 判断是否有车辆信息
                JSONObject userJson = jsonObject.getJSONObject("user");
                if (!userJson.has("truckInfo")) {
                    Toast.makeText(fragment.hostActivity, "没有车辆信息！", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (JSONException e) {
                // On a parse failure the check is skipped, and the fragment replacement below
                // still runs.
                e.printStackTrace();
            }
            // 当有车辆信息时跳转到车辆信息页
            final CarCenterFragment carCenterFragment = new CarCenterFragment();
            FragmentUtil.replaceFragment(fragment.getActivity(), R.id.main_r3, carCenterFragment);
        }

    }
