package com.jalsavik.ttyh.activity.search;

import android.content.Intent;
import android.view.View;

class CompleteFilterListener implements View.OnClickListener {
    final FilterGoodsActivity activity;

    CompleteFilterListener(FilterGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.unusedList.add(activity.shapeSelection);
        activity.unusedList.add(activity.lengthSelection);
        activity.unusedList.add(activity.weightSelection);
        activity.unusedList.add(activity.addressInfo);
        Intent it = new Intent();
        SelectGoodsActivity.selectedFilters = activity.unusedList;
        activity.setResult(1, it);
        activity.finish();
    }
}
