/*
 * Exercises the room profile screen through Robolectric. Each test resets StandIn, registers an
 * owner and a member in its Store, and creates a room with a notice. It then opens the room's chat
 * as one of them and reaches the profile through the chat's title-bar button. Assertions read two
 * places: the Store, under its lock, and the phone's DBManager database. The tests cover what a
 * plain member sees and can open, a member leaving, and the owner disbanding the room, after which
 * the remaining member fetches a removal record when a push arrives.
 */
package com.torrabex.onecode.im.trmsg.ui;

import static com.torrabex.onecode.StandIn.click;
import static com.torrabex.onecode.StandIn.type;
import static com.torrabex.onecode.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.ContactMessage;
import com.torrabex.onecode.im.trmsg.entity.GroupOrRoomManageData;
import com.torrabex.onecode.im.trmsg.receiver.PushReceiver;
import com.torrabex.onecode.im.trmsg.ui.chat.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class RoomDataActivityTest {
    private Store store;
    private String owner;
    private String member;
    private Store.GroupOrRoom room;

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        store = StandIn.store();
        owner = StandIn.newPhone();
        member = StandIn.newPhone();
        store.register(owner, "secret1", "陈一");
        store.register(member, "secret1", "林二");
        room = store.createGroupOrRoom("room", owner, "周会组", "每周例会", "1");
        store.addMember(room.id, member);
        // The notice is written straight into the Store's room object, so it is set under the
        // Store's lock, the same lock the tests hold when they read room state.
        synchronized (store) {
            room.notice = "周一九点开会";
        }
    }

    /**
     * The phone-side database the screens write to; every check on the device's copy of rooms and
     * messages goes through it.
     */
    private static DBManager db() {
        return DBManager.getInstance(MyApplication.getInstance());
    }

    /** The room's chat, as my rooms list opens it. */
    private ChatActivity chat(String user) {
        // Logging in first makes the chat open as that user; the intent carries the room id and
        // the CHAT_ROOM type, the same two extras the chat record button is later checked to pass
        // on.
        StandIn.login(user, "secret1");
        return Robolectric.buildActivity(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatId", room.id).putExtra("chatType", ContactMessage.ChatType.CHAT_ROOM)).setup().get();
    }

    /** The profile, from the chat's 详情 button. */
    private RoomDataActivity profile(ChatActivity chat) {
        View details = chat.findViewById(R.id.btn_title_bar_right);
        // The details button may still be hidden right after setup, so the test waits until it is
        // VISIBLE before clicking it.
        waitFor("the details button", () -> details.getVisibility() == View.VISIBLE);
        click(details);
        return StandIn.follow(chat, RoomDataActivity.class);
    }

    private static void confirm() {
        // Presses the positive button of the most recently shown dialog, so it must follow
        // straight after the action that raised the dialog.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static String text(RoomDataActivity data, int id) {
        return ((TextView) data.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRoomWithItsNoticeMembersAndChatRecord() {
        ChatActivity chat = chat(member);
        // the (empty) history is read on another thread; a message sent before it shows is lost
        waitFor("the history", () -> ((ListView) chat.findViewById(R.id.chatlist)).getAdapter() != null);
        type(chat, R.id.mess_et, "收到");
        click(chat.findViewById(R.id.btn_send));
        // Waits for the message to be saved on the phone with status "1", so the later clear step
        // has exactly one row to remove.
        waitFor("the message", () -> db().queryRoomMessage(member, room.id).size() == 1
                && "1".equals(db().queryRoomMessage(member, room.id).get(0).getStatus()));
        RoomDataActivity data = profile(chat);
        assertEquals("周会组", text(data, R.id.group_name_tv));
        assertEquals("每周例会", text(data, R.id.group_introduction_tv));
        // The owner test checks the same row for VISIBLE, so together they pin the rule that only
        // the owner gets the edit row.
        assertEquals("a plain member may not edit", View.GONE, data.findViewById(R.id.group_info_rl).getVisibility());

        StandIn.clickItem(data.getWindow().getDecorView(), "公告");
        PublishActivity notice = StandIn.follow(data, PublishActivity.class);
        assertEquals("周一九点开会", ((TextView) notice.findViewById(R.id.notice_tv)).getText().toString());

        click(data.findViewById(R.id.group_member_rl));
        // The member list gets the room id under "roomId", the same extra RoomMemberActivityTest
        // builds that screen with.
        assertEquals(room.id, StandIn.follow(data, RoomMemberActivity.class).getIntent().getStringExtra("roomId"));

        click(data.findViewById(R.id.find_chat_record_rl));
        // The raw intent is enough here because only its extras are checked, not the screen it
        // starts.
        Intent record = shadowOf(data).getNextStartedActivity();
        assertEquals(room.id, record.getStringExtra("chatId"));
        assertEquals(ContactMessage.ChatType.CHAT_ROOM, record.getSerializableExtra("chatType"));

        click(data.findViewById(R.id.clear_chat_record_rl));
        confirm();
        // Checked right after confirm with no wait, so clearing has finished by the time the
        // dialog's button returns.
        assertTrue(db().queryRoomMessage(member, room.id).isEmpty());
    }

    @Test
    public void aMemberLeavesTheRoom() {
        RoomDataActivity data = profile(chat(member));
        StandIn.clickText(data.getWindow().getDecorView(), "退出该组");
        confirm();
        // Leaving ends with the profile finishing, which is polled rather than waited for with a
        // fixed delay.
        waitFor("the exit", data::isFinishing);
        synchronized (store) {
            assertFalse(room.members.containsKey(member));
            // A member leaving takes only that member out, while the room itself stays in the
            // Store; compare the owner test, where the same button removes the room.
            assertTrue("the room stays", store.groupOrRoom(room.id) != null);
        }
        assertNull(db().queryRoom(member, room.id));
        // After leaving, the app returns to ChatMainActivity.
        assertEquals(ChatMainActivity.class.getName(), shadowOf(data).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOwnerDisbandsTheRoomAndItsMembersAreTold() {
        RoomDataActivity data = profile(chat(owner));
        assertEquals("the owner may edit", View.VISIBLE, data.findViewById(R.id.group_info_rl).getVisibility());
        // For the owner, the same "退出该组" button disbands the room rather than just leaving it.
        StandIn.clickText(data.getWindow().getDecorView(), "退出该组");
        confirm();
        waitFor("the disbanding", data::isFinishing);
        assertNull(store.groupOrRoom(room.id));
        assertNull(db().queryRoom(owner, room.id));

        // the member's phone: the push of waiting management records (type 5) fetches them
        StandIn.login(member, "secret1");
        // The broadcast goes straight to PushReceiver with the extra JSON, as the push SDK would
        // deliver it, while the member is logged in.
        new PushReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"5\"}"));
        // The records are fetched off the main thread, so the test polls the local database until
        // one appears.
        waitFor("the notice", () -> !db().querySystemDatas(member).isEmpty());
        GroupOrRoomManageData notice = db().querySystemDatas(member).get(0);
        // The record names the command and the room, so the member can see which room was removed.
        assertEquals("Server:RemoveRoom", notice.getCommandname());
        assertEquals("周会组", notice.getGrouporroomname());
    }
}
