/*
 * Walks the add-friend flow from MainActivity's contacts tab: a name search opens
 * FindResultActivity, a found user's profile starts a one-to-one ChatActivity, and a group search
 * pages its results and ends in a join request. The helpers share one pattern: act on a screen,
 * wait until an intent is started, then follow it with StandIn.follow. A second test covers
 * searches that match nothing, which show a toast and start no screen. Outcomes are checked on the
 * server store and in the phone's DBManager.
 */
package com.torrabex.onecode.im.trmsg.ui;

import static com.torrabex.onecode.StandIn.click;
import static com.torrabex.onecode.StandIn.type;
import static com.torrabex.onecode.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;
import com.torrabex.onecode.activity.MainActivity;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.ContactMessage;
import com.torrabex.onecode.im.trmsg.ui.chat.ChatActivity;
import com.torrabex.onecode.im.trmsg.widget.LoadMoreListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class AddFriendActivityTest {

    @Before
    public void setUp() throws Exception {
        // Reset before each test, so the phones and names below are made after any earlier state
        // is cleared.
        StandIn.reset();
    }

    /** Searches on the open tab and waits for the result screen. */
    private static FindResultActivity search(AddFriendActivity add, String text) {
        // BasicActivity refuses a second start of the same screen within 600 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        type(add, R.id.query_data_et, text);
        click(add.findViewById(R.id.btn_commit_query_friend));
        // peekNextStartedActivity leaves the intent in place, so follow can still take it.
        waitFor("the results", () -> shadowOf(add).peekNextStartedActivity() != null);
        return StandIn.follow(add, FindResultActivity.class);
    }

    /** Rows of a result list (its footer left out), after scrolling to its end as a user does. */
    private static int scrollToEnd(LoadMoreListView list) {
        // An exact 1080x1920 measure and layout give the list real rows, setSelection brings its
        // last row into view, and the idle scroll state then lets the list ask for its next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.setSelection(list.getCount() - 1);
        list.layout(0, 0, 1080, 1920);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Footers are subtracted so only results count: 15 results with one footer give a count of
        // 16 and a return of 15.
        return list.getCount() - list.getFooterViewsCount();
    }

    private static Intent started(Activity from, Class<?> type) {
        // Takes the next started intent off the queue and fails if it opens another class; with
        // none started, getComponent throws on the null intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void findsAUserToChatWithAndAGroupToApplyToPageByPage() throws Exception {
        Store store = StandIn.store();
        String me = StandIn.newPhone();
        String friend = StandIn.newPhone();
        String owner = StandIn.newPhone();
        // Names no other test gives: the stand-in keeps every test's users and groups.
        String friendName = "郑" + friend.substring(7);
        String club = "读书会" + owner.substring(7);
        store.register(me, "secret1", "吴一");
        store.register(friend, "secret2", friendName);
        store.register(owner, "secret3", "钱三");
        Store.GroupOrRoom last = null;
        // Sixteen groups share the prefix so the search needs a second page; only the 16th gets
        // join setting "1", and last keeps it for the join request.
        for (int i = 1; i <= 16; i++) {
            last = store.createGroupOrRoom("group", owner, club + i, "每周读一本书", i == 16 ? "1" : "0");
        }
        StandIn.login(me, "secret1");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_contact));
        click(main.findViewById(R.id.btn_address_list));
        click(main.findViewById(R.id.add));
        AddFriendActivity add = StandIn.follow(main, AddFriendActivity.class);

        // The first three characters are 郑 and two digits, so a partial name must find the user.
        FindResultActivity users = search(add, friendName.substring(0, 3));
        StandIn.clickItem(users.getWindow().getDecorView(), friendName);
        PersonalDataActivity person = StandIn.follow(users, PersonalDataActivity.class);
        // The profile fills after the screen opens, so its number field is awaited before the name
        // is read.
        waitFor("the profile", () -> friend.equals(((TextView) person.findViewById(R.id.mine_number_tv)).getText().toString()));
        assertEquals(friendName, ((TextView) person.findViewById(R.id.mine_realname_tv)).getText().toString());
        click(person.findViewById(R.id.btn_sendMessage));
        waitFor("the chat", () -> shadowOf(person).peekNextStartedActivity() != null);
        Intent chat = started(person, ChatActivity.class);
        assertEquals(friend, chat.getStringExtra("chatId"));
        assertEquals(ContactMessage.ChatType.CHAT_SINGLE, chat.getSerializableExtra("chatType"));
        // Sending a message from the profile also makes the friend a contact, on the server and in
        // the local database.
        assertNotNull("a contact on the server", store.account(me).contacts.get(friend));
        assertNotNull("and on the phone", DBManager.getInstance(MyApplication.getInstance()).queryContact(me, friend));

        // The same AddFriendActivity is switched to the group tab; search waits a second first so
        // the repeated start is allowed.
        click(add.findViewById(R.id.ll_group));
        FindResultActivity groups = search(add, club);
        LoadMoreListView list = groups.findViewById(R.id.findresult_lv);
        // The first page holds 15 of the 16 groups.
        assertEquals(15, list.getCount() - list.getFooterViewsCount());
        scrollToEnd(list);
        waitFor("the second page", () -> list.getCount() - list.getFooterViewsCount() == 16);
        // A second scroll still gives 16: after the last page no more is fetched.
        assertEquals("the last page was shown: nothing more is asked for", 16, scrollToEnd(list));

        // Group rows show the name followed by the id in parentheses.
        StandIn.clickItem(groups.getWindow().getDecorView(), club + 16 + "(" + last.id + ")");
        GroupDataActivity groupData = StandIn.follow(groups, GroupDataActivity.class);
        click(groupData.findViewById(R.id.btn_group));
        JoinGroupActivity join = StandIn.follow(groupData, JoinGroupActivity.class);
        type(join, R.id.join_group_et, "我也爱读书");
        click(join.findViewById(R.id.join_group_bt));
        // The join screen finishes once the server has answered.
        waitFor("the application", join::isFinishing);
        assertEquals("申请成功", StandIn.toast());
        started(join, FindResultActivity.class);
        // The request is kept on the group and a command is queued for the owner, while membership
        // waits for his answer.
        assertEquals("我也爱读书", last.joinRequests.get(0).content);
        assertEquals("Server:ReceivedJoinGroupRequest", store.account(owner).pendingManage.get(0).commandname);
        assertTrue("not a member before the owner agrees", !last.members.containsKey(me));
    }

    @Test
    public void aSearchThatFindsNobodyOrNoGroupSaysSoAndOpensNothing() {
        String me = StandIn.newPhone();
        StandIn.store().register(me, "secret1", "吴一");
        // Only the userId preference is set, without StandIn.login, and that is enough for this
        // screen to search.
        SharedPreferencesUtil.put("userId", me);
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();

        // By account only the whole id finds a user.
        click((View) StandIn.findText(add.getWindow().getDecorView(), "按账号查找").getParent());
        // Seven leading digits of a real account still find nobody in the by-account search.
        type(add, R.id.query_data_et, me.substring(0, 7));
        click(add.findViewById(R.id.btn_commit_query_friend));
        waitFor("the reply", () -> "没有找到该用户".equals(StandIn.toast()));
        assertNull(shadowOf(add).getNextStartedActivity());

        click(add.findViewById(R.id.ll_group));
        // A group name made from my phone, which no group has.
        type(add, R.id.query_data_et, "没有这个群" + me);
        click(add.findViewById(R.id.btn_commit_query_friend));
        waitFor("the reply", () -> "没有找到该群".equals(StandIn.toast()));
        assertNull(shadowOf(add).getNextStartedActivity());

        // Back on the user tab the by-account mode is picked again before the whole id is typed.
        click(add.findViewById(R.id.ll_friend));
        click((View) StandIn.findText(add.getWindow().getDecorView(), "按账号查找").getParent());
        type(add, R.id.query_data_et, me);
        click(add.findViewById(R.id.btn_commit_query_friend));
        waitFor("the user", () -> shadowOf(add).peekNextStartedActivity() != null);
        FindResultActivity found = StandIn.follow(add, FindResultActivity.class);
        // The adapter counts the footer too, so 1 is taken off to leave the one user found.
        assertEquals(1, ((ListView) found.findViewById(R.id.findresult_lv)).getAdapter().getCount() - 1);
    }
}
