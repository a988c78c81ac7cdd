/*
 * Next-button handler of the goods-details step. It checks the details text with all whitespace
 * removed, so tabs and line breaks count as blank too. It then saves the step's data into
 * ReleaseGoodsActivity and replaces the release_goods_fl container with addressFragment.
 */
package com.jalsavik.ttyh.activity.release;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import cn.solterio.R;

import com.jalsavik.ttyh.util.FragmentUtil;

class GoodsNextClickListener implements View.OnClickListener {
    final ReleaseGoodsOneFragment owner;

    GoodsNextClickListener(ReleaseGoodsOneFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // Whitespace-only details count as empty and show the toast. Otherwise the data is saved
        // before moving to the address step, and step becomes 2.
        if (!owner.goodsEdit.getText().toString().replaceAll("\\s*", "").equals("")) {

            FragmentActivity activity = owner.getActivity();

            // Any other host activity ends the click without saving or moving on.
            if (!(activity instanceof ReleaseGoodsActivity)) {
                return;
            }

            ReleaseGoodsActivity releaseGoodsActivity = (ReleaseGoodsActivity) activity;

            // Saving before the swap means the activity already holds the details when
            // addressFragment is shown.
            owner.saveToActivity(releaseGoodsActivity);

            FragmentUtil.replaceFragment(owner.getActivity(), R.id.release_goods_fl, releaseGoodsActivity.addressFragment);
            releaseGoodsActivity.setStep(2);
        } else {
            // The toast is the only feedback here, and the step stays at the goods page.
            Toast.makeText(owner.getActivity(), "货源详情不能为空！", Toast.LENGTH_SHORT).show();
        }
    }
}
