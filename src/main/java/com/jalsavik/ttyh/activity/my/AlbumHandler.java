/*
 * Parses the reply text from the album request. It either sends a user whose session is gone to
 * the login screen or passes the parsed object to AlbumActivity.loadImages.
 */
package com.jalsavik.ttyh.activity.my;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.jalsavik.ttyh.activity.reglogin.LoginActivity;
import com.jalsavik.ttyh.util.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the album response started by loadContent. It hides the progress bar first; on a JSON
 * error it only logs, and the grid stays as it was.
 */
class AlbumHandler extends Handler {
    final AlbumActivity activity;

    AlbumHandler(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        JSONObject jb;
        try {
            if (activity.progressBar != null) {
                activity.progressBar.setVisibility(View.GONE);
            }
            String json = msg.obj.toString();
            jb = new JSONObject(json);

            // A "viewName" of "not_login" clears local login state, opens the login screen and
            // closes this album. If the key is absent, getString throws and control lands in the
            // catch, so the grid is left untouched.
            if ("not_login".equals(jb.getString("viewName"))) {
                LoginManager.logout(activity);
                Intent intent = new Intent(activity.context,
                        LoginActivity.class);
                Toast.makeText(activity, "请先登录！", Toast.LENGTH_SHORT).show();
                activity.context.startActivity(intent);
                activity.finish();
            } else {
                activity.loadImages(jb);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
