/*
 * Exercises the group profile screen, GroupDataActivity, for members, the owner and outsiders.
 * Members and the owner reach it the way the app does: log in, open the group's ChatActivity, wait
 * for its 详情 button, then follow the started screen. Outsiders reach it with a GroupOrRoom built
 * like a search result. The tests cover showing the profile and its sub-screens, clearing the chat
 * record, a member quitting, the owner disbanding (with the member told through a type 5 push),
 * and how the join setting "0", "1" or "2" decides what the apply button does. Every test starts
 * from StandIn.reset() and a Store with one owner, one member and one group.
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

import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.ContactMessage;
import com.torrabex.onecode.im.trmsg.entity.GroupOrRoom;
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
public class GroupDataActivityTest {
    /**
     * Reset in setUp; group is the live Store record, read and written only inside synchronized
     * (store).
     */
    private Store store;
    private String owner;
    private String member;
    private Store.GroupOrRoom group;

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        store = StandIn.store();
        owner = StandIn.newPhone();
        member = StandIn.newPhone();
        store.register(owner, "secret1", "陈一");
        store.register(member, "secret1", "林二");
        group = store.createGroupOrRoom("group", owner, "研发群", "研发的事", "0");
        store.addMember(group.id, member);
        synchronized (store) {
            // Gives the group a notice for the 公告 screen to show.
            group.notice = "周五发版";
        }
    }

    private static DBManager db() {
        return DBManager.getInstance(MyApplication.getInstance());
    }

    /** The group's chat, as my groups list opens it. */
    private ChatActivity chat(String user) {
        // The login comes first, so ChatActivity loads the group for this user.
        StandIn.login(user, "secret1");
        return Robolectric.buildActivity(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatId", group.id).putExtra("chatType", ContactMessage.ChatType.CHAT_GROUP)).setup().get();
    }

    /** The profile, from the chat's 详情 button. */
    private GroupDataActivity profile(ChatActivity chat) {
        View details = chat.findViewById(R.id.btn_title_bar_right);
        // The details button becomes visible only after the chat has loaded, so clicking it
        // earlier would do nothing.
        waitFor("the details button", () -> details.getVisibility() == View.VISIBLE);
        click(details);
        return StandIn.follow(chat, GroupDataActivity.class);
    }

    private static void confirm() {
        // Clicks the positive button of the most recently shown AlertDialog, so it must follow the
        // action that opened the confirmation.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static String text(GroupDataActivity data, int id) {
        return ((TextView) data.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheGroupWithItsNoticeMembersAndChatRecord() {
        ChatActivity chat = chat(member);
        // the (empty) history is read on another thread; a message sent before it shows is lost
        waitFor("the history", () -> ((ListView) chat.findViewById(R.id.chatlist)).getAdapter() != null);
        type(chat, R.id.mess_et, "大家好");
        click(chat.findViewById(R.id.btn_send));
        // The chat must hold exactly one stored message whose status is "1" before the profile is
        // opened, so the later clear has a record to remove.
        waitFor("the message", () -> db().queryGroupMessage(member, group.id).size() == 1
                && "1".equals(db().queryGroupMessage(member, group.id).get(0).getStatus()));
        GroupDataActivity data = profile(chat);
        assertEquals("研发群", text(data, R.id.group_name_tv));
        assertEquals("研发的事", text(data, R.id.group_introduction_tv));
        // The edit row is hidden for a plain member but shown for the owner, as the disband test
        // checks.
        assertEquals("a plain member may not edit", View.GONE, data.findViewById(R.id.group_info_rl).getVisibility());

        StandIn.clickItem(data.getWindow().getDecorView(), "公告");
        PublishActivity notice = StandIn.follow(data, PublishActivity.class);
        assertEquals("周五发版", ((TextView) notice.findViewById(R.id.notice_tv)).getText().toString());

        click(data.findViewById(R.id.group_member_rl));
        // The member list is opened with the group id in its groupId extra.
        assertEquals(group.id, StandIn.follow(data, GroupMemberActivity.class).getIntent().getStringExtra("groupId"));

        click(data.findViewById(R.id.find_chat_record_rl));
        // The record search screen is only checked as a started Intent carrying the group id as
        // chatId.
        Intent record = shadowOf(data).getNextStartedActivity();
        assertEquals(ChatRecordSearchActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(group.id, record.getStringExtra("chatId"));

        click(data.findViewById(R.id.clear_chat_record_rl));
        confirm();
        // After the confirmation, the member's local messages for this group are gone.
        assertTrue(db().queryGroupMessage(member, group.id).isEmpty());
    }

    @Test
    public void aMemberQuitsTheGroup() {
        GroupDataActivity data = profile(chat(member));
        // The same 退出该群 entry makes a member leave, while for the owner it disbands the group.
        StandIn.clickText(data.getWindow().getDecorView(), "退出该群");
        confirm();
        waitFor("the exit", data::isFinishing);
        synchronized (store) {
            assertFalse(group.members.containsKey(member));
            // A member leaving removes only that membership; the group record itself remains in
            // the Store.
            assertTrue("the group stays", store.groupOrRoom(group.id) != null);
        }
        assertNull(db().queryGroup(member, group.id));
        // After leaving, the profile starts ChatMainActivity.
        assertEquals(ChatMainActivity.class.getName(), shadowOf(data).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOwnerDisbandsTheGroupAndItsMembersAreTold() {
        GroupDataActivity data = profile(chat(owner));
        assertEquals("the owner may edit", View.VISIBLE, data.findViewById(R.id.group_info_rl).getVisibility());
        StandIn.clickText(data.getWindow().getDecorView(), "退出该群");
        confirm();
        waitFor("the disbanding", data::isFinishing);
        // Disbanding deletes the group from the Store and from the owner's local database.
        assertNull(store.groupOrRoom(group.id));
        assertNull(db().queryGroup(owner, group.id));

        // the member's phone: the push of waiting management records (type 5) fetches them
        StandIn.login(member, "secret1");
        new PushReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"5\"}"));
        // The push is handled asynchronously, so the test waits until a system record exists for
        // the member.
        waitFor("the notice", () -> !db().querySystemDatas(member).isEmpty());
        GroupOrRoomManageData notice = db().querySystemDatas(member).get(0);
        assertEquals("Server:RemoveGroup", notice.getCommandname());
        // The record still names the group, although the group itself no longer exists.
        assertEquals("研发群", notice.getGrouporroomname());
    }

    /** The group as a search result shows it to someone outside (FindResultActivity's "group"). */
    private GroupOrRoom found(String joinsetting) {
        // The Store's join setting is changed as well, so the card shown to the outsider and the
        // group's actual setting agree.
        synchronized (store) {
            group.joinsetting = joinsetting;
        }
        GroupOrRoom g = new GroupOrRoom();
        g.setType("group");
        // userId is read after outsider() has logged the stranger in, so the card belongs to that
        // stranger.
        g.setUserId((String) SharedPreferencesUtil.get("userId", ""));
        g.setGroupid(group.id);
        g.setGroupname(group.name);
        g.setIntroduction(group.introduction);
        g.setJoinsetting(joinsetting);
        g.setOwnerid(owner);
        // The creation time is converted with Store.delphiTime, the form this field is expected to
        // hold.
        g.setCreatetime(Store.delphiTime(group.createdMillis));
        return g;
    }

    private GroupDataActivity outsider(String joinsetting) {
        // Each call registers and logs in a new stranger, so two calls in one test use two
        // different outsiders.
        String stranger = StandIn.newPhone();
        store.register(stranger, "secret1", "何三");
        StandIn.login(stranger, "secret1");
        GroupDataActivity data = Robolectric.buildActivity(GroupDataActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GroupDataActivity.class).putExtra("group", found(joinsetting))).setup().get();
        // Outsiders get the 申请加群 button and no chat record section.
        assertEquals("申请加群", text(data, R.id.btn_group));
        assertEquals("no chat record for outsiders", View.GONE, data.findViewById(R.id.chat_record_container_ll).getVisibility());
        // The click is the application; what follows depends on the join setting, so each test
        // checks the result itself.
        click(data.findViewById(R.id.btn_group));
        return data;
    }

    @Test
    public void joinsAGroupAnyoneMayJoin() {
        GroupDataActivity data = outsider("0");
        // For "0" the join goes through at once, and the profile finishes when it is done.
        waitFor("the join", data::isFinishing);
        // The stranger's id is read back from the login that outsider() made.
        String stranger = (String) SharedPreferencesUtil.get("userId", "");
        synchronized (store) {
            assertTrue(group.members.containsKey(stranger));
        }
        assertEquals(group.id, db().queryGroup(stranger, group.id).getGroupid());
        // After joining, the profile opens the group's chat.
        assertEquals(ChatActivity.class.getName(), shadowOf(data).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theJoinSettingDecidesWhatApplyingDoes() {
        GroupDataActivity approval = outsider("1");
        // For "1" the profile starts JoinGroupActivity, passing the group id as groupId.
        Intent apply = shadowOf(approval).getNextStartedActivity();
        assertEquals(JoinGroupActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(group.id, apply.getStringExtra("groupId"));

        GroupDataActivity invitationOnly = outsider("2");
        // For "2" only a toast appears and no screen is started.
        assertEquals("该群群主只允许邀请加群", StandIn.toast());
        assertNull(shadowOf(invitationOnly).getNextStartedActivity());
        synchronized (store) {
            // Two members are the owner and the member from setUp, so neither stranger was added.
            assertEquals(2, group.members.size());
        }
    }
}
