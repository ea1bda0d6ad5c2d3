/*
 * Tests rules that the forum post screen and topic list keep. Paging stops after a short last
 * page, logged-out users are sent to LoginActivity for each write action, a reply can carry an
 * emoji tag and an uploaded picture, and server timestamps show as time ago. setUp resets shared
 * state and seeds one author and one board. topic builds a post with a given number of replies,
 * and open starts the post screen and waits until the title has loaded. Tests change the store
 * directly, so the screen's later requests see those changes.
 */
package com.torrabex.onecode.activity;

import static com.torrabex.onecode.StandIn.click;
import static com.torrabex.onecode.StandIn.findText;
import static com.torrabex.onecode.StandIn.type;
import static com.torrabex.onecode.StandIn.waitFor;
import static com.torrabex.onecode.activity.ForumActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;
import com.torrabex.onecode.activity.user.LoginActivity;
import com.torrabex.onecode.bean.ForumBean;
import com.torrabex.onecode.bean.PostListBean;
import com.torrabex.onecode.im.trmsg.utils.gif.FaceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.Store;

/** The rules the forum's screens rest on: paging ends, the login gate, the server's dates. */
@RunWith(RobolectricTestRunner.class)
public class ForumContentActivityTest {
    /**
     * One hour in milliseconds, used to move timestamps into the past.
     */
    private static final long HOUR = 3_600_000L;

