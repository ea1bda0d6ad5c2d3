/*
 * Checks the user tab for a logged-in account: the header shows the nickname, a ticket count of 0,
 * the version label and a cache size, and the clear-cache row reports success in a toast. Signing
 * out through the confirm dialog ends the login, empties the stored userId, restores the
 * click-to-login header, and hides both the sign-out button and the unread badge. It also leaves
 * the push alias empty.
 */
package com.torrabex.onecode.fragment;

import static com.torrabex.onecode.StandIn.click;
import static com.torrabex.onecode.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.Constants;
import com.torrabex.onecode.MyApplication;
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

@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheLoggedInUserAndSignsOut() {
        String phone = StandIn.newPhone();
        StandIn.store().register(phone, "secret1", "钱七");
        StandIn.login(phone, "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_user));

        // The visible sign-out button marks that the logged-in layout has loaded.
        waitFor("the user centre", () -> main.findViewById(R.id.btn_sign_out) != null
                && main.findViewById(R.id.btn_sign_out).getVisibility() == View.VISIBLE);
        assertEquals(StandIn.store().account(phone).nickname, text(main, R.id.tv_user_name));
        assertEquals("0", text(main, R.id.tv_my_ticket));
        assertEquals("版本1.0", text(main, R.id.tv_version_name));
        // The cache size is any digits, a dot and exactly two decimals followed by MB, such as
        // "0.05MB", because the amount depends on the files present.
        assertTrue(text(main, R.id.tv_cache_size).matches("\\d+\\.\\d\\dMB"));
        click(main.findViewById(R.id.ll_clear_cache));
        assertEquals("清除成功！", ShadowToast.getTextOfLatestToast());

        // An unread total of 5 is set first, so a hidden badge afterwards shows that sign-out
        // cleared it.
        MyApplication.setTotalUnreadNumber(5);
        click(main.findViewById(R.id.btn_sign_out));
        // The positive button of the confirm dialog carries out the sign-out.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(Constants.checkLogin());
        assertEquals("", SharedPreferencesUtil.get("userId", ""));
        assertEquals(main.getString(R.string.click_to_login), text(main, R.id.tv_user_name));
        assertEquals(View.GONE, main.findViewById(R.id.btn_sign_out).getVisibility());
        assertEquals("the unread badge is cleared", View.GONE, main.findViewById(R.id.tv_unread_count).getVisibility());
        assertEquals("", StandIn.pushAlias());
    }
}
