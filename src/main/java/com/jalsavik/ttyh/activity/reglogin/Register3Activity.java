/*
 * Last step of the account flow: it shows the phone number and nickname handed in by the launching
 * Intent, takes a new password twice and holds three AsyncTasks that each post the form to a
 * different endpoint. The Intent's actionType sets the screen's mode, and the keys copied from the
 * Intent are what each request sends to tie it to an earlier step. Every task disables submit and
 * shows the progress bar in onPreExecute, reads the password fields there on the UI thread and, in
 * onPostExecute, syncs cookies, re-enables submit and branches on the response's viewName.
 */
package com.jalsavik.ttyh.activity.reglogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.solterio.R;
import cn.solterio.common.MyApplication;
import cn.solterio.util.HttpUtil;

import com.jalsavik.ttyh.MainActivity;
import com.jalsavik.ttyh.util.LoginManager;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Register3Activity extends Activity {

	private Button backButton;

	private Button submitButton;

	private TextView headerText;

	private TextView phoneEdit;

	private EditText nicknameEdit;

	EditText pwdEdit;

	EditText pwdAgainEdit;

	TextView hintText;

	private ProgressBar progressBar;

	/**
	 * Stays 0 when the Intent has no actionType extra; only 1 and 2 change the layout in onCreate.
	 */
	int actionType = 0;

	/**
	 * Empty unless the Intent carries mobileNo. It fills the locked phone field and is handed back
	 * to LoginActivity after a successful recovery.
	 */
	private String mobileNo = "";
	private String userName;

	/**
	 * These keys come only from Intent extras, and each stays null when its extra is absent; the
	 * tasks put them into the request parameters as they are.
	 */
	private String draftUserSnapShotKey;
	private String forgetPasswordKey;
	private String forgetPasswordLoggingKey;
	private String changePasswordKey;

	/**
	 * Has to run after setContentView, because findViewById searches the inflated layout.
	 */
	private void initViews() {
		backButton = (Button) findViewById(R.id.register3_back_btn);
		submitButton = (Button) findViewById(R.id.register3_submit_btn);
		headerText = (TextView) findViewById(R.id.headerTv);
		phoneEdit = (EditText) findViewById(R.id.register3_phone_edit);
		nicknameEdit = (EditText) findViewById(R.id.register3_nickname_edit);
		pwdEdit = (EditText) findViewById(R.id.register3_pwd_edit);
		pwdAgainEdit = (EditText) findViewById(R.id.register3_pwd_again_edit);
		progressBar = findProgressBar();
		hintText = (TextView) findViewById(R.id.hintTv);
	}

	private ProgressBar findProgressBar() {
		return (ProgressBar) findViewById(R.id.progressBar1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register3);

		initViews();

		// Modes 1 and 2 both lock the nickname field and switch the password hints to new-password
		// wording. They differ only in header text, since mode 1 overwrites the text set just
		// before.
		if (getIntent().hasExtra("actionType")) {
			actionType = getIntent().getIntExtra("actionType", 0);
			if (actionType == 1 || actionType == 2) {
				headerText.setText("修改密码");
				if (actionType == 1) {
					headerText.setText("找回密码");
				}
				nicknameEdit.setEnabled(false);
				pwdEdit.setHint("请输入新密码(6-16位)");
				pwdAgainEdit.setHint("请再次输入新密码");
			}
		}

		if (getIntent().hasExtra("mobileNo")) {
			mobileNo = getIntent().getStringExtra("mobileNo");
		}
		if (getIntent().hasExtra("userName")) {
			userName = getIntent().getStringExtra("userName");
		}
		phoneEdit.setText(mobileNo);
		// The phone number comes from an earlier step and is shown read-only.
		phoneEdit.setEnabled(false);
		nicknameEdit.setText(userName);

		if (getIntent().hasExtra("draftUserSnapShotKey")) {
			draftUserSnapShotKey = getIntent().getStringExtra("draftUserSnapShotKey");
		}
		if (getIntent().hasExtra("forgetPasswordKey")) {
			forgetPasswordKey = getIntent().getStringExtra("forgetPasswordKey");
		}
		if (getIntent().hasExtra("forgetPassword_loggingUserSnapShotKey")) {
			forgetPasswordLoggingKey = getIntent().getStringExtra("forgetPassword_loggingUserSnapShotKey");
		}
		if (getIntent().hasExtra("changePasswordKey")) {
			changePasswordKey = getIntent().getStringExtra("changePasswordKey");
		}

		backButton.setOnClickListener(new BackClickListener(this));
		submitButton.setOnClickListener(submitClickListener);
	}

	/**
	 * Built during construction, so it already exists when onCreate attaches it to submitButton.
	 */
	private final View.OnClickListener submitClickListener = new PasswordSubmitListener(this);

	/**
	 * Pairs with onResume so the analytics session follows this activity's visible lifetime.
	 */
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
	 * Sends the registration form: both password entries, the trimmed nickname and the draft
	 * snapshot key, with confirmCode fixed to "none".
	 */
	class RegisterTask extends AsyncTask<Context, Integer, String> {

		Context context;
		String password;
		String comparePassword;
		String userName;

		private String requestRegister() throws Exception {
			String result = null;

			Map<String, String> params = new HashMap<String, String>();
			params.put("password", password);
			params.put("confirmCode", "none");
			params.put("userName", userName);
			params.put("comparePassword", comparePassword);
			params.put("draftUserSnapShotKey", draftUserSnapShotKey);
			HttpURLConnection conn = (HttpURLConnection) HttpUtil.openConnection("https://app.example/mvc/registerJson", params, null);
			// Only an HTTP 200 reads the body. Any other status returns null, just like an
			// exception caught in doInBackground, and both end in the generic error toast.
			int responseCode = conn.getResponseCode();
			if (responseCode == 200) {
				InputStream input = conn.getInputStream();
				result = HttpUtil.readStream(input);
			}
			return result;
		}

		@Override
		protected String doInBackground(Context... params) {
			context = params[0];

			String responseBody = null;
			// Any failure, including network errors, is swallowed here and leaves responseBody
			// null.
			try {
				responseBody = requestRegister();
			} catch (Exception e) {
			}

			return responseBody;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs first on every outcome, failures included.
			MyApplication.syncCookies();

			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
			// Submit is re-enabled before the result is parsed, so the user can retry whatever the
			// outcome.
			submitButton.setEnabled(true);
			if (result != null) {
				try {
					JSONObject response = new JSONObject(result);
					// A missing viewName throws JSONException and shows the error toast.
					// "user/login" and "user/register" both give the code-expired toast,
					// "user/home" hands the raw body to LoginManager.loginFromHome, and any other
					// value only restores the button.
					String viewName = response.getString("viewName");
					if ("user/login".equals(viewName)) {
						Toast.makeText(context, "验证码过期或错误！", Toast.LENGTH_SHORT).show();
					} else if ("user/home".equals(viewName)) {
						Toast.makeText(context, "注册成功！", Toast.LENGTH_SHORT).show();
						LoginManager.loginFromHome(context, result);
					} else if ("user/register".equals(viewName)) {
						Toast.makeText(context, "验证码过期或错误！", Toast.LENGTH_SHORT).show();
					} else if ("err".equals(viewName)) {
						Toast.makeText(context, "系统异常！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, "系统异常！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "系统异常！", Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			submitButton.setEnabled(false);
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}
			// The views are read here on the UI thread, not in doInBackground. Trimming drops
			// surrounding spaces, so " abc123 " is sent as "abc123".
			password = pwdEdit.getText().toString().trim();
			comparePassword = pwdAgainEdit.getText().toString().trim();
			userName = nicknameEdit.getText().toString().trim();
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

	}

	/**
	 * Sends the password-recovery form: both password entries plus the forget-password key and its
	 * snapshot key, with confirmCode fixed to "none".
	 */
	class ForgetPasswordTask extends AsyncTask<Context, Integer, String> {

		Context context;
		String password;
		String comparePassword;

		private String requestForgetPassword() throws Exception {
			String result = null;

			Map<String, String> params = new HashMap<String, String>();
			params.put("password", password);
			params.put("confirmCode", "none");
			params.put("comparePassword", comparePassword);
			params.put("forgetPasswordKey", forgetPasswordKey);
			params.put("forgetPassword_loggingUserSnapShotKey", forgetPasswordLoggingKey);
			HttpURLConnection conn = (HttpURLConnection) HttpUtil.openConnection("https://app.example/mvc/forgetPasswordSubmitJson", params, null);
			int responseCode = conn.getResponseCode();
			if (responseCode == 200) {
				InputStream input = conn.getInputStream();
				result = HttpUtil.readStream(input);
			}
			return result;
		}

		@Override
		protected String doInBackground(Context... params) {
			context = params[0];

			String responseBody = null;
			try {
				responseBody = requestForgetPassword();
			} catch (Exception e) {
			}

			return responseBody;
		}

		@Override
		protected void onPostExecute(String result) {
			MyApplication.syncCookies();

			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
			submitButton.setEnabled(true);
			if (result != null) {
				try {
					JSONObject response = new JSONObject(result);
					String viewName = response.getString("viewName");
					// "user/home" logs in at once through LoginManager.login. "success" closes
					// this screen and opens LoginActivity with the phone number prefilled;
					// startActivity still works after finish because the activity is not destroyed
					// until later.
					if ("user/home".equals(viewName)) {
						LoginManager.login(context, result);
					} else if ("success".equals(viewName)) {
						Toast.makeText(context, "密码修改成功！", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(context, LoginActivity.class);
						intent.putExtra("mobileNo", mobileNo);
						Register3Activity.this.finish();
						startActivity(intent);
					} else if ("err".equals(viewName)) {
						Toast.makeText(context, "系统异常！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, "系统异常！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "系统异常！", Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			submitButton.setEnabled(false);
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}
			password = pwdEdit.getText().toString().trim();
			comparePassword = pwdAgainEdit.getText().toString().trim();
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

	}

	/**
	 * Sends the password-change form: both password entries and changePasswordKey, with
	 * confirmCode fixed to "none".
	 */
	class ChangePasswordTask extends AsyncTask<Context, Integer, String> {

		Context context;
		String password;
		String comparePassword;

		private String requestChangePassword() throws Exception {
			String result = null;

			Map<String, String> params = new HashMap<String, String>();
			params.put("password", password);
			params.put("confirmCode", "none");
			params.put("comparePassword", comparePassword);
			params.put("changePasswordKey", changePasswordKey);
			HttpURLConnection conn = (HttpURLConnection) HttpUtil.openConnection("https://app.example/mvc/changePasswordJson", params, null);
			int responseCode = conn.getResponseCode();
			if (responseCode == 200) {
				InputStream input = conn.getInputStream();
				result = HttpUtil.readStream(input);
			}

			return result;
		}

		@Override
		protected String doInBackground(Context... params) {
			context = params[0];

			String responseBody = null;
			try {
				responseBody = requestChangePassword();
			} catch (Exception e) {
			}

			return responseBody;
		}

		@Override
		protected void onPostExecute(String result) {
			MyApplication.syncCookies();

			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
			submitButton.setEnabled(true);
			if (result != null) {
				try {
					JSONObject response = new JSONObject(result);
					String viewName = response.getString("viewName");
					// "not_login" only shows a toast and keeps the form open. "success" starts
					// MainActivity without finishing this activity, and "err" or a parse failure
					// show the generic error toast.
					if ("not_login".equals(viewName)) {
						Toast.makeText(context, "您尚未登录，请登录后修改密码！", Toast.LENGTH_SHORT).show();
					} else if ("success".equals(viewName)) {
						Toast.makeText(context, "密码修改成功！", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(Register3Activity.this, MainActivity.class);
						startActivity(intent);
					} else if ("err".equals(viewName)) {
						Toast.makeText(context, "系统异常！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, "系统异常！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "系统异常！", Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			submitButton.setEnabled(false);
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}
			// Read on the UI thread before the background request runs, and trimmed the same way
			// as in the other tasks.
			password = pwdEdit.getText().toString().trim();
			comparePassword = pwdAgainEdit.getText().toString().trim();
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

	}
}
