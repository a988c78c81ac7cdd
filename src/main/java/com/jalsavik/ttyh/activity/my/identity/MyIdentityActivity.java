/*
 * Identity verification page. When online, onCreate binds the views and requests the current data
 * through ResponseHandler. fillUserInfo takes that data: it fills the slots and fields, decides
 * editability from bit 1 of verifyFlag, wires editors or read-only viewers, and keeps the form as
 * savedValues. collectFormValues(false) keeps the screen as editedValues; Back compares the two
 * maps to decide whether to ask about saving, and SubmitTask posts editedValues to the same URL.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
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

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证：真实姓名、生日、性别和身份证正反面照片，认证通过后只读
 */
public class MyIdentityActivity extends BaseAddPictureActivity {

	/**
	 * Used both to load and to submit the identity data.
	 */
	static final String URL = "http://api.example/mvc/editIdentityInfoJson";

	private TextView headerText;
	private LinearLayout nameLayout;
	private TextView nameText;
	private LinearLayout birthdayLayout;
	private LinearLayout genderLayout;
	/**
	 * Parallel to slotButtons: index 0 is the front slot and index 1 the back, matched by position
	 * to imageList.
	 */
	private LinearLayout[] slotLayouts;
	private ImageButton[] slotButtons;
	private Button submitButton;
	TextView birthdayText;
	TextView genderText;
	/**
	 * Shown while loading or submitting; onPostExecute hides it.
	 */
	ProgressBar progressBar;

