/*
 * Search-button handler of SelectGoodsActivity. It toggles the soft keyboard, then has
 * goodsFragment search using the search box and the sort index last chosen in the sort menu.
 */
package com.jalsavik.ttyh.activity.search;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class GoodsSearchClickListener implements View.OnClickListener {
    final SelectGoodsActivity activity;

    GoodsSearchClickListener(SelectGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        this.activity.goodsFragment.applySearch(this.activity.searchEdit, this.activity.sortIndex);
    }
}
