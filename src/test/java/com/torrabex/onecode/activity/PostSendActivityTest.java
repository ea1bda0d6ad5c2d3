/*
 * Walks the whole posting path in one test. A registered, logged-in user goes from the mine tab to
 * the forum, opens an empty board, writes a post, attaches a picture picked from the album and
 * sends it, then finds it in the board and under my posts. The album pick is answered by handing
 * back a JPEG from the cache folder as the activity result. The store is then checked for the post
 * text and for the uploaded file that the post's image tag points to.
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
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class PostSendActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    @Test
    public void sendsAPostWithAPictureThatShowsInTheBoardAndInMyPosts() throws Exception {
        Store store = StandIn.store();
        String phone = StandIn.newPhone();
        store.register(phone, "secret1", "王三");
        Store.Board board = store.addBoard("版块" + phone, "", 0);
        StandIn.login(phone, "secret1");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        click(main.findViewById(R.id.tab_user));
        // The user centre fills in the name in the background; the forum is opened only once it
        // shows.
        waitFor("the user centre", () -> "王三".equals(text(main, R.id.tv_user_name)));
        click(main.findViewById(R.id.ll_message));
        ForumActivity forum = StandIn.follow(main, ForumActivity.class);
        // The forum header should show the logged-in user's name.
        assertEquals("the forum's header shows the user", "王三", text(forum, R.id.userName));
        RecyclerView boards = forum.findViewById(R.id.recyclerView);
        waitFor("the boards", () -> findText(boards, board.name) != null);
        StandIn.clickInRow(boards, board.name, R.id.ll_main);
        ForumListActivity list = StandIn.follow(forum, ForumListActivity.class);
        // The board starts with no topics, so its empty-state view should show before posting.
        waitFor("the empty board", () -> list.findViewById(R.id.data_nothing).getVisibility() == View.VISIBLE);
        // The toolbar's right button, found by its view tag, opens the post editor.
        click(list.getWindow().getDecorView().findViewWithTag("InitToolBar.right"));
        PostSendActivity send = StandIn.follow(list, PostSendActivity.class);

        type(send, R.id.title, "扫码记录能导出吗");
        type(send, R.id.content, "想导出到电脑");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        click(send.findViewById(R.id.mess_iv));
        // The picture button opens a popup whose albums item starts a picker for a result.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.albums));
        // Taken from the shadow so the same request intent can be answered below.
        ShadowActivity.IntentForResult pick = shadowOf(send).getNextStartedActivityForResult();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "post.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 20 by 20 bitmap compressed to JPEG at quality 90 is enough to give the
            // picker a real picture file.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(send).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Once uploaded, the picture is put into the content as an img tag whose src starts with
        // /upload/.
        waitFor("the uploaded picture in the text", () -> text(send, R.id.content).contains("<img src='/upload/"));
        click(send.findViewById(R.id.send));
        // Sending finishes the editor on success, and the success toast follows.
        waitFor("the post", send::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        String message = store.topics(board.id, null, null).get(0).message;
        assertTrue(message, message.contains("想导出到电脑"));
        // Cuts the path from just after src='/ (6 characters) to the last quote, e.g. <img
        // src='/upload/a.jpg'> gives upload/a.jpg, the form store.file looks up.
        String path = message.substring(message.indexOf("src='/") + 6, message.lastIndexOf("'"));
        assertNotNull("the stand-in keeps the picture", store.file(path));

        // StandIn.returnTo brings the board list back to the front so it can load the new topic.
        StandIn.returnTo(list);
        RecyclerView topics = list.findViewById(R.id.recyclerView);
        waitFor("the post in the board", () -> findText(topics, "扫码记录能导出吗") != null);
        // The mine tab's post count is checked only after a pause and resume of the home activity.
        home.pause().resume();
        waitFor("my post count", () -> "1".equals(text(main, R.id.tv_my_ticket)));
        click(main.findViewById(R.id.ll_my_ticket));
        MyForumActivity mine = StandIn.follow(main, MyForumActivity.class);
        RecyclerView posts = mine.findViewById(R.id.recyclerView);
        waitFor("my posts", () -> findText(posts, "扫码记录能导出吗") != null);
        assertEquals("王三", text(mine, R.id.userName));
    }
}
