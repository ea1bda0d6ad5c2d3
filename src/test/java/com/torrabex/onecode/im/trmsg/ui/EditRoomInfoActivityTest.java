/*
 * Covers the room variant of the edit flow. The owner of a room with join setting "1" opens
 * RoomDataActivity by its roomid extra, edits all four fields in EditRoomInfoActivity, and saves.
 * Once the screen finishes, the test checks the Store's room under its lock and the management
 * record queued for the other member. It also checks the owner's local room through
 * DBManager.queryRoom and the notice as the profile's 公告 entry shows it.
 */
package com.torrabex.onecode.im.trmsg.ui;

import static com.torrabex.onecode.StandIn.click;
import static com.torrabex.onecode.StandIn.type;
import static com.torrabex.onecode.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.GroupOrRoom;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class EditRoomInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theOwnerChangesNameJoinSettingIntroductionAndPublishesANotice() {
        Store store = StandIn.store();
        String owner = StandIn.newPhone();
        String member = StandIn.newPhone();
        store.register(owner, "secret1", "陈一");
        store.register(member, "secret1", "林二");
        // Join setting "1" is the value the edit screen is expected to display as 需要验证.
        Store.GroupOrRoom room = store.createGroupOrRoom("room", owner, "周会组", "每周例会", "1");
        store.addMember(room.id, member);
        // Only the owner logs in, so the profile and edit screens act for the owner.
        StandIn.login(owner, "secret1");

        RoomDataActivity data = Robolectric.buildActivity(RoomDataActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RoomDataActivity.class).putExtra("roomid", room.id)).setup().get();
        click(data.findViewById(R.id.group_info_rl));
        EditRoomInfoActivity edit = StandIn.follow(data, EditRoomInfoActivity.class);
        assertEquals("周会组", text(edit, R.id.group_name_et));
        assertEquals("需要验证", text(edit, R.id.group_check_tv));

        type(edit, R.id.group_name_et, "周会二组");
        click(edit.findViewById(R.id.group_check_rl));
        // Choosing 仅限邀请 in the popup is expected to save joinsetting "2".
        StandIn.clickItem(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "仅限邀请");
        type(edit, R.id.group_introduction_et, "每周二例会");
        type(edit, R.id.group_notice_et, "改到周二");
        click(edit.findViewById(R.id.btn_commit_query_friend));
        // Saving is asynchronous; the edit screen finishing is the signal that the Store already
        // holds the new values.
        waitFor("the save", edit::isFinishing);
        synchronized (store) {
            assertEquals("周会二组", room.name);
            assertEquals("2", room.joinsetting);
            assertEquals("每周二例会", room.introduction);
            assertEquals("改到周二", room.notice);
            // Index 0: the save is expected to be the first management record waiting for the
            // member, who is told of the change this way.
            assertEquals("Server:ModifyRoom", store.account(member).pendingManage.get(0).commandname);
        }
        // Rooms are read with queryRoom, not queryGroup, by the owner's id and the room id.
        GroupOrRoom local = DBManager.getInstance(MyApplication.getInstance()).queryRoom(owner, room.id);
        assertEquals("周会二组", local.getGroupname());
        assertEquals("2", local.getJoinsetting());

        StandIn.clickItem(data.getWindow().getDecorView(), "公告");
        // The notice is reopened from the same profile that started the edit, so it must show the
        // saved text.
        assertEquals("改到周二", text(StandIn.follow(data, PublishActivity.class), R.id.notice_tv));
    }
}
