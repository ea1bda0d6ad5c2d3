/*
 * Robolectric test for the feedback list screen. A registered user's feedback is answered in the
 * store before the user logs in and opens the list from the mine tab. The test checks the reply
 * row and that pulling up on the only page keeps the row without showing the empty view. It then
 * sends new feedback from the toolbar's right button. On return, the list must show both rows
 * exactly once.
 */
package com.torrabex.onecode.activity.user;

import static com.torrabex.onecode.StandIn.click;
import static com.torrabex.onecode.StandIn.type;
import static com.torrabex.onecode.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;
import com.torrabex.onecode.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class FeedbackListActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    @Test
    public void showsRepliesAndSendsNewFeedback() {
        String phone = StandIn.newPhone();
        StandIn.store().register(phone, "secret1", "周九");
        // The earlier feedback is stored for this phone and then answered, so its row shows the
        // reply text and the replied status.
        Store.Feedback old = StandIn.store().addFeedback(phone, "扫码很慢", phone, "", "", "", "周九");
        StandIn.store().answerFeedback(old.id, "已优化");
        StandIn.login(phone, "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_user));
        // The sign-out button becoming visible marks the logged-in user centre as loaded.
        waitFor("the user centre", () -> main.findViewById(R.id.btn_sign_out).getVisibility() == View.VISIBLE);
        click(main.findViewById(R.id.ll_feedback));
        FeedbackListActivity list = StandIn.follow(main, FeedbackListActivity.class);

        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Waits for both the adapter count and a laid-out child, since the text checks below
        // search the child views.
        waitFor("the feedback list", () -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        assertNotNull(StandIn.findText(rows, "回复内容：\n已优化"));
        assertNotNull(StandIn.findText(rows, "已回复"));
        // the only page is the last: pulling up asks for no more, and the row stays without the empty view
        StandIn.pullUp(list.findViewById(R.id.refreshLayout));
        // The main looper is drained for half a second of wall-clock time, so any asynchronous
        // load-more reply has landed before the empty view is checked.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, list.findViewById(R.id.data_nothing).getVisibility());

        // The toolbar's right button is found by its "InitToolBar.right" tag.
        click(list.getWindow().getDecorView().findViewWithTag("InitToolBar.right"));
        FeedbackActivity send = StandIn.follow(list, FeedbackActivity.class);
        assertEquals("the phone comes along", phone,
                ((TextView) send.findViewById(R.id.et_user_phone)).getText().toString());
        type(send, R.id.et_feedback, "希望支持条形码");
        click(send.findViewById(R.id.btn_submit));
        // The form closes itself once the submit succeeds.
        waitFor("the feedback", send::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The store recorded the new feedback's content under this phone.
        assertEquals("希望支持条形码", StandIn.store().feedbacks(phone).get(0).content);

        StandIn.returnTo(list); // reloads as the sent feedback's event does, both replies in flight
        // Waits until the loading dialog is closed and the list holds two rows, one of them
        // waiting for a reply.
        waitFor("the new row", () -> !ShadowDialog.getLatestDialog().isShowing()
                && rows.getAdapter().getItemCount() == 2 && StandIn.findText(rows, "待回复") != null);
        // The looper is drained again for half a second so that a second, late reply would also
        // have been applied; the count of 2 then shows that no row was added twice.
        end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("each row once", 2, rows.getAdapter().getItemCount());
    }
}
