/*
 * Settings screen whose back, logout, password change, feedback and about entries are each wired
 * to a listener in onCreate and initViews. Password change runs ChangePasswordTask: onPreExecute
 * disables the entry and shows the progress bar, and doInBackground fetches JSON. onPostExecute
 * then restores the UI and either opens the registration screen in password-change mode or shows
 * an error toast. Logout results arrive through the handler field.
 */
package com.jalsavik.ttyh.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.solterio.R;
import cn.solterio.common.MyApplication;
import cn.solterio.util.HttpUtil;

import com.jalsavik.ttyh.activity.reglogin.Register2Activity;
import com.umeng.analytics.MobclickAgent;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOtherActivity extends Activity {

	private Button backButton;
	private Button outButton;
	private LinearLayout changePwdLayout;
	private LinearLayout aboutLayout;
	/**
	 * Set to this activity in onCreate before any listener is attached.
	 */
	Context context;

	ProgressBar progressBar;

	final Handler handler = new LogoutResultHandler(this);

	void initViews() {
		backButton = (Button) findViewById(R.id.my_other_back_btn);
		outButton = (Button) findViewById(R.id.my_other_out);

		changePwdLayout = (LinearLayout) findViewById(R.id.my_other_change_pwd);
		LinearLayout suggestionLayout = (LinearLayout) findViewById(R.id.my_other_suggestion);
		aboutLayout = (LinearLayout) findViewById(R.id.my_other_aboutOur);
		// The progress bar may be absent from the layout, so every use checks it for null.
		progressBar = getProgressBar();

		suggestionLayout.setOnClickListener(
				new FeedbackClickListener(this));
	}

	ProgressBar getProgressBar(){
		return (ProgressBar) findViewById(R.id.progressBar1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_other);
		this.context = this;
		// initViews runs before the listeners below are set because it assigns the views they
		// attach to.
		initViews();
		changePwdLayout.setOnClickListener(
				new ChangePasswordClickListener(this));

		backButton.setOnClickListener(new MyOtherCloseListener(this));

		outButton.setOnClickListener(new LogoutClickListener(this));
		aboutLayout.setOnClickListener(new AboutOurClickListener(this));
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

	class ChangePasswordTask extends AsyncTask<Context, Integer, String> {

		/**
		 * Returns the response body only for HTTP 200. Any other status yields null, which
		 * onPostExecute reports as a system error.
		 */
		private String requestChangePassword() throws Exception {
			String url = "https://api.example/mvc/changePasswordJson";
			HttpURLConnection conn = (HttpURLConnection) HttpUtil
					.openConnection(url, new HashMap<>(), null);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return HttpUtil.readStream(conn.getInputStream());
			}
			return null;
		}

		Context context;

		@Override
		protected String doInBackground(Context... params) {
			// onPostExecute uses the context stored here for its toasts, so the task must be
			// executed with one context argument.
			context = params[0];
			String result = null;
			try {
				result = requestChangePassword();
			} catch (Exception e) {

			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// syncCookies is called before anything else, and the entry is re-enabled on every
			// outcome.
			MyApplication.syncCookies();
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
			changePwdLayout.setEnabled(true);
			if (result != null) {
				try {
					JSONObject jb = new JSONObject(result);
					String viewName = jb.getString("viewName");
					// "user/changePassword" opens Register2Activity with actionType 2 plus the
					// account number, key and user name from the reply. "err" shows a generic
					// toast, and any other viewName does nothing.
					if ("user/changePassword".equals(viewName)) {

						Intent intent = new Intent(MyOtherActivity.this,
								Register2Activity.class);
						intent.putExtra("actionType", 2);
						JSONObject loggedUser = jb.getJSONObject("loggedUser");
						String mobileNo = loggedUser.getString("accountNo");
						intent.putExtra("mobileNo", mobileNo);
						intent.putExtra("changePasswordKey",
								jb.getString("changePasswordKey"));
						intent.putExtra("userName", loggedUser.getString("userName"));
						MyOtherActivity.this.startActivity(intent);

					} else if ("err".equals(viewName)) {
						jb.getString("errMsg");
						Toast.makeText(context, "系统异常！", Toast.LENGTH_SHORT)
								.show();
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
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPreExecute() {
			changePwdLayout.setEnabled(false);
			if (MyOtherActivity.this.progressBar != null) {
				MyOtherActivity.this.progressBar.setVisibility(View.VISIBLE);
			}
			super.onPreExecute();
		}
	}


}
