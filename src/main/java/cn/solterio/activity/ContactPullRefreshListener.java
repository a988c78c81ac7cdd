/*
 * On a pull-to-refresh gesture, stamps the header with the current time and restarts contact
 * loading from page 1 with an empty list.
 */
package cn.solterio.activity;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

class ContactPullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final ContactActivity activity;

	ContactPullRefreshListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Abbreviated date and time, in the device's locale.
		String label = DateUtils.formatDateTime(activity.context
				.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// The contacts list is replaced with a new one rather than cleared, and both resets happen
		// before the task is started.
		activity.pageIndex = 1;
		activity.contacts = new ArrayList<>();
		activity.new ContactLoadTask(true).execute();
	}

}
