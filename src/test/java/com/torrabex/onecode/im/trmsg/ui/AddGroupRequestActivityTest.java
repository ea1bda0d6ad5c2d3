/*
 * Checks a group manager answering join requests the owner has already answered, where the server
 * replies that the data already exists. The owner answers both requests through StandIn.im before
 * the manager, whose id is only put in preferences, gets a type 5 push and opens
 * NotificationActivity. Agreeing to the first request finishes the screen and marks only that
 * stored notice handled. Refusing the second through RefuseRequestActivity shows the same reply
 * but leaves that screen open.
 */
package com.torrabex.onecode.im.trmsg.ui;

import static com.torrabex.onecode.StandIn.click;
import static com.torrabex.onecode.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.GroupOrRoomManageData;
import com.torrabex.onecode.im.trmsg.ui.chat.NotificationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class AddGroupRequestActivityTest {

    @Before
    public void setUp() throws Exception {
        // Reset first, so only this test's accounts and group are in the store.
        StandIn.reset();
    }

    @Test
    public void aRequestAnotherManagerAnsweredFirstCountsAsHandled() throws Exception {
        Store store = StandIn.store();
        String owner = StandIn.newPhone();
        String manager = StandIn.newPhone();
        String alice = StandIn.newPhone();
        String bob = StandIn.newPhone();
        store.register(owner, "secret1", "钱三");
        store.register(manager, "secret2", "孙七");
        store.register(alice, "secret3", "李四");
        store.register(bob, "secret4", "赵六");
        Store.GroupOrRoom group = store.createGroupOrRoom("group", owner, "书法群", "", "1");
        // addMember returns the member entry; setting its manager flag makes this account one that
        // gets the requests.
        store.addMember(group.id, manager).manager = true;
        // Two requests with empty text, from alice and from bob.
        StandIn.im("SendJoinGroupRequest.php", "userids", alice, "groupid", group.id, "content", "");
        StandIn.im("SendJoinGroupRequest.php", "userids", bob, "groupid", group.id, "content", "");
        // The owner answers both on his phone before the manager opens them on his.
        StandIn.im("SendJoinGroupResponse.php", "userids", owner, "groupid", group.id, "content", "", "Requestuserid", alice, "agree", "0");
        StandIn.im("SendJoinGroupResponse.php", "userids", owner, "groupid", group.id, "content", "", "Requestuserid", bob, "agree", "1");
        // Only the preference names the manager, with no login; the type 5 push then fetches his
        // notices.
        SharedPreferencesUtil.put("userId", manager);
        StandIn.push("{\"type\":\"5\"}");
        NotificationActivity notices = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        View list = notices.getWindow().getDecorView();
        // the push's fetch may still be on its way: the screen shows the requests when they are stored
        waitFor("the requests", () -> ((ListView) notices.findViewById(R.id.lv)).getCount() == 2);

        // Opens 李四's request from the notice list.
        StandIn.clickItem(list, "李四");
        AddGroupRequestActivity request = StandIn.follow(notices, AddGroupRequestActivity.class);
        click(request.findViewById(R.id.agree_btn));
        waitFor("the answer", request::isFinishing);
        // The server's "already exists" reply still finishes the screen, as for a fresh answer.
        assertEquals("数据已存在", StandIn.toast());
        // Only 李四's stored notice turns to "1"; 赵六's stays "0".
        for (GroupOrRoomManageData stored : DBManager.getInstance(MyApplication.getInstance()).querySystemDatas(manager)) {
            assertEquals("marked handled", "李四".equals(stored.getMembername()) ? "1" : "0", stored.getIsHandled());
        }

        // BasicActivity refuses a second start of the same screen within 600 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StandIn.clickItem(list, "赵六");
        // The refuse button of 赵六's request opens RefuseRequestActivity.
        click(StandIn.follow(notices, AddGroupRequestActivity.class).findViewById(R.id.refuse_btn));
        RefuseRequestActivity refuse = StandIn.follow(request, RefuseRequestActivity.class);
        ShadowToast.reset(); // the agreement above showed the same toast
        StandIn.clickText(refuse.getWindow().getDecorView(), "发送");
        // Polled after the toast reset, so a match proves a new toast.
        waitFor("the answer", () -> "数据已存在".equals(StandIn.toast()));
        // Unlike agreeing, refusing with this reply leaves the screen open.
        assertFalse(refuse.isFinishing());
    }
}
