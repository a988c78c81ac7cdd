/*
 * Empties the contact search input on click and hides the clear button, since an empty field has
 * nothing left to clear.
 */
package com.jalsavik.ttyh.activity;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
	final ContactListActivity activity;

	ClearSearchClickListener(ContactListActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchInput.setText("");
		activity.clearButton.setVisibility(View.GONE);
	}

}
