/*
 * Tests ChatInfoActivity of a one-to-one chat and the record search it opens. setUp registers two
 * accounts as contacts; send puts messages from the friend to me on the server, and openChat logs
 * in and taps the first conversation so ChatActivity loads them. layOut and openChat are static
 * and package visible. Checks cover the profile link, clearing the record from the database and
 * the open chat, jumping from a search hit to its message, and search ignoring emoji codes.
 */
package com.torrabex.onecode.im.trmsg.ui;

import static com.torrabex.onecode.StandIn.click;
import static com.torrabex.onecode.StandIn.store;
import static com.torrabex.onecode.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;
import com.torrabex.onecode.activity.MainActivity;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.ui.chat.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** Chat info of a one-to-one chat, and the chat record search it opens. */
@RunWith(RobolectricTestRunner.class)
public class ChatInfoActivityTest {
    /**
     * Fresh phones from setUp; friend is already my contact, and every message goes from friend to
     * me.
     */
    private String me;
    private String friend;

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        me = StandIn.newPhone();
        friend = StandIn.newPhone();
        store().register(me, "secret1", "小明");
        store().register(friend, "secret2", "老王");
        store().addContact(me, friend, null);
    }

    private void send(String text) throws IOException {
        // System.nanoTime gives each message its own msgid, even when 60 are sent in a row.
        StandIn.im("SendMessage.php", "userids", friend, "sendtouserids", me, "msgid", "M" + System.nanoTime(), "content", text);
    }

    static void layOut(View view) {
        // An exact 1080x1920 measure and layout make a list build its visible rows, so
        // getChildCount and getChildAt show what such a screen shows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Logs in and opens the first conversation of the messages tab, as a user does. */
    static ChatActivity openChat(String user) {
        StandIn.login(user, "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_contact));
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_conversation)).getRefreshableView();
        // Lays out again on each poll, as rows only appear once the conversation list is filled
        // and laid out.
        waitFor("the conversation", () -> {
            layOut(list);
            return list.getChildCount() > 0;
        });
        // Taps the content area of the first row, which opens that chat.
        click(list.getChildAt(0).findViewById(R.id.rl_conversation_content));
        return StandIn.follow(main, ChatActivity.class);
    }

    /** The chat's 详情 button. */
    private static ChatInfoActivity info(ChatActivity chat) {
        View details = chat.findViewById(R.id.btn_title_bar_right);
        // The button only shows once the chat is ready, so the wait comes before the click.
        waitFor("the details button", () -> details.getVisibility() == View.VISIBLE);
        click(details);
        return StandIn.follow(chat, ChatInfoActivity.class);
    }

    /** The text of the message row at the top of the chat. */
    private static String topMessage(ChatActivity chat) {
        ListView list = chat.findViewById(R.id.chatlist);
        layOut(list);
        // Null for an empty chat, the end state of the clear test; otherwise the first visible
        // row's text, which after a jump is the found message.
        return list.getChildCount() == 0 ? null : ((TextView) list.getChildAt(0).findViewById(R.id.msg_tv)).getText().toString();
    }

    @Test
    public void showsTheProfileAndClearsTheChatRecord() throws Exception {
        send("你好");
        ChatActivity chat = openChat(me);
        ChatInfoActivity info = info(chat);

        // The info screen's name row opens the contact's profile, which loads the name later.
        click(info.findViewById(R.id.info_tv));
        PersonalDataActivity profile = StandIn.follow(info, PersonalDataActivity.class);
        waitFor("the profile", () -> "老王".equals(((TextView) profile.findViewById(R.id.mine_realname_tv)).getText().toString()));

        // Clearing asks first, naming the contact in the dialog.
        click(info.findViewById(R.id.chat_record_clear_tv));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(StandIn.findText(dialog, "确定清空与老王的聊天记录吗？") != null);
        StandIn.clickText(dialog, "确定");
        // The local record is already empty when the dialog closes, with no wait.
        assertTrue(DBManager.getInstance(MyApplication.getInstance()).queryContactMessage(me, friend).isEmpty());
        // Back in the open chat the shown rows must vanish too.
        StandIn.returnTo(chat);
        waitFor("the emptied chat", () -> topMessage(chat) == null);
    }

    /** The record search, from the chat's info. */
    private static ChatRecordSearchActivity search(ChatActivity chat) {
        ChatInfoActivity info = info(chat);
        click(info.findViewById(R.id.chat_record_tv));
        return StandIn.follow(info, ChatRecordSearchActivity.class);
    }

    @Test
    public void searchesTheChatRecordAndJumpsToTheMessage() throws Exception {
        // more than a screen holds
        for (int i = 1; i <= 60; i++) {
            // The fifth of 60 is the only message with the search word, so it lies far above the
            // chat's end.
            send(i == 5 ? "明天带上报告" : "第" + i + "条");
        }
        ChatActivity chat = openChat(me);
        ListView history = chat.findViewById(R.id.chatlist);
        // Waits until all 60 are in the adapter before looking at the top row.
        waitFor("the history", () -> history.getAdapter() != null && history.getAdapter().getCount() == 60);
        // Opened at its end, the top row is not the fifth message.
        assertNotEquals("opened at its end", "明天带上报告", topMessage(chat));

        ChatRecordSearchActivity search = search(chat);
        StandIn.type(search, R.id.query_data_et, "报告");
        StandIn.clickItem(search.getWindow().getDecorView(), "明天带上报告");
        // The hit opens a new ChatActivity, which must scroll so the found message is the top row.
        ChatActivity found = StandIn.follow(search, ChatActivity.class);
        waitFor("the found message at the top", () -> "明天带上报告".equals(topMessage(found)));
    }

    @Test
    public void theSearchMatchesTheTextNotEmojiCodes() throws Exception {
        // The text holds an emoji code around 微笑, followed by 收到.
        send("[EM]微笑[/EM]收到");
        ChatRecordSearchActivity search = search(openChat(me));
        TextView empty = search.findViewById(R.id.empty_view_tv);
        StandIn.type(search, R.id.query_data_et, "微笑");
        // The word inside the code finds nothing, and the empty view names the query.
        assertEquals("没有找到“微笑”相关的聊天记录", empty.getText().toString());
        StandIn.type(search, R.id.query_data_et, "收到");
        assertEquals(View.GONE, empty.getVisibility());
        // The plain text finds the one message and hides the empty view.
        assertEquals(1, ((ListView) search.findViewById(R.id.chat_info_lv)).getAdapter().getCount());
    }
}
