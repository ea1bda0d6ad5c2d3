/*
 * Walks a whole one-to-one conversation. The friend's message is posted through StandIn.im; the
 * user logs in, opens the messages tab and then the first conversation. There they append an emoji
 * to typed text and send it, and the test checks that it is stored and marked sent. A new reply
 * then shows after pulling to refresh, with an unread count of 1. Reopening the chat shows all
 * three messages in order. The helpers lay lists out at 1080×1920 so their rows exist before they
 * are read.
 */
package com.torrabex.onecode.im.trmsg.ui.chat;

import static com.torrabex.onecode.StandIn.click;
import static com.torrabex.onecode.StandIn.store;
import static com.torrabex.onecode.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;
import com.torrabex.onecode.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    /** Another user's client sends a one-to-one message through the stand-in IM server. */
    private static void send(String from, String to, String text) throws IOException {
        // A random UUID without dashes and in upper case: 32 upper-case hex characters per
        // message.
        String msgid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        StandIn.im("SendMessage.php", "userids", from, "sendtouserids", to, "msgid", msgid, "content", text);
    }

    /**
     * A ListView creates child views only for the rows that fit once it is measured and laid out,
     * so lists are laid out at a fixed 1080×1920 before their children are read.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The first conversation row of the messages tab. */
    private static View firstConversation(MainActivity main) {
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_conversation)).getRefreshableView();
        layOut(list);
        return list.getChildAt(0);
    }

    private static String text(View root, int id) {
        // Returns null for a missing row, so waitFor conditions keep polling instead of throwing.
        return root == null ? null : ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the chat's message rows, top to bottom. */
    private static List<String> messages(ChatActivity chat) {
        ListView list = chat.findViewById(R.id.chatlist);
        layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), R.id.msg_tv));
        }
        return texts;
    }

    private static String storedText(String from, String to) {
        // The first stored message from one user to the other, in the Store's order, or null if
        // none has arrived yet.
        for (Store.Message m : store().messages()) {
            if (m.senderId.equals(from) && m.targetId.equals(to)) {
                return m.content;
            }
        }
        return null;
    }

    /** Opens the conversation the messages tab shows first, as a tap on it does. */
    private static ActivityController<ChatActivity> openFirstConversation(MainActivity main) {
        click(firstConversation(main).findViewById(R.id.rl_conversation_content));
        // The chat is built from the intent the main screen started, as the system would do; setup
        // runs it through create, start and resume.
        return Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    @Test
    public void opensAConversationSendsTextAndEmojiAndSeesTheAnswerAfterARefresh() throws Exception {
        String me = StandIn.newPhone();
        String friend = StandIn.newPhone();
        store().register(me, "secret1", "小明");
        store().register(friend, "secret2", "老王");
        store().addContact(me, friend, null);
        send(friend, me, "你好");
        StandIn.login(me, "secret1");
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        click(main.findViewById(R.id.tab_contact));
        waitFor("the conversation", () -> "老王".equals(text(firstConversation(main), R.id.tv_conversation_name)));

        ActivityController<ChatActivity> chatController = openFirstConversation(main);
        // The main screen is paused, as it is when the chat covers it.
        mainController.pause();
        ChatActivity chat = chatController.get();
        // the title is looked up apart from the history
        waitFor("the history and the title", () -> List.of("你好").equals(messages(chat))
                && "老王".equals(text(chat.getWindow().getDecorView(), R.id.tv_title_bar_middle)));

        EditText input = chat.findViewById(R.id.mess_et);
        input.setText("晚上见");
        // The cursor is moved to the end so the emoji lands after the typed words.
        input.setSelection(input.length());
        click(chat.findViewById(R.id.emoji));
        layOut(chat.getWindow().getDecorView());
        GridView emojis = ((ViewGroup) ((ViewPager) chat.findViewById(R.id.mEmoViewPager)).getChildAt(0)).findViewById(R.id.gridview);
        // The first emoji cell inserts its tag at the cursor, giving "晚上见[EM]微笑[/EM]".
        emojis.performItemClick(emojis.getChildAt(0), 0, emojis.getItemIdAtPosition(0));
        assertEquals("晚上见[EM]微笑[/EM]", input.getText().toString());
        click(chat.findViewById(R.id.btn_send));
        // The input is emptied at once on send, before the server answers.
        assertEquals("", input.getText().toString());
        waitFor("the stand-in to store it", () -> "晚上见[EM]微笑[/EM]".equals(storedText(me, friend)));
        ListView rows = chat.findViewById(R.id.chatlist);
        // The second row counts as sent once its progress bar is GONE; the error icon is checked
        // to be hidden as well.
        waitFor("the sent mark", () -> List.of("你好", "晚上见[EM]微笑[/EM]").equals(messages(chat))
                && rows.getChildAt(1).findViewById(R.id.send_ing_pb).getVisibility() == View.GONE);
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.send_error_iv).getVisibility());

        send(friend, me, "好的");
        // The chat is closed and the main screen resumed before the refresh, so the reply can only
        // reach the list through the pull-down.
        chatController.pause().stop().destroy();
        mainController.resume();
        StandIn.pullDown(main.findViewById(R.id.lv_conversation));
        waitFor("the answer", () -> "好的".equals(text(firstConversation(main), R.id.tv_conversation_content)));
        // Only the reply that arrived after the chat closed counts as unread.
        assertEquals("1", text(firstConversation(main), R.id.tv_conversation_unread));

        // BasicActivity ignores a second start of the same screen within 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ChatActivity again = openFirstConversation(main).get();
        // Reopening reads the full history: the first received message, the sent one and the
        // reply, in that order.
        waitFor("the whole conversation", () -> List.of("你好", "晚上见[EM]微笑[/EM]", "好的").equals(messages(again)));
    }
}
