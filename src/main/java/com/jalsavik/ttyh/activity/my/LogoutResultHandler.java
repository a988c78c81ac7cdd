/*
 * Handles the logout response message. It hides the progress bar, parses msg.obj as JSON and
 * treats a viewName of user/login as a finished logout. It then clears the login state, opens
 * MainActivity and closes this screen.
 */
package com.jalsavik.ttyh.activity.my;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.jalsavik.ttyh.MainActivity;
import com.jalsavik.ttyh.util.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

class LogoutResultHandler extends Handler {

    final MyOtherActivity activity;

    LogoutResultHandler(MyOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        try {
            // The bar is hidden first, so it also goes away when the response is an error.
            if (activity.progressBar != null) {
                activity.progressBar.setVisibility(View.GONE);
            }
            String str = msg.obj.toString();
            JSONObject json = new JSONObject(str);

            // 服务器返回登录页即表示已退出
            String v = json.getString("viewName");
            if ("user/login".equals(v)) {
                LoginManager.logout(activity.context);
                Toast.makeText(activity.context, "退出账号成功！", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(activity.context, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
                // Returning here keeps the error toast below from also showing after a successful
                // logout.
                return;
            }
        } catch (JSONException e) {
        }
        // Reached for any other viewName, a missing viewName or text that is not valid JSON.
        Toast.makeText(activity.context, "系统异常！", Toast.LENGTH_SHORT).show();
    }
}
