/*
 * Logs a user in the way a person would. Any current session is ended, the login screen is built,
 * and phone and password are typed and submitted. The step returns only once the app reports a
 * login with its user info loaded. logInFresh first seeds a new user on the server with a fresh
 * phone and a fixed password.
 */
package com.jalsavik.ttyh;

import android.widget.EditText;

import com.jalsavik.ttyh.activity.reglogin.LoginActivity;
import com.jalsavik.ttyh.util.LoginManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import cn.solterio.R;
import stub.server.Seed;
import stub.server.TestServer;

/** Steps of the app that many tests take before their own job: logging in through the login screen. */
public final class TestApp {
    private TestApp() {
    }

    /** Logs in as a new user of the given name; returns the user's id. */
    public static int logInFresh(String name) {
        String phone = Seed.phone();
        int id = Seed.user(phone, "123456", name);
        logIn(phone, "123456");
        return id;
    }

    public static void logIn(String phone, String password) {
        // Ending an earlier session first keeps the wait below from being met by the old login.
        if (LoginManager.isLoggedIn()) {
            LoginManager.logout(RuntimeEnvironment.getApplication());
        }
        TestServer.store();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        EditText phoneEdit = (EditText) login.findViewById(R.id.login_phone_edit);
        Shadows.shadowOf(login).setCurrentFocus(phoneEdit); // the person taps the field to type
        phoneEdit.setText(phone);
        ((EditText) login.findViewById(R.id.login_pwd_edit)).setText(password);
        login.findViewById(R.id.login_submit_btn).performClick();
        TestServer.waitFor(() -> LoginManager.isLoggedIn() && LoginManager.userInfo != null);
    }
}
