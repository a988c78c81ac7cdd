/*
 * On click, resets paging to page 1 with a new empty contacts list and starts a
 * ContactLoadTask(true), as a pull-to-refresh does but without setting a label.
 */
package cn.solterio.activity;

import android.view.View;

import java.util.ArrayList;

class ContactRefreshClickListener implements View.OnClickListener {
	final ContactActivity activity;

	ContactRefreshClickListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pageIndex = 1;
		activity.contacts = new ArrayList<>();
		activity.new ContactLoadTask(true).execute();
	}

}
