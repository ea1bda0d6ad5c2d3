/*
 * Drives the forum search screen end to end against the StandIn store. It seeds one board with two
 * topics whose titles share a prefix and opens search from the forum. It checks that an empty
 * query is refused with a toast, then searches and opens the single matching post. Each test
 * starts from StandIn.reset in setUp.
 */
package com.torrabex.onecode.activity;

import static com.torrabex.onecode.StandIn.click;
import static com.torrabex.onecode.StandIn.type;
import static com.torrabex.onecode.StandIn.waitFor;
import static com.torrabex.onecode.activity.ForumActivityTest.text;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class ForumSearchActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    @Test
    public void findsPostsByTitleAndOpensOne() {
        Store store = StandIn.store();
        String phone = StandIn.newPhone();
        store.register(phone, "secret1", "冯四");
        Store.Board board = store.addBoard("版块" + phone, "", 0);
        String title = "标签" + phone + "打印不清楚";
        store.addTopic(phone, board.id, title, "<p>换了打印机也一样</p>");
        // The second title drops the phone's first digit, so it shares the 标签 prefix but not the
        // full query, and exactly one row should match.
        store.addTopic(phone, board.id, "标签" + phone.substring(1) + "别的问题", "<p>无关</p>");

        ForumActivity forum = ForumActivityTest.openForum();
        click(forum.findViewById(R.id.search));
        ForumSearchActivity search = StandIn.follow(forum, ForumSearchActivity.class);
        // Searching with the field still empty should do nothing but show the prompt toast.
        click(search.findViewById(R.id.search));
        assertEquals("请输入帖子标题", ShadowToast.getTextOfLatestToast());
        type(search, R.id.et_search_content, "标签" + phone);
        click(search.findViewById(R.id.search));
        RecyclerView rows = search.findViewById(R.id.recyclerView);
        // Waits for both exactly one row and the exact title, so a stale list or a wider match
        // fails the wait.
        waitFor("the result", () -> rows.getChildCount() == 1 && StandIn.findText(rows, title) != null);
        StandIn.clickInRow(rows, title, R.id.ll_my);
        ForumContentActivity post = StandIn.follow(search, ForumContentActivity.class);
        // The post screen opened from the row should show the topic's HTML body as plain text,
        // trimmed of surrounding whitespace.
        waitFor("the post", () -> "换了打印机也一样".equals(text(post, R.id.Message).trim()));
    }
}
