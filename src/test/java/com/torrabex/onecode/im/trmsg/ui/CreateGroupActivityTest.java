/*
 * Creates a group and a room through CreateGroupActivity, reached from the contacts tab's list of
 * groups or rooms, then invites the one contact from the new chat's member screen. setUp logs in
 * an account with one contact, and openCreate takes the row id that picks groups or rooms. Both
 * tests then follow one path: create, follow the ChatActivity that opens, open details and the
 * member screen, invite. Every read of the store's groups is taken under synchronized (store).
 */
package com.torrabex.onecode.im.trmsg.ui;

import static com.torrabex.onecode.StandIn.click;
import static com.torrabex.onecode.StandIn.type;
import static com.torrabex.onecode.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class CreateGroupActivityTest {
    /**
     * Set in setUp after the reset; both tests read the created group or room and the friend's
     * pending commands from it.
     */
    private Store store;
    private String me;
    private String friend;

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        store = StandIn.store();
        me = StandIn.newPhone();
        friend = StandIn.newPhone();
        store.register(me, "secret1", "郑九");
        store.register(friend, "secret1", "冯十");
        // The friend is a contact, so the invite chooser lists them.
        store.addContact(me, friend, null);
        StandIn.login(me, "secret1");
    }

    /** My groups or rooms from the contacts tab, then the create screen. */
    private CreateGroupActivity openCreate(int row) {
        // row is R.id.rl_group or R.id.rl_chat_room; the list screen it opens has the create
        // button at its top right.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_contact));
        click(main.findViewById(R.id.btn_address_list));
        click(main.findViewById(row));
        GroupOrRoomActivity list = StandIn.follow(main, GroupOrRoomActivity.class);
        click(list.findViewById(R.id.top_right_text));
        return StandIn.follow(list, CreateGroupActivity.class);
    }

    /** The chat's 详情 button, once the chat has shown it. */
    private static View details(ChatActivity chat) {
        View button = chat.findViewById(R.id.btn_title_bar_right);
        waitFor("the details button", () -> button.getVisibility() == View.VISIBLE);
        return button;
    }

    /** The owner's menu of the member screen, then 邀请新成员, then ticks the friend and confirms. */
    private void invite(Activity members, String menu) {
        // The menu label, 群管理 for groups and 组管理 for rooms, shows once the member list has loaded,
        // so the click waits for it.
        waitFor("the member list", () -> StandIn.findText(members.findViewById(R.id.top_right_text), menu) != null);
        click(members.findViewById(R.id.top_right_text));
        // The menu opens as a dialog whose 邀请新成员 item leads to the chooser.
        StandIn.clickItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "邀请新成员");
        ChooseGroupMemeberActivity choose = StandIn.follow(members, ChooseGroupMemeberActivity.class);
        // Chooser rows read name(phone).
        StandIn.clickItem(choose.getWindow().getDecorView(), "冯十(" + friend + ")");
        click(choose.findViewById(R.id.top_right_text));
        // Confirming sends the invitation and finishes the chooser.
        waitFor("the invitation", choose::isFinishing);
    }

    private Store.GroupOrRoom created(String type, String name) {
        // Finds my group or room of that type by name under the store's lock; null when none
        // matches.
        synchronized (store) {
            for (Store.GroupOrRoom g : store.groupsOrRoomsOf(me, type)) {
                if (g.name.equals(name)) {
                    return g;
                }
            }
            return null;
        }
    }

    @Test
    public void createsAGroupAndInvitesAContact() {
        CreateGroupActivity create = openCreate(R.id.rl_group);
        type(create, R.id.group_name_et, "产品群");
        type(create, R.id.group_introduction_et, "讨论产品");
        click(create.findViewById(R.id.group_check_rl));
        // The join setting choice comes up in a popup window; 仅限邀请 is stored as joinsetting "2".
        PopupWindow joinSettings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        StandIn.clickItem(joinSettings.getContentView(), "仅限邀请");
        click(create.findViewById(R.id.btn_commit_query_friend));
        // Creating finishes the screen and opens the new chat.
        waitFor("the new group", create::isFinishing);
        ChatActivity chat = StandIn.follow(create, ChatActivity.class);

        Store.GroupOrRoom group = created("group", "产品群");
        assertNotNull(group);
        synchronized (store) {
            assertEquals(me, group.ownerId);
            assertEquals("讨论产品", group.introduction);
            assertEquals("2", group.joinsetting);
        }
        // The opened chat is the new group's, by its id.
        assertEquals(group.id, chat.getIntent().getStringExtra("chatId"));
        assertNotNull("kept on the phone", DBManager.getInstance(MyApplication.getInstance()).queryGroup(me, group.id));

        click(details(chat));
        GroupDataActivity data = StandIn.follow(chat, GroupDataActivity.class);
        click(data.findViewById(R.id.group_member_rl));
        GroupMemberActivity members = StandIn.follow(data, GroupMemberActivity.class);
        invite(members, "群管理");
        // The invited friend is a member at once, and an AddGroupMember command waits as their
        // first pending item.
        synchronized (store) {
            assertTrue(group.members.containsKey(friend));
            assertEquals("Server:AddGroupMember", store.account(friend).pendingManage.get(0).commandname);
        }
    }

    @Test
    public void createsARoomAndInvitesAContact() {
        CreateGroupActivity create = openCreate(R.id.rl_chat_room);
        // Rooms have no join setting, so that row is hidden.
        assertEquals(View.GONE, create.findViewById(R.id.group_check_rl).getVisibility());
        type(create, R.id.group_name_et, "周会组");
        type(create, R.id.group_introduction_et, "每周例会");
        click(create.findViewById(R.id.btn_commit_query_friend));
        waitFor("the new room", create::isFinishing);
        ChatActivity chat = StandIn.follow(create, ChatActivity.class);
        Store.GroupOrRoom room = created("room", "周会组");
        assertNotNull(room);
        assertNotNull(DBManager.getInstance(MyApplication.getInstance()).queryRoom(me, room.id));

        click(details(chat));
        RoomDataActivity data = StandIn.follow(chat, RoomDataActivity.class);
        click(data.findViewById(R.id.group_member_rl));
        RoomMemberActivity members = StandIn.follow(data, RoomMemberActivity.class);
        // The room member screen labels its menu 组管理.
        invite(members, "组管理");
        synchronized (store) {
            assertTrue(room.members.containsKey(friend));
            // The friend gets the room's own command, AddRoomMember.
            assertEquals("Server:AddRoomMember", store.account(friend).pendingManage.get(0).commandname);
        }
    }
}
