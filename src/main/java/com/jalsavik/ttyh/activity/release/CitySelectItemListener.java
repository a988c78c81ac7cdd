/*
 * When a row of ReleaseGoodsThreeFragment's list is clicked, restores the presetCities entry at
 * the same index into cityPickerHelper and hides the list.
 */
package com.jalsavik.ttyh.activity.release;

import android.view.View;
import android.widget.AdapterView;

class CitySelectItemListener implements AdapterView.OnItemClickListener {
    final ReleaseGoodsThreeFragment fragment;

    CitySelectItemListener(ReleaseGoodsThreeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.cityPickerHelper.restoreRegion(fragment.presetCities[position]);
        fragment.selectList.setVisibility(View.GONE);
    }
}
