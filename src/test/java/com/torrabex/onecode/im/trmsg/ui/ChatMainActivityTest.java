package com.torrabex.onecode.im.trmsg.ui;

import static com.torrabex.onecode.StandIn.store;
import static com.torrabex.onecode.StandIn.waitFor;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatMainActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    /** Name, last message and unread count of the first conversation row, as shown. */
    private static String firstConversation(ChatMainActivity home) {
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.lv_conversation)).getRefreshableView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_conversation_name)).getText() + "|"
                + ((TextView) row.findViewById(R.id.tv_conversation_content)).getText() + "|"
                + ((TextView) row.findViewById(R.id.tv_conversation_unread)).getText();
    }

    @Test
    public void imHomeListsConversationsAndPullsNewMessages() throws Exception {
        String me = StandIn.newPhone();
        String friend = StandIn.newPhone();
        store().register(me, "secret1", "小明");
        store().register(friend, "secret2", "老王");
        StandIn.im("SendMessage.php", "userids", friend, "sendtouserids", me, "msgid", "M1", "content", "在吗");
        StandIn.login(me, "secret1");
        ChatMainActivity home = Robolectric.buildActivity(ChatMainActivity.class).setup().get();
        waitFor("the conversation", () -> firstConversation(home) != null && firstConversation(home).endsWith("|在吗|1"));

        StandIn.im("SendMessage.php", "userids", friend, "sendtouserids", me, "msgid", "M2", "content", "回个话");
        StandIn.pullDown(home.findViewById(R.id.lv_conversation));
        // The sender is no contact: the app looked it up (SearchUsers.php) and shows its name.
        waitFor("the new message", () -> "老王|回个话|2".equals(firstConversation(home)));
        waitFor("the refresh to end", () -> !((PullToRefreshListView) home.findViewById(R.id.lv_conversation)).isRefreshing());
    }
}
