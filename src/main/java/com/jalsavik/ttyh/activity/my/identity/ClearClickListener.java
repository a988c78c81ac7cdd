/*
 * Clear button on the plate number screen: it empties the input and hides the clear button.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
	final PlateNumActivity owner;
	
	ClearClickListener(PlateNumActivity parent) {
		owner = parent;
	}
	public void onClick(View v) {
    	owner.plateNumEdit.setText("");
    	owner.clearBtn.setVisibility(View.GONE);
	}
}
