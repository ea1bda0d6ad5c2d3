package com.torrabex.onecode;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import java.util.Random;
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
     * Starts the stand-in servers. The IM database, EventBus and click-debouncing singletons
     * outlive Robolectric's application between tests: each test starts with new ones.
     */
    public static void reset() throws ReflectiveOperationException {
        StandInServers.start();
        clearStatic(DBManager.class, "mInstance");
        clearStatic(EventBus.class, "defaultInstance");
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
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

    /** Starts the activity the given one asked for, as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }
}
