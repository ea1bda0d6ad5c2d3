/*
 * Drives PushReceiver with JSON payloads whose "type" field picks the case, and checks what each
 * one leaves behind. Types 1, 2 and 3 fetch private, group and room messages into the local
 * database. Types 6 and 7 raise a dialog on the open screen, 8 fetches a web visitor and its
 * lines, and "anotherlogin" clears the push alias and then either notifies or restarts
 * MainActivity. Each test first puts data on the server through store() or StandIn.im, then logs
 * in, then pushes, and polls with waitFor where the stored result may arrive later.
 */
package com.torrabex.onecode.im.trmsg.receiver;

import static com.torrabex.onecode.StandIn.store;
import static com.torrabex.onecode.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;
import com.torrabex.onecode.activity.MainActivity;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.ContactMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * What the app does with each push the push service delivers to PushReceiver (the notice pushes,
 * types 4 and 5, in NotificationActivityTest; the message alert's switches in SettingActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    /**
     * Fresh phones from setUp: me logs in and gets the pushes, friend is the sender and owner of
     * what is fetched.
     */
    private String me;
    private String friend;

    @Before
    public void setUp() throws Exception {
        // The reset runs before the new phones are made, so nothing kept by StandIn from an
        // earlier test is seen here.
        StandIn.reset();
        me = StandIn.newPhone();
        friend = StandIn.newPhone();
        store().register(me, "secret1", "小明");
        store().register(friend, "secret2", "老王");
    }

    /**
     * The instance is looked up on each call, so every check reads what the receiver stored.
     */
    private static DBManager db() {
        return DBManager.getInstance(MyApplication.getInstance());
    }

    /**
     * Keeps only the contents, in list order, so a whole conversation compares with List.equals;
     * an empty conversation gives an empty list.
     */
    private static List<String> texts(List<ContactMessage> messages) {
        List<String> texts = new ArrayList<>();
        for (ContactMessage m : messages) {
            texts.add(m.getContent());
        }
        return texts;
    }

    /** The text is shown in the latest dialog. */
    private static boolean dialogShows(String text) {
        // Each getLatestDialog call reads the newest dialog again; the null and isShowing checks
        // come first so findText never runs on a missing or hidden dialog.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StandIn.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
    }

    /** The user leaves the app: its only screen stops (AppUtils counts started screens, also those of earlier tests). */
    private static void leaveTheApp() throws ReflectiveOperationException {
        // Reflection sets the private foreground counter of the library's lifecycle tracker to 0;
        // one MainActivity then starts and stops, so the count ends back at 0 and the app reads as
        // left, whatever screens earlier tests counted.
        Class<?> lifecycle = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl");
        Field instance = lifecycle.getDeclaredField("INSTANCE");
        Field count = lifecycle.getDeclaredField("mForegroundCount");
        instance.setAccessible(true);
        count.setAccessible(true);
        count.setInt(instance.get(null), 0);
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
    }

    @Test
    public void newMessagePushFetchesThePrivateMessage() throws Exception {
        StandIn.login(me, "secret1");
        // The message waits on the server; the push below carries only its type, so the receiver
        // has to fetch it.
        StandIn.im("SendMessage.php", "userids", friend, "sendtouserids", me, "msgid", "P1", "content", "下午有空吗");
        StandIn.push("{\"type\":\"1\"}");
        // Comparing with a one-element list also fails if the message were stored twice.
        waitFor("the message", () -> texts(db().queryContactMessage(me, friend)).equals(List.of("下午有空吗")));
    }

    @Test
    public void groupAndRoomPushesFetchThatConversationsMessages() throws Exception {
        // The friend owns both conversations; me is added to each before logging in, so their
        // messages are mine to fetch.
        String group = store().createGroupOrRoom("group", friend, "项目组", "", "0").id;
        String room = store().createGroupOrRoom("room", friend, "讨论室", "", "0").id;
        store().addMember(group, me);
        store().addMember(room, me);
        StandIn.login(me, "secret1");
        StandIn.im("SendGroupMessage.php", "userids", friend, "groupid", group, "msgid", "G1", "content", "今天开会");
        StandIn.im("SendRoomMessage.php", "userids", friend, "roomid", room, "msgid", "R1", "content", "明天讨论");
        // Type 2 names its group by groupid and type 3 its room by roomid; both pushes go out
        // before one wait covers both results.
        StandIn.push("{\"type\":\"2\",\"groupid\":\"" + group + "\"}");
        StandIn.push("{\"type\":\"3\",\"roomid\":\"" + room + "\"}");
        waitFor("both messages", () -> texts(db().queryGroupMessage(me, group)).equals(List.of("今天开会"))
                && texts(db().queryRoomMessage(me, room)).equals(List.of("明天讨论")));
    }

    @Test
    public void pcOnlineAndOfflinePushesShowTheirHintOnTheScreen() {
        // A started MainActivity gives the hint dialogs a screen; no login is done for these
        // types.
        Robolectric.buildActivity(MainActivity.class).setup();
        StandIn.push("{\"type\":\"6\"}");
        // No wait comes between push and check, so the dialog must be showing once the push
        // returns.
        assertTrue(dialogShows("上线通知"));
        StandIn.push("{\"type\":\"7\"}");
        // The offline hint is now the latest dialog, so this reads it and not the online one.
        assertTrue(dialogShows("下线通知"));
    }

    @Test
    public void webVisitorPushFetchesTheVisitorAndItsLines() throws Exception {
        // Built from the friend's fresh phone, so the visitor id is new in this run.
        String visitor = "V" + friend;
        store().setVisitor(me, visitor);
        store().addMessage("visitor", "V1", visitor, visitor, "您好，请问价格");
        StandIn.login(me, "secret1");
        StandIn.push("{\"type\":\"8\",\"visitorid\":\"" + visitor + "\"}");
        waitFor("the visitor's line", () -> texts(db().queryVisitorMessage(me, visitor)).equals(List.of("您好，请问价格")));
        // The visitor record itself is stored as well, not only its lines.
        assertEquals(visitor, db().queryVisitor(me).visitorid);
    }

    @Test
    public void anotherLoginInTheBackgroundNotifiesAndMainActivityShowsTheOfflineDialog() throws Exception {
        StandIn.login(me, "secret1");
        // Comes after login and before the push, so the push finds the app in the background.
        leaveTheApp();
        Application app = RuntimeEnvironment.getApplication();
        // Drops the starts made by login and leaveTheApp, so the next started activity read below
        // is the one the push caused.
        shadowOf(app).clearNextStartedActivities();
        StandIn.push("{\"type\":\"anotherlogin\"}");
        // In the background the push must clear the alias, post exactly one notification, start
        // MainActivity and store the logout flag.
        assertEquals("", StandIn.pushAlias());
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(true, SharedPreferencesUtil.get("key_is_logout", false));

        // Building MainActivity from the very intent the receiver started shows what the user gets
        // on opening it: the offline string in a dialog.
        Robolectric.buildActivity(MainActivity.class, started).setup();
        assertTrue(dialogShows(app.getString(R.string.offline)));
    }

    @Test
    public void anotherLoginInTheForegroundRestartsMainActivityToForceQuit() {
        StandIn.login(me, "secret1");
        // A visible MainActivity keeps the app in the foreground, so the push restarts it instead
        // of notifying.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cleared so only the start caused by the push is read below.
        shadowOf(main).clearNextStartedActivities();
        StandIn.push("{\"type\":\"anotherlogin\"}");
        assertEquals("", StandIn.pushAlias());
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The extra defaults to false, so a missing key_force_quit fails this check.
        assertTrue(started.getBooleanExtra("key_force_quit", false));
    }

    @Test
    public void openingTheNotificationStartsMainActivity() {
        Application app = RuntimeEnvironment.getApplication();
        // as the push service broadcasts it, to the receiver the manifest declares
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName()));
        // Broadcast delivery waits on the main looper, so it is idled before reading what was
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }
}
