/*
 * Takes a phone number and asks the server what state that account is in, then routes the user by
 * the reply and by the actionType extra. onCreate reads actionType and an optional prefilled
 * mobileNo from the launching intent and wires the listeners. LoginCheckTask sends accountNo off
 * the UI thread. Back on the UI thread it parses the JSON viewName and then does one of four
 * things: shows a hint, logs in, opens Register2Activity with a snapshot key, or shows a dialog.
 * The task reads this activity's views and actionType directly, so onCreate must have run before
 * it executes.
 */
package com.jalsavik.ttyh.activity.reglogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.solterio.R;
import cn.solterio.common.MyApplication;
import cn.solterio.util.HttpUtil;

import com.jalsavik.ttyh.util.LoginManager;
import com.umeng.analytics.MobclickAgent;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Register1Activity extends Activity {
    private Button backButton;
    Button submitButton;
    EditText phoneEdit;
    private TextView termTextView;
    private CheckBox agreeCheckBox;
    private TextView hintTextView;
    private TextView headerTextView;
    /**
     * 0 is the default, and 1 and 2 only change the header here. handleResponse branches on 0 and
     * 1 alone, so with 2 the register and confirm replies lead nowhere.
     */
    private int actionType = 0;
    /**
     * Assigned only in LoginCheckTask.onPreExecute, so it stays null until the first request;
     * every use is null-checked.
     */
    private ProgressBar progressBar;

    /**
     * Must run after setContentView, because findViewById searches the inflated layout; a lookup
     * done earlier returns null.
     */
    private void initViews() {
        backButton = findViewById(R.id.register1_back_btn);
        submitButton = findViewById(R.id.register1_submit_btn);
        phoneEdit = findViewById(R.id.register1_phone_edit);
        headerTextView = findViewById(R.id.headerTv);
        termTextView = findViewById(R.id.term_tv);
        agreeCheckBox = findViewById(R.id.checkbox);
        hintTextView = findViewById(R.id.hintTv);
    }

    private ProgressBar getProgressBar() {
        return findViewById(R.id.progressBar1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register1);
        initViews();
        // Without the extra, actionType keeps 0 and the layout's own header text stays.
        if (getIntent().hasExtra("actionType")) {
            actionType = getIntent().getIntExtra("actionType", 0);
            if (actionType == 1) {
                headerTextView.setText("找回密码");
            }
            if (actionType == 2) {
                headerTextView.setText("修改密码");
            }
        }
        String phoneNo = "";
        if (getIntent().hasExtra("mobileNo")) {
            phoneNo = getIntent().getStringExtra("mobileNo");
        }
        // With no mobileNo extra the field is set to the empty string rather than left untouched.
        phoneEdit.setText(phoneNo);
        backButton.setOnClickListener(new CloseRegister1Listener(this));
        submitButton.setOnClickListener(submitClickListener);
        agreeCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(this));
        termTextView.setOnClickListener(new OpenTermsListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Field initialisers run at construction, before onCreate, so the listener exists by the time
     * onCreate attaches it.
     */
    private final View.OnClickListener submitClickListener = new NextStepListener(this);

    /**
     * Raw AsyncTask: doInBackground casts its params to Context[], and the first element supplies
     * the Context for toasts and dialogs.
     */
    class LoginCheckTask extends AsyncTask {
        final Register1Activity register1Activity = Register1Activity.this;
        Context context;
        String phoneNo;

        @Override
        protected void onPreExecute() {
            // Disabling submit keeps a second tap from starting a parallel request; handleResponse
            // re-enables it on every outcome.
            submitButton.setEnabled(false);
            progressBar = getProgressBar();
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
            // The number is read here on the UI thread. The background step then uses this
            // captured value, and it is later forwarded as mobileNo.
            phoneNo = phoneEdit.getText().toString();
            super.onPreExecute();
        }

        /**
         * Returns the body only for HTTP 200; any other status yields null, which handleResponse
         * reports as the generic error toast.
         */
        private String requestLogin() throws Exception {
            Map requestParams = new HashMap();
            requestParams.put("accountNo", phoneNo);
            HttpURLConnection mConnection = (HttpURLConnection) HttpUtil.openConnection(
                    "http://freight.example/mvc/loginJson", requestParams, null);
            if (mConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
                return HttpUtil.readStream(mConnection.getInputStream());
            else
                return null;

        }

        /**
         * Any exception from the request ends as a null response, so network failures look the
         * same to the UI as a non-200 status.
         */
        protected String fetchResponse(Context... params) {
            context = params[0];
            String response = null;
            try {
                response = requestLogin();
            } catch (Exception e) {
            }
            return response;
        }

        protected void handleResponse(String response) {
            // Runs first on every outcome, including a null response.
            MyApplication.syncCookies();
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
            submitButton.setEnabled(true);
            if (response == null) {
                Toast.makeText(context, "系统异常！", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when viewName is missing; the catch below
                    // turns that into the error toast.
                    String viewName = jsonObject.getString("viewName");
                    // Example: a reply of {"viewName":"user/login"} only sets the hint text and
                    // leaves the user on this screen.
                    if ("user/login".equals(viewName)) {
                        hintTextView.setText("手机号码格式不正确！");
                    } else if ("user/home".equals(viewName)) {
                        LoginManager.login(context, response);
                        Toast.makeText(context, "服务器已登录。", Toast.LENGTH_SHORT)
                                .show();
                    } else if ("user/register".equals(viewName)) {
                        // "user/register" means the number is not registered yet. A new
                        // registration (0) continues to step two, while recovery (1) offers a
                        // dialog instead.
                        if (actionType == 0) {
                            Intent intent = new Intent(
                                    Register1Activity.this,
                                    Register2Activity.class);
                            intent.putExtra("actionType", actionType);
                            intent.putExtra("mobileNo", phoneNo);
                            // A missing key throws JSONException before startActivity, so the user
                            // stays here and sees the error toast.
                            String draftUserSnapShotKey = jsonObject.getString("draftUserSnapShotKey");
                            intent.putExtra("draftUserSnapShotKey",
                                    draftUserSnapShotKey);
                            startActivity(intent);
                            // Finishing removes this screen from the back stack, so Back from step
                            // two does not return to it.
                            Register1Activity.this.finish();
                        } else if (actionType == 1) { // 如果是找回密码，但发现尚未注册
                            AlertDialog alertDialog = new AlertDialog.Builder(context)
                                    .setTitle("提示")
                                    .setMessage("该号码尚未注册")
                                    .setIcon(R.drawable.ic_launcher)
                                    .setPositiveButton("注册", new DraftRegister1DialogListener(this, jsonObject))
                                    .setNegativeButton("换手机号码", new ClearPhoneFieldListener(this))
                                    .create();
                            alertDialog.show();
                        }
                    } else if ("user/login/confirm".equals(viewName)) {// 如果是注册，但发现已经注册
                        if (actionType == 0) {
                            AlertDialog alertDialog = new AlertDialog.Builder(context)
                                    .setTitle("提示")
                                    .setMessage("该号码已经注册，可以直接登录")
                                    .setIcon(R.drawable.ic_launcher)
                                    .setPositiveButton("去登录", new GoToLoginListener(this))
                                    .setNegativeButton("换手机号码", new ClearPhoneFieldListener(this))
                                    .create();
                            alertDialog.show();
                        } else if (actionType == 1) { // 如果是找回密码，发现真的注册了
                            Intent intent = new Intent(
                                    Register1Activity.this,
                                    Register2Activity.class);
                            intent.putExtra("actionType", actionType);
                            intent.putExtra("mobileNo", phoneNo);
                            // Register2Activity sends this key back to the server in its
                            // forget-password request.
                            String loggingUserSnapShotKey = jsonObject.getString("loggingUserSnapShotKey");
                            intent.putExtra("loggingUserSnapShotKey",
                                    loggingUserSnapShotKey);
                            startActivity(intent);
                            Register1Activity.this.finish();
                        }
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
            // Bridge from the raw AsyncTask callbacks to the typed helpers.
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
