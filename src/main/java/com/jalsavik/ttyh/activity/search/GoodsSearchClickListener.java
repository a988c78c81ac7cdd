package com.jalsavik.ttyh.activity.search;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class GoodsSearchClickListener implements View.OnClickListener {
    final SelectGoodsActivity activity;

    GoodsSearchClickListener(SelectGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ((InputMethodManager) this.activity.getSystemService("input_method")).toggleSoftInput(0, 2);
        this.activity.goodsFragment.applySearch(this.activity.searchEdit, this.activity.sortIndex);
    }
}
