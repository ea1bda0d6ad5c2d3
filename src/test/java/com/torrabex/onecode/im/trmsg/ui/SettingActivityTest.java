/*
 * Covers the IM settings screen and the screens it opens: the sound and vibration switches for
 * new-message alerts, in the foreground and the background; the feedback form; and the server
 * address editor. Each test resets StandIn, registers two users, logs in as the first and reaches
 * SettingActivity from MainActivity's messages tab. A new message is made by posting
 * SendMessage.php to the IM server through StandIn, followed by a push of type "1". A saved
 * address and port stay in SharedPreferences and the HTTP layer, which is why tearDown restores
 * the default after every test.
 */
package com.torrabex.onecode.im.trmsg.ui;

import static com.torrabex.onecode.StandIn.click;
import static com.torrabex.onecode.StandIn.store;
import static com.torrabex.onecode.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.Constants;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;
import com.torrabex.onecode.activity.MainActivity;
import com.torrabex.onecode.im.trmsg.common.DeliverConsts;
import com.torrabex.onecode.im.trmsg.utils.retrofit.HTTPHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** IM settings and the screens they open: message alerts, feedback, server address. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private String me;
    private String friend;

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        me = StandIn.newPhone();
        friend = StandIn.newPhone();
        store().register(me, "secret1", "小明");
        store().register(friend, "secret2", "老王");
    }

    /** The HTTP layer outlives the test: back to the default server. */
    @After
    public void tearDown() {
        // Both preference values are written before changeNetIp is called.
        SharedPreferencesUtil.put("KEY_IP_ADDRESS", DeliverConsts.DEFAULT_URL);
        SharedPreferencesUtil.put(Constants.KEY_IP_PORT, "");
        HTTPHelper.getInstance(MyApplication.getInstance()).changeNetIp();
    }

    /** Logs in and opens the IM settings from the messages tab's top right, as a user does. */
    private SettingActivity settings() {
        StandIn.login(me, "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The messages tab's top-right image is what opens the IM settings.
        click(main.findViewById(R.id.tab_contact));
        click(main.findViewById(R.id.right_img));
        return StandIn.follow(main, SettingActivity.class);
    }

    /** A new message from the friend, announced by the push service. */
    private void newMessage() throws Exception {
        // The nanoTime suffix gives each call its own message id, so two messages in one test do
        // not share one.
        StandIn.im("SendMessage.php", "userids", friend, "sendtouserids", me, "msgid", "M" + System.nanoTime(), "content", "在吗");
        StandIn.push("{\"type\":\"1\"}");
    }

    @Test
    public void theMessageAlertFollowsTheSwitches() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media source reports a 500 ms length, and each MediaPlayer the app creates is
        // collected, so the test can count and inspect alert sounds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        SettingActivity settings = settings();

        newMessage();
        // With both switches off, a new message neither vibrates nor creates a player.
        assertFalse("both are off at first", shadowOf(vibrator).isVibrating());
        assertTrue(players.isEmpty());

        // One click on each switch turns both on.
        click(settings.findViewById(R.id.switch_sound));
        click(settings.findViewById(R.id.switch_vibrate));
        newMessage();
        assertTrue(shadowOf(vibrator).isVibrating());
        // Exactly one player, for the second message, and it has been started.
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    /** In the background the alert is a notification: its channel decides sound and vibration (Android 8+). */
    @Test
    public void inTheBackgroundTheNotificationFollowsTheSwitches() throws Exception {
        SettingActivity settings = settings();
        // Only vibration is turned on; sound stays off, which the channel checks below rely on.
        click(settings.findViewById(R.id.switch_vibrate));
        // blankj tracks the foreground from started activities, which earlier tests leave started
        Class<?> lifecycle = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl");
        Field instance = lifecycle.getDeclaredField("INSTANCE");
        Field background = lifecycle.getDeclaredField("mIsBackground");
        instance.setAccessible(true);
        background.setAccessible(true);
        background.set(instance.get(null), true);

        newMessage();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        // The channel of the single notification is read back to check its sound and vibration.
        NotificationChannel channel = manager.getNotificationChannel(shown.get(0).getChannelId());
        assertNull("no sound", channel.getSound());
        assertTrue(channel.shouldVibrate());
    }

    @Test
    public void sendsFeedback() {
        SettingActivity settings = settings();
        click(settings.findViewById(R.id.tv_feedback));
        FeedBackActivity feedback = StandIn.follow(settings, FeedBackActivity.class);
        // The text contains "&" and "=", which would split a form-encoded body if they were not
        // escaped, so the exact stored text checks the content arrives whole.
        StandIn.type(feedback, R.id.et_feedback, "希望能发语音 & 视频=好");
        click(feedback.findViewById(R.id.btn_commit));
        waitFor("the reply", feedback::isFinishing);
        assertEquals("感谢您的反馈", StandIn.toast());
        // The first stored feedback must equal the typed text character for character.
        assertEquals("希望能发语音 & 视频=好", store().feedbacks("").get(0).content);
    }

    /** Saves a server address and port in NetManageActivity's dialog. */
    private static void saveAddress(NetManageActivity net, String address, String port) {
        // Tapping the edit row opens the dialog; the name, address and port are filled in before
        // its positive button saves them.
        click(net.findViewById(R.id.net_edit_ll));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.net_name_et)).setText("本机");
        ((EditText) dialog.findViewById(R.id.net_ip_et)).setText(address);
        ((EditText) dialog.findViewById(R.id.net_port_et)).setText(port);
        click(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Opens my profile from the settings, a request to the IM server; its name, or null after a failure. */
    private static String myName(SettingActivity settings) {
        // BasicActivity ignores a second start of the same screen within 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Clears earlier toasts so a network error left by an earlier request is not taken as this
        // request's result.
        ShadowToast.reset();
        click(settings.findViewById(R.id.tv_person_data));
        PersonalDataActivity profile = StandIn.follow(settings, PersonalDataActivity.class);
        TextView name = profile.findViewById(R.id.mine_realname_tv);
        // The wait ends either with a name shown or with the network error toast; in the second
        // case the method returns null.
        waitFor("the reply", () -> name.length() > 0 || "网络异常，请稍后再试".equals(StandIn.toast()));
        return name.length() > 0 ? name.getText().toString() : null;
    }

    @Test
    public void theSavedAddressAndPortServeTheNextRequest() {
        SettingActivity settings = settings();
        click(settings.findViewById(R.id.tv_net_manage));
        NetManageActivity net = StandIn.follow(settings, NetManageActivity.class);
        // Before any change, the default server address is shown.
        assertEquals("im.messaging.example", ((TextView) net.findViewById(R.id.net_address_content_tv)).getText().toString());

        saveAddress(net, "127.0.0.1", "444");
        // The saved port shows at once on the screen.
        assertEquals("444", ((TextView) net.findViewById(R.id.net_port_content_tv)).getText().toString());
        assertNull("nothing listens on 444", myName(settings));

        saveAddress(net, "127.0.0.1", "443");
        // The first save sends the profile request to port 444 and it fails; after saving 443 the
        // same request returns the registered name. So a saved port applies to the next request
        // without a restart.
        assertEquals("小明", myName(settings));
    }
}
