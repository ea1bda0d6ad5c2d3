/*
 * Tests group join requests and system notices end to end, moving from screen to screen through
 * the StandIn helpers. In the first test two users apply through the IM endpoint before the owner
 * logs in. The owner reaches the notices from the contact tab after a push of type "5". The owner
 * then agrees to one request and refuses the other with a reason. Last, the refused user logs in
 * and reads that reason. The second test opens a notice pushed with type "4" and checks its title
 * and text. Each result is checked both on screen and in the Store's group members.
 */
package com.torrabex.onecode.im.trmsg.ui.chat;

import static com.torrabex.onecode.StandIn.click;
import static com.torrabex.onecode.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;
import com.torrabex.onecode.activity.MainActivity;
import com.torrabex.onecode.im.trmsg.ui.AddGroupRequestActivity;
import com.torrabex.onecode.im.trmsg.ui.PublishActivity;
import com.torrabex.onecode.im.trmsg.ui.RefuseRequestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    /**
     * Reads the text of a TextView by id; an id that is not a TextView throws ClassCastException
     * and a missing one a NullPointerException.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theOwnerAgreesToOneRequestAndRefusesAnotherWithAReasonTheApplicantReads() throws Exception {
        Store store = StandIn.store();
        String owner = StandIn.newPhone();
        String alice = StandIn.newPhone();
        String bob = StandIn.newPhone();
        store.register(owner, "secret1", "钱三");
        store.register(alice, "secret2", "李四");
        store.register(bob, "secret3", "赵六");
        Store.GroupOrRoom group = store.createGroupOrRoom("group", owner, "书法群", "", "1");
        // Both apply from their phones.
        StandIn.im("SendJoinGroupRequest.php", "userids", alice, "groupid", group.id, "content", "我练了三年");
        StandIn.im("SendJoinGroupRequest.php", "userids", bob, "groupid", group.id, "content", "想学书法");
        StandIn.login(owner, "secret1");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_contact));
        // The push comes after the contact tab is shown, and the list is then polled until it has
        // a row.
        StandIn.push("{\"type\":\"5\"}");
        ListView conversations = ((PullToRefreshListView) main.findViewById(R.id.lv_conversation)).getRefreshableView();
        waitFor("the notice", () -> conversations.getCount() > 0);
        // A ListView creates its row views only during layout, so it is measured and laid out at
        // 1080 by 1920 before a row can be found and clicked.
        conversations.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        conversations.layout(0, 0, 1080, 1920);
        StandIn.clickInRow(conversations, "系统通知", R.id.rl_conversation_content);
        NotificationActivity notices = StandIn.follow(main, NotificationActivity.class);
        View list = notices.getWindow().getDecorView();
        // In the list each request text follows "附言：", while the request screen below shows the
        // same text bare.
        assertNotNull(StandIn.findText(list, "附言：我练了三年"));
        assertNotNull(StandIn.findText(list, "附言：想学书法"));

        StandIn.clickItem(list, "李四");
        AddGroupRequestActivity request = StandIn.follow(notices, AddGroupRequestActivity.class);
        assertEquals("书法群", text(request, R.id.group_name_tv));
        assertEquals("我练了三年", text(request, R.id.request_content_tv));
        click(request.findViewById(R.id.agree_btn));
        // The answer completes off the main thread, so the test waits for the screen to finish
        // before it reads the Store's member map.
        waitFor("the answer", request::isFinishing);
        assertTrue(group.members.containsKey(alice));

        StandIn.returnTo(notices);
        // BasicActivity refuses a second start of the same screen within 600 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StandIn.clickItem(list, "赵六");
        AddGroupRequestActivity second = StandIn.follow(notices, AddGroupRequestActivity.class);
        click(second.findViewById(R.id.refuse_btn));
        RefuseRequestActivity refuse = StandIn.follow(second, RefuseRequestActivity.class);
        StandIn.type(refuse, R.id.refuse_content_et, "人数已满");
        // The refusal is sent by clicking the view that shows "发送" once the reason is typed into
        // refuse_content_et.
        StandIn.clickText(refuse.getWindow().getDecorView(), "发送");
        waitFor("the refusal", refuse::isFinishing);
        // A refused applicant is never added, so the member map has no entry for him.
        assertFalse(group.members.containsKey(bob));

        StandIn.login(bob, "secret3");
        // A new NotificationActivity is built after the login switch and gets its own push, so its
        // list is loaded for bob and not for the owner.
        NotificationActivity bobsNotices = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        StandIn.push("{\"type\":\"5\"}");
        View bobsList = bobsNotices.getWindow().getDecorView();
        waitFor("the refusal notice", () -> StandIn.findText(bobsList, "书法群") != null);
        // The notice reads "已拒绝你的加群申请：" followed by the reason typed by the owner, here "人数已满".
        assertNotNull(StandIn.findText(bobsList, "已拒绝你的加群申请：人数已满"));
    }

    @Test
    public void aSystemNoticeOpensWithItsTitleAndText() {
        String me = StandIn.newPhone();
        StandIn.store().register(me, "secret1", "周八");
        // Only the second and fourth arguments are checked below: "系统维护" as the title and "今晚十点维护"
        // as the notice text.
        StandIn.store().addSystemNotice(me, "系统维护", "通知", "今晚十点维护", "");
        StandIn.login(me, "secret1");
        NotificationActivity notices = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        StandIn.push("{\"type\":\"4\"}");
        View list = notices.getWindow().getDecorView();
        waitFor("the notice", () -> StandIn.findText(list, "系统维护") != null);
        StandIn.clickItem(list, "系统维护");
        PublishActivity notice = StandIn.follow(notices, PublishActivity.class);
        assertNotNull("its title", StandIn.findText(notice.getWindow().getDecorView(), "系统维护"));
        // The title is looked for anywhere in the screen, but the text must be the exact content
        // of notice_tv.
        assertEquals("今晚十点维护", text(notice, R.id.notice_tv));
    }
}
