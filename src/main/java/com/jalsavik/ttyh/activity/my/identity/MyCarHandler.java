/*
 * Handles the reply to MyCarActivity's truck-information request on the main thread. It clears the
 * activity's loading flag and hides its progress bar, then reads the JSON reply's viewName:
 * "not_login" logs the user out and replaces the screen with LoginActivity, "err" shows an error
 * toast, and any other value hands the whole object to loadTruckInfo.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.jalsavik.ttyh.activity.reglogin.LoginActivity;
import com.jalsavik.ttyh.util.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

class MyCarHandler extends Handler {
    final MyCarActivity activity;

    MyCarHandler(MyCarActivity activity) {
        this.activity = activity;
    }

    /**
     * msg.obj must hold the reply text; a reply that is not JSON or lacks viewName lands in the
     * JSONException branch with the same error toast as "err".
     */
    public void handleMessage(Message msg) {
        try {
            // Cleared first, before parsing, so a failed or rejected reply still lets
            // SubmitClickListener start a new request.
            this.activity.loading = false;
            if (this.activity.progressBar != null) {
                this.activity.progressBar.setVisibility(View.GONE);
            }
            String result = msg.obj.toString();
            JSONObject json = new JSONObject(result);
            String viewName = json.getString("viewName");
            if ("not_login".equals(viewName)) {
                LoginManager.logout(this.activity);
                Intent intent = new Intent(this.activity.context, LoginActivity.class);
                Toast.makeText(this.activity, "请先登录！", Toast.LENGTH_SHORT).show();
                this.activity.context.startActivity(intent);
                // Finishing after startActivity removes this screen, so pressing back from the
                // login screen does not return to data the server refused.
                this.activity.finish();
                return;
            } else if ("err".equals(viewName)) {
                Toast.makeText(this.activity, "系统异常", Toast.LENGTH_SHORT).show();
                return;
            } else {
                this.activity.loadTruckInfo(json);
                return;
            }
        } catch (JSONException e) {
            Toast.makeText(this.activity, "系统异常", Toast.LENGTH_SHORT).show();
        }
    }
}
