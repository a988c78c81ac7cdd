/*
 * Back handler for the three-step release flow. On step 1 it asks before finishing the activity.
 * On steps 2 and 3 it shows the previous step's fragment and lowers step by one.
 */
package com.jalsavik.ttyh.activity.release;

import android.view.View;

import cn.solterio.R;

import cn.solterio.util.DialogUtil;

import com.jalsavik.ttyh.util.FragmentUtil;

class ReleaseStepClickListener implements View.OnClickListener {
    final ReleaseGoodsActivity owner;

    ReleaseStepClickListener(ReleaseGoodsActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View v) {

        // step is taken mod 3, so 1, 2 and 0 pick the branches; step 3 gives 0 and returns to the
        // address fragment.
        if (owner.step % 3 == 1) {//当前第一步
            DialogUtil.createDialog(owner, 0, owner.getText(R.string.app_name).toString(), "取消发布", "确定", new ExitConfirmListener(this), "取消", new ExitCancelListener(this)).show();
        } else if (owner.step % 3 == 2) {//当前第二步
            FragmentUtil.replaceFragment(owner, R.id.release_goods_fl, owner.goodsFragment);
            owner.step = 1;
        } else if (owner.step % 3 == 0) {//当前第三步
            FragmentUtil.replaceFragment(owner, R.id.release_goods_fl, owner.addressFragment);
            owner.step = 2;
        }
    }
}
