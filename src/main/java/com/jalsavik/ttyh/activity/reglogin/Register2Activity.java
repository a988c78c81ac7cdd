/*
 * Second step: requests an SMS verification code for the number passed from Register1Activity and
 * watches the SMS inbox so the code can be picked up. It also handles resending the code and the
 * password-recovery request. onCreate reads actionType, mobileNo and the snapshot keys from the
 * intent, schedules a countdown tick and requests a code. requestVerificationCode registers an
 * SMSSDK event handler and an SMS content observer, and onDestroy unregisters both. ResendCodeTask
 * requests a new code and restarts the countdown. ForgetPasswordTask posts loggingUserSnapShotKey
 * and, on success, opens Register3Activity with the returned forgetPasswordKey and user name.
 */
package com.jalsavik.ttyh.activity.reglogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.solterio.R;
import cn.solterio.common.MyApplication;
import cn.solterio.util.HttpUtil;

import com.umeng.analytics.MobclickAgent;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Register2Activity extends Activity {
	private Button backButton;
	private Button submitButton;
	private ProgressBar progressBar;

	EditText identifyEdit;
	Button resendButton;
	TextView phoneTextView;

	private EventHandler smsEventHandler;
	private ContentObserver smsObserver;

	private TextView headerTextView;

	String userName;
	/**
	 * Starts at 60, and ResendCodeTask resets it to 60 before every countdown restart.
	 */
	int countdownSeconds = 60;
	int actionType = 0;
	private String mobileNo = "";
	String smsCode = "";

	private void initViews() {
		backButton = (Button) findViewById(R.id.register2_back_btn);
		resendButton = (Button) findViewById(R.id.register2_resend_btn);
		submitButton = (Button) findViewById(R.id.register2_submit_btn);
		identifyEdit = (EditText) findViewById(R.id.register2_identify_edit);
		phoneTextView = (TextView) findViewById(R.id.register2_phone_edit);
		headerTextView = (TextView) findViewById(R.id.headerTv);
		// Looked up once here after the layout is set, so the tasks only need null checks.
		progressBar = getProgressBar();
	}

	/**
	 * The event handler is registered before the code is requested, so the SDK has a receiver when
	 * the result arrives.
	 */
	private void requestVerificationCode(String phone) {
		Register2Handler handler = new Register2Handler(this);
		smsEventHandler = new SmsEventHandler(this, handler);
		SMSSDK.registerEventHandler(smsEventHandler); // 注册短信回调
		SMSSDK.getVerificationCode("86", phone);
		VerifyCodeHandler verifyHandler = new VerifyCodeHandler(this);
		smsObserver = new SmsContentObserver(this, verifyHandler, verifyHandler);
		Uri smsUri = Uri.parse("content://sms");
		// The second argument, true, also reports changes under descendant URIs such as the inbox.
		getContentResolver().registerContentObserver(smsUri, true, smsObserver);
	}

	private ProgressBar getProgressBar() {
		return (ProgressBar) findViewById(R.id.progressBar1);
	}

	private final View.OnClickListener submitClickListener = new SubmitCodeClickListener(this);

	/**
	 * Each call makes a new Handler on the calling thread and posts a single ResendCountdown after
	 * 1000 ms. Calls are independent, so each one schedules its own tick.
	 */
	final void startCountdown() {
		Handler handler = new Handler();
		handler.postDelayed(new ResendCountdown(this), 1000);
	}

	/**
	 * Only one key arrives per path: draft keys on the register path, logging keys on the recovery
	 * path, and changePasswordKey only when the caller supplies it.
	 */
	String draftSnapShotKey;
	private String loggingSnapShotKey;
	String changePasswordKey;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register2);
		initViews();
		if (getIntent().hasExtra("actionType")) {
			actionType = getIntent().getIntExtra("actionType", 0);
			// Unlike Register1Activity, both 1 and 2 show the same header here.
			if (actionType == 1 || actionType == 2)
				headerTextView.setText("修改密码");
		}
		if (getIntent().hasExtra("mobileNo")) {
			mobileNo = getIntent().getStringExtra("mobileNo");
		}
		if (getIntent().hasExtra("draftUserSnapShotKey")) {
			draftSnapShotKey = getIntent().getStringExtra("draftUserSnapShotKey");
		}
		if (getIntent().hasExtra("loggingUserSnapShotKey")) {
			loggingSnapShotKey = getIntent().getStringExtra("loggingUserSnapShotKey");
		}
		if (getIntent().hasExtra("changePasswordKey")) {
			changePasswordKey = getIntent().getStringExtra("changePasswordKey");
		}

		if (getIntent().hasExtra("userName")) {
			userName = getIntent().getStringExtra("userName");
		}
		phoneTextView.setText(mobileNo);
		// The first countdown tick is scheduled before the code is requested.
		startCountdown();
		requestVerificationCode(mobileNo);
		resendButton.setOnClickListener(new ResendCodeListener(this));

		backButton.setOnClickListener(new CloseRegister2Listener(this));
		submitButton.setOnClickListener(submitClickListener);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		if (smsObserver != null)
			getContentResolver().unregisterContentObserver(smsObserver);
		// smsEventHandler is always non-null here, because onCreate always calls
		// requestVerificationCode.
		SMSSDK.unregisterEventHandler(smsEventHandler);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Reads only the newest inbox message (ordered by date descending). It returns null when the
	 * cursor is null or empty, or when no code is found. Newlines become spaces before matching.
	 */
	static String findSmsCode(Activity activity) {
		Cursor cursor = activity
				.managedQuery(Uri.parse("content://sms/inbox"),
						new String[]{"address", "person", "body"}, null,
						null, "date desc");
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			String result = cursor.getString(cursor.getColumnIndex("body"));
			result = result.replaceAll("\n", " ");
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				cursor.close();
			}
			return extractFourDigitCode(result);
		} else if (cursor != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				cursor.close();
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Matches exactly four digits with no digit directly before or after them, and keeps the first
	 * such match. The text must also contain the fixed marker string, or null is returned even
	 * when digits match. Example: "code 1234 ok" gives "1234", while "123456" gives no match.
	 */
	private static String extractFourDigitCode(String text) {
		Pattern p = Pattern.compile("(?<![0-9])([0-9]{4})(?![0-9])");
		Matcher m = p.matcher(text);
		String verifyCode = null;
		if (m.find() && text.contains("示例物流")) {
				System.out.println(m.group());
				verifyCode = m.group(0);
		}
		return verifyCode;
	}

	/**
	 * Makes no HTTP call; the only remote action is the SMSSDK request.
	 */
	class ResendCodeTask extends AsyncTask {
		Context context;

		@Override
		protected void onPreExecute() {
			resendButton.setEnabled(false);
			if (progressBar != null)
				progressBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		private String requestResend() throws Exception {
			SMSSDK.getVerificationCode("86", phoneTextView.getText()
					.toString());
			// Fixed JSON, so handleResponse shows the success toast whenever the SDK call does not
			// throw.
			return "{\"viewName\": \"success\"}";

		}

		protected String fetchResponse(Context... params) {
			context = params[0];
			String response = null;
			try {
				response = requestResend();
			} catch (Exception e) {

			}
			return response;
		}

		protected void handleResponse(String response) {
			MyApplication.syncCookies();
			if (progressBar != null)
				progressBar.setVisibility(View.GONE);
			// The countdown is reset and restarted before the response is checked, so it happens
			// even when the response is null.
			countdownSeconds = 60;
			resendButton.setText("重发(" + countdownSeconds + ")");
			resendButton.setBackgroundColor(Color.rgb(0x66, 0x66, 0x66));
			startCountdown();
			if (response == null) {
				Toast.makeText(context, "系统异常！", Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(response);
					String viewName = jsonObject.getString("viewName");
					if ("success".equals(viewName)) {
						Toast.makeText(context, "重发验证码成功！", Toast.LENGTH_SHORT)
								.show();
					} else if ("err".equals(viewName)) {
						// A missing errMsg throws JSONException, which the catch below only
						// prints, with no toast.
						String errMsg = jsonObject.getString("errMsg");
						Toast.makeText(context, "系统异常！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.onPostExecute(response);
		}

		protected void updateProgress(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchResponse((Context[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResponse((String) result);
		}

		@Override
		protected void onProgressUpdate(Object[] values) {
			updateProgress((Integer[]) values);
		}
	}

	class ForgetPasswordTask extends AsyncTask {
		Context context;

		@Override
		protected void onPreExecute() {
			submitButton.setEnabled(false);
			if (progressBar != null)
				progressBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		private String requestForgetPassword() throws Exception {
			Map requestParams = new HashMap();
			// Holds null when the launching intent had no loggingUserSnapShotKey extra.
			requestParams.put("loggingUserSnapShotKey", loggingSnapShotKey);

			HttpURLConnection mConnection = (HttpURLConnection) HttpUtil
					.openConnection("https://freight.example/mvc/forgetPasswordJson",
							requestParams, null);
			// A non-200 status returns null and ends in the error toast.
			if (mConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
				return HttpUtil.readStream(mConnection.getInputStream());
			else
				return null;

		}

		protected String fetchResponse(Context... params) {
			context = params[0];
			String response = null;
			try {
				response = requestForgetPassword();
			} catch (Exception e) {

			}
			return response;
		}

		protected void handleResponse(String response) {
			MyApplication.syncCookies();
			if (progressBar != null)
				progressBar.setVisibility(View.GONE);
			submitButton.setEnabled(true);

			if (response == null) {
				Toast.makeText(context, "系统异常！", Toast.LENGTH_SHORT).show();
			} else {
				try {

					JSONObject jsonObject = new JSONObject(response);
					String viewName = jsonObject.getString("viewName");
					if ("user/forgetPassword".equals(viewName)) {
						Intent intent = new Intent(
								Register2Activity.this, Register3Activity.class);
						intent.putExtra("actionType", actionType);
						intent.putExtra("mobileNo", phoneTextView
								.getText().toString());

						String forgetPasswordKey = jsonObject
								.getString("forgetPasswordKey");
						intent.putExtra("forgetPasswordKey",
								forgetPasswordKey);

						// The reply must carry loggingUser.userName. If either is missing, a
						// JSONException skips navigation and shows the error toast.
						JSONObject loggingUserObject = jsonObject.getJSONObject("loggingUser");
						intent.putExtra("userName", loggingUserObject.getString("userName"));
						// The original logging key is forwarded under a different extra name for
						// Register3Activity.
						intent.putExtra("forgetPassword_loggingUserSnapShotKey", loggingSnapShotKey);
						startActivity(intent);
						// Finishing removes this step from the back stack once the next screen
						// starts.
						Register2Activity.this.finish();
					} else if ("err".equals(viewName)) {
						Toast.makeText(context, "系统异常！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, "系统异常！", Toast.LENGTH_SHORT).show();
				}
			}

			super.onPostExecute(response);
		}

		protected void updateProgress(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchResponse((Context[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResponse((String) result);
		}

		@Override
		protected void onProgressUpdate(Object[] values) {
			updateProgress((Integer[]) values);
		}
	}

}
