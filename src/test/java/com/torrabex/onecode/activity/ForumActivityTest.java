/*
 * Walks a reader through the forum: the board list, a board's topic list, and one post with its
 * replies, first logged out and then logged in. All data is seeded in the store before any screen
 * opens. The counts sit around a page of ten so that paging can be seen: ten older topics plus the
 * one under test make eleven, and eleven replies fill one page plus one. The text and openForum
 * helpers are package-visible, and ForumContentActivityTest reuses text.
 */
package com.torrabex.onecode.activity;

import static com.torrabex.onecode.StandIn.click;
import static com.torrabex.onecode.StandIn.findText;
import static com.torrabex.onecode.StandIn.type;
import static com.torrabex.onecode.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;
import com.torrabex.onecode.activity.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class ForumActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    /**
     * Reads a view's current text by id; the cast fails if the view is not a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The forum's board list, opened from the "mine" tab. */
    static ForumActivity openForum() {
        // Switches to the user tab and taps the message entry, then returns the ForumActivity that
        // this click started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_user));
        click(main.findViewById(R.id.ll_message));
        return StandIn.follow(main, ForumActivity.class);
    }

    @Test
    public void readsABoardsPostWithItsRepliesAndReplies() {
        Store store = StandIn.store();
        String author = StandIn.newPhone();
        String reader = StandIn.newPhone();
        store.register(author, "secret1", "吴一");
        store.register(reader, "secret1", "郑二");
        Store.Board board = store.addBoard("版块" + author, "", 0);
        // Ten older topics plus the one below make eleven, one more than a first page of ten
        // holds.
        for (int i = 1; i <= 10; i++) {
            store.addTopic(author, board.id, "旧帖" + i, "<p>旧</p>");
        }
        Store.Topic topic = store.addTopic(author, board.id, "名片二维码在哪里生成", "<p>找不到入口</p>");
        // Eleven replies give a full first page of ten, newest first, and pulling up loads the
        // eleventh.
        for (int i = 1; i <= 11; i++) {
            store.addReply(author, topic.id, "回复" + i);
        }

        ForumActivity forum = openForum();
        // Nobody has logged in yet, so the header shows the logged-out label.
        assertEquals("未登录", text(forum, R.id.userName));
        RecyclerView boards = forum.findViewById(R.id.recyclerView);
        waitFor("the boards", () -> findText(boards, board.name) != null);
        StandIn.clickInRow(boards, board.name, R.id.ll_main);
        ForumListActivity list = StandIn.follow(forum, ForumListActivity.class);
        RecyclerView topics = list.findViewById(R.id.recyclerView);
        waitFor("the board's topics", () -> findText(topics, "名片二维码在哪里生成") != null);
        assertNotNull(findText(topics, "吴一"));
        StandIn.clickInRow(topics, "名片二维码在哪里生成", R.id.ll_main);

        ForumContentActivity post = StandIn.follow(list, ForumContentActivity.class);
        RecyclerView replies = post.findViewById(R.id.recyclerView);
        // Ten children means the post's first page of replies is full.
        waitFor("the post and a page of replies", () -> replies.getChildCount() == 10);
        assertEquals("找不到入口", text(post, R.id.Message).trim());
        assertEquals("11", text(post, R.id.ReplayCount));
        // The count is 1 because this is the only time the post has been opened.
        assertEquals("1", text(post, R.id.ViewCount));
        assertNotNull("newest first", findText(replies, "回复11"));
        StandIn.pullUp(post.findViewById(R.id.refreshLayout));
        // After one pull-up the oldest reply must appear, with all eleven shown.
        waitFor("the next page", () -> replies.getChildCount() == 11 && findText(replies, "回复1") != null);

        type(post, R.id.content, "在生成二维码的名片页");
        // Logged out, the send button posts nothing and starts LoginActivity, which shadowOf
        // records instead of running.
        click(post.findViewById(R.id.edit));
        assertEquals("a logged-out user is sent to log in", LoginActivity.class.getName(),
                shadowOf(post).getNextStartedActivity().getComponent().getClassName());
        // After logging in, the same click on the still-open screen sends the reply.
        StandIn.login(reader, "secret1");
        click(post.findViewById(R.id.edit));
        waitFor("the reply", () -> "12".equals(text(post, R.id.ReplayCount)));
        assertNotNull(findText(replies, "在生成二维码的名片页"));
        assertNotNull(findText(replies, "郑二"));
        // The new reply is stored twelfth, at index 11, and belongs to the reader.
        assertEquals(reader, store.topic(topic.id).replies.get(11).userId);

        // Back on the topic list, the wait expects a first page of ten topics.
        StandIn.returnTo(list);
        waitFor("a page of the board's topics", () -> topics.getAdapter().getItemCount() == 10);
        ViewGroup refresh = list.findViewById(R.id.refreshLayout);
        StandIn.pullUp(refresh);
        waitFor("the board's last page", () -> topics.getAdapter().getItemCount() == 11);
        StandIn.pullUp(refresh);
        // The refresh layout's last child is taken as its load-more spinner; once the last page is
        // in, pulling again must leave it hidden.
        assertEquals("no page after the last", View.GONE, refresh.getChildAt(refresh.getChildCount() - 1).getVisibility());
    }
}
