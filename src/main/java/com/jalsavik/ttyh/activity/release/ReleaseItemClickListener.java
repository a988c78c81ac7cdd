/*
 * When an entry in the address fragment's list is tapped, restores that saved region into the
 * spinners and hides the list.
 */
package com.jalsavik.ttyh.activity.release;

import android.view.View;
import android.widget.AdapterView;

class ReleaseItemClickListener implements AdapterView.OnItemClickListener {

    final AddressFragment owner;

    ReleaseItemClickListener(AddressFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.selector.restoreRegion(owner.selectedItems[position]);
        owner.selectList.setVisibility(View.GONE);
    }
}
