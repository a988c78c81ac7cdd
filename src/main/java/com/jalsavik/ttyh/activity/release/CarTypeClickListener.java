/*
 * Click handler that opens a list dialog of the fragment's car type names; CarTypeSelectListener
 * applies the entry the user picks.
 */
package com.jalsavik.ttyh.activity.release;

import android.view.View;

import cn.solterio.util.DialogUtil;

class CarTypeClickListener implements View.OnClickListener {
    final ReleaseGoodsOneFragment owner;

    CarTypeClickListener(ReleaseGoodsOneFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        DialogUtil.createDialog(owner.getActivity(), 0, "选择车型", owner.carTypes, new CarTypeSelectListener(this)).show();
    }
}
