/*
 * Opens PersonalGoodsFragment in the main_r3 container when the host PersonalInformationActivity
 * has at least one record; with null or empty records it only shows a short toast.
 */
package com.jalsavik.ttyh.activity.detail;

import android.view.View;
import android.widget.Toast;

import cn.solterio.R;

import com.jalsavik.ttyh.util.FragmentUtil;

class GoodsListClickListener implements View.OnClickListener {
    final CarCenterFragment fragment;

    GoodsListClickListener(CarCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The cast assumes the listener is attached only for PersonalInformationActivity, as
        // CarCenterFragment does.
        if (((PersonalInformationActivity) fragment.activity).records == null || ((PersonalInformationActivity) fragment.activity).records.length() == 0) {
            Toast.makeText(fragment.activity, "没有货源！", Toast.LENGTH_SHORT).show();
            return;
        }
        PersonalGoodsFragment personalGoodsFragment = new PersonalGoodsFragment();
        FragmentUtil.replaceFragment(fragment.getActivity(), R.id.main_r3, personalGoodsFragment);
    }
}
