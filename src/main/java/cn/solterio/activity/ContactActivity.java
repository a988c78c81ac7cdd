/*
 * Lists the phone's contacts one page at a time and asks the server which of them are registered
 * users. onCreate wires the phone box, the buttons and the pull-to-refresh list to listener
 * classes, then starts a ContactLoadTask that rereads the address book. In the background the task
 * takes page pageIndex out of totalContacts, posts its numbers to ContactModel.MATCH_URL and marks
 * matched contacts with a user id and a follow flag. Back on the UI thread it appends the page to
 * contacts, the list the adapter shows, so loaded pages accumulate.
 */
package cn.solterio.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;

import cn.solterio.R;
import cn.solterio.common.ContactModel;
import cn.solterio.common.MyApplication;
import cn.solterio.ui.ContactAdapter;
import cn.solterio.util.HttpUtil;
import cn.solterio.util.LogUtils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通讯录好友：手机联系人分页列出，每页的号码交给服务器匹配，已注册的可关注，其余可短信邀请；也可输入号码短信邀请
 */
public class ContactActivity extends Activity {
	/**
	 * Number of contacts per page, and so per matching request sent to the server.
	 */
	private static final int PAGE_SIZE = 20;
	Context context;
	/**
	 * Rows shown so far, shared with the adapter; ContactLoadTask appends each loaded page here.
	 */
	List<ContactModel> contacts = new ArrayList<ContactModel>();
	/**
	 * The whole address book as last read; replaced on a refresh and sliced into pages by
	 * ContactLoadTask.
	 */
	List<ContactModel> totalContacts = new ArrayList<ContactModel>();
	/**
	 * 1-based number of the page that ContactLoadTask takes out of totalContacts.
	 */
	int pageIndex = 1;
	EditText phoneInput;
	private PullToRefreshListView listView;
	private ContactAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		context = this;
		phoneInput = (EditText) findViewById(R.id.contact_phone_input);
		findViewById(R.id.contact_send_sms).setOnClickListener(new SendSmsClickListener(this));
		findViewById(R.id.contact_refresh).setOnClickListener(new ContactRefreshClickListener(this));
		listView = (PullToRefreshListView) findViewById(R.id.contact_list);
		listView.setOnRefreshListener(new ContactPullRefreshListener(this));
		listView.setOnLastItemVisibleListener(new ContactLoadMoreListener(this));
		listView.setOnItemClickListener(new ContactItemClickListener(this));
		adapter = new ContactAdapter(this, contacts);
		listView.setAdapter(adapter);
		// The first load must reread the address book, because totalContacts starts empty.
		new ContactLoadTask(true).execute();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 载入第 pageIndex 页（从 1 起）；refresh 时重新读取通讯录
	 */
	class ContactLoadTask extends AsyncTask<Void, Void, List<ContactModel>> {
		private final boolean refresh;
		private ProgressDialog dialog;

		ContactLoadTask(boolean refresh) {
			this.refresh = refresh;
		}

		@Override
		protected void onPreExecute() {
			// The dialog is cancelable, and its cancel listener is given this task.
			dialog = ProgressDialog.show(context, null, "正在加载...", true, true, new ContactTaskCancelListener(this));
		}

		@Override
		protected List<ContactModel> doInBackground(Void... params) {
			if (refresh) {
				totalContacts = ContactModel.readPhoneContacts(context);
			}
			// The start is clamped to the size, so a page past the end gives an empty sublist
			// instead of an exception. For example, with 45 contacts page 3 gives from = 40 and
			// end = min(60, 45) = 45, which is five rows.
			int from = Math.min((pageIndex - 1) * PAGE_SIZE, totalContacts.size());
			// The rows are copied out of the subList view, so the page no longer depends on
			// totalContacts.
			List<ContactModel> page = new ArrayList<ContactModel>(
					totalContacts.subList(from, Math.min(from + PAGE_SIZE, totalContacts.size())));
			// An empty page skips the server call altogether.
			if (page.isEmpty()) {
				return page;
			}
			try {
				Map<String, String> form = new HashMap<String, String>();
				form.put("mobiles", ContactModel.joinPhones(page));
				JSONArray users = new JSONArray(HttpUtil.readStream(
						HttpUtil.openPostConnection(ContactModel.MATCH_URL, form, null).getInputStream()));
				// Copies the session cookies this request may have changed into the store used by
				// the other HTTP client.
				MyApplication.syncCookies();
				for (int i = 0; i < users.length(); i++) {
					JSONObject user = users.getJSONObject(i);
					for (ContactModel contact : page) {
						// Each returned user is compared with every contact in the page by number;
						// contacts with no match keep a null userId and followed.
						if (contact.getPhone().equals(user.optString("mobileNo"))) {
							contact.setUserId(user.optString("userID"));
							contact.setFollowed(user.optBoolean("alreadyFellow"));
						}
					}
				}
			} catch (Exception e) {
				// A network or JSON failure is only logged; the page is still returned without
				// matches, so the contacts still appear.
				LogUtils.logError(ContactModel.MATCH_URL, e);
			}
			return page;
		}

		@Override
		protected void onPostExecute(List<ContactModel> page) {
			dialog.dismiss();
			// Appends instead of replacing, so successive pages build up in contacts.
			contacts.addAll(page);
			adapter.setContacts(contacts);
			adapter.notifyDataSetChanged();
			listView.onRefreshComplete();
		}

		@Override
		protected void onCancelled() {
			// A cancelled task adds no rows, but it still has to end the pull-to-refresh
			// animation.
			listView.onRefreshComplete();
		}
	}
}
