/*
 * On click, checks the host PersonalInformationActivity's records array and either toasts that
 * there are no goods sources or puts a new PersonalGoodsFragment into main_r3.
 */
package com.jalsavik.ttyh.activity.detail;

import android.view.View;
import android.widget.Toast;

import cn.solterio.R;

import com.jalsavik.ttyh.util.FragmentUtil;

class GoodsSourceClickListener implements View.OnClickListener {

    final PersonCenterFragment fragment;

    GoodsSourceClickListener(PersonCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A null array and an empty one both count as no goods; the null test comes first, so
        // length() is never called on null.
        if (((PersonalInformationActivity) fragment.activity).records == null || ((PersonalInformationActivity) fragment.activity).records.length() == 0) {
            Toast.makeText(fragment.activity, "没有货源！", Toast.LENGTH_SHORT).show();
            return;
        }
        // 导航至货源页面
        PersonalGoodsFragment personalGoodsFragment = new PersonalGoodsFragment();
        FragmentUtil.replaceFragment(fragment.getActivity(), R.id.main_r3, personalGoodsFragment);
    }
}
