/*
 * Replaces the content of the main_r3 container with a new PersonCenterFragment when the truck
 * card's user area is tapped.
 */
package com.jalsavik.ttyh.activity.detail;

import android.view.View;

import cn.solterio.R;

import com.jalsavik.ttyh.util.FragmentUtil;

class PersonCenterOpenListener implements View.OnClickListener {
    final CarCenterFragment fragment;

    PersonCenterOpenListener(CarCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PersonCenterFragment personCenterFragment = new PersonCenterFragment();
        FragmentUtil.replaceFragment(fragment.getActivity(), R.id.main_r3, personCenterFragment);
    }
}
