/*
 * Click handler that closes the given AttentionGoodsActivity by calling finish() on it.
 */
package com.jalsavik.ttyh.activity.friend;

import android.view.View;

class AttentionGoodsFinishListener implements View.OnClickListener {

    final AttentionGoodsActivity activity;

    AttentionGoodsFinishListener(AttentionGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