    private Store store;
    private String author;
    private Store.Board board;

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        store = StandIn.store();
        author = StandIn.newPhone();
        store.register(author, "secret1", "褚六");
        board = store.addBoard("版块" + author, "", 0);
    }

    /**
     * Creates a topic by the setup author with the given number of replies, numbered from 1; zero
     * leaves it without replies.
     */
    private Store.Topic topic(int replies) {
        Store.Topic topic = store.addTopic(author, board.id, "帖子" + author, "<p>正文</p>");
        for (int i = 1; i <= replies; i++) {
            store.addReply(author, topic.id, "回复" + i);
        }
        return topic;
    }

    /** The post's screen, as a list row opens it. */
    private static ForumContentActivity open(Store.Topic topic) {
        PostListBean bean = new PostListBean();
        // Only the id is set; the screen fetches the rest, and the wait on the title below shows
        // that the fetch finished.
        bean.Id = String.valueOf(topic.id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumContentActivity.class).putExtra("PostListBean", bean);
        ForumContentActivity post = Robolectric.buildActivity(ForumContentActivity.class, intent).setup().get();
        waitFor("the post", () -> topic.title.equals(text(post, R.id.Title)));
        return post;
    }

    private static void assertSentToLogIn(Activity activity) {
        // Reading the next started activity removes it from the record, so each call checks one
        // new start; when nothing was started, the comparison against null fails.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
        // the screen lets the same screen be started again only after 600 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void loadMoreStopsAtTheLastPage() throws Exception {
        // Eleven replies make a full first page of ten and a last page of one.
        Store.Topic topic = topic(11);
        ForumContentActivity post = open(topic);
        RecyclerView replies = post.findViewById(R.id.recyclerView);
        ViewGroup refresh = post.findViewById(R.id.refreshLayout);
        waitFor("the first page", () -> replies.getChildCount() == 10);
        StandIn.pullUp(refresh);
        waitFor("the last page", () -> replies.getChildCount() == 11);

        // Ten replies are added after the short last page has loaded; the screen must not ask for
        // them, because it has already reached the end.
        for (int i = 12; i <= 21; i++) {
            store.addReply(author, topic.id, "回复" + i);
        }
        StandIn.pullUp(refresh);
        View spinner = refresh.getChildAt(refresh.getChildCount() - 1);
        assertEquals("no next page is asked for", View.GONE, spinner.getVisibility());
        // Sleeps and then drains the main looper, so any late response would have landed before
        // the count is checked again.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, replies.getChildCount());
    }

    @Test
    public void loggedOutUsersAreSentToLogIn() {
        Store.Topic topic = topic(0);
        ForumContentActivity post = open(topic);
        assertNull("opening a post asks for nothing", shadowOf(post).getNextStartedActivity());
        // Only focusing the reply box, with nothing typed, is enough to send the user to log in.
        post.findViewById(R.id.content).requestFocus();
        assertSentToLogIn(post);
        click(post.findViewById(R.id.mess_iv));
        assertSentToLogIn(post);
        type(post, R.id.content, "顶");
        click(post.findViewById(R.id.edit));
        assertSentToLogIn(post);
        // None of the three attempts reached the store.
        assertTrue(store.topic(topic.id).replies.isEmpty());

        ForumBean bean = new ForumBean();
        bean.Id = board.id;
        bean.Name = board.name;
        ForumListActivity list = Robolectric.buildActivity(ForumListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForumListActivity.class).putExtra("ForumBean", bean)).setup().get();
        // The board list's toolbar button is found by its view tag, and it also leads to login
        // when logged out.
        click(list.getWindow().getDecorView().findViewWithTag("InitToolBar.right"));
        assertSentToLogIn(list);
    }

    /**
     * NATIVE graphics mode makes Bitmap encode and decode real pixels, which the picture-width
     * check below needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void repliesWithAnEmojiAndAPictureShownInline() throws Exception {
        Store.Topic topic = topic(0);
        StandIn.login(author, "secret1");
        ForumContentActivity post = open(topic);
        click(post.findViewById(R.id.emoji));
        assertEquals(View.VISIBLE, post.findViewById(R.id.bottom_container_ll).getVisibility());
        GridView emojis = post.findViewById(R.id.gridview);
        // Picks the first emoji in the grid; its [EM] tag is later expected at the start of the
        // reply box.
        emojis.performItemClick(null, 0, 0);
        // The permissions are granted before the picture button is tapped, so the album choice can
        // go ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        click(post.findViewById(R.id.mess_iv));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.albums));
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "reply.png");
        // A 40 by 30 picture is saved so that its width of 40 can later show that the uploaded
        // image was drawn.
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the screen's picker request with the saved file's URI and RESULT_OK.
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // After the upload the box holds an img tag whose path starts with /upload/.
        waitFor("the uploaded picture in the box", () -> text(post, R.id.content).contains("<img src='/upload/"));
        assertTrue(text(post, R.id.content).startsWith("[EM]" + FaceManager.getInstance().getEmojiList().get(0).getEmojiName() + "[/EM]"));

        click(post.findViewById(R.id.edit));
        RecyclerView replies = post.findViewById(R.id.recyclerView);
        // The reply's picture loads asynchronously, so the wait needs both the row and a drawn
        // width of 40; until then pictureWidth returns 0.
        waitFor("the reply with its picture drawn", () -> replies.getChildCount() == 1
                && pictureWidth((TextView) replies.getChildAt(0).findViewById(R.id.Message)) == 40);
        assertTrue(store.topic(topic.id).replies.get(0).message.startsWith("[EM]"));
        Spanned shown = (Spanned) ((TextView) replies.getChildAt(0).findViewById(R.id.Message)).getText();
        // The emoji tag must be drawn as one ImageSpan at the start of the shown text.
        assertEquals("the emoji shows as its picture", 1, shown.getSpans(0, 1, ImageSpan.class).length);
    }

    /** The width of the first picture of the reply's HTML a text shows (0 while it loads). */
    private static int pictureWidth(TextView text) {
        // Only spans that have a source are counted, and the first one's drawable bounds give the
        // width.
        for (ImageSpan picture : ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class)) {
            if (picture.getSource() != null) {
                return picture.getDrawable().getBounds().width();
            }
        }
        return 0;
    }

    @Test
    public void theServersDatesShowAsTimeAgo() {
        Store.Topic topic = topic(1);
        // Moves the post three hours and its reply 48 hours into the past while holding the
        // store's lock.
        synchronized (store) {
            topic.postedMillis -= 3 * HOUR;
            topic.replies.get(0).postedMillis -= 48 * HOUR;
        }
        ForumContentActivity post = open(topic);
        RecyclerView replies = post.findViewById(R.id.recyclerView);
        waitFor("the reply", () -> replies.getChildCount() == 1);
        // Three hours show as hours, while 48 hours show as two days.
        assertEquals("3小时前", text(post, R.id.PostDateTime));
        assertNotNull(findText(replies, "2天前"));
    }
}
