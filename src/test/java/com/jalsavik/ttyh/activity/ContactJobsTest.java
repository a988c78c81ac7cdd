/*
 * Tests the add-friends screen against a faked phone address book. The book's rows are served by a
 * content provider at the contacts authority, the server is seeded with users and follow links,
 * and the screen is reached from the main screen through the friends screen. The tests check how
 * contacts are split into users and non-users, following and inviting, search by name and number,
 * and that an invite code sets a referrer only once.
 */
package com.jalsavik.ttyh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.solterio.R;

import com.jalsavik.ttyh.MainActivity;
import com.jalsavik.ttyh.Screens;
import com.jalsavik.ttyh.TestApp;
import com.jalsavik.ttyh.activity.friend.MyFriendActivity;
import com.jalsavik.ttyh.model.UserCard;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.PeopleSeed;
import stub.server.Seed;
import stub.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {

    /** The phone's address book: the contacts provider with these name and number rows. */
    public static void phoneBook(String... nameAndNumber) {
        // The rows are static and set before the provider is registered, so every instance created
        // afterwards reads the same array.
        PhoneBook.rows = nameAndNumber;
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    public static class PhoneBook extends Screens.Provider {
        static String[] rows;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {Phone.DISPLAY_NAME, Phone.NUMBER});
            // Every query returns all rows as name and number pairs, whatever its URI or
            // selection. The arguments must come in pairs, or rows[i + 1] runs past the end; no
            // arguments give an empty cursor.
            for (int i = 0; i < rows.length; i += 2) cursor.addRow(new Object[] {rows[i], rows[i + 1]});
            return cursor;
        }
    }

    /** The invite code of a phone number: its value over 10^10 in base 36, lowest digit first. */
    static String inviteCode(String phone) {
        // For example, phone 10000000036 gives 36, which is "10" in base 36 and "01" once
        // reversed. A number below 10^10 turns negative, and its minus sign ends up last.
        return new StringBuilder(Long.toString(Long.parseLong(phone) - 10000000000L, 36).toUpperCase()).reverse().toString();
    }

    static ContactListActivity openAddFriends() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_head_Friends).performClick();
        MyFriendActivity friends = Robolectric.buildActivity(MyFriendActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(main).clearNextStartedActivities();
        friends.findViewById(R.id.add_friends).performClick();
        Intent open = shadowOf(friends).getNextStartedActivity();
        // The add button must start the contact list directly; any other start fails here.
        assertEquals(ContactListActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(ContactListActivity.class, open).setup().get();
    }

    /** The names (or section titles) the list shows, in order. */
    static List<String> shown(ListView list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every item must be a UserCard. Its getPhone() value is taken, or getTitle() when
            // that is null.
            UserCard c = (UserCard) list.getAdapter().getItem(i);
            out.add(c.getPhone() != null ? c.getPhone() : c.getTitle());
        }
        return out;
    }

    static View row(ListView list, String name) {
        // The name must be among the shown entries, or index -1 is passed to getView.
        return list.getAdapter().getView(shown(list).indexOf(name), null, list);
    }

    static String operation(ListView list, String name) {
        return ((TextView) row(list, name).findViewById(R.id.operationTv)).getText().toString();
    }

    @Test
    public void addFriendsFromThePhoneBookFollowsUsersAndInvitesOthers() {
        String me = Seed.phone(), lei = Seed.phone(), mei = Seed.phone(), wu = Seed.phone();
        int myId = Seed.user(me, "123456", "李明");
        int leiId = Seed.user(lei, "123456", "李雷");
        PeopleSeed.follow(myId, Seed.user(mei, "123456", "韩梅梅"));
        // One number is written with a country code, a space and a dash. The expected list needs
        // the screen to still match it to the seeded user.
        phoneBook("李雷", "+86 " + lei.substring(0, 3) + "-" + lei.substring(3), "韩梅梅", mei, "王五", wu);
        TestApp.logIn(me, "123456");

        ContactListActivity add = openAddFriends();
        ListView list = (ListView) add.findViewById(R.id.contact_list);
        TestServer.waitFor(() -> list.getAdapter().getCount() > 0);
        // Expected order: a section title, the two contacts who are users, a second section title,
        // then the contact who is not a user.
        assertEquals(java.util.Arrays.asList("天天有货用户", "李雷", "韩梅梅", "邀请好友", "王五"), shown(list));
        assertEquals("待关注", operation(list, "李雷"));
        assertEquals("已关注", operation(list, "韩梅梅"));

        View leiRow = row(list, "李雷");
        leiRow.findViewById(R.id.operationTv).performClick();
        // The same row view is polled, so the test expects the screen to update the text of the
        // view it already drew.
        TestServer.waitFor(() -> "已关注".equals(((TextView) leiRow.findViewById(R.id.operationTv)).getText().toString()));
        assertTrue(PeopleSeed.follows(myId, leiId));

        assertEquals("待邀请", operation(list, "王五"));
        row(list, "王五").findViewById(R.id.operationTv).performClick();
        Intent chooser = shadowOf(add).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text must hold the logged-in user's own invite code, followed by a comma.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("邀请码:" + inviteCode(me) + ","));

        EditText search = (EditText) add.findViewById(R.id.search_input);
        search.setText("韩");
        assertEquals(java.util.Arrays.asList("韩梅梅"), shown(list));
        search.setText(wu);
        assertEquals(java.util.Arrays.asList("王五"), shown(list));
        add.findViewById(R.id.clear_search).performClick();
        assertEquals(5, list.getAdapter().getCount());
    }

    @Test
    public void enteringAnInviteCodeSetsTheReferrerOnce() {
        String inviter = Seed.phone(), me = Seed.phone();
        int inviterId = Seed.user(inviter, "123456", "欧阳");
        int myId = Seed.user(me, "123456", "司马");
        phoneBook();
        TestApp.logIn(me, "123456");
        ContactListActivity add = openAddFriends();
        EditText code = (EditText) add.findViewById(R.id.invite_code_input);

        add.findViewById(R.id.invite_code_submit).performClick();
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        // The code is typed in lower case, so the test expects the screen to accept it regardless
        // of case.
        code.setText(inviteCode(inviter).toLowerCase());
        add.findViewById(R.id.invite_code_submit).performClick();
        TestServer.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(inviterId, PeopleSeed.referrer(myId));
        // A second submit is turned away, and the screen is expected to record in its shared
        // preferences that a code was entered.
        add.findViewById(R.id.invite_code_submit).performClick();
        TestServer.waitFor(() -> "您之前已经设定了您的邀请人了!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.getSharedPreferences("HAVEN_INPUTED_CODE", 0).getBoolean("ISINPUTED", false));
    }
}
