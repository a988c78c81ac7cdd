/*
 * Opens the person center from a goods fragment by placing a new PersonCenterFragment in the host
 * activity's main_r3 container.
 */
package com.jalsavik.ttyh.activity.detail;

import android.view.View;

import cn.solterio.R;

import com.jalsavik.ttyh.util.FragmentUtil;

    /**
     * Tapping the user area replaces the content of main_r3 with a new PersonCenterFragment.
     */
    class OpenPersonCenterClickListener implements View.OnClickListener {

        OpenPersonCenterClickListener(final PersonalGoodsFragment fragment) {
            this.fragment = fragment;
        }

        private final PersonalGoodsFragment fragment;

        @Override
        public void onClick(View v) {
            PersonCenterFragment personCenterFragment = new PersonCenterFragment();
            // getActivity() is read at click time, so the fragment must still be attached when the
            // tap arrives.
            FragmentUtil.replaceFragment(fragment.getActivity(), R.id.main_r3, personCenterFragment);
        }
    }