	/**
	 * false until fillUserInfo finds the identity unverified. Until data arrives, Back closes the
	 * page at once.
	 */
	boolean editable = false;
	/**
	 * Set when the first request or a submit starts and cleared in onPostExecute. While true, Back
	 * with changes does nothing.
	 */
	boolean saving = false;
	/**
	 * The form as the user left it, filled by collectFormValues(false) and compared with
	 * savedValues by hasUnsavedChanges.
	 */
	private Map<String, String> editedValues = new HashMap<String, String>();
	/**
	 * The form as last loaded or submitted. Before any collection both maps are empty and equal.
	 */
	private Map<String, String> savedValues = new HashMap<String, String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_identity);
		headerText = (TextView) findViewById(R.id.headerTv);
		nameLayout = (LinearLayout) findViewById(R.id.identity_name_ly);
		nameText = (TextView) findViewById(R.id.identity_name_tv);
		birthdayLayout = (LinearLayout) findViewById(R.id.birthdayly);
		birthdayText = (TextView) findViewById(R.id.birthdaytv);
		genderLayout = (LinearLayout) findViewById(R.id.genderly);
		genderText = (TextView) findViewById(R.id.gendertv);
		slotLayouts = new LinearLayout[] { (LinearLayout) findViewById(R.id.identity_front_ly),
				(LinearLayout) findViewById(R.id.identity_back_ly) };
		slotButtons = new ImageButton[] { (ImageButton) findViewById(R.id.identity_front_img_btn),
				(ImageButton) findViewById(R.id.identity_back_img_btn) };
		submitButton = (Button) findViewById(R.id.identity_bottom_btn);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		findViewById(R.id.identity_back_btn).setOnClickListener(new BackClickListener(this));
		submitButton.setOnClickListener(new SaveClickListener(this));
		// Offline nothing is requested and editable stays false, so the fields get no editors and
		// Back closes at once.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			Toast.makeText(context, "网络不可用", Toast.LENGTH_LONG).show();
		} else {
			progressBar.setVisibility(View.VISIBLE);
			// Marks the load as running, so Back with changes shows no dialog meanwhile.
			saving = true;
			new HttpRequestThread(new ResponseHandler(this), URL, 1).start();
		}
	}

	void collectFormValues(boolean saved) {
		String name = nameText.getText().toString();
		String birthday = birthdayText.getText().toString();
		String sex = genderText.getText().toString();
		Map<String, String> values = new HashMap<String, String>();
		// The "+添加" placeholder label counts as an empty name.
		values.put("identityName", name.equals("+添加") ? "" : name);
		// The 年 and 月 marks become dashes and 日 is removed, so the year, month and day come out
		// dash-separated; the placeholder becomes an empty string.
		values.put("birthdayStr", birthday.equals("+添加") ? "" : birthday.replace("年", "-").replace("月", "-").replace("日", ""));
		// 女 maps to "2", 男 to "1", and anything else, the placeholder included, to "0".
		values.put("gender", sex.equals("女") ? "2" : sex.equals("男") ? "1" : "0");
		// true records the state that came from or went to the server; false records what is on
		// screen now.
		if (saved) {
			savedValues = values;
		} else {
			editedValues = values;
		}
	}

	boolean hasUnsavedChanges() {
		// Map equality compares every key and value, so any differing field counts as a change.
		return !editedValues.equals(savedValues);
	}

	@Override
	protected void showPlaceholder(View view) {
		// Clears the tag first, then shows this page's certificate placeholder image.
		super.showPlaceholder(view);
		((ImageButton) view).setImageResource(R.drawable.mycar_zhengjian);
	}

	void fillUserInfo(JSONObject obj) {
		try {
			JSONArray images = obj.optJSONArray("imageList");
			// Fills at most as many slots as exist; extra URLs are ignored and missing ones leave
			// slots untouched. The tag keeps each URL for the delete dialog.
			for (int i = 0; images != null && i < images.length() && i < slotButtons.length; i++) {
				slotButtons[i].setTag(images.getString(i));
				loadImage(images.getString(i), slotButtons[i], 0, 0);
			}
			// getJSONObject throws when loggedUser is missing. That skips everything below,
			// including editability and the saved snapshot.
			JSONObject user = obj.getJSONObject("loggedUser");
			String name = JsonUtil.optString(user, "identityName", "");
			if (!StringUtil.isEmpty(name)) {
				nameText.setText(name);
			}
			String birthday = JsonUtil.optString(user, "birthday", "");
			if (!StringUtil.isEmpty(birthday)) {
				// The value is parsed as epoch milliseconds and formatted in the device's time
				// zone into the same 年/月/日 form that collectFormValues converts back.
				birthdayText.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(Long.valueOf(birthday))));
			}
			int gender = JsonUtil.optInt(user, "gender", 0);
			if (gender > 0) {
				// Any positive value other than 2 shows as 男; 0 or less leaves the placeholder.
				genderText.setText(gender == 2 ? "女" : "男");
			}
			// Bit 1 marks identity verification: a flag of 5 (identity and company) makes the page
			// read-only, while a flag of 2 leaves it editable.
			editable = (JsonUtil.optInt(user, "verifyFlag", 0) & 1) == 0;
			if (editable) {
				bindEditField(nameLayout, nameText, "真实姓名", 1);
				birthdayLayout.setOnClickListener(new BirthdayPickerListener(this));
				genderLayout.setOnClickListener(new GenderPickerListener(this));
				for (int i = 0; i < slotButtons.length; i++) {
					slotLayouts[i].setOnClickListener(layoutClickListener);
					slotButtons[i].setOnClickListener(imageClickListener);
					slotButtons[i].setOnLongClickListener(imageLongClickListener);
				}
			} else {
				headerText.setText("您已通过实名认证！");
				for (ImageButton button : slotButtons) {
					button.setOnClickListener(readOnlyImageClickListener);
				}
				submitButton.setEnabled(false);
				// The button is disabled and restyled so the read-only state shows.
				submitButton.setBackgroundResource(R.drawable.green_button_enabled);
			}
			// Taken after the fields are filled, so an untouched form compares equal on Back.
			collectFormValues(true);
		} catch (JSONException e) {
		}
	}

	void restoreFields() {
		// The reverse of collectFormValues: it puts the saved values back on screen, and an empty
		// value shows the placeholder.
		nameText.setText(StringUtil.isEmpty(savedValues.get("identityName")) ? "+添加" : savedValues.get("identityName"));
		String[] date = savedValues.containsKey("birthdayStr") ? savedValues.get("birthdayStr").split("-") : new String[0];
		// A value with three dash-separated parts shows as year年month月day日. An empty string splits
		// into one part and shows the placeholder.
		birthdayText.setText(date.length < 3 ? "+添加" : date[0] + "年" + date[1] + "月" + date[2] + "日");
		String gender = savedValues.get("gender");
		genderText.setText("2".equals(gender) ? "女" : "1".equals(gender) ? "男" : "+添加");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 is the name editor set up by bindEditField. It is handled here and never
		// reaches the base class's picture upload.
		if (requestCode == 1) {
			if (data != null) {
				// A null intent leaves the name as it was.
				nameText.setText(data.getExtras().getString("text"));
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down of Back is handled here, and the event is consumed even when no dialog
		// appears.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			collectFormValues(false);
			// A read-only page or an unchanged form closes at once.
			if (!hasUnsavedChanges() || !editable) {
				finish();
			} else if (!saving) {
				DialogUtil.createDialog(context, 0, getString(R.string.app_name), "是否保存", "确定",
						new SaveRetryListener(this), "取消", new RevertListener(this)).show();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Posts editedValues to URL off the UI thread. The map is read in doInBackground, so it must
	 * be collected before execute is called.
	 */
	class SubmitTask extends AsyncTask<Context, Integer, String> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			saving = true;
			progressBar.setVisibility(View.VISIBLE);
			// This dialog is cancelable (last true), with DismissCancelListener attached.
			dialog = ProgressDialog.show(MyIdentityActivity.this, getString(R.string.app_name), "操作进行中", true, true,
					new DismissCancelListener(this));
		}

		@Override
		protected String doInBackground(Context... params) {
			try {
				HttpURLConnection conn = (HttpURLConnection) HttpUtil.openPostConnection(URL, editedValues, null);
				// Any status other than 200, or any exception, gives null.
				return conn.getResponseCode() == 200 ? HttpUtil.readStream(conn.getInputStream()) : null;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// Called first, whatever the reply turns out to be.
			MyApplication.syncCookies();
			progressBar.setVisibility(View.GONE);
			dialog.dismiss();
			saving = false;
			try {
				// A null result throws here and falls to the catch below.
				JSONObject obj = new JSONObject(result);
				String viewName = obj.getString("viewName");
				if ("not_login".equals(viewName)) {
					// On not_login the session is cleared, the login screen opens, and this page
					// closes.
					LoginManager.logout(context);
					Toast.makeText(context, "请先登录！", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(context, LoginActivity.class));
					finish();
				} else if ("success".equals(viewName)) {
					// The submitted values become the saved ones, so nothing counts as unsaved
					// after success.
					savedValues = editedValues;
					Toast.makeText(context, "提交成功，请等待审核！", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					// A reply without errMsg falls back to the generic system-error text.
					Toast.makeText(context, obj.optString("errMsg", "系统异常！"), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(context, "系统异常！", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
