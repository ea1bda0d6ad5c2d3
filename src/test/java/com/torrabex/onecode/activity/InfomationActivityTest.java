package com.torrabex.onecode.activity;

import static com.torrabex.onecode.StandIn.click;
import static com.torrabex.onecode.StandIn.findText;
import static com.torrabex.onecode.StandIn.type;
import static com.torrabex.onecode.StandIn.waitFor;
import static com.torrabex.onecode.activity.ForumActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;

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
    private static InfomationActivity openFromTheNewsTab(Store.NewsItem article) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView news = main.findViewById(R.id.recyclerView);
        waitFor("the news list", () -> findText(news, article.title) != null);
        StandIn.clickInRow(news, article.title, R.id.ll_main);
        return StandIn.follow(main, InfomationActivity.class);
    }

    @Test
    public void readsAnArticleWithItsCommentsAndComments() {
        Store store = StandIn.store();
        String reader = StandIn.newPhone();
        store.register(reader, "secret1", "陈五");
        Store.NewsItem article = store.addNews("资讯" + reader, "摘要", "<p>标识注册量持续增长</p>", "测试来源");
        for (int i = 1; i <= 11; i++) {
            store.addNewsComment(article.id, reader, reader, "评论" + i);
        }

        InfomationActivity detail = openFromTheNewsTab(article);
        RecyclerView comments = detail.findViewById(R.id.recyclerView);
        waitFor("the article and a page of comments", () -> comments.getChildCount() == 10);
        assertEquals(article.title, text(detail, R.id.title));
        assertEquals("标识注册量持续增长", text(detail, R.id.content).trim());
        assertEquals("测试来源", text(detail, R.id.source));
        assertEquals("1", text(detail, R.id.viewCount));
        assertEquals("刚刚", text(detail, R.id.UpdateTime));
        StandIn.pullUp(detail.findViewById(R.id.refreshLayout));
        waitFor("the next page", () -> comments.getChildCount() == 11 && findText(comments, "评论1") != null);

        type(detail, R.id.commit, "写得好");
        click(detail.findViewById(R.id.edit));
        assertEquals("a logged-out user is sent to log in", LoginActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        StandIn.login(reader, "secret1");
        click(detail.findViewById(R.id.edit));
        waitFor("the new comment", () -> findText(comments, "写得好") != null);
        assertNotNull(findText(comments, "陈五"));
        assertEquals(reader, store.newsItem(article.id).comments.get(11).userId);
    }

    @Test
    public void sharingReportsThatNoPlatformIsInstalled() {
        Store.NewsItem article = StandIn.store().addNews("分享" + StandIn.newPhone(), "摘要", "<p>正文</p>", "来源");
        InfomationActivity detail = openFromTheNewsTab(article);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);

        click(detail.getWindow().getDecorView().findViewWithTag("InitToolBar.right"));
        Dialog panel = ShadowDialog.getLatestDialog();
        android.widget.ListView lv = ((androidx.appcompat.app.AlertDialog) panel).getListView();
        String before = String.valueOf(StandIn.findText(lv, "微信")) + " decor=" + StandIn.findText(panel.getWindow().getDecorView(), "微信") + " t0=[" + ((android.widget.TextView) lv.getChildAt(0)).getText() + "]";
        try { StandIn.clickItem(panel.getWindow().getDecorView(), "微信"); } catch (AssertionError e) { throw new AssertionError("DEBUG " + before + " after=" + StandIn.findText(lv, "微信") + " children=" + lv.getChildCount() + " lvParentChain=" + lv.getRootView() + " decor=" + panel.getWindow().getDecorView()); }
        StandIn.clickItem(panel.getWindow().getDecorView(), "微信");
        assertEquals("请安装或升级微信版本", ShadowToast.getTextOfLatestToast());

        click(detail.getWindow().getDecorView().findViewWithTag("InitToolBar.right"));
        StandIn.clickItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "QQ");
        assertEquals("请安装或升级QQ版本", ShadowToast.getTextOfLatestToast());
    }
}
