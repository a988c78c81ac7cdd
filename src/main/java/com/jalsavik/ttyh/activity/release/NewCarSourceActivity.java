/*
 * Edits a memo kept under user.truckInfo in LoginManager.userInfo and posts it to the server.
 * initViews fills the edit box from the stored memo and wires the cancel and publish buttons.
 * PublishCarSourceTask disables both buttons and captures the text on the UI thread, then posts it
 * in the background. Afterwards it re-enables the buttons and reports the outcome by toast. On
 * success it also stores the memo back into userInfo, sends a carSource broadcast and finishes the
 * activity.
 */
package com.jalsavik.ttyh.activity.release;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.solterio.R;
import cn.solterio.common.MyApplication;
import cn.solterio.util.HttpUtil;
import cn.solterio.util.StringUtil;

import com.jalsavik.ttyh.util.LoginManager;
import com.umeng.analytics.MobclickAgent;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCarSourceActivity extends Activity {
    private Button cancelButton;
    private Button issueButton;
    private EditText carSourceEdit;
    private ProgressBar progressBar;

    /**
     * Any exception while reading userInfo, such as a missing user or truckInfo key, is printed
     * and caught, so the buttons below are still wired.
     */
    void initViews() {
        carSourceEdit = (EditText) findViewById(R.id.car_source_edit);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        try {
            JSONObject user = LoginManager.userInfo.getJSONObject("user");
            JSONObject truckInfo = user.getJSONObject("truckInfo");
            if (!user.has("truckInfo")) {
                carSourceEdit.setText("");
                return;
            } else {
                String memo = truckInfo.getString("memo");
                if (StringUtil.isEmpty(memo)) {
                    carSourceEdit.setText("");
                } else {
                    // The regex matches a literal backslash followed by n or r. So stored text
                    // like a\nb, where \n is two characters, becomes two real lines.
                    memo = memo.replaceAll("\\\\n|\\\\r", "\n");
                    carSourceEdit.setText(memo);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        cancelButton = (Button) findViewById(R.id.cancel_btn);
        issueButton = (Button) findViewById(R.id.issue_btn);
        cancelButton.setOnClickListener(new FinishActivityListener(NewCarSourceActivity.this));
        issueButton.setOnClickListener(new PublishCarSourceClickListener(NewCarSourceActivity.this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById searches it.
        setContentView(R.layout.car_source_layout);
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(NewCarSourceActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(NewCarSourceActivity.this);
    }

    /**
     * Takes the Context to show toasts with as its only parameter. It yields the raw response
     * body, or null on any failure.
     */
    class PublishCarSourceTask extends AsyncTask<Context, Integer, String> {

        /**
         * Captured on the UI thread in onPreExecute, then read by the background post and, on
         * success, written back into userInfo.
         */
        String memo;
        Context context;

        /**
         * Sends memo as the shuoshuo form field. The response body is returned only for HTTP 200,
         * and any other status gives null.
         */
        private String postCarSource() throws Exception {

            Map<String, String> params = new HashMap<String, String>();
            params.put("shuoshuo", memo);
            HttpURLConnection httpConn = (HttpURLConnection) HttpUtil.openPostConnection("https://freight.example/mvc/newDriverShuoShuo",
                    params, null);
            int responseCode = httpConn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // 正常响应
                return HttpUtil.readStream(httpConn.getInputStream());
            }
            return null;
        }

        @Override
        protected String doInBackground(Context... params) {
            context = params[0];
            String result = null;
            try {
                result = postCarSource();
            } catch (Exception ex) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            MyApplication.syncCookies();
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            cancelButton.setEnabled(true);
            issueButton.setEnabled(true);
            if (result != null) {
                try {
                    JSONObject json = new JSONObject(result);
                    String viewName = json.getString("viewName");
                    // The reply is judged by viewName. success and err are handled, and any other
                    // value only re-enables the buttons, with no message.
                    if ("success".equals(viewName)) {
                        Toast.makeText(context, "车源发布成功！",
                                Toast.LENGTH_SHORT).show();
                        try {
                            // Updates the in-memory user so that a later initViews shows the new
                            // memo. A missing truckInfo object is created first.
                            JSONObject user = LoginManager.userInfo.getJSONObject("user");
                            JSONObject truckInfo = user.optJSONObject("truckInfo");
                            if (truckInfo == null) {
                                truckInfo = new JSONObject();
                                user.put("truckInfo", truckInfo);
                            }
                            truckInfo.put("memo", memo);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        Intent intent = new Intent("carSource");
                        sendBroadcast(intent);
                        finish();
                    } else if ("err".equals(viewName)) {
                        // An err reply must carry errMsg. Without it, getString throws and the
                        // system-error toast appears instead.
                        String errMsg = json.getString("errMsg");
                        Toast.makeText(context, errMsg,
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    Toast.makeText(context, "系统异常！",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "系统异常！",
                        Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            cancelButton.setEnabled(false);
            issueButton.setEnabled(false);
            if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
            // All whitespace, line breaks included, is removed before posting, so "ab cd" is sent
            // as "abcd".
            memo = carSourceEdit.getText().toString().replaceAll("\\s*", "");
            super.onPreExecute();
        }
    }
}
