/*
 * Drives the room member list, built directly with a "roomId" extra after logging in as either the
 * owner or a plain member. For the owner, the top-right text opens a management menu. From it the
 * owner either removes a member through a selection step or disbands the room. Checks cover
 * membership and the pending management record queued for the other member, both read from the
 * Store under its lock. They also cover the room and its conversation entry in the phone's
 * DBManager. For a plain member the same text opens no dialog.
 */
package com.torrabex.onecode.im.trmsg.ui;

import static com.torrabex.onecode.StandIn.click;
import static com.torrabex.onecode.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class RoomMemberActivityTest {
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
    }

    /** The member list as the room's profile opens it, once loaded. */
    private RoomMemberActivity members(String user) {
        StandIn.login(user, "secret1");
        RoomMemberActivity screen = Robolectric.buildActivity(RoomMemberActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RoomMemberActivity.class).putExtra("roomId", room.id)).setup().get();
        // Two rows, owner and member, mean the list has loaded; without this wait the menu would
        // act on an empty list.
        waitFor("the members", () -> ((ListView) screen.findViewById(R.id.group_member_lv)).getCount() == 2);
        return screen;
    }

    private static String right(RoomMemberActivity screen) {
        return ((TextView) screen.findViewById(R.id.top_right_text)).getText().toString();
    }

    /**
     * Opens the top-right menu, then picks an option by its label in the latest dialog.
     */
    private static void menu(RoomMemberActivity screen, String option) {
        click(screen.findViewById(R.id.top_right_text));
        StandIn.clickItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), option);
    }

    private static void confirm() {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void theOwnerRemovesAMember() {
        RoomMemberActivity screen = members(owner);
        assertEquals("组管理", right(screen));
        // The order matters: choose the delete option, tick the member's row, tap the top-right
        // text again to submit the choice, then confirm the dialog this raises.
        menu(screen, "删除组成员");
        StandIn.clickItem(screen.getWindow().getDecorView(), "林二");
        click(screen.findViewById(R.id.top_right_text));
        confirm();
        // The removal finishes off the main thread, so membership is polled, each time under the
        // Store's lock.
        waitFor("the removal", () -> {
            synchronized (store) {
                return !room.members.containsKey(member);
            }
        });
        synchronized (store) {
            // The removed member's first pending management record tells that member of the
            // removal.
            assertEquals("Server:RemoveRoomMember", store.account(member).pendingManage.get(0).commandname);
        }
    }

    @Test
    public void theOwnerDisbandsTheRoom() {
        RoomMemberActivity screen = members(owner);
        // the room's conversation on the owner's phone (item type "3")
        Item conversation = new Item();
        conversation.setUserid(owner);
        conversation.setItemtype("3");
        conversation.setItemvalue(room.id);
        // The conversation entry is stored before disbanding so the test can show that disbanding
        // deletes it too.
        DBManager.getInstance(MyApplication.getInstance()).insertOrUpdateItem(conversation);
        menu(screen, "解散该组");
        confirm();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can still
        // read it below to check it is ChatMainActivity.
        waitFor("the disbanding", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertNull(store.groupOrRoom(room.id));
        assertNull("the room is gone from the phone", DBManager.getInstance(MyApplication.getInstance()).queryRoom(owner, room.id));
        assertNull("and its conversation", DBManager.getInstance(MyApplication.getInstance()).queryItem(owner, "3", room.id));
        assertEquals(ChatMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        synchronized (store) {
            // The other member is told by a RemoveRoom record queued on their account.
            assertEquals("Server:RemoveRoom", store.account(member).pendingManage.get(0).commandname);
        }
    }

    @Test
    public void aPlainMemberHasNoMenu() {
        RoomMemberActivity screen = members(member);
        assertNotEquals("组管理", right(screen));
        // The count of shown dialogs before the tap; an unchanged count afterwards proves no menu
        // opened.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(screen.findViewById(R.id.top_right_text));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }
}
