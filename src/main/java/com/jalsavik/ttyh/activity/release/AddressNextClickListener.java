/*
 * Next-button handler of the address step in the goods release flow. It saves the address form
 * into the hosting ReleaseGoodsActivity, swaps destinationFragment into the release_goods_fl
 * container, and advances the activity's step counter.
 */
package com.jalsavik.ttyh.activity.release;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.solterio.R;

import com.jalsavik.ttyh.util.FragmentUtil;

class AddressNextClickListener implements View.OnClickListener {
    final AddressFragment fragment;

    AddressNextClickListener(AddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = fragment.getActivity();
        // With any other host activity the click does nothing, because both the save and
        // destinationFragment need ReleaseGoodsActivity.
        if (activity instanceof ReleaseGoodsActivity) {
            ReleaseGoodsActivity releaseActivity = (ReleaseGoodsActivity) activity;
            // Saves before the swap so goodsInfo holds the remark and time when the next
            // fragment shows.
            fragment.saveAddressInfo(releaseActivity);
            FragmentUtil.replaceFragment(fragment.getActivity(), R.id.release_goods_fl, releaseActivity.destinationFragment);
            // Step 3 matches destinationFragment being shown.
            releaseActivity.setStep(3);
        }
    }
}
