/*
 * Exercises the article detail screen reached from the first tab of MainActivity: paging comments,
 * posting a comment behind login, sharing, and whether the news list reloads when the user comes
 * back. The helpers open the article by tapping its row, read the view count the list shows for
 * it, and walk the home activity back through its lifecycle so the list can refresh. Articles and
 * comments are seeded through the StandIn store after the reset in setUp.
 */
package com.torrabex.onecode.activity;

import static com.torrabex.onecode.StandIn.click;
import static com.torrabex.onecode.StandIn.findText;
import static com.torrabex.onecode.StandIn.type;
import static com.torrabex.onecode.StandIn.waitFor;
import static com.torrabex.onecode.activity.ForumActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.os.Looper;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class InfomationActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    /** Opens the article from the news list, the first tab of the app. */
    private static InfomationActivity openFromTheNewsTab(ActivityController<MainActivity> home, Store.NewsItem article) {
        RecyclerView news = home.get().findViewById(R.id.recyclerView);
        waitFor("the news list", () -> findText(news, article.title) != null);
        // Taps the ll_main view inside the row that holds the article's title; the detail screen
        // is then taken from the intent that tap started.
        StandIn.clickInRow(news, article.title, R.id.ll_main);
        return StandIn.follow(home.get(), InfomationActivity.class);
    }

    /** The views the news list shows for the article. */
    private static String listedViews(ActivityController<MainActivity> home, Store.NewsItem article) {
        ViewGroup news = home.get().findViewById(R.id.recyclerView);
        // Scans only the rows currently attached to the list; if none holds the title it returns
        // null, which fails the caller's equality check instead of throwing.
        for (int i = 0; i < news.getChildCount(); i++) {
            if (findText(news.getChildAt(i), article.title) != null) {
                return ((TextView) news.getChildAt(i).findViewById(R.id.ViewCount)).getText().toString();
            }
        }
        return null;
    }

    /** Comes back to the app's first screen from the one above it. */
    private static void back(ActivityController<MainActivity> home) {
        // Replays the lifecycle the home activity goes through when the screen above it closes,
        // then drains the main looper so any reload posted on resume runs.
        home.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readsAnArticleWithItsCommentsAndComments() {
        Store store = StandIn.store();
        String reader = StandIn.newPhone();
        store.register(reader, "secret1", "陈五");
        Store.NewsItem article = store.addNews("资讯" + reader, "摘要", "<p>标识注册量持续增长</p>", "测试来源");
        // Eleven comments, one more than the ten rows the first load shows, so pulling up should
        // add exactly one row.
        for (int i = 1; i <= 11; i++) {
            store.addNewsComment(article.id, reader, reader, "评论" + i);
        }

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        InfomationActivity detail = openFromTheNewsTab(home, article);
        RecyclerView comments = detail.findViewById(R.id.recyclerView);
        waitFor("the article and a page of comments", () -> comments.getChildCount() == 10);
        assertEquals(article.title, text(detail, R.id.title));
        assertEquals("标识注册量持续增长", text(detail, R.id.content).trim());
        assertEquals("测试来源", text(detail, R.id.source));
        // The detail screen shows a count of 1 after this single opening, while the list keeps its
        // earlier value until it loads again, as the second test checks.
        assertEquals("1", text(detail, R.id.viewCount));
        assertEquals("刚刚", text(detail, R.id.UpdateTime));
        StandIn.pullUp(detail.findViewById(R.id.refreshLayout));
        // Waits for eleven rows and for comment 1 among them, which the first load of ten does not
        // show.
        waitFor("the next page", () -> comments.getChildCount() == 11 && findText(comments, "评论1") != null);

        type(detail, R.id.commit, "写得好");
        // While logged out, the send button should start LoginActivity instead of posting;
        // getNextStartedActivity takes that intent off the shadow's queue.
        click(detail.findViewById(R.id.edit));
        assertEquals("a logged-out user is sent to log in", LoginActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        StandIn.login(reader, "secret1");
        // After StandIn.login the same tap posts the text still typed in the field.
        click(detail.findViewById(R.id.edit));
        waitFor("the new comment", () -> findText(comments, "写得好") != null);
        assertNotNull(findText(comments, "陈五"));
        // Index 11 is the twelfth comment in the store, the one just posted, and it should carry
        // the reader's id.
        assertEquals(reader, store.newsItem(article.id).comments.get(11).userId);
        back(home);
        // The list can show the detail screen's count of 1 only by loading again after the comment
        // was posted.
        waitFor("the news list loaded again after the comment", () -> "1".equals(listedViews(home, article)));
    }

    @Test
    public void sharingReportsThatNoPlatformIsInstalled() throws Exception {
        Store.NewsItem article = StandIn.store().addNews("分享" + StandIn.newPhone(), "摘要", "<p>正文</p>", "来源");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        InfomationActivity detail = openFromTheNewsTab(home, article);
        // The share step runs with these two permissions already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);

        // The toolbar's right button is found by its view tag and opens a dialog of share targets.
        click(detail.getWindow().getDecorView().findViewWithTag("InitToolBar.right"));
        StandIn.clickItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信");
        assertEquals("请安装或升级微信版本", ShadowToast.getTextOfLatestToast());

        click(detail.getWindow().getDecorView().findViewWithTag("InitToolBar.right"));
        StandIn.clickItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "QQ");
        assertEquals("请安装或升级QQ版本", ShadowToast.getTextOfLatestToast());
        // The manifest should declare the callback activity exported so the share platform can
        // start it.
        assertTrue("WeChat can call the app back", detail.getPackageManager().getActivityInfo(
                new ComponentName(detail, "com.torrabex.onecode.wxapi.WXEntryActivity"), 0).exported);
        back(home);
        // Gives any background reload half a second and then drains the looper, so a reload, had
        // one started, would show before the check.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("without a comment the list is not loaded again", "0", listedViews(home, article));
    }
}
