/*
 * Drives ContactActivity under Robolectric against a stub server seeded with users and a fake
 * phone book. Tests wait on TestServer.waitFor for server replies and read rows through row(),
 * which builds each adapter position anew. The first test walks the paging, follow, invite and
 * typed-number SMS paths. The second checks that a recycled row showing a followed contact takes
 * no tap on its label.
 */
package cn.solterio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.solterio.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalsavik.ttyh.TestApp;
import com.jalsavik.ttyh.activity.ContactJobsTest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stub.server.PeopleSeed;
import stub.server.Seed;
import stub.server.TestServer;

/** The paged phone-contact list of ContactActivity, which no screen of the app opens (see the README). */
@RunWith(RobolectricTestRunner.class)
public class PhoneContactJobsTest {

    /**
     * Builds every position with a null convertView, so the lookup sees all rows whether or not
     * they are scrolled into view. Rows without a name view, such as the loading footer, are
     * passed over, and null means no row has that name.
     */
    static View row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView n = (TextView) row.findViewById(R.id.name);
            if (n != null && name.equals(n.getText().toString())) return row;
        }
        return null;
    }

    @Test
    public void contactListPagesFollowsUsersAndInvitesOthersBySms() {
        String me = Seed.phone(), user = Seed.phone();
        int myId = Seed.user(me, "123456", "东方");
        int userId = Seed.user(user, "123456", "上官");
        // Entries alternate name and number: 上官 sits at 0 and 1, 联系人1 at 2 and 3, and 联系人20 at 40
        // and 41, giving 21 contacts in all.
        List<String> book = new ArrayList<String>();
        book.add("上官");
        book.add(user);
        for (int i = 1; i <= 20; i++) {
            book.add("联系人" + i);
            book.add(Seed.phone());
        }
        ContactJobsTest.phoneBook(book.toArray(new String[0]));
        TestApp.logIn(me, "123456");

        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) contacts.findViewById(R.id.contact_list);
        ListView list = pull.getRefreshableView();
        // The first page holds 20 of the 21 contacts, and among them is the registered user 上官.
        TestServer.waitFor(() -> contacts.contacts.size() == 20 && row(list, "上官") != null);

        View userRow = row(list, "上官");
        TextView follow = (TextView) userRow.findViewById(R.id.follow);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        TestServer.waitFor(() -> "已关注".equals(follow.getText().toString()));
        // Following must both change the label and reach the server.
        assertTrue(PeopleSeed.follows(myId, userId));

        row(list, "联系人1").findViewById(R.id.invite).performClick();
        Intent sms = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // book.get(3) is 联系人1's number, the entry right after its name.
        assertEquals("smsto:" + book.get(3), sms.getDataString());

        int end = list.getAdapter().getCount() - 2; // the last contact, above the list's loading footer
        list.setSelection(end); // the person scrolls to the end
        TestServer.waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // the next frame lays the list out
            return list.getLastVisiblePosition() >= end;
        });
        // The idle scroll-state event at the end of the list is passed on by hand, as a real
        // scroll would pass it, to start loading the next page.
        pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestServer.waitFor(() -> row(list, "联系人20") != null);
        // The second page adds the one remaining contact, 联系人20.
        assertEquals(21, contacts.contacts.size());

        ((EditText) contacts.findViewById(R.id.contact_phone_input)).setText("139 0000-1111");
        contacts.findViewById(R.id.contact_send_sms).performClick();
        // Spaces and the dash in the typed number are dropped, so "139 0000-1111" becomes
        // 13900001111.
        assertEquals("smsto:13900001111", shadowOf(contacts).getNextStartedActivity().getDataString());
    }

    @Test
    public void aRowReusedForAFollowedContactTakesNoTapOnItsFollowedLabel() {
        String me = Seed.phone(), other = Seed.phone(), friend = Seed.phone();
        int myId = Seed.user(me, "123456", "南宫");
        Seed.user(other, "123456", "欧阳");
        PeopleSeed.follow(myId, Seed.user(friend, "123456", "司马"));
        ContactJobsTest.phoneBook("欧阳", other, "司马", friend);
        TestApp.logIn(me, "123456");

        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) contacts.findViewById(R.id.contact_list)).getRefreshableView();
        TestServer.waitFor(() -> row(list, "司马") != null);
        View reused = row(list, "欧阳");
        // Adapter position of 司马: header views come first, then 司马 is the first or the second
        // contact, depending on the order the server returned.
        int friendRow = list.getHeaderViewsCount() + ("司马".equals(contacts.contacts.get(0).getName()) ? 0 : 1);
        list.getAdapter().getView(friendRow, reused, list); // the list scrolls and shows 司马 in 欧阳's row
        TextView follow = (TextView) reused.findViewById(R.id.follow);
        assertEquals("已关注", follow.getText().toString());
        // performClick returns false when no click listener is set, so the followed label must
        // carry none, even on a row that held 欧阳's clickable follow label.
        assertFalse(follow.performClick());
    }
}
