/*
 * Maps a tapped contact row to its ContactModel in the activity's contacts list.
 */
package cn.solterio.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.solterio.common.ContactModel;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
	final ContactActivity activity;

	ContactItemClickListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The list position is one past the index into contacts, so position 1 reads
		// contacts.get(0).
		ContactModel contact = activity.contacts
				.get(pos - 1);
		if (contact.getPhone() != null) {
		}

	}
}
