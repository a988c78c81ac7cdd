/*
 * Robolectric tests of the in-app chat: private chats opened from a user page, the contact panel
 * or a conversation URI, the unread badge and conversation list, messages whose extra names goods
 * or a waybill, the friend picker, the group chooser and the chat settings. Each test seeds users
 * and data through Seed, MessageSeed and TestServer.store, logs in through TestApp, then drives
 * screens with the helpers: open resolves an intent to the activity Android would pick and builds
 * it, click finds a view by exact text and taps its nearest clickable ancestor, say types and
 * sends, and arrives sends a message as another user before anyone logs in. Names are often
 * suffixed with the user's id so lookups by exact text cannot match rows left by other tests on
 * the shared server.
 */
package com.jalsavik.ttyh.activity.message;

import static com.jalsavik.ttyh.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.solterio.R;

import com.jalsavik.ttyh.MainActivity;
import com.jalsavik.ttyh.TestApp;
import com.jalsavik.ttyh.activity.MainCallShareActivity;
import com.jalsavik.ttyh.activity.detail.GoodsDetailActivity;
import com.jalsavik.ttyh.activity.detail.PersonalInformationActivity;
import com.jalsavik.ttyh.activity.waybill.InitWayBill;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.server.MessageSeed;
import stub.server.Seed;
import stub.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    /**
     * The application whose shadow records popups and the activities started from contexts other
     * than a screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The IM connects with the server's token at login; the chat names the other user as the server has it. */
    @Test
    public void imConnectsAtLoginAndTheChatNamesTheUserFromTheServer() {
        String me = Seed.phone();
        int myId = Seed.user(me, "pw1234", "钱一");
        // Suffixing the other user's name with myId makes the expected title unique to this test.
        int other = Seed.user(Seed.phone(), "pw1234", "孙二" + myId);
        TestApp.logIn(me, "pw1234");
        // After login the IM client's current user is the logged-in user's server id, as a string.
        assertEquals(String.valueOf(myId), RongIM.getInstance().getRongIMClient().getCurrentUserId());

        Activity chat = chatFromContactPanel(other);
        // The cast reaches the IM kit's title bar, whose text is filled in once the name arrives
        // from the server.
        TextView title = ((io.rong.imkit.RongActivity) chat).getBar().getTitleTextView();
        waitForText(title, "孙二" + myId);
    }

    /** A chat opened from a user's page shows what was sent; the contact panel opens the same chat. */
    @Test
    public void privateChatFromUserPageAndContactPanel() {
        String me = Seed.phone();
        Seed.user(me, "pw1234", "李三");
        int other = Seed.user(Seed.phone(), "pw1234", "周四");
        TestApp.logIn(me, "pw1234");

        Activity chat = chatFromUserPage(other);
        say(chat, "明天能装货吗");
        // The sent text must appear somewhere in the chat's view tree, as collected by
        // Screens.texts.
        assertTrue(texts(chat.getWindow().getDecorView()).contains("明天能装货吗"));

        // Reopening from the contact panel must show the earlier message, so both entries lead to
        // the same conversation.
        Activity again = chatFromContactPanel(other);
        assertTrue(texts(again.getWindow().getDecorView()).contains("明天能装货吗"));

        // This label opens a popup; its btn_genOrder starts InitWayBill with the other user's id
        // as a String extra.
        click(again, "发起运单"); // the private chat's waybill entry
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_genOrder).performClick();
        Intent waybill = shadowOf(again).getNextStartedActivity();
        assertEquals(InitWayBill.class.getName(), waybill.getComponent().getClassName());
        assertEquals(String.valueOf(other), waybill.getStringExtra("userId"));
    }

    /** The other user's message shows as an unread badge on the main screen and in the conversation list. */
    @Test
    public void conversationListAndBadgeShowTheUnreadChat() {
        String me = Seed.phone();
        String sender = Seed.phone();
        int myId = Seed.user(me, "pw1234", "吴五");
        Seed.user(sender, "pw1234", "郑六" + myId);
        // The sender logs in and sends first, so the message waits unread when the receiver logs
        // in afterwards.
        TestApp.logIn(sender, "pw1234");
        say(chatFromUserPage(myId), "货到了请签收");

        TestApp.logIn(me, "pw1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Running the main looper lets posted badge updates land before the badge is read.
        ShadowLooper.idleMainLooper();
        TextView badge = (TextView) main.findViewById(R.id.unread_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        main.findViewById(R.id.tab_message).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = find(main.findViewById(R.id.main_content), ListView.class);
        // The row text must equal the name followed by the unread suffix, so the count is checked
        // along with the name.
        int row = rowOf(list, "郑六" + myId + "（1条未读）");
        list.performItemClick(null, row, row);
        assertTrue(texts(open(shadowOf(main).getNextStartedActivity()).getWindow().getDecorView()).contains("货到了请签收"));
    }

    /** A message that names goods offers them; confirming opens the goods page. */
    @Test
    public void messageAboutGoodsOpensTheGoods() {
        String me = Seed.phone();
        int myId = Seed.user(me, "pw1234", "王七");
        int shipper = Seed.user(Seed.phone(), "pw1234", "冯八");
        int goods = Seed.goods(shipper, "广东 深圳市", "北京 北京市", "瓷砖三十箱" + myId, 2, 5, 6.8);
        // The extra is a comma-separated list of key=value pairs; one naming a ProductID makes the
        // message offer its goods.
        arrives(shipper, myId, "新货源", "UserID=" + shipper + ",ProductID=" + goods);
        // The message is sent before login, so it is already in the conversation when the chat
        // opens.
        TestApp.logIn(me, "pw1234");

        Activity chat = chatWith(shipper);
        click(chat, "新货源");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("查看该货源", shadowOf(dialog).getTitle().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // The goods screen is started through the application, not the chat, and only once the
        // goods are loaded, hence waiting on the application's shadow.
        TestServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(texts(Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get().getWindow().getDecorView())
                .contains("瓷砖三十箱" + myId));
    }

    /** Goods taken down since the message was sent give the code's message instead. */
    @Test
    public void messageAboutGoodsTakenDownSaysSo() {
        String me = Seed.phone();
        int myId = Seed.user(me, "pw1234", "陈九");
        int shipper = Seed.user(Seed.phone(), "pw1234", "褚十");
        int goods = Seed.goods(shipper, "广东 深圳市", "北京 北京市", "钢材", 2, 5, 6.8);
        arrives(shipper, myId, "钢材还要吗", "ProductID=" + goods);
        // Taking the goods down after sending means the message still names them, but the lookup
        // after confirming must fail.
        MessageSeed.takeDown(goods);
        TestApp.logIn(me, "pw1234");

        click(chatWith(shipper), "钢材还要吗");
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // The failure shows only as a toast once the server answers, so the test waits for that
        // exact text.
        TestServer.waitFor(() -> "该货源已被货主删除或者货主已与其他车主建立运单！".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A waybill message offers the sender's page and the waybill; the waybill opens the waybill tab. */
    @Test
    public void messageAboutAWaybillOpensTheWaybills() {
        String me = Seed.phone();
        int myId = Seed.user(me, "pw1234", "卫一");
        int driver = Seed.user(Seed.phone(), "pw1234", "蒋二");
        // An extra with waybill keys makes the dialog offer the waybill instead of goods.
        arrives(driver, myId, "已接单", "UserID=" + driver + ",pID=77,pStatus=1,toProvider=true");
        TestApp.logIn(me, "pw1234");

        Activity chat = chatWith(driver);
        click(chat, "已接单");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("查看运单", shadowOf(dialog).getTitle().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Confirming opens MainActivity with waybillPage set to 1; the default of 0 would show the
        // extra was missing.
        assertEquals(1, intent.getIntExtra("waybillPage", 0));
    }

    /** A waybill message with no goods and a status the app does not know still offers the waybill. */
    @Test
    public void messageWithAnEmptyValueAndAnUnknownStatusOffersTheWaybill() {
        String me = Seed.phone();
        int myId = Seed.user(me, "pw1234", "杨五");
        int driver = Seed.user(Seed.phone(), "pw1234", "朱六");
        // An empty ProductID value and a pStatus of null must not stop the waybill keys from being
        // read.
        arrives(driver, myId, "车到了", "UserID=" + driver + ",ProductID=,pID=78,pStatus=null,toProvider=false");
        TestApp.logIn(me, "pw1234");

        click(chatWith(driver), "车到了");
        assertEquals("查看运单", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** Tapping the other user's name in the chat offers their page and a waybill. */
    @Test
    public void portraitOffersTheUsersPageAndAWaybill() {
        String me = Seed.phone();
        int myId = Seed.user(me, "pw1234", "沈三");
        int driver = Seed.user(Seed.phone(), "pw1234", "韩四");
        // A null extra gives a plain message, so tapping it offers nothing; only the sender's name
        // label is tapped here.
        arrives(driver, myId, "在吗", null);
        TestApp.logIn(me, "pw1234");

        Activity chat = chatWith(driver);
        // The label is the sender's name followed by "：", drawn once the name arrives from the
        // server.
        waitForText(chat, "韩四：");
        click(chat, "韩四：");
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.btn_viewUser).performClick();
        Intent page = shadowOf(chat).getNextStartedActivity();
        assertEquals(PersonalInformationActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(String.valueOf(driver), page.getStringExtra("userId"));

        click(chat, "韩四：");
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_genOrder).performClick();
        // btn_genOrder is looked up in the latest popup each time, so the second tap lands on
        // whichever popup the first tap left showing.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_genOrder).performClick();
        Intent waybill = shadowOf(chat).getNextStartedActivity();
        assertEquals(InitWayBill.class.getName(), waybill.getComponent().getClassName());
        assertEquals(String.valueOf(driver), waybill.getStringExtra("userId"));
    }

    /** The friend picker of the conversation list lists the users I follow; picking one opens the chat. */
    @Test
    public void pickingAFriendStartsAChat() {
        String me = Seed.phone();
        int myId = Seed.user(me, "pw1234", "杨五");
        int friend = Seed.user(Seed.phone(), "pw1234", "朱六" + myId);
        // The picker lists followed users, so this follow is what puts the friend in it.
        MessageSeed.follow(myId, friend);
        TestApp.logIn(me, "pw1234");

        Activity picker = friendPicker();
        ListView list = find(picker.findViewById(android.R.id.content), ListView.class);
        int row = rowOf(list, "朱六" + myId);
        list.performItemClick(null, row, row);
        Intent intent = shadowOf(picker).getNextStartedActivity();
        // The intent is matched by URI, so the test asks the package manager which activity would
        // take it rather than reading a component.
        assertEquals(TtyhConversationActivity.class.getName(), resolve(intent));
        assertEquals(String.valueOf(friend), intent.getData().getQueryParameter("targetId"));
    }

    /** The groups on the server are listed, all chosen; the chosen ones are joined. */
    @Test
    public void joiningGroupsChosenFromTheServersList() {
        String me = Seed.phone();
        Seed.user(me, "pw1234", "秦七");
        // Groups added to the shared store stay there, so the chooser below may list groups from
        // other tests as well.
        TestServer.store().addGroup("成渝专线群" + me, null);
        TestServer.store().addGroup("京津冷链群" + me, null);
        TestApp.logIn(me, "pw1234");

        CanChooseGroupList groups = groupChooser();
        ListView list = (ListView) groups.findViewById(R.id.message_groups);
        // Every group starts chosen and a tap toggles it; tapping all rows except the wanted group
        // leaves only that one chosen, whatever else the server lists.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (!list.getAdapter().getItem(i).toString().contains("成渝专线群" + me)) {
                list.performItemClick(null, i, i);
            }
        }
        groups.findViewById(R.id.operateSure).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation lists the chosen group names, each between line breaks.
        assertEquals("\n成渝专线群" + me + "\n", shadowOf(dialog).getMessage().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), shadowOf(groups).getNextStartedActivity().getComponent().getClassName());
        List<RongIMClient.Group> joined = RongIM.getInstance().getRongIMClient().getGroups();
        // Exactly one group is joined, showing that the unchosen groups were skipped.
        assertEquals(1, joined.size());
        assertEquals("成渝专线群" + me, joined.get(0).getName());
    }

    /** A group that the server lists without an id is listed with the others. */
    @Test
    public void aGroupWithoutAnIdIsListedToo() {
        String me = Seed.phone();
        Seed.user(me, "pw1234", "许九");
        // The returned Runnable removes the group; running it in finally keeps the group out of
        // later tests even when an assertion fails.
        Runnable drop = MessageSeed.groupWithoutId("无号群" + me);
        try {
            TestApp.logIn(me, "pw1234");
            CanChooseGroupList groups = groupChooser();
            ListView list = (ListView) groups.findViewById(R.id.message_groups);
            StringBuilder shown = new StringBuilder();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Rows are read as drawn, so the group must have a visible row even without an id.
                shown.append(texts(list.getAdapter().getView(i, null, list)));
                list.performItemClick(null, i, i); // unchosen, the group without an id too
            }
            assertTrue(shown.toString(), shown.toString().contains("无号群" + me));
            groups.findViewById(R.id.operateSure).performClick();
            // With every row unchosen, the group without an id included, confirming only shows
            // this toast.
            assertEquals("您未选择群组", ShadowToast.getTextOfLatestToast());
        } finally {
            drop.run();
        }
    }

    /** With every group unchosen, confirming only says that none is chosen. */
    @Test
    public void joiningWithNoGroupChosenSaysSo() {
        String me = Seed.phone();
        Seed.user(me, "pw1234", "尤八");
        TestServer.store().addGroup("沪杭快运群" + me, null);
        TestApp.logIn(me, "pw1234");

        CanChooseGroupList groups = groupChooser();
        ListView list = (ListView) groups.findViewById(R.id.message_groups);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.performItemClick(null, i, i);
        }
        groups.findViewById(R.id.operateSure).performClick();
        assertEquals("您未选择群组", ShadowToast.getTextOfLatestToast());
        // No screen is started when nothing is chosen.
        assertEquals(null, shadowOf(groups).getNextStartedActivity());
    }

    /** The chat's settings screen opens for that chat and can clear it. */
    @Test
    public void conversationSettingsOpenAndClearTheChat() {
        String me = Seed.phone();
        Seed.user(me, "pw1234", "许九");
        int other = Seed.user(Seed.phone(), "pw1234", "何十");
        TestApp.logIn(me, "pw1234");
        Activity chat = chatFromUserPage(other);
        say(chat, "运费多少");

        click(chat, "设置");
        Intent intent = shadowOf(chat).getNextStartedActivity();
        Activity settings = open(intent);
        assertTrue(settings instanceof MessageSettingActivity);
        click(settings, "清空聊天记录");
        // A chat opened afresh after clearing must no longer show the message.
        assertFalse(texts(chatWith(other).getWindow().getDecorView()).contains("运费多少"));
    }

    // ---- steps a person takes ----

    private Activity chatFromUserPage(int userId) {
        // The user page takes the id as a String extra, unlike the contact panel, which takes an
        // int.
        Intent intent = new Intent(app, PersonalInformationActivity.class).putExtra("userId", String.valueOf(userId));
        PersonalInformationActivity page = Robolectric.buildActivity(PersonalInformationActivity.class, intent).setup().get();
        View chat = page.findViewById(R.id.new_chat);
        // The chat button gets its listener only after the page has loaded the user, so tapping
        // earlier would do nothing.
        TestServer.waitFor(chat::hasOnClickListeners);
        chat.performClick();
        ShadowLooper.idleMainLooper();
        return open(shadowOf(page).getNextStartedActivity());
    }

    private Activity chatFromContactPanel(int userId) {
        // The mobile number is a fixed value; only the user id matters for the chat.
        Intent intent = new Intent(app, MainCallShareActivity.class).putExtra("userID", userId).putExtra("mobile", "13800000000");
        MainCallShareActivity panel = Robolectric.buildActivity(MainCallShareActivity.class, intent).setup().get();
        panel.findViewById(R.id.panel_chat).performClick();
        ShadowLooper.idleMainLooper();
        return open(shadowOf(panel).getNextStartedActivity());
    }

    /** The chat as the IM kit opens it from the conversation list. */
    private Activity chatWith(int userId) {
        return open(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(
                "rong://" + app.getPackageName() + "/conversation/private?targetId=" + userId)));
    }

    private Activity friendPicker() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_message).performClick();
        ShadowLooper.idleMainLooper();
        // This image on the conversation list opens the friend picker.
        main.findViewById(R.id.rc_conversation_list_select_image).performClick();
        return open(shadowOf(main).getNextStartedActivity());
    }

    private CanChooseGroupList groupChooser() {
        Activity picker = friendPicker();
        picker.findViewById(R.id.choose_groups).performClick();
        Intent intent = shadowOf(picker).getNextStartedActivity();
        CanChooseGroupList groups = Robolectric.buildActivity(CanChooseGroupList.class, intent).setup().get();
        ListView list = (ListView) groups.findViewById(R.id.message_groups);
        TestServer.waitFor(() -> list.getAdapter() != null);
        // Popping every recorded start leaves the application's queue empty, so later checks on it
        // see only what the test itself causes.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens started on the way are behind us
        }
        return groups;
    }

    /**
     * Types into the first EditText under the content view, then taps the send label.
     */
    private static void say(Activity chat, String text) {
        find(chat.findViewById(android.R.id.content), EditText.class).setText(text);
        click(chat, "发送");
    }

    /** Another device of the sender (or the server on its behalf) sends a text with the app's extra. */
    private static void arrives(int from, int to, String text, String extra) {
        TestServer.store();
        RongIMClient client = RongIM.getInstance().getRongIMClient();
        String current = client.getCurrentUserId();
        // Connects as the sender by id to send, then reconnects as whichever user was current
        // before.
        client.connect(String.valueOf(from));
        TextMessage message = new TextMessage(text);
        message.setExtra(extra);
        client.sendMessage(String.valueOf(to), message);
        client.connect(current);
    }

    // ---- reading the screen ----

    private String resolve(Intent intent) {
        // Flag 0 asks for any matching activity; a null result fails the test with the intent in
        // the message.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no screen for " + intent, info);
        return info.activityInfo.name;
    }

    /** Starts the screen that Android would pick for the intent. */
    private Activity open(Intent intent) {
        assertNotNull(intent);
        try {
            // asSubclass makes a resolved class that is not an Activity fail here instead of later
            // in Robolectric.
            Class<? extends Activity> type = Class.forName(resolve(intent)).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Runs the work the button posts, such as a started screen or a request, before the caller
        // checks it.
        ShadowLooper.idleMainLooper();
    }

    /** The row showing the text, once the screen shows it (time passes while names come from the server). */
    private static int rowOf(ListView list, String text) {
        // Each poll advances the main looper one second so names fetched from the server can reach
        // the rows. The loop does not stop at a match, so the last row with exactly that text
        // wins; String.valueOf keeps a null item from throwing.
        int[] row = {-1};
        TestServer.waitFor(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (String.valueOf(list.getAdapter().getItem(i)).equals(text)) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        return row[0];
    }

    private static void waitForText(Activity activity, String text) {
        TestServer.waitFor(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return withText(activity.getWindow().getDecorView(), text) != null;
        });
    }

    /**
     * Same as the activity version, but waits for one TextView to hold exactly the text, such as a
     * title that is filled in late.
     */
    private static void waitForText(TextView view, String text) {
        TestServer.waitFor(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return view.getText().toString().equals(text);
        });
    }

    private static void click(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        assertNotNull("no " + text, view);
        // Climbs to the nearest clickable ancestor; if none is clickable, the tap goes to the
        // topmost view reached.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent(); // a tap on a label goes to the row that takes it
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first in child order, returning the first TextView whose whole text equals the given
     * text, or null.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first: the view itself if it has the type, otherwise the first match among its
     * descendants, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
