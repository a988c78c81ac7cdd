package com.jalsavik.ttyh.activity.release;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.solterio.R;

import com.jalsavik.ttyh.util.FragmentUtil;

class NextStepClickListener implements View.OnClickListener {
    final AddressFragment fragment;

    NextStepClickListener(AddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof ReleaseGoodsActivity) {
            ReleaseGoodsActivity activity1 = (ReleaseGoodsActivity) activity;
            // Saves before the swap so carSourceData holds the remark and time when the next
            // fragment shows.
            fragment.saveAddressInfo(activity1);
            FragmentUtil.replaceFragment(fragment.getActivity(), R.id.release_goods_fl, activity1.timeFragment);
            // Step 3 matches timeFragment being shown.
            activity1.setStep(3);
        }
    }
}
