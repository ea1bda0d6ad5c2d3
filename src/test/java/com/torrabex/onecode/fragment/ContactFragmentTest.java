/*
 * Tests the messages tab of the main screen against StandIn's IM server. Other users' messages are
 * put on the server through its HTTP endpoints, then the user logs in and the app fetches them.
 * The tests check the conversation rows, the unread badge and the local DBManager tables. Helpers
 * lay out the pull-to-refresh list at a fixed 1080 by 1920 so its rows exist as child views, and
 * flatten a row to "name|last message|time|unread". Cases cover the sid cursors per conversation
 * kind, a resent message stored once, a session taken over by another phone, and clearing one
 * conversation's unread count.
 */
package com.torrabex.onecode.fragment;

import static com.torrabex.onecode.StandIn.click;
import static com.torrabex.onecode.StandIn.store;
import static com.torrabex.onecode.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;
import com.torrabex.onecode.activity.MainActivity;
import com.torrabex.onecode.activity.user.LoginActivity;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.ContactMessage;
import com.torrabex.onecode.im.trmsg.entity.Visitor;
import com.torrabex.onecode.im.trmsg.ui.chat.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    /** Another user's client sends a one-to-one message through the stand-in IM server. */
    static void send(String from, String to, String text) throws IOException {
        // A random UUID without dashes, in upper case, gives each message a 32-character msgid
        // that no other message shares.
        String msgid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        String reply = StandIn.im("SendMessage.php", "userids", from, "sendtouserids", to, "msgid", msgid, "content", text);
        // Only the reply up to and including LastSID=" is compared, because the sid after it
        // differs per message; the 9 added to indexOf is the length of LastSID=".
        assertEquals("<T Name=\"Chat.SendMessage[ACK]\"><CN errorcode=\"0\"/><CN LastSID=\"", reply.substring(0, reply.indexOf("LastSID=\"") + 9));
    }

    static ListView conversations(MainActivity main) {
        // The PullToRefreshListView wraps a plain ListView, and the rows are children of that
        // inner list.
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_conversation)).getRefreshableView();
        // Measuring and laying out by hand makes the ListView create child views for its rows,
        // since nothing draws in the test; without it getChildAt would find no rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Name, last message, time and unread count of a conversation row, as shown. */
    static String row(MainActivity main, int position) {
        View row = conversations(main).getChildAt(position);
        // When no row exists yet the result is null, so the equals checks in waitFor conditions
        // are false and the wait keeps polling.
        if (row == null) {
            return null;
        }
        TextView unread = row.findViewById(R.id.tv_conversation_unread);
        // A hidden unread view adds an empty last field, so a read conversation ends in "|", as in
        // "老王|二|刚刚|".
        return text(row, R.id.tv_conversation_name) + "|" + text(row, R.id.tv_conversation_content) + "|"
                + text(row, R.id.tv_conversation_time) + "|" + (unread.getVisibility() == View.VISIBLE ? unread.getText() : "");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String badge(MainActivity main) {
        TextView badge = main.findViewById(R.id.tv_unread_count);
        // A hidden badge reads as the empty string, whatever text it still holds.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void messagesTabListsOfflineMessagesAndPullsNewOnes() throws Exception {
        String me = StandIn.newPhone();
        String friend = StandIn.newPhone();
        store().register(me, "secret1", "小明");
        store().register(friend, "secret2", "老王");
        store().addContact(me, friend, null);
        send(friend, me, "晚上一起吃饭");
        send(friend, me, "七点见");
        // MainActivity is open when the user logs in: back on it, the messages tab reports the login.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Pausing before the login and resuming after it makes onResume run with the user already
        // logged in.
        controller.pause();
        StandIn.login(me, "secret1");
        controller.resume();

        click(main.findViewById(R.id.tab_contact));
        // the badge follows the row: the app counts the message after showing it
        waitFor("the conversation", () -> "老王|七点见|刚刚|2".equals(row(main, 0)) && "2".equals(badge(main)));

        send(friend, me, "别迟到");
        StandIn.pullDown(main.findViewById(R.id.lv_conversation));
        waitFor("the new message", () -> "老王|别迟到|刚刚|3".equals(row(main, 0)) && "3".equals(badge(main)));
        waitFor("the refresh to end", () -> !((PullToRefreshListView) main.findViewById(R.id.lv_conversation)).isRefreshing());
        // Still one row: the third message joins the existing conversation instead of adding one.
        assertEquals(1, conversations(main).getChildCount());

        String stranger = StandIn.newPhone();
        store().register(stranger, "secret3", "路人甲");
        send(stranger, me, "你好");
        StandIn.pullDown(main.findViewById(R.id.lv_conversation));
        // The sender is no contact: the app looks it up (SearchUsers.php) and shows its name from then on.
        waitFor("the stranger looked up", () -> DBManager.getInstance(MyApplication.getInstance()).queryContact(me, stranger) != null);
        // This message is sent only after the lookup is stored, so its row is built with the
        // stranger's name, and that row counts both of the stranger's messages.
        send(stranger, me, "在吗");
        StandIn.pullDown(main.findViewById(R.id.lv_conversation));
        waitFor("the stranger's name", () -> "路人甲|在吗|刚刚|2".equals(row(main, 0)));
    }

    /**
     * Finds the sid the store gave to the message with this text; each test uses texts that are
     * unique, so the first match is the right one.
     */
    private static long sid(String content) {
        for (Store.Message m : store().messages()) {
            if (m.content.equals(content)) {
                return m.sid;
            }
        }
        // Throwing makes a message that was never stored fail the test at once.
        throw new AssertionError("not stored: " + content);
    }

    /**
     * Opens a new MainActivity on the messages tab, which starts the fetch for the logged-in user.
     */
    private static MainActivity messagesTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_contact));
        return main;
    }

    /**
     * Collects the texts of the private conversation from the local database, in the order the
     * query returns them.
     */
    private static List<String> privateMessages(String me, String friend) {
        List<String> texts = new ArrayList<>();
        for (ContactMessage m : DBManager.getInstance(MyApplication.getInstance()).queryContactMessage(me, friend)) {
            texts.add(m.getContent());
        }
        return texts;
    }

    @Test
    public void eachConversationFetchesOnlyMessagesAfterItsSidCursorWhichAdvances() throws Exception {
        String me = StandIn.newPhone();
        String friend = StandIn.newPhone();
        store().register(me, "secret1", "小明");
        store().register(friend, "secret2", "老王");
        String group = store().createGroupOrRoom("group", friend, "项目组", "", "0").id;
        String room = store().createGroupOrRoom("room", friend, "讨论室", "", "0").id;
        store().addMember(group, me);
        store().addMember(room, me);
        send(friend, me, "私聊一");
        StandIn.im("SendGroupMessage.php", "userids", friend, "groupid", group, "msgid", "G1", "content", "群聊一");
        StandIn.im("SendRoomMessage.php", "userids", friend, "roomid", room, "msgid", "R1", "content", "讨论一");
        // A web visitor writes from a web page (not this app).
        String visitor = "V" + friend;
        store().setVisitor(me, visitor);
        // Visitor messages come from a web page, so this one is put straight into the store with
        // the type "visitor".
        store().addMessage("visitor", "V1", visitor, visitor, "访客一");
        StandIn.login(me, "secret1");
        DBManager db = DBManager.getInstance(MyApplication.getInstance());
        // A Visitor row for me is inserted by hand so the app knows which visitor conversation to
        // fetch.
        Visitor known = new Visitor();
        known.userids = me;
        known.visitorid = visitor;
        db.insertOrUpdateVisitor(known); // as the visitor's push leaves it (PushReceiver)
        MainActivity main = messagesTab();
        // Each kind keeps its own cursor, and after the first fetch each equals the sid of that
        // kind's only message: the room row, the visitor row, the user row for private chats and
        // the group row.
        waitFor("the four conversations", () -> conversations(main).getChildCount() == 4
                && String.valueOf(sid("讨论一")).equals(db.queryRoom(me, room).getMe_lastrecvmsgsid())
                && String.valueOf(sid("访客一")).equals(db.queryVisitor(me).sid)
                && String.valueOf(sid("私聊一")).equals(db.queryUser(me).getMe_lastrecvmsgsid())
                && String.valueOf(sid("群聊一")).equals(db.queryGroup(me, group).getMe_lastrecvmsgsid()));

        // The user deletes the message: the next fetch starts after it, so it does not come back.
        db.deleteContactMessage(db.queryContactMessage(me, friend).get(0));
        send(friend, me, "私聊二");
        StandIn.im("SendGroupMessage.php", "userids", friend, "groupid", group, "msgid", "G2", "content", "群聊二");
        // Only the private chat and the group receive new messages before this refresh.
        StandIn.pullDown(main.findViewById(R.id.lv_conversation));
        waitFor("the new messages", () -> String.valueOf(sid("群聊二")).equals(db.queryGroup(me, group).getMe_lastrecvmsgsid())
                && List.of("私聊二").equals(privateMessages(me, friend))
                && String.valueOf(sid("私聊二")).equals(db.queryUser(me).getMe_lastrecvmsgsid()));
        // The room got nothing new, so its cursor stays at the sid of 讨论一.
        assertEquals(String.valueOf(sid("讨论一")), db.queryRoom(me, room).getMe_lastrecvmsgsid());
    }

    @Test
    public void aMessageFetchedAgainIsStoredAndCountedOnce() throws Exception {
        String me = StandIn.newPhone();
        String friend = StandIn.newPhone();
        store().register(me, "secret1", "小明");
        store().register(friend, "secret2", "老王");
        store().addContact(me, friend, null);
        send(friend, me, "只发一次");
        StandIn.login(me, "secret1");
        MainActivity first = messagesTab();
        waitFor("the message", () -> "老王|只发一次|刚刚|1".equals(row(first, 0)));

        // A new login forgets the private cursor: the server sends the first message again, same msgid.
        send(friend, me, "第二条");
        StandIn.login(me, "secret1");
        assertEquals(null, DBManager.getInstance(MyApplication.getInstance()).queryUser(me).getMe_lastrecvmsgsid());
        MainActivity again = messagesTab();
        // The unread count is 2, not 3, because 只发一次 comes back with the same msgid and is not
        // counted again.
        waitFor("the second message", () -> "老王|第二条|刚刚|2".equals(row(again, 0)) && "2".equals(badge(again)));
        assertEquals(List.of("只发一次", "第二条"), privateMessages(me, friend));
    }

    @Test
    public void aSessionTakenOverByAnotherPhoneAsksForANewLogin() throws Exception {
        String me = StandIn.newPhone();
        store().register(me, "secret1", "小明");
        StandIn.login(me, "secret1");
        // A second login for the same user with another MobileID takes over the session the app
        // holds.
        StandIn.im("UserLogin.php", "userids", me, "PWD", "secret1", "ClientType", "4", "MobileID", "ANOTHERPHONE");
        MainActivity main = messagesTab();
        // The session is checked when the tab opens. The test waits for any started activity and
        // then requires it to be LoginActivity.
        waitFor("the answer of the session check", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreadCountsAddUpAndOpeningAConversationClearsItsOwn() throws Exception {
        String me = StandIn.newPhone();
        String wang = StandIn.newPhone();
        String li = StandIn.newPhone();
        store().register(me, "secret1", "小明");
        store().register(wang, "secret2", "老王");
        store().register(li, "secret3", "老李");
        store().addContact(me, wang, null);
        store().addContact(me, li, null);
        send(wang, me, "一");
        send(wang, me, "二");
        send(li, me, "三");
        StandIn.login(me, "secret1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main.findViewById(R.id.tab_contact));
        // The rows are asserted with 老李, who wrote last, above 老王, and the badge totals 1 + 2 = 3.
        waitFor("both conversations", () -> "老李|三|刚刚|1".equals(row(main, 0)) && "老王|二|刚刚|2".equals(row(main, 1))
                && "3".equals(badge(main)));

        // Tapping the content of 老王's row starts ChatActivity; the started intent is taken from
        // the shadow and built into a real activity.
        click(conversations(main).getChildAt(1).findViewById(R.id.rl_conversation_content));
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // The main screen is paused, the chat runs through to destroy, and then the main screen
        // resumes, as when the user opens the chat and comes back.
        controller.pause();
        chat.pause().stop().destroy();
        controller.resume();
        waitFor("the cleared count", () -> "老王|二|刚刚|".equals(row(main, 1)));
        assertEquals("老李|三|刚刚|1", row(main, 0));
        // Only 老王's two messages are cleared, so the badge drops from 3 to 1.
        assertEquals("1", badge(main));
    }
}
