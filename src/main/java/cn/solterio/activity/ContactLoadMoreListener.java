/*
 * Loads the next page of contacts when the list's last item scrolls into view, as long as fewer
 * contacts are shown than totalContacts holds.
 */
package cn.solterio.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ContactLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final ContactActivity activity;

	ContactLoadMoreListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		if (activity.contacts.size() < activity.totalContacts.size()) {
			activity.pageIndex++;
			activity.new ContactLoadTask(false).execute();
		}
	}
}
