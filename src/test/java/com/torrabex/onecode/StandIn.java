package com.torrabex.onecode;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.torrabex.onecode.activity.user.LoginActivity;
import com.torrabex.onecode.im.trmsg.db.DBManager;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServers;
import standin.Store;

/**
 * What the tests share: the stand-in servers, waiting for the app's network replies, the SMS code
 * the stand-in gateway logged, and a fresh IM database per test.
 */
public final class StandIn {
    private static final Random RANDOM = new Random();
    /** The controllers of the activities follow() started, for returnTo(). */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new WeakHashMap<>();

    private StandIn() {
    }

    public static Store store() {
        return StandInServers.start().store();
    }

    /** A phone number no other test has registered. */
    public static String newPhone() {
        return "139" + String.format("%08d", RANDOM.nextInt(100_000_000));
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The last code the stand-in SMS gateway logged for this phone. */
    public static String smsCode(String phone) throws IOException {
        String log = new String(Files.readAllBytes(Paths.get(System.getProperty("standin.log", "target/standin/standin.log"))),
                StandardCharsets.UTF_8);
        Matcher matcher = Pattern.compile("SMS to " + phone + ": (\\d{6})").matcher(log);
        String code = null;
        while (matcher.find()) {
            code = matcher.group(1);
        }
        if (code == null) {
            fail("no SMS code logged for " + phone);
        }
        return code;
    }

    /**
     * Starts the stand-in servers. The IM database, EventBus, notification and click-debouncing singletons
     * and the unread total outlive Robolectric's application between tests: each test starts with new ones.
     */
    public static void reset() throws ReflectiveOperationException {
        StandInServers.start();
        clearStatic(DBManager.class, "mInstance");
        com.torrabex.onecode.MyApplication.setTotalUnreadNumber(0);
        clearStatic(EventBus.class, "defaultInstance");
        // FileProvider keeps the roots (e.g. this test's external storage) of its first use
        Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        clearStatic(com.torrabex.onecode.im.trmsg.utils.NotificationUtil.class, "instance");
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        bindDownloadService();
        encodeUrlsAsAndroid();
    }

    /**
     * Android's HttpURLConnection percent-encodes what a URL may not hold raw (the "{...}" of
     * uploaded file names, spaces, Chinese), the JDK's sends it as it is, which the stand-in
     * server refuses: URLs of this JVM are encoded as on Android (once per JVM).
     */
    private static void encodeUrlsAsAndroid() {
        if (System.getProperties().put("standin.url.encoding", "android") != null) {
            return;
        }
        try {
            java.net.URL https = new java.net.URL("https://localhost/");
            java.net.URL http = new java.net.URL("http://localhost/");
            java.net.URL.setURLStreamHandlerFactory(protocol -> !protocol.startsWith("http") ? null : new java.net.URLStreamHandler() {
                @Override
                protected java.net.URLConnection openConnection(java.net.URL u) throws IOException {
                    StringBuilder encoded = new StringBuilder();
                    for (byte b : u.toString().getBytes(StandardCharsets.UTF_8)) {
                        encoded.append(b < 0 || " \"<>^`{}|".indexOf(b) >= 0 ? String.format("%%%02X", b & 0xff) : String.valueOf((char) b));
                    }
                    return new java.net.URL("https".equals(u.getProtocol()) ? https : http, encoded.toString()).openConnection();
                }
            });
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Android runs the service FileDownloader (set up by MyApplication) binds to; Robolectric binds
     * none by itself: it is handed this test's instance. FileDownloader delays its callbacks to
     * spread them over frames, which a paused main looper only runs when its clock moves: it
     * hands them on at once instead. It checks the free space first: the device has 400 MB.
     */
    private static void bindDownloadService() {
        com.liulishuo.filedownloader.FileDownloader.disableAvoidDropFrame();
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class);
        android.os.IBinder binder = Robolectric.setupService(FileDownloadService.SeparateProcessService.class).onBind(intent);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
    }

    /** Clicks as a user does: the click's posted work (dialog buttons, click debouncing) runs too. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clearStatic(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Logs in through the login screen, as a user does; returns when the IM login is done too. */
    public static void login(String phone, String password) {
        // a second login in one test: wait for its own alias, not the first one's
        RuntimeEnvironment.getApplication().getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().remove("alias").commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        click(login.findViewById(R.id.btn_login));
        waitFor("the IM login", () -> !pushAlias().isEmpty());
    }

    /** The alias the push stand-in recorded for this device ("" when none). */
    public static String pushAlias() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", "");
    }

    /** Clicks the view that shows this text, anywhere under root (dialogs and popups included). */
    public static void clickText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            fail("no view shows " + text);
        }
        click(view);
    }

    public static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The last toast's text, also of a blankj ToastUtils toast (its text is in its own view); null when none. */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        TextView message = toast.getView().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /**
     * Taps the row that shows this text in a list under root (a ListView or GridView of a screen,
     * dialog or popup), as a finger does: the list's item click runs. Lays the views out first.
     */
    public static void clickItem(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        View row = findText(root, text);
        while (row != null && !(row.getParent() instanceof android.widget.AdapterView)) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        if (row == null) {
            if (!clickAdapterItem(root, text)) {
                fail("no list row shows " + text);
            }
            return;
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A list whose rows are not laid out yet: its item that shows this text is clicked through its adapter. */
    private static boolean clickAdapterItem(View root, String text) {
        if (root instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) root).getAdapter() != null) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) root;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                    list.performItemClick(null, i, list.getItemIdAtPosition(i));
                    shadowOf(Looper.getMainLooper()).idle();
                    return true;
                }
            }
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (clickAdapterItem(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Starts the activity the given one asked for, as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    /** Comes back to an activity follow() started, as when the one above it finishes: it is stopped and resumed. */
    public static void returnTo(Activity activity) {
        CONTROLLERS.get(activity).pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view with this id in the list row that shows the text. */
    public static void clickInRow(ViewGroup list, String text, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                click(list.getChildAt(i).findViewById(id));
                return;
            }
        }
        fail("no row shows " + text);
    }

    /** Scrolls a pull-to-refresh layout's content to its end and pulls it up, as a user asks for the next page. */
    public static void pullUp(ViewGroup refreshLayout) {
        refreshLayout.getChildAt(0).scrollBy(0, 1_000_000);
        long time = SystemClock.uptimeMillis();
        float x = refreshLayout.getWidth() / 2f;
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 1000}, {MotionEvent.ACTION_MOVE, 800}, {MotionEvent.ACTION_MOVE, 400},
                {MotionEvent.ACTION_UP, 400}}) {
            MotionEvent event = MotionEvent.obtain(time, time, step[0], x, step[1], 0);
            refreshLayout.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a pull-to-refresh layout down from its top, as a user asks for a refresh. */
    public static void pullDown(ViewGroup refreshLayout) {
        long time = SystemClock.uptimeMillis();
        float x = refreshLayout.getWidth() / 2f;
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 500},
                {MotionEvent.ACTION_UP, 500}}) {
            MotionEvent event = MotionEvent.obtain(time, time, step[0], x, step[1], 0);
            refreshLayout.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls the stand-in IM web service as another user's client does, e.g.
     * im("SendMessage.php", "userids", from, "sendtouserids", to, "msgid", id, "content", text);
     * returns the reply.
     */
    public static String im(String endpoint, String... namesAndValues) throws IOException {
        StringBuilder url = new StringBuilder("https://im.messaging.example/webservice/" + endpoint);
        for (int i = 0; i < namesAndValues.length; i += 2) {
            url.append(i == 0 ? '?' : '&').append(java.net.URLEncoder.encode(namesAndValues[i], StandardCharsets.UTF_8))
                    .append('=').append(java.net.URLEncoder.encode(namesAndValues[i + 1], StandardCharsets.UTF_8));
        }
        try (java.io.InputStream in = new java.net.URL(url.toString()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Delivers a push message with this extra JSON, e.g. {"type":"5"}, as Android delivers the push
     * service's broadcast: to a new PushReceiver (Robolectric keeps one made at start, before any login).
     */
    public static void push(String extra) {
        Intent intent = new Intent(cn.jpush.android.api.JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA, extra);
        new com.torrabex.onecode.im.trmsg.receiver.PushReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the QR code an ImageView shows (read back with zxing core), or fails. */
    public static String qrText(android.widget.ImageView view) {
        android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                    new com.google.zxing.RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (com.google.zxing.ReaderException e) {
            throw new AssertionError("no QR code in the picture", e);
        }
    }
}
