/*
 * Drives the group edit flow under Robolectric. A manager opens the group profile, goes on to
 * EditGroupInfoActivity, changes the name, join setting, introduction and notice, and saves. setUp
 * builds a fresh Store with an owner, a manager and one group. Each check then reads up to three
 * places the change must reach: the Store's live group record (read inside synchronized (store)),
 * the acting user's local DBManager row, and the notice screen opened from the profile. The first
 * test then acts as the owner and feeds a type 5 push to PushReceiver, which brings the owner's
 * stale local copy up to date. The second test checks that a blank name is refused and that
 * nothing changes.
 */
package com.torrabex.onecode.im.trmsg.ui;

import static com.torrabex.onecode.StandIn.click;
import static com.torrabex.onecode.StandIn.type;
import static com.torrabex.onecode.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.GroupOrRoom;
import com.torrabex.onecode.im.trmsg.receiver.PushReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class EditGroupInfoActivityTest {
    /**
     * Rebuilt by setUp before every test; group is the Store's live record, so the tests touch its
     * fields only while holding the store's lock.
     */
    private Store store;
    private String owner;
    private String manager;
    private Store.GroupOrRoom group;

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        store = StandIn.store();
        owner = StandIn.newPhone();
        manager = StandIn.newPhone();
        store.register(owner, "secret1", "陈一");
        store.register(manager, "secret1", "林二");
        // Join setting "0" is the value the edit screen is expected to show as 允许任何人加入.
        group = store.createGroupOrRoom("group", owner, "研发群", "研发的事", "0");
        store.addMember(group.id, manager);
        // Makes the second user a manager, which edit() needs for the edit row to be visible, and
        // gives the group a notice for the edit screen to preload.
        synchronized (store) {
            group.members.get(manager).manager = true;
            group.notice = "周五发版";
        }
    }

    /** The group's profile as the chat's 详情 button opens it, then its edit screen. */
    private EditGroupInfoActivity edit(GroupDataActivity[] data) {
        // The profile is handed back through the one-element array because the first test later
        // opens the 公告 entry on that same profile screen.
        data[0] = Robolectric.buildActivity(GroupDataActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GroupDataActivity.class).putExtra("groupid", group.id)).setup().get();
        assertEquals("a manager may edit", View.VISIBLE, data[0].findViewById(R.id.group_info_rl).getVisibility());
        click(data[0].findViewById(R.id.group_info_rl));
        // follow returns the screen the click started, so the edit screen belongs to the same
        // session as the profile.
        return StandIn.follow(data[0], EditGroupInfoActivity.class);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static GroupOrRoom local(String user, String id) {
        return DBManager.getInstance(MyApplication.getInstance()).queryGroup(user, id);
    }

    @Test
    public void aManagerChangesNameJoinSettingIntroductionAndPublishesANotice() {
        StandIn.login(owner, "secret1");
        // The manager logs in last, and the screens act for that user, which the visibility check
        // in edit() relies on.
        StandIn.login(manager, "secret1");
        GroupDataActivity[] data = new GroupDataActivity[1];
        EditGroupInfoActivity edit = edit(data);
        assertEquals("研发群", text(edit, R.id.group_name_et));
        assertEquals("允许任何人加入", text(edit, R.id.group_check_tv));
        assertEquals("研发的事", text(edit, R.id.group_introduction_et));
        assertEquals("周五发版", text(edit, R.id.group_notice_et));

        type(edit, R.id.group_name_et, "研发一群");
        click(edit.findViewById(R.id.group_check_rl));
        // The join-setting row opens a popup list; choosing 需要验证 is expected to reach the Store as
        // joinsetting "1".
        StandIn.clickItem(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "需要验证");
        type(edit, R.id.group_introduction_et, "研发与测试");
        type(edit, R.id.group_notice_et, "周六加班");
        click(edit.findViewById(R.id.btn_commit_query_friend));
        // The save completes asynchronously, and the edit screen finishes only after it, so the
        // Store is read only once isFinishing turns true.
        waitFor("the save", edit::isFinishing);
        synchronized (store) {
            assertEquals("研发一群", group.name);
            assertEquals("1", group.joinsetting);
            assertEquals("研发与测试", group.introduction);
            assertEquals("周六加班", group.notice);
        }
        // The manager's own local row must change as well, not only the Store's record.
        assertEquals("研发一群", local(manager, group.id).getGroupname());
        assertEquals("1", local(manager, group.id).getJoinsetting());

        // The notice is read again through the profile the edit started from, to check that it
        // shows the new text rather than the preloaded one.
        StandIn.clickItem(data[0].getWindow().getDecorView(), "公告");
        PublishActivity notice = StandIn.follow(data[0], PublishActivity.class);
        assertEquals("周六加班", text(notice, R.id.notice_tv));

        // back on the owner's phone, whose copy of the group is the old one: the push of waiting
        // management records (type 5) brings Server:ModifyGroup, and the app fetches the group anew
        SharedPreferencesUtil.put("userId", owner);
        // Precondition: the owner's local copy still has the old name, so the wait that follows
        // proves the push caused the refresh.
        assertEquals("研发群", local(owner, group.id).getGroupname());
        new PushReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"5\"}"));
        // The push is handled off the main thread, so the test polls the owner's local row until
        // the new name appears.
        waitFor("the owner's copy", () -> "研发一群".equals(local(owner, group.id).getGroupname()));
        assertEquals("周六加班", local(owner, group.id).getNotice());
    }

    @Test
    public void refusesAnEmptyName() {
        StandIn.login(manager, "secret1");
        EditGroupInfoActivity edit = edit(new GroupDataActivity[1]);
        // A single space counts as empty, so the name is checked after trimming, not only for zero
        // length.
        type(edit, R.id.group_name_et, " ");
        click(edit.findViewById(R.id.btn_commit_query_friend));
        assertEquals("群组名不能为空", StandIn.toast());
        // The refused save leaves the screen open and the Store's name unchanged.
        assertFalse(edit.isFinishing());
        synchronized (store) {
            assertEquals("研发群", group.name);
        }
    }
}
