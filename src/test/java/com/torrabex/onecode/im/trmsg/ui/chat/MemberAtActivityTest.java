/*
 * Checks that typing "@" in a group chat lets the user pick a member and that the sent message
 * carries that member's id. Two users go into the Store, the caller creates a group and adds the
 * colleague, then logs in. The test drives ChatActivity and MemberAtActivity itself and hands the
 * picker's result back to the chat, since Robolectric does not pass results between activities on
 * its own.
 */
package com.torrabex.onecode.im.trmsg.ui.chat;

import static com.torrabex.onecode.StandIn.click;
import static com.torrabex.onecode.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;
import com.torrabex.onecode.im.trmsg.entity.ContactMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class MemberAtActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, and each test then registers fresh numbers from newPhone.
        StandIn.reset();
    }

    /**
     * Walks every stored message in order and keeps the last group message for groupId, so a later
     * one overrides an earlier one; it gives null while none has arrived, which the send wait
     * polls for.
     */
    private static Store.Message lastMessage(Store store, String groupId) {
        Store.Message last = null;
        for (Store.Message m : store.messages()) {
            if ("group".equals(m.kind) && groupId.equals(m.targetId)) {
                last = m;
            }
        }
        return last;
    }

    @Test
    public void typingAtPicksAMemberAndTheSentMessageMentionsHim() {
        Store store = StandIn.store();
        String me = StandIn.newPhone();
        String colleague = StandIn.newPhone();
        store.register(me, "secret1", "陈一");
        store.register(colleague, "secret1", "林二");
        Store.GroupOrRoom group = store.createGroupOrRoom("group", me, "研发群", "研发的事", "0");
        store.addMember(group.id, colleague);
        StandIn.login(me, "secret1");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatId", group.id).putExtra("chatType", ContactMessage.ChatType.CHAT_GROUP)).setup().get();
        // the (empty) history is read on another thread; a message sent before it shows is lost
        waitFor("the history", () -> ((ListView) chat.findViewById(R.id.chatlist)).getAdapter() != null);
        EditText input = chat.findViewById(R.id.mess_et);

        input.requestFocus();
        // The "@" goes in at the caret through the Editable, as typing would, and the next
        // assertion expects that alone to start MemberAtActivity for a result.
        input.getText().insert(input.getSelectionStart(), "@");
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MemberAtActivity.class.getName(), pick.intent.getComponent().getClassName());
        MemberAtActivity at = Robolectric.buildActivity(MemberAtActivity.class, pick.intent).setup().get();
        // Two rows are expected: the creator and the colleague added above.
        waitFor("the members", () -> ((ListView) at.findViewById(R.id.member_lv)).getCount() == 2);
        StandIn.clickItem(at.getWindow().getDecorView(), "林二");
        assertEquals(Activity.RESULT_OK, shadowOf(at).getResultCode());
        // receiveResult delivers the picker's result intent to the chat as the answer to the
        // recorded request.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(at).getResultIntent());
        // The single "@" in the expected text shows that the typed "@" is replaced by the name,
        // not kept beside it, and a trailing space follows the name.
        assertEquals("@林二 ", input.getText().toString());

        input.append("看一下");
        click(chat.findViewById(R.id.btn_send));
        waitFor("the message", () -> lastMessage(store, group.id) != null);
        // For example "@林二 看一下" is sent as the mention in Msg_UserId tags, name and id joined by
        // "-", followed by the rest of the text unchanged.
        assertEquals("[Msg_UserId]@林二-" + colleague + "[/Msg_UserId] 看一下", lastMessage(store, group.id).content);
        assertEquals(me, lastMessage(store, group.id).senderId);
    }
}
