/*
 * Builds a two-section friend list from the phone's contacts: the numbers are sent to
 * ContactModel.MATCH_URL, then matched users are listed first and everyone else after, each
 * section under a header card. CardAdapter renders these contacts, or any list passed to
 * showContacts, with one layout for headers and another for people. FollowReceiver is registered
 * for the activity's lifetime and marks a user as followed when an AttentionButtonClick broadcast
 * names them. Search and invite-code input are handed to separate listener classes that receive
 * this activity.
 */
package com.jalsavik.ttyh.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import cn.solterio.R;
import cn.solterio.common.ContactModel;
import cn.solterio.util.HttpRequestThread;

import com.jalsavik.ttyh.model.UserCard;
import com.jalsavik.ttyh.view.FellowViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加朋友：手机通讯录与用户匹配，已注册的可关注，其余分享邀请码邀请；可按姓名或号码搜索，可填写邀请人的邀请码
 */
public class ContactListActivity extends Activity {
	EditText searchInput;
	View clearButton;
	List<UserCard> contacts;
	List<UserCard> filteredContacts;
	EditText inviteCodeInput;
	final Handler inviteResultHandler = new InviteResultHandler(this);
	private final CardAdapter adapter = new CardAdapter();
	private FollowReceiver receiver;

	/**
	 * "[0-9]+" needs at least one digit and must match the whole string: "138" gives true, while
	 * "" and "138 00" give false.
	 */
	static boolean isNumeric(String str) {
		return str.matches("[0-9]+");
	}

	static String toUpper(String str) {
		// Trims before uppercasing, so " ab1 " becomes "AB1".
		return str.trim().toUpperCase();
	}

	void showContacts(List<UserCard> list) {
		// The adapter takes the list itself, not a copy, so later changes to its cards show on the
		// next notifyDataSetChanged; null becomes an empty list.
		adapter.cards = list == null ? new ArrayList<UserCard>() : list;
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_list);
		findViewById(R.id.contact_back_btn).setOnClickListener(new FinishOnClickListener(this));
		searchInput = (EditText) findViewById(R.id.search_input);
		clearButton = findViewById(R.id.clear_search);
		inviteCodeInput = (EditText) findViewById(R.id.invite_code_input);
		searchInput.addTextChangedListener(new ContactFilterWatcher(this));
		clearButton.setOnClickListener(new ClearSearchClickListener(this));
		findViewById(R.id.invite_code_submit).setOnClickListener(new InviteCodeSubmitListener(this));
		((ListView) findViewById(R.id.contact_list)).setAdapter(adapter);
		receiver = new FollowReceiver();
		// Registered before loading, so a follow broadcast that arrives before the reply finds
		// contacts still null and is ignored.
		registerReceiver(receiver, new IntentFilter("AttentionButtonClick"));
		loadContacts();
	}

	/**
	 * 读通讯录，把号码交给服务器匹配，再按“天天有货用户 / 邀请好友”两组列出
	 */
	private void loadContacts() {
		final List<ContactModel> phoneContacts = ContactModel.readPhoneContacts(this);
		// With an empty address book, contacts stays null and no request is made.
		if (phoneContacts.isEmpty()) {
			Toast.makeText(this, "通讯录中没有联系人", Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobiles", ContactModel.joinPhones(phoneContacts));
		new HttpRequestThread(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				JSONArray users;
				try {
					users = new JSONArray(msg.obj.toString());
				} catch (JSONException e) {
					// An unparseable reply leaves users empty, so every contact falls into the
					// invite section.
					users = new JSONArray();
					Toast.makeText(ContactListActivity.this, "匹配通讯录失败", Toast.LENGTH_SHORT).show();
				}
				Map<String, JSONObject> byPhone = new HashMap<String, JSONObject>();
				for (int i = 0; i < users.length(); i++) {
					JSONObject user = users.optJSONObject(i);
					if (user != null) {
						// Keyed by mobileNo, so a later user with the same number replaces the
						// earlier one; the lookup below needs the contact's phone in exactly this
						// form.
						byPhone.put(user.optString("mobileNo"), user);
					}
				}
				List<UserCard> registered = new ArrayList<UserCard>();
				List<UserCard> others = new ArrayList<UserCard>();
				for (ContactModel contact : phoneContacts) {
					UserCard card = new UserCard();
					card.setTitle(contact.getName());
					// Contact cards never get setPhone; only section headers do, and CardAdapter
					// relies on that to choose the layout.
					card.setAvatarUrl(contact.getPhone());
					JSONObject user = byPhone.get(contact.getPhone());
					if (user == null) {
						card.setUserType(UserCard.UserType.NotTtyhUserType);
						others.add(card);
					} else {
						// A missing or false alreadyFellow counts as not yet followed.
						card.setUserType(user.optBoolean("alreadyFellow") ? UserCard.UserType.AlreadyFellowedType
								: UserCard.UserType.NotFellowUserType);
						card.setCompany(user.optString("imgUrl", null));
						card.setRealName(user.optString("userID"));
						// Keeps the whole user object, whose userID FollowReceiver matches
						// against.
						card.setExtraData(user);
						registered.add(card);
					}
				}
				// Rebuilt from scratch on each reply with registered users first; for example, 3
				// matched and 0 others give one header plus 3 rows, 4 entries in all.
				contacts = new ArrayList<UserCard>();
				addSection("天天有货用户", registered);
				addSection("邀请好友", others);
				showContacts(contacts);
			}
		}, ContactModel.MATCH_URL, params, 1).start();
	}

	private void addSection(String title, List<UserCard> cards) {
		// An empty group gets no header.
		if (!cards.isEmpty()) {
			UserCard header = new UserCard();
			header.setPhone(title);
			contacts.add(header);
			contacts.addAll(cards);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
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

	// 关注成功后该联系人改为“已关注”
	class FollowReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (contacts == null) {
				return;
			}
			for (UserCard card : contacts) {
				// Compares each user object's userID with the broadcast's userId extra. Every
				// matching card changes, and headers and non-users, which have no extra data, are
				// skipped.
				if (card.getExtraData() != null
						&& card.getExtraData().optString("userID").equals(intent.getStringExtra("userId"))) {
					card.setUserType(UserCard.UserType.AlreadyFellowedType);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	// 分组标题行（phone 非空）与联系人行用两种布局
	class CardAdapter extends BaseAdapter {
		List<UserCard> cards = new ArrayList<UserCard>();

		@Override
		public int getCount() {
			return cards.size();
		}

		@Override
		public Object getItem(int position) {
			return cards.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 0 (header) when phone is set, otherwise 1; both must stay below
			// getViewTypeCount's 2.
			return cards.get(position).getPhone() != null ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// ListView recycles views per view type, so a non-null convertView always matches this
			// row's layout, and its tagged holder can be reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(ContactListActivity.this).inflate(
						getItemViewType(position) == 0 ? R.layout.list_item_fellow_section : R.layout.list_item_fellow,
						parent, false);
				convertView.setTag(new FellowViewHolder(convertView));
			}
			((FellowViewHolder) convertView.getTag()).bind(cards.get(position), ContactListActivity.this);
			return convertView;
		}
	}
}
