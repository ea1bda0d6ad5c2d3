/*
 * Tests GroupMemberActivity, the member list opened with a groupId extra, and its 群管理 menu. setUp
 * fills the Store with an owner and two members of one group; members() logs a user in, opens the
 * list and waits until its row count matches the Store's member count. The menu opens from the
 * top-right text, and then rows are ticked, the top-right button commits, and removals or a
 * handover are confirmed in an AlertDialog. Results are checked in the Store's live record under
 * its lock, in the management records queued for the affected member, and in the list after it
 * reloads. The tests cover permissions by role, the three-manager limit, and a user removed while
 * the screen loads.
 */
package com.torrabex.onecode.im.trmsg.ui;

import static com.torrabex.onecode.StandIn.click;
import static com.torrabex.onecode.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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
import org.robolectric.shadows.ShadowDialog;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class GroupMemberActivityTest {
    /**
     * Reset in setUp; group is the live Store record, so its members map is read under the store's
     * lock.
     */
    private Store store;
    private String owner;
    private String second;
    private String third;
    private Store.GroupOrRoom group;

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        store = StandIn.store();
        owner = StandIn.newPhone();
        second = StandIn.newPhone();
        third = StandIn.newPhone();
        store.register(owner, "secret1", "陈一");
        store.register(second, "secret1", "林二");
        store.register(third, "secret1", "何三");
        group = store.createGroupOrRoom("group", owner, "研发群", "研发的事", "0");
        store.addMember(group.id, second);
        store.addMember(group.id, third);
    }

    /** The member list as the group's profile opens it, once loaded. */
    private GroupMemberActivity members(String user) {
        StandIn.login(user, "secret1");
        GroupMemberActivity screen = Robolectric.buildActivity(GroupMemberActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupMemberActivity.class).putExtra("groupId", group.id)).setup().get();
        // The expected count is taken from the Store, because the list fills asynchronously and
        // starts out empty.
        int count = group.members.size();
        waitFor("the members", () -> list(screen).getCount() == count);
        return screen;
    }

    private static ListView list(GroupMemberActivity screen) {
        return screen.findViewById(R.id.group_member_lv);
    }

    private static String right(GroupMemberActivity screen) {
        return ((TextView) screen.findViewById(R.id.top_right_text)).getText().toString();
    }

    /** 群管理, then one of its options. */
    private static void menu(GroupMemberActivity screen, String option) {
        // Tapping the top-right text opens a dialog of options; the option is then clicked inside
        // that dialog.
        click(screen.findViewById(R.id.top_right_text));
        StandIn.clickItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), option);
    }

    private static void confirm() {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Reads the live manager flag under the lock; it throws a NullPointerException if the user is
     * not a member.
     */
    private boolean manager(String user) {
        synchronized (store) {
            return group.members.get(user).manager;
        }
    }

    private String lastNotice(String user) {
        synchronized (store) {
            java.util.List<Store.ManageRecord> records = store.account(user).pendingManage;
            // Takes the newest pending management record; with none pending, get(-1) throws an
            // IndexOutOfBoundsException.
            return records.get(records.size() - 1).commandname;
        }
    }

    /** The check box of the member's row, once the rows are laid out. */
    private static View box(GroupMemberActivity screen, String name) {
        View root = screen.getWindow().getDecorView();
        // Forces a measure and layout of the whole window so the ListView creates its row views;
        // before layout a row's box may not exist.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        View row = StandIn.findText(root, name);
        // Climbs from the name's text view up to the ListView's direct child, which is the row,
        // and then takes that row's checkbox.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.checkbox);
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // Depth-first search that returns the first ListView found under view, or null if there is
        // none; views that are not groups end the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theOwnerSetsAndUnsetsAManager() {
        GroupMemberActivity screen = members(owner);
        // Only an owner or manager sees 群管理 on the top-right text.
        assertEquals("群管理", right(screen));
        menu(screen, "设置管理员");
        StandIn.clickItem(screen.getWindow().getDecorView(), "林二");
        // In selection mode the top-right text counts the ticked rows, here one.
        assertEquals("确定(1)", right(screen));
        click(screen.findViewById(R.id.top_right_text));
        // the list loaded again after the reply: a manager has no box to tick here
        waitFor("the new manager", () -> manager(second) && box(screen, "林二").getVisibility() == View.GONE);
        // The promoted member is told through a queued Server:SetGroupManager record.
        assertEquals("Server:SetGroupManager", lastNotice(second));

        // The back arrow leaves selection mode and returns to the plain list, while the screen
        // stays open.
        click(screen.findViewById(R.id.iv_back));
        assertEquals("back in the plain list, the arrow stays", View.VISIBLE, screen.findViewById(R.id.iv_back).getVisibility());
        menu(screen, "删除管理员");
        StandIn.clickItem(screen.getWindow().getDecorView(), "林二");
        assertEquals("删除(1)", right(screen));
        click(screen.findViewById(R.id.top_right_text));
        // Removing a manager asks for confirmation, while setting one did not.
        confirm();
        waitFor("the manager gone", () -> !manager(second));
    }

    @Test
    public void theOwnerRemovesAMember() {
        GroupMemberActivity screen = members(owner);
        menu(screen, "删除群成员");
        // In removal mode the owner's own row shows no box.
        assertEquals("not himself", View.GONE, box(screen, "陈一").getVisibility());
        StandIn.clickItem(screen.getWindow().getDecorView(), "何三");
        click(screen.findViewById(R.id.top_right_text));
        confirm();
        // Three members minus the removed one leaves two rows once the list reloads.
        waitFor("the list without him", () -> list(screen).getCount() == 2);
        synchronized (store) {
            assertFalse(group.members.containsKey(third));
        }
        assertEquals("Server:RemoveGroupMember", lastNotice(third));
    }

    @Test
    public void aMemberRemovedMeanwhileGetsARefusedListWithoutANetworkError() throws Exception {
        StandIn.login(third, "secret1");
        store.removeMember(group.id, third); // by the owner, from his phone: this phone still keeps the group
        GroupMemberActivity screen = Robolectric.buildActivity(GroupMemberActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupMemberActivity.class).putExtra("groupId", group.id)).setup().get();
        // the stand-in's refusal arrives well within this second
        for (long end = System.currentTimeMillis() + 1_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // Runs the main looper's pending work on each pass, so any error toast from the
            // refused load would be shown and caught here.
            shadowOf(Looper.getMainLooper()).idle();
            assertNotEquals("网络异常，请稍后再试", StandIn.toast());
        }
        // The refused load leaves the list empty.
        assertEquals(0, list(screen).getCount());
    }

    @Test
    public void theOwnerHandsTheGroupOver() {
        GroupMemberActivity screen = members(owner);
        menu(screen, "转让该群");
        StandIn.clickItem(screen.getWindow().getDecorView(), "林二");
        // The handover starts as soon as a member is picked, after one confirmation.
        confirm();
        waitFor("the handover", screen::isFinishing);
        synchronized (store) {
            assertEquals(second, group.ownerId);
            // The new owner becomes a manager and the old owner loses the manager flag.
            assertTrue(group.members.get(second).manager);
            assertFalse(group.members.get(owner).manager);
        }
        GroupOrRoom mine = DBManager.getInstance(MyApplication.getInstance()).queryGroup(owner, group.id);
        assertEquals(second, mine.getOwnerid());
        // The old owner's local row also records the new owner and no manager flag for the old
        // owner.
        assertEquals("0", mine.getMe_ismanager());
        assertEquals("the others are told", "Server:ChangeGroupOwner", lastNotice(third));
    }

    @Test
    public void aManagerMayInviteAndRemoveOnlyPlainMembers() {
        synchronized (store) {
            // Makes the second user a manager before the list opens, so the screen loads with that
            // role.
            group.members.get(second).manager = true;
        }
        GroupMemberActivity screen = members(second);
        click(screen.findViewById(R.id.top_right_text));
        // A manager's menu has exactly two entries, against the fuller menu an owner gets.
        assertEquals("invite and remove members only", 2, listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getCount());
        StandIn.clickItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除群成员");
        assertEquals("not the owner", View.GONE, box(screen, "陈一").getVisibility());
        // A manager may tick neither the owner nor another manager, itself included; only plain
        // members have a visible box.
        assertEquals("not a manager", View.GONE, box(screen, "林二").getVisibility());
        assertEquals(View.VISIBLE, box(screen, "何三").getVisibility());
        StandIn.clickItem(screen.getWindow().getDecorView(), "何三");
        click(screen.findViewById(R.id.top_right_text));
        confirm();
        waitFor("the list without him", () -> list(screen).getCount() == 2);
    }

    @Test
    public void aPlainMemberHasNoMenu() {
        GroupMemberActivity screen = members(third);
        assertNotEquals("群管理", right(screen));
        // Counts the dialogs shown so far; the same count after the click proves the tap opened no
        // menu.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(screen.findViewById(R.id.top_right_text));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void atMostThreeManagersBesideTheOwner() {
        String fourth = StandIn.newPhone();
        String fifth = StandIn.newPhone();
        store.register(fourth, "secret1", "赵四");
        store.register(fifth, "secret1", "钱五");
        store.addMember(group.id, fourth);
        store.addMember(group.id, fifth);
        // Three managers besides the owner already fill the limit, so ticking a fourth is refused.
        synchronized (store) {
            group.members.get(second).manager = true;
            group.members.get(third).manager = true;
            group.members.get(fourth).manager = true;
        }
        GroupMemberActivity screen = members(owner);
        menu(screen, "设置管理员");
        StandIn.clickItem(screen.getWindow().getDecorView(), "钱五");
        assertEquals("最多只能设置三个管理员", StandIn.toast());
        // The top-right text stays 确定 with no count, because the refused tick was not added.
        assertEquals("确定", right(screen));
    }
}
