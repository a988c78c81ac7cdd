/*
 * Drives the account screens end to end under Robolectric against the stub server. Each test seeds
 * users through Seed, moves through LoginActivity, Register1Activity, Register2Activity,
 * Register3Activity or the settings screen by clicking views, then checks the UI, LoginManager's
 * static state and the stored account through AccountCheck. Server replies arrive asynchronously,
 * so results are awaited with TestServer.waitFor instead of being asserted at once. Checks that
 * are settled inside the screen, such as input hints, are asserted straight after the click. The
 * private helpers at the end fill the fields and press submit, and enterSmsCode takes the
 * verification code from the SMSSDK log lines the SMS step writes.
 */
package com.jalsavik.ttyh.activity.reglogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsavik.ttyh.MainActivity;
import com.jalsavik.ttyh.Screens;
import com.jalsavik.ttyh.TestApp;
import com.jalsavik.ttyh.activity.my.MyOtherActivity;
import com.jalsavik.ttyh.util.LoginManager;

import io.rong.imkit.RongIM;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.solterio.R;
import stub.server.AccountCheck;
import stub.server.Seed;
import stub.server.TestServer;

/** Accounts: log in, register with an SMS code, forgotten and changed password, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Runs before every test. Login state lives in static LoginManager members that outlive a
     * single test, so a user left logged in by an earlier test is logged out here and every test
     * starts logged out.
     */
    @Before
    public void loggedOut() {
        TestServer.store();
        if (LoginManager.isLoggedIn()) {
            LoginManager.logout(RuntimeEnvironment.getApplication());
        }
    }

    @Test
    public void logInFromTheHomeHeader() {
        // Seed.phone gives a fresh number per test. For an eleven-character phone, substring(7)
        // keeps the last four characters, so the derived display name differs between tests and
        // the header check cannot match an earlier user's name.
        String phone = Seed.phone();
        String name = "王" + phone.substring(7);
        Seed.user(phone, "secret1", name);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work MainActivity posted during setup, so the logged-out header layout is in
        // place before its visibility is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_header_image_layout).getVisibility());
        // While logged out, this header control opens the login screen instead of the user's page.
        main.findViewById(R.id.home_top_change).performClick();
        LoginActivity login = Screens.next(main, LoginActivity.class);
        submit(login, phone, "secret1");
        TextView headerName = (TextView) main.findViewById(R.id.user_name);
        // The header name changes only after the login reply arrives, so this waits for the seeded
        // name rather than reading it once.
        TestServer.waitFor(() -> name.equals(headerName.getText().toString()));
        assertEquals(View.GONE, main.findViewById(R.id.no_header_image_layout).getVisibility());
        // A successful login closes the login screen, and the header of the still-open
        // MainActivity updates in place.
        assertTrue(login.isFinishing());
        assertTrue(LoginManager.isLoggedIn());
    }

    @Test
    public void wrongPasswordGetsItsHint() {
        String phone = Seed.phone();
        Seed.user(phone, "secret1", "李");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        submit(login, phone, "secret2");
        TextView hint = (TextView) login.findViewById(R.id.hintTv);
        // The hint is filled only when the server answers, so this waits for any text before
        // comparing it.
        TestServer.waitFor(() -> hint.getText().length() > 0);
        assertEquals("密码不正确！", hint.getText().toString());
        // After a failed attempt the password field is emptied while the phone stays.
        assertEquals("", ((EditText) login.findViewById(R.id.login_pwd_edit)).getText().toString());
        assertFalse(LoginManager.isLoggedIn());
    }

    @Test
    public void unregisteredNumberIsOfferedRegistration() {
        String phone = Seed.phone();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        submit(login, phone, "secret1");
        // The registration offer is a dialog shown after the server reports the number unknown, so
        // the test waits for the dialog to exist.
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该号码尚未注册", Shadows.shadowOf(dialog).getMessage().toString());
        // Accepting the offer opens Register2Activity directly, carrying the typed phone over, and
        // closes the login screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Register2Activity step2 = Screens.next(login, Register2Activity.class);
        assertEquals(phone, ((TextView) step2.findViewById(R.id.register2_phone_edit)).getText().toString());
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyPhoneOrPasswordIsNotSent() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        TextView hint = (TextView) login.findViewById(R.id.hintTv);
        // No waitFor follows these submits. The hints are set synchronously, so empty fields are
        // rejected before any request is made, and the submit button stays enabled for the next
        // try.
        submit(login, "", "secret1");
        assertEquals("请输入手机号码!", hint.getText().toString());
        submit(login, Seed.phone(), "");
        assertEquals("请输入密码!", hint.getText().toString());
        assertTrue(login.findViewById(R.id.login_submit_btn).isEnabled());
    }

    @Test
    public void registerFromTheMyTab() {
        String phone = Seed.phone();
        MainActivity main = Screens.myTab();
        main.findViewById(R.id.home_top_change).performClick();
        LoginActivity login = Screens.next(main, LoginActivity.class);
        login.findViewById(R.id.register_new_user_layout).performClick();
        Register1Activity step1 = Screens.next(login, Register1Activity.class);
        ((EditText) step1.findViewById(R.id.register1_phone_edit)).setText(phone);
        // The terms checkbox starts ticked, so the next step is usable without touching it.
        assertTrue(((CheckBox) step1.findViewById(R.id.checkbox)).isChecked());
        step1.findViewById(R.id.register1_submit_btn).performClick();
        // Register1Activity finishes only after the server has checked the number, so the test
        // waits for that before looking for the SMS step.
        TestServer.waitFor(step1::isFinishing);
        Register2Activity step2 = Screens.next(step1, Register2Activity.class);
        // enterSmsCode returns the same Register2Activity, which lets Screens.next pick up the
        // Register3Activity it starts.
        Register3Activity step3 = Screens.next(enterSmsCode(step2, phone), Register3Activity.class);
        ((EditText) step3.findViewById(R.id.register3_nickname_edit)).setText("赵师傅");
        setPasswords(step3, "truck88", "truck88");
        TextView headerName = (TextView) main.findViewById(R.id.my_fragment_user_name);
        // Finishing registration logs the new user in. The My tab header then shows the chosen
        // nickname and hides the login header.
        TestServer.waitFor(() -> "赵师傅".equals(headerName.getText().toString()));
        assertEquals(View.GONE, main.findViewById(R.id.headerLogin).getVisibility());
        // AccountCheck reads the stub server's stored account, proving the password and nickname
        // were sent and saved.
        assertEquals("truck88", AccountCheck.password(phone));
        assertEquals("赵师傅", AccountCheck.name(phone));
    }

    @Test
    public void registeredNumberIsSentToLogIn() {
        String phone = Seed.phone();
        Seed.user(phone, "secret1", "钱");
        // No phone is typed on this screen, so the number checked on submit comes only from the
        // mobileNo extra.
        Register1Activity step1 = Robolectric.buildActivity(Register1Activity.class,
                new Intent().putExtra("actionType", 0).putExtra("mobileNo", phone)).setup().get();
        step1.findViewById(R.id.register1_submit_btn).performClick();
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该号码已经注册，可以直接登录", Shadows.shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LoginActivity login = Screens.next(step1, LoginActivity.class);
        assertEquals(phone, ((EditText) login.findViewById(R.id.login_phone_edit)).getText().toString());
    }

    @Test
    public void aFailedNumberCheckCanBeSentAgain() {
        String phone = Seed.phone();
        Seed.user(phone, "secret1", "郑");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        Register1Activity step1 = Robolectric.buildActivity(Register1Activity.class,
                new Intent().putExtra("actionType", 1).putExtra("mobileNo", phone)).setup().get();
        // Requests inside TestServer.failing go to a failing server. Both the login screen and
        // Register1Activity must show the same error toast.
        TestServer.failing(() -> {
            submit(login, phone, "secret1");
            TestServer.waitFor(() -> "系统异常！".equals(ShadowToast.getTextOfLatestToast()));
            // Clears the first toast, so the second wait can only pass on a toast raised by
            // Register1Activity.
            ShadowToast.reset();
            step1.findViewById(R.id.register1_submit_btn).performClick();
            TestServer.waitFor(() -> "系统异常！".equals(ShadowToast.getTextOfLatestToast()));
            return null;
        });
        // After the failure each screen hides its progress bar and re-enables its submit button,
        // so the person can send again.
        for (Activity screen : new Activity[] {login, step1}) {
            assertEquals(View.GONE, screen.findViewById(R.id.progressBar1).getVisibility());
        }
        assertTrue(login.findViewById(R.id.login_submit_btn).isEnabled());
        assertTrue(step1.findViewById(R.id.register1_submit_btn).isEnabled());
    }

    @Test
    public void nextStepWaitsForTheTermsTicked() {
        Register1Activity step1 = Robolectric.setupActivity(Register1Activity.class);
        CheckBox terms = (CheckBox) step1.findViewById(R.id.checkbox);
        // The box starts ticked, so the first click unticks it and disables the button and the
        // second click restores both.
        terms.performClick();
        assertFalse(step1.findViewById(R.id.register1_submit_btn).isEnabled());
        terms.performClick();
        assertTrue(step1.findViewById(R.id.register1_submit_btn).isEnabled());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        String phone = Seed.phone();
        Register2Activity step2 = Robolectric.buildActivity(Register2Activity.class,
                new Intent().putExtra("actionType", 0).putExtra("mobileNo", phone)).setup().get();
        String code = smsCode(phone);
        // Whichever of the two fixed codes differs from the real one is used, so the entry is
        // always wrong, whatever code was sent.
        String wrong = code.equals("0000") ? "1111" : "0000";
        ((EditText) step2.findViewById(R.id.register2_identify_edit)).setText(wrong);
        step2.findViewById(R.id.register2_submit_btn).performClick();
        // Only the main looper is idled, not TestServer.waitFor. The refusal toast comes without
        // waiting on the server, and the screen stays open for another try.
        ShadowLooper.idleMainLooper();
        assertEquals("输入验证码错误！", ShadowToast.getTextOfLatestToast());
        assertFalse(step2.isFinishing());
    }

    @Test
    public void codeCanBeSentAgainAfterAMinute() {
        String phone = Seed.phone();
        Register2Activity step2 = Robolectric.buildActivity(Register2Activity.class,
                new Intent().putExtra("actionType", 0).putExtra("mobileNo", phone)).setup().get();
        View resend = step2.findViewById(R.id.register2_resend_btn);
        // The resend button is still disabled at 59 seconds and enabled after 64 in total, so the
        // countdown ends between those two points.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertFalse(resend.isEnabled());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(resend.isEnabled());
        resend.performClick();
        TestServer.waitFor(() -> "重发验证码成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Two SMSSDK log lines mention the phone: one written when the step opened and one for the
        // resend.
        assertEquals(2, ShadowLog.getLogsForTag("SMSSDK").stream().filter(item -> item.msg.contains(phone)).count());
        // smsCode keeps the last matching log line, so the resent code is the one entered, and it
        // is accepted.
        Screens.next(enterSmsCode(step2, phone), Register3Activity.class);
    }

    @Test
    public void newPasswordMustBeSixToSixteenAndTypedTwice() {
        Register3Activity step3 = Robolectric.buildActivity(Register3Activity.class,
                new Intent().putExtra("actionType", 0).putExtra("mobileNo", Seed.phone())).setup().get();
        TextView hint = (TextView) step3.findViewById(R.id.hintTv);
        // The empty, five-character and mismatched cases each set their own hint at once, and none
        // of them disables the submit button.
        setPasswords(step3, "", "");
        assertEquals("密码不能为空！", hint.getText().toString());
        setPasswords(step3, "abc12", "abc12");
        assertEquals("密码应为6-16位字母或数字！", hint.getText().toString());
        setPasswords(step3, "abc123", "abc124");
        assertEquals("两次输入不一致，请重新输入！", hint.getText().toString());
        assertTrue(step3.findViewById(R.id.register3_submit_btn).isEnabled());
    }

    @Test
    public void forgottenPasswordIsSetAnew() {
        String phone = Seed.phone();
        Seed.user(phone, "oldpass1", "孙");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.home_top_change).performClick();
        LoginActivity login = Screens.next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone_edit)).setText(phone);
        login.findViewById(R.id.register_forget_pwd_layout).performClick();
        Register1Activity step1 = Screens.next(login, Register1Activity.class);
        // The same Register1Activity serves password recovery and shows a different title.
        assertEquals("找回密码", ((TextView) step1.findViewById(R.id.headerTv)).getText().toString());
        step1.findViewById(R.id.register1_submit_btn).performClick();
        TestServer.waitFor(step1::isFinishing);
        Register2Activity step2 = enterSmsCode(Screens.next(step1, Register2Activity.class), phone);
        TestServer.waitFor(step2::isFinishing);
        Register3Activity step3 = Screens.next(step2, Register3Activity.class);
        // In this flow the nickname field is filled with the account's existing name rather than
        // left empty for a new one.
        assertEquals("孙", ((EditText) step3.findViewById(R.id.register3_nickname_edit)).getText().toString());
        setPasswords(step3, "newpass2", "newpass2");
        TestServer.waitFor(step3::isFinishing);
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
        // After the password changes, a fresh login screen opens. The old password is then refused
        // and the new one logs in and closes that screen.
        LoginActivity again = Screens.next(step3, LoginActivity.class);
        submit(again, phone, "oldpass1");
        TextView hint = (TextView) again.findViewById(R.id.hintTv);
        TestServer.waitFor(() -> "密码不正确！".equals(hint.getText().toString()));
        submit(again, phone, "newpass2");
        TestServer.waitFor(() -> LoginManager.isLoggedIn() && again.isFinishing());
    }

    @Test
    public void changePasswordFromSettings() {
        String phone = Seed.phone();
        Seed.user(phone, "oldpass1", "周");
        TestApp.logIn(phone, "oldpass1");
        MyOtherActivity settings = Screens.openSettings();
        settings.findViewById(R.id.my_other_change_pwd).performClick();
        Register2Activity step2 = Screens.next(settings, Register2Activity.class);
        // From settings the SMS step opens directly, with the logged-in user's phone already
        // filled in.
        assertEquals(phone, ((TextView) step2.findViewById(R.id.register2_phone_edit)).getText().toString());
        Register3Activity step3 = Screens.next(enterSmsCode(step2, phone), Register3Activity.class);
        // When changing a password, the nickname cannot be edited.
        assertFalse(step3.findViewById(R.id.register3_nickname_edit).isEnabled());
        setPasswords(step3, "newpass3", "newpass3");
        TestServer.waitFor(() -> "newpass3".equals(AccountCheck.password(phone)));
        TestServer.waitFor(() -> "密码修改成功！".equals(ShadowToast.getTextOfLatestToast()));
        // On success the change-password flow returns to MainActivity instead of the login screen.
        Screens.next(step3, MainActivity.class);
    }

    @Test
    public void logOutFromSettings() {
        String phone = Seed.phone();
        int id = Seed.user(phone, "secret1", "吴");
        TestApp.logIn(phone, "secret1");
        // After TestApp.logIn, the IM client's current user id is the seeded user id written as a
        // string.
        assertEquals(String.valueOf(id), RongIM.getInstance().getRongIMClient().getCurrentUserId());
        MainActivity main = Screens.myTab();
        main.findViewById(R.id.my_fragment_other).performClick();
        MyOtherActivity settings = Screens.next(main, MyOtherActivity.class);
        // Confirms a server session exists first, so the later check shows that logging out
        // removed it.
        assertTrue(AccountCheck.hasSession(id));
        settings.findViewById(R.id.my_other_out).performClick();
        TestServer.waitFor(settings::isFinishing);
        assertEquals("退出账号成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginManager.isLoggedIn());
        // Logging out clears LoginManager's static userInfo, the server session and the IM
        // client's user id together.
        assertNull(LoginManager.userInfo);
        assertFalse(AccountCheck.hasSession(id));
        assertNull(RongIM.getInstance().getRongIMClient().getCurrentUserId());
        // Home's header updates from posted work, so the looper is idled before its two header
        // layouts are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, main.findViewById(R.id.headerLogin).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.headerLogined).getVisibility());
    }

    @Test
    public void settingsAskALoggedOutUserToLogIn() {
        MyOtherActivity settings = Screens.openSettings();
        settings.findViewById(R.id.my_other_change_pwd).performClick();
        // Both settings actions are refused with the same toast while logged out. The toast is
        // reset between them, so each assertion sees its own toast.
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        settings.findViewById(R.id.my_other_out).performClick();
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.findViewById(R.id.my_other_change_pwd).isEnabled());
        assertFalse(settings.isFinishing());
    }

    /** Types phone and password into the login screen, the phone field focused as a person's tap leaves it, and submits. */
    private static void submit(LoginActivity login, String phone, String password) {
        // The phone is typed before the password, and both are typed before the click, so the
        // screen validates the full pair.
        EditText phoneEdit = (EditText) login.findViewById(R.id.login_phone_edit);
        Shadows.shadowOf(login).setCurrentFocus(phoneEdit);
        phoneEdit.setText(phone);
        ((EditText) login.findViewById(R.id.login_pwd_edit)).setText(password);
        login.findViewById(R.id.login_submit_btn).performClick();
    }

    /** The code the SMS service sent to the phone, read where the person reads it. */
    private static String smsCode(String phone) {
        // Stays null when no SMSSDK line mentions the phone. Later matches overwrite earlier ones,
        // so the most recently logged code wins.
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
            if (item.msg.contains(phone)) {
                // Takes the text after the last space, so a line ending in a space followed by
                // 4821 yields 4821.
                code = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }

    /**
     * Types the logged code into Register2Activity and submits. Idling the looper lets the
     * verification result run before the caller looks for the next screen. It returns the same
     * activity so calls can be chained.
     */
    private static Register2Activity enterSmsCode(Register2Activity step2, String phone) {
        ((EditText) step2.findViewById(R.id.register2_identify_edit)).setText(smsCode(phone));
        step2.findViewById(R.id.register2_submit_btn).performClick();
        ShadowLooper.idleMainLooper();
        return step2;
    }

    /**
     * Fills both password fields and then submits. The hints checked in the password test come
     * from this single click.
     */
    private static void setPasswords(Register3Activity step3, String password, String again) {
        ((EditText) step3.findViewById(R.id.register3_pwd_edit)).setText(password);
        ((EditText) step3.findViewById(R.id.register3_pwd_again_edit)).setText(again);
        step3.findViewById(R.id.register3_submit_btn).performClick();
    }
}
