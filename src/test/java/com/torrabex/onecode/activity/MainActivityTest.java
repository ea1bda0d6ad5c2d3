package com.torrabex.onecode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.im.trmsg.eventbus.EventModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Fragment tab(MainActivity activity, int index) {
        return activity.getSupportFragmentManager().findFragmentByTag("main_tab_" + index);
    }

    private static TextView offlineMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
    }

    @Test
    public void startsOnTheNewsTabAndSwitchesTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.tab_information).isSelected());
        assertFalse(tab(activity, 0).isHidden());
        assertNull("a tab is made when first chosen", tab(activity, 2));

        activity.findViewById(R.id.tab_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.tab_user).isSelected());
        assertFalse(activity.findViewById(R.id.tab_information).isSelected());
        assertFalse(tab(activity, 2).isHidden());
        assertTrue(tab(activity, 0).isHidden());

        activity.findViewById(R.id.tab_information).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tab(activity, 0).isHidden());
        assertTrue(tab(activity, 2).isHidden());
        assertNull(offlineMessage());
    }

    @Test
    public void forceQuitExtraShowsTheOfflineDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("key_force_quit", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.offline), offlineMessage().getText().toString());
    }

    @Test
    public void logoutFlagStoredByPushShowsTheOfflineDialogOnce() {
        SharedPreferencesUtil.put("key_is_logout", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(false, SharedPreferencesUtil.get("key_is_logout", true));
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        first.dismiss();

        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(offlineMessage());
    }

    @Test
    public void unreadBadgeFollowsTheTotalUnreadNumber() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = activity.findViewById(R.id.tv_unread_count);
        assertEquals(View.GONE, badge.getVisibility());

        MyApplication.setTotalUnreadNumber(3);
        EventBus.getDefault().post(new EventModel("tag_showtotalunreadinfo", "", null));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());

        MyApplication.setTotalUnreadNumber(0);
        EventBus.getDefault().post(new EventModel("tag_showtotalunreadinfo", "", null));
        assertEquals(View.GONE, badge.getVisibility());
    }
}
