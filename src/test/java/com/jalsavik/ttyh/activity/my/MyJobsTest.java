package com.jalsavik.ttyh.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.jalsavik.ttyh.MainActivity;
import com.jalsavik.ttyh.MyTab;
import com.jalsavik.ttyh.TestApp;
import com.jalsavik.ttyh.activity.reglogin.LoginActivity;
import com.jalsavik.ttyh.util.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.solterio.R;
import stub.server.MySeed;
import stub.server.Seed;
import stub.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class MyJobsTest {
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void headerOffersLoginThenShowsTheVerifiedNameAndCompany() throws Exception {
        if (LoginManager.isLoggedIn()) LoginManager.logout(RuntimeEnvironment.getApplication());
        MainActivity main = MyTab.open();
        assertEquals(View.VISIBLE, main.findViewById(R.id.headerLogin).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.headerLogined).getVisibility());
        MyTab.tap(main, R.id.home_top_change, LoginActivity.class);

        String phone = Seed.phone();
        int id = Seed.user(phone, "123456", "小王");
        MySeed.set(id, "identityName", "王大明");
        MySeed.set(id, "verifyFlag", 1);
        MySeed.set(id, "company", "大明物流");
        TestApp.logIn(phone, "123456");
        TestServer.waitFor(() -> text(main, R.id.my_fragment_user_name).equals("王大明"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.headerLogined).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.headerLogin).getVisibility());
        assertEquals("大明物流", text(main, R.id.my_fragment_user_company));
    }
}
