/*
 * Logs a user in two steps against a JSON web API. AccountLoginTask sends the phone number typed
 * by the user. When the reply's viewName is "user/login/confirm" it stores the returned snapshot
 * key and starts PasswordLoginTask, which sends the password together with that key. Each viewName
 * leads to a different hint text, toast, dialog or LoginManager call. Both tasks turn the submit
 * button off while a request runs and back on when a reply arrives, and they share the activity's
 * progress bar and progress dialog.
 */
package com.jalsavik.ttyh.activity.reglogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.solterio.R;
import cn.solterio.common.MyApplication;
import cn.solterio.util.HttpUtil;

import com.jalsavik.ttyh.util.LoginManager;
import com.jalsavik.ttyh.view.ProgressDialogView;
import com.umeng.analytics.MobclickAgent;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
    private Button backButton;
    private LinearLayout forgetPwdLayout;
    EditText phoneEdit;
    TextView hintText;
    EditText passwordEdit;
    private LinearLayout registerLayout;
    /**
     * Null until an account check replies "user/login/confirm"; PasswordLoginTask sends it with
     * the password so the server can pair the two steps.
     */
    private String snapshotKey;
    private Button submitButton;
    /**
     * Looked up only in AccountLoginTask.onPreExecute, so PasswordLoginTask, which always starts
     * after an account check, reuses it; every use is null-checked.
     */
    private ProgressBar progressBar;
    protected ProgressDialogView progressDialog;
    private final View.OnClickListener submitListener = new LoginClickListener(this);

    private void initViews() {
        this.submitButton = ((Button) findViewById(R.id.login_submit_btn));
        this.backButton = ((Button) findViewById(R.id.login_back_btn));
        this.registerLayout = ((LinearLayout) findViewById(R.id.register_new_user_layout));
        this.forgetPwdLayout = ((LinearLayout) findViewById(R.id.register_forget_pwd_layout));
        this.phoneEdit = ((EditText) findViewById(R.id.login_phone_edit));
        this.passwordEdit = ((EditText) findViewById(R.id.login_pwd_edit));
        this.hintText = ((TextView) findViewById(R.id.hintTv));
    }


    /**
     * Returns null when the layout has no view with this id, which is why callers check for null
     * before use.
     */
    private ProgressBar findProgressBar() {
        return (ProgressBar) findViewById(R.id.progressBar1);
    }

    /**
     * Safe to call several times in a row, since the field is nulled after the first dismiss;
     * onLoginResult relies on this when a branch and the final step both dismiss.
     */
    private void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Creates the dialog only once and reuses it until dismissDialog drops it; touches outside it
     * do not close it.
     */
    final void showDialog() {
        if (progressDialog == null) {
            progressDialog = ProgressDialogView.create(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        initViews();
        // Fills in the phone number when the launching intent carries a "mobileNo" extra, so the
        // user does not have to type it again.
        if (getIntent().hasExtra("mobileNo"))
            phoneEdit.setText(getIntent().getStringExtra("mobileNo"));
        this.backButton.setOnClickListener(new CloseLoginListener(this));
        this.registerLayout.setOnClickListener(new OpenRegisterListener(this));
        this.forgetPwdLayout.setOnClickListener(new OpenForgetPasswordListener(this));
        this.submitButton.setOnClickListener(this.submitListener);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Second login step; it must run only after snapshotKey has been set from an account-check
     * reply.
     */
    private class PasswordLoginTask extends AsyncTask<Context, Integer, String> {
        Context context;
        String password;

        private PasswordLoginTask() {
        }

        /**
         * Runs on the worker thread. A response code other than 200 gives null, which
         * onLoginResult reports as a system error.
         */
        private String requestLogin()
                throws Exception {
            Map params = new HashMap();
            params.put("password", this.password);
            params.put("loggingUserSnapShotKey", LoginActivity.this.snapshotKey);
            HttpURLConnection conn = (HttpURLConnection) HttpUtil.openConnection("https://api.example/mvc/login_confirmJson",
                    params, null);
            if (conn.getResponseCode() == 200) {
                return HttpUtil.readStream(conn.getInputStream());
            }
            return null;
        }

        /**
         * Any exception from the request is swallowed here and becomes a null result, so
         * onPostExecute always runs with either a body or null.
         */
        protected String runLogin(Context[] contexts) {
            this.context = contexts[0];
            String result = null;
            try {
                result = requestLogin();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * MyApplication.syncCookies runs before the reply is handled. A "user/home" reply hands
         * the raw JSON to LoginManager.loginFromHome; "user/login/confirm" means the password was
         * refused, so the hint is set and the password field cleared for another try.
         */
        protected void onLoginResult(String result) {
            MyApplication.syncCookies();
            if (LoginActivity.this.progressBar != null)
                LoginActivity.this.progressBar.setVisibility(View.GONE);
            // Turned back on for every outcome, including failures, so the user can try again.
            LoginActivity.this.submitButton.setEnabled(true);
            if (result != null) {
                try {
                    JSONObject json = new JSONObject(result);
                    String viewName = json.getString("viewName");
                    if ("user/home".equals(viewName)) {
                        LoginManager.loginFromHome(this.context, result);
                        Toast.makeText(this.context, "登录成功！", Toast.LENGTH_SHORT).show();
                    } else if ("user/login/confirm".equals(viewName)) {
                        LoginActivity.this.hintText.setText("密码不正确！");
                        LoginActivity.this.passwordEdit.setText("");
                        LoginActivity.this.dismissDialog();
                    } else if ("err".equals(viewName)) {
                        Toast.makeText(this.context, "系统异常！", Toast.LENGTH_SHORT).show();
                        LoginActivity.this.dismissDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(this.context, "系统异常！", Toast.LENGTH_SHORT).show();
                    LoginActivity.this.dismissDialog();
                }
            } else {
                Toast.makeText(this.context, "系统异常！", Toast.LENGTH_SHORT).show();
            }
            // Runs on every path, so the progress dialog never stays open after this task, even
            // for an unknown viewName.
            LoginActivity.this.dismissDialog();
            super.onPostExecute(result);
        }

        protected void reportProgress(Integer[] values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected String doInBackground(Context... contexts) {
            return runLogin(contexts);
        }

        @Override
        protected void onPostExecute(String result) {
            onLoginResult(result);
        }

        /**
         * Runs on the main thread before doInBackground; the password is read here because views
         * must not be read from the worker thread.
         */
        protected void onPreExecute() {
            LoginActivity.this.submitButton.setEnabled(false);
            if (LoginActivity.this.progressBar != null)
                LoginActivity.this.progressBar.setVisibility(View.VISIBLE);
            this.password = LoginActivity.this.passwordEdit.getText().toString();
            super.onPreExecute();
        }

        protected void onProgressUpdate(Integer[] values) {
            reportProgress(values);
        }
    }

    /**
     * First login step: asks the server what state the typed account number is in and picks the
     * next screen or dialog from the reply's viewName.
     */
    class AccountLoginTask extends AsyncTask<Context, Integer, String> {
        final LoginActivity loginActivity = LoginActivity.this;
        Context context;
        String accountNo;

        AccountLoginTask() {
        }

        /**
         * Same request pattern as requestLogin, but only the account number is sent; a non-200
         * response gives null.
         */
        private String requestAccountCheck()
                throws Exception {
            Map params = new HashMap();
            params.put("accountNo", this.accountNo);
            HttpURLConnection conn = (HttpURLConnection) HttpUtil.openConnection("http://api.example/mvc/loginJson",
                    params, null);
            if (conn.getResponseCode() == 200) {
                return HttpUtil.readStream(conn.getInputStream());
            }
            return null;
        }

        protected String runCheck(Context[] contexts) {
            this.context = contexts[0];
            String result = null;
            try {
                result = requestAccountCheck();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Dispatches on viewName. "user/login" marks the number as badly formed. "user/home" means
         * the server already has a session, so LoginManager.login stores the reply.
         * "user/register" offers registration or a different number. "user/login/confirm" moves on
         * to the password step.
         */
        protected void onAccountResult(String result) {
            MyApplication.syncCookies();
            if (LoginActivity.this.progressBar != null)
                LoginActivity.this.progressBar.setVisibility(View.GONE);
            LoginActivity.this.submitButton.setEnabled(true);
            // A null result, from a failed request or a non-200 response, takes the else branch
            // below and shows the system-error toast.
            if (result != null)
                try {
                    JSONObject json = new JSONObject(result);
                    String viewName = json.getString("viewName");
                    if ("user/login".equals(viewName)) {
                        LoginActivity.this.hintText.setText("手机号格式不正确！");
                        LoginActivity.this.dismissDialog();
                    } else if ("user/home".equals(viewName)) {
                        LoginManager.login(this.context, result);
                        Toast.makeText(this.context, "服务器已登录。", Toast.LENGTH_SHORT).show();
                        LoginActivity.this.dismissDialog();
                    } else if ("user/register".equals(viewName)) {
                        // Dismissed before the dialog is shown, so the progress dialog does not
                        // cover it; the positive button receives the parsed reply for
                        // DraftLoginDialogListener.
                        LoginActivity.this.dismissDialog();
                        new AlertDialog.Builder(this.context).setTitle("出错了").setMessage("该号码尚未注册").setIcon(R.drawable.ic_launcher)
                                .setPositiveButton("注册", new DraftLoginDialogListener(this, json))
                                .setNegativeButton("换手机号码", new ClearFieldsDialogListener(this)).create().show();
                    } else if ("user/login/confirm".equals(viewName)) {
                        // Stored before the next task starts, because PasswordLoginTask reads the
                        // field when it builds its request; the progress dialog stays open through
                        // the password step.
                        LoginActivity.this.snapshotKey = json.getString("loggingUserSnapShotKey");
                        // The submit button was just turned on again above; the new task's
                        // onPreExecute turns it off before its request is sent.
                        new PasswordLoginTask().execute(new Context[]{this.context});
                    } else if ("err".equals(viewName)) {
                        LoginActivity.this.dismissDialog();
                        Toast.makeText(this.context, "系统异常！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LoginActivity.this.dismissDialog();
                    Toast.makeText(this.context, "系统异常！", Toast.LENGTH_SHORT).show();
                }
            else {
                LoginActivity.this.dismissDialog();
                Toast.makeText(this.context, "系统异常！", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }

        protected void reportProgress(Integer[] values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected String doInBackground(Context... contexts) {
            return runCheck(contexts);
        }

        @Override
        protected void onPostExecute(String result) {
            onAccountResult(result);
        }

        /**
         * Looks up the progress bar here on the main thread and caches it in the activity field
         * that PasswordLoginTask uses later.
         */
        protected void onPreExecute() {
            LoginActivity.this.submitButton.setEnabled(false);
            LoginActivity.this.progressBar = LoginActivity.this.findProgressBar();
            if (LoginActivity.this.progressBar != null)
                LoginActivity.this.progressBar.setVisibility(View.VISIBLE);
            // Read on the main thread for the same reason as the password in PasswordLoginTask.
            this.accountNo = LoginActivity.this.phoneEdit.getText().toString();
            super.onPreExecute();
        }

        protected void onProgressUpdate(Integer[] values) {
            reportProgress(values);
        }
    }
}
