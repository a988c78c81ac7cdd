/*
 * Shows and edits the signed-in user's nickname, birthday, gender, hobby and description. onCreate
 * binds the views, starts a background request answered through resultHandler, and wires the
 * buttons. fillUserInfo fills the fields from a reply and records the original snapshot. Back
 * presses compare a fresh snapshot from collectFormValues against that original using
 * hasUnsavedChanges. SaveInfoTask posts the edited values and adopts them as the original on
 * success.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.solterio.R;
import cn.solterio.common.MyApplication;
import cn.solterio.util.DialogUtil;
import cn.solterio.util.HttpRequestThread;
import cn.solterio.util.HttpUtil;
import cn.solterio.util.NetworkUtils;
import cn.solterio.util.StringUtil;

import com.jalsavik.ttyh.activity.reglogin.LoginActivity;
import com.jalsavik.ttyh.util.JsonUtil;
import com.jalsavik.ttyh.util.LoginManager;
import com.umeng.analytics.MobclickAgent;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfInformationActivity extends BaseAddPictureActivity {

	private TextView nameText;
	private TextView hobbyText;
	private TextView personText;
	private Button backButton;
	private Button submitButton;
	private TextView headerText;

	private final View.OnClickListener birthdayClickListener = new BirthdayClickListener(this);
	private final Handler resultHandler = new SelfInfoHandler(this);

	private Map<String, String> editedValues = new HashMap<String, String>();
	/**
	 * Stays empty until collectFormValues(true) runs, so before that every edited value counts as
	 * a change.
	 */
	private Map<String, String> originalValues = new HashMap<String, String>();
	TextView genderText;
	ProgressBar progressBar;
	TextView birthdayText;
	private LinearLayout birthdayLayout;
	private LinearLayout genderLayout;
	/**
	 * Set when the load request starts and in SaveInfoTask.onPreExecute, and cleared in its
	 * onPostExecute; while it is true, onKeyDown shows no save prompt.
	 */
	boolean saving = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_self_information);
		bindViews();

		bindListeners();

	}

	private LinearLayout nameLayout;
	private LinearLayout hobbyLayout;
	private LinearLayout personLayout;

	/**
	 * Builds a new map from the fields on each call, keyed by the server's parameter names. When
	 * origin is true it becomes the original snapshot, otherwise the edited one, so earlier
	 * snapshots are never altered.
	 */
	void collectFormValues(boolean origin) {
		String username = nameText.getText().toString();
		String sex = genderText.getText().toString();
		// 女 maps to 2, 男 to 1, and any other text to 0.
		String gender = sex.equals("女") ? "2" : "0";
		gender = sex.equals("男") ? "1" : gender;
		String birthday = birthdayText.getText().toString();
		String hobby = hobbyText.getText().toString();
		String description = personText.getText().toString();

		username = username.equals("+添加") ? "" : username;
		birthday = birthday.equals("+添加") ? "" : birthday;
		hobby = hobby.equals("+添加") ? "" : hobby;
		description = description.equals("+添加") ? "" : description;

		Map<String, String> formdata = new HashMap<>();
		formdata.put("userName", username);
		// Units become hyphens, so 1990年05月03日 is sent as 1990-05-03- with a trailing hyphen;
		// restoreFields parses it with yyyy-MM-dd, which ignores the extra character.
		formdata.put("birthdayStr", birthday.replace("年", "-").replace("月", "-").replace("日", "-"));
		formdata.put("gender", gender);
		formdata.put("hobby", hobby);
		formdata.put("description", description);
		if (origin)
			this.originalValues = formdata;
		else
			this.editedValues = formdata;
	}

	private void bindListeners() {
		backButton.setOnClickListener(new SelfInfoBackClickListener(this));
		submitButton.setOnClickListener(new SelfInfoUpdateClickListener(this));

	}

	/**
	 * Returns true when any edited key holds a value that differs from the original or is missing
	 * there. collectFormValues(false) must run just before, or an old edit snapshot is compared.
	 */
	final boolean hasUnsavedChanges() {
		if (!editedValues.equals(this.originalValues)) {
			for (Iterator iterator = editedValues.keySet().iterator(); iterator.hasNext(); ) {
				String name = (String) iterator.next();
				String value = editedValues.get(name);
				String oldValue = originalValues.get(name);
				if (!value.equals(oldValue)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Posts TextGravityRunnable to the view, so it runs later on the UI thread rather than inside
	 * this call.
	 */
	public void alignByLineCount(TextView tv) {
		tv.post(new TextGravityRunnable(this, tv));
	}

	/**
	 * Reads the loggedUser object and leaves a field's text as it was when the reply has no value
	 * for it, then records the result as the original snapshot. A missing loggedUser throws
	 * JSONException before any field changes.
	 */
	void fillUserInfo(JSONObject obj) {
		try {
			obj = obj.getJSONObject("loggedUser");
			String username = JsonUtil.optString(obj, "userName", "");
			if (!StringUtil.isEmpty(username)) {
				this.nameText.setText(username);
			}
			String hobby = JsonUtil.optString(obj, "hobby", "");
			if (!StringUtil.isEmpty(hobby)) {
				this.hobbyText.setText(hobby);
				alignByLineCount(hobbyText);
			}
			String description = JsonUtil.optString(obj, "description", "");
			if (!StringUtil.isEmpty(description)) {
				this.personText.setText(description);
				alignByLineCount(personText);
			}
			Date date = new Date();
			String birthday = JsonUtil.optString(obj, "birthday", "");
			if (!StringUtil.isEmpty(birthday)) {
				date.setTime(Long.valueOf(birthday));
				SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
				this.birthdayText.setText(format.format(date));
			}
			int gender = JsonUtil.optInt(obj, "gender", 0);
			if (gender == 2)
				this.genderText.setText("女");
			else
				this.genderText.setText("男");
			int state = JsonUtil.optInt(obj, "verifyFlag", 0);
			// Bit 0 of verifyFlag marks a verified account: 3 is verified, 2 is not.
			boolean verified = (state & 1) != 0;
			// Nickname, birthday and gender are editable only when unverified; hobby and
			// description stay editable either way.
			if (!verified) {
				this.birthdayLayout.setOnClickListener(birthdayClickListener);
				this.genderLayout.setOnClickListener(new GenderClickListener(this));
				// The numbers 1, 2 and 3 match the request codes that onActivityResult routes to
				// name, hobby and description.
				this.bindEditField(nameLayout, nameText, "昵称", 1);
			} else {
				headerText.setText("您已通过实名认证，昵称、生日和性别不可修改");
			}

			this.bindEditField(hobbyLayout, hobbyText, "爱好", 2);
			this.bindEditField(personLayout, personText, "个人说明", 3);
			// The snapshot is taken after the fields are set, so loaded values do not count as
			// edits.
			collectFormValues(true);
		} catch (JSONException e) {
		}
	}

	/**
	 * Looks up the views, then starts the load request only when the network is available;
	 * otherwise a toast appears and the fields keep their layout text.
	 */
	void bindViews() {
		headerText = (TextView) this.findViewById(R.id.headerTv);
		backButton = (Button) this.findViewById(R.id.self_information_back_btn);
		submitButton = (Button) this.findViewById(R.id.mycar_bottom_btn);
		nameLayout = (LinearLayout) findViewById(R.id.information_name);
		nameText = (TextView) this.findViewById(R.id.information_name_tv);
		birthdayLayout = ((LinearLayout) this.findViewById(R.id.birthdayly));
		birthdayText = ((TextView) this.findViewById(R.id.birthdaytv));
		genderLayout = (LinearLayout) this.findViewById(R.id.genderly);
		genderText = (TextView) this.findViewById(R.id.gendertv);
		hobbyLayout = (LinearLayout) this.findViewById(R.id.information_hobby);
		hobbyText = (TextView) this.findViewById(R.id.information_hobby_tv);
		personLayout = ((LinearLayout) this.findViewById(R.id.information_person));
		personText = ((TextView) this.findViewById(R.id.information_person_tv));

		progressBar = (ProgressBar) this.findViewById(R.id.progressBar1);
		if (!NetworkUtils.isNetworkAvailable(context)) {
			Toast.makeText(context, "网络不可用", Toast.LENGTH_LONG).show();
		} else {
			if (progressBar != null)
				progressBar.setVisibility(View.VISIBLE);
			saving = true;
			(new HttpRequestThread(resultHandler, "http://api.example/mvc/editUserInfoJson", 1)).start();
		}

	}

	/**
	 * Writes the original snapshot back into the fields. An exception, such as an empty
	 * birthdayStr failing to parse, stops the method there and leaves the later fields as they
	 * were.
	 */
	void restoreFields() {
		try {
			nameText.setText(originalValues.get("userName"));
			Date date = new SimpleDateFormat("yyyy-MM-dd").parse(originalValues.get("birthdayStr"));
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日");
			birthdayText.setText(format1.format(date));
			if ("2".equals(originalValues.get("gender")))
				genderText.setText("女");
			else
				genderText.setText("男");
			hobbyText.setText(originalValues.get("hobby"));
			personText.setText(originalValues.get("description"));
		} catch (Exception e) {
		}
	}

	/**
	 * Posts editedValues off the main thread. onPreExecute sets saving and shows a cancelable
	 * progress dialog; onPostExecute dismisses it, clears saving and acts on viewName.
	 */
	class SaveInfoTask extends AsyncTask<Context, Integer, String> {
		Context context;
		ProgressDialog dialog;

		/**
		 * Only HTTP 200 yields a body; any other status returns null, which onPostExecute reports
		 * as a system error.
		 */
		private String postInfo() throws Exception {
			HttpURLConnection conn = (HttpURLConnection) HttpUtil.openPostConnection("http://api.example/mvc/editUserInfoJson", editedValues, null);
			int respcode = conn.getResponseCode();
			if (respcode == 200) {
				return HttpUtil.readStream(conn.getInputStream());
			}
			return null;
		}

		@Override
		protected String doInBackground(Context... params) {
			context = params[0];
			String retVal = null;
			try {
				retVal = postInfo();
			} catch (Exception e) {
			}
			return retVal;
		}

		@Override
		protected void onPostExecute(String result) {
			MyApplication.syncCookies();
			if (progressBar != null)
				progressBar.setVisibility(View.GONE);
			dialog.dismiss();
			saving = false;
			if (result != null) {
				try {
					JSONObject obj = new JSONObject(result);
					String viewName = obj.getString("viewName");
					if ("not_login".equals(viewName)) {
						LoginManager.logout(SelfInformationActivity.this.context);
						Intent loginIntent = new Intent(SelfInformationActivity.this.context, LoginActivity.class);
						Toast.makeText(SelfInformationActivity.this, "请先登录！", Toast.LENGTH_SHORT).show();
						SelfInformationActivity.this.context.startActivity(loginIntent);
						SelfInformationActivity.this.finish();
					} else {
						// A viewName other than not_login, success or err shows no message and
						// leaves the screen open.
						if ("success".equals(viewName)) {
							// The edited map becomes the original by reference, and the next
							// collectFormValues call builds a new map, so the two do not stay
							// linked.
							originalValues = editedValues;
							Toast.makeText(context, "更新完成!", Toast.LENGTH_SHORT).show();
							SelfInformationActivity.this.finish();
						} else if ("err".equals(viewName))
							Toast.makeText(context, "系统异常！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(context, "系统异常！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "系统异常！", Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			saving = true;
			if (progressBar != null)
				progressBar.setVisibility(View.VISIBLE);
			dialog = ProgressDialog.show(SelfInformationActivity.this, getString(R.string.app_name), "操作进行中", true, true, new TaskCancelListener(this));
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

	}


	/**
	 * Routes text from an editor screen by request code: 1 is name, 2 hobby, 3 description and 5
	 * gender. A null intent changes nothing, and other codes go to the base class.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 1) {
			if (data != null) {
				String result = data.getExtras().getString("text");
				nameText.setText(result);
			}
		} else if (requestCode == 2) {
			if (data != null) {
				String result = data.getExtras().getString("text");
				hobbyText.setText(result);
				alignByLineCount(hobbyText);
			}
		} else if (requestCode == 3) {
			if (data != null) {
				String result = data.getExtras().getString("text");
				personText.setText(result);
				alignByLineCount(personText);
			}
		} else if (requestCode == 5) {
			if (data != null) {
				String result = data.getExtras().getString("text");
				genderText.setText(result);
			}
		} else
			super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A back press with no changes closes the screen. With changes, the key is consumed and a save
	 * prompt appears unless saving is set, in which case the press is ignored. Other keys go to
	 * the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			collectFormValues(false);
			if (!hasUnsavedChanges()) {
				finish();
			} else {
				if (!saving) {
					AlertDialog alert = DialogUtil.createDialog(context, 0, context.getText(R.string.app_name).toString(), "是否保存", "确定", new SelfInfoSubmitListener(this), "取消", new SelfInfoCancelListener(this));
					alert.show();
				}
				processed = true;
			}
		} else {
			processed = super.onKeyDown(keyCode, event);
		}
		return processed;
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

}
