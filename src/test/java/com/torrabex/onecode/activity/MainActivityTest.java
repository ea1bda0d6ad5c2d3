/*
 * Covers MainActivity's tab switching, its offline dialog and its unread badge. Tab fragments are
 * found by the tags main_tab_0, main_tab_1 and so on. offlineDialog scans the dialogs Robolectric
 * has recorded for a showing one whose message is the offline string. That dialog is raised either
 * by an intent extra or by a flag kept in SharedPreferencesUtil, and the badge follows
 * MyApplication's total unread number each time an EventBus event with the matching tag is posted.
 */
package com.torrabex.onecode.activity;

import static com.torrabex.onecode.StandIn.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;
import com.torrabex.onecode.activity.user.LoginActivity;
import com.torrabex.onecode.im.trmsg.eventbus.EventModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Fragment tab(MainActivity activity, int index) {
        // Null until the tab is first chosen, as the first test checks for tab 2.
        return activity.getSupportFragmentManager().findFragmentByTag("main_tab_" + index);
    }

    /** The offline dialog, if one is showing. */
    private static Dialog offlineDialog() {
        String offline = RuntimeEnvironment.getApplication().getString(R.string.offline);
        // The recorded list also holds dismissed dialogs, so each one is checked for isShowing as
        // well as for its message; dialogs without a message view are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && message != null && offline.equals(message.getText().toString())) {
                return dialog;
            }
        }
        return null;
    }

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    @Test
    public void startsOnTheNewsTabAndSwitchesTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains posted work so the fragment transactions have run before the tab checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.tab_information).isSelected());
        assertFalse(tab(activity, 0).isHidden());
        // Tab 2 is the mine tab, reached below through tab_user.
        assertNull("a tab is made when first chosen", tab(activity, 2));

        click(activity.findViewById(R.id.tab_user));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.tab_user).isSelected());
        assertFalse(activity.findViewById(R.id.tab_information).isSelected());
        assertFalse(tab(activity, 2).isHidden());
        assertTrue(tab(activity, 0).isHidden());

        click(activity.findViewById(R.id.tab_information));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tab(activity, 0).isHidden());
        assertTrue(tab(activity, 2).isHidden());
        assertNull(offlineDialog());
    }

    @Test
    public void forceQuitExtraShowsTheOfflineDialogThatLeadsToLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("key_force_quit", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The positive button of the offline dialog should lead to LoginActivity.
        click(((AlertDialog) offlineDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutFlagStoredByPushShowsTheOfflineDialogOnce() {
        SharedPreferencesUtil.put("key_is_logout", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Reading with a default of true proves the activity wrote false back, clearing the flag
        // so it acts only once.
        assertEquals(false, SharedPreferencesUtil.get("key_is_logout", true));
        Dialog first = offlineDialog();
        // Dismissed so that the second check can only find a dialog the second activity shows.
        first.dismiss();

        Robolectric.buildActivity(MainActivity.class).setup();
        // With the flag cleared, a second start shows no offline dialog.
        assertNull(offlineDialog());
    }

    @Test
    public void unreadBadgeFollowsTheTotalUnreadNumber() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = activity.findViewById(R.id.tv_unread_count);
        assertEquals(View.GONE, badge.getVisibility());

        MyApplication.setTotalUnreadNumber(3);
        // The event carries no number; the badge takes the count from MyApplication when the event
        // arrives, so the count is set first.
        EventBus.getDefault().post(new EventModel("tag_showtotalunreadinfo", "", null));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());

        // A total of zero hides the badge instead of showing 0.
        MyApplication.setTotalUnreadNumber(0);
        EventBus.getDefault().post(new EventModel("tag_showtotalunreadinfo", "", null));
        assertEquals(View.GONE, badge.getVisibility());
    }
}
