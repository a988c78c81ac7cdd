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

    MyCarHandler(MyCarActivity paramMyCarActivity) {
        this.activity = paramMyCarActivity;
    }

    public void handleMessage(Message paramMessage) {
        try {
            this.activity.loading = false;
            if (this.activity.progressBar != null) {
                this.activity.progressBar.setVisibility(View.GONE);
            }
            String str2 = paramMessage.obj.toString();
            JSONObject localJSONObject = new JSONObject(str2);
            String str1 = localJSONObject.getString("viewName");
            if ("not_login".equals(str1)) {
                LoginManager.logout(this.activity);
                Intent localIntent = new Intent(this.activity.context, LoginActivity.class);
                Toast.makeText(this.activity, "请先登录！", Toast.LENGTH_SHORT).show();
                this.activity.context.startActivity(localIntent);
                this.activity.finish();
                return;
            } else if ("err".equals(str1)) {
                Toast.makeText(this.activity, "系统异常", Toast.LENGTH_SHORT).show();
                return;
            } else {
                this.activity.loadTruckInfo(localJSONObject);
                return;
            }
        } catch (JSONException localJSONException) {
            Toast.makeText(this.activity, "系统异常", Toast.LENGTH_SHORT).show();
        }
    }
}
