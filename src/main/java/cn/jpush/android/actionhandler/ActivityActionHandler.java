/*
 * Carries out the screen-level commands that a push display screen can request, all against one
 * Activity held through a weak reference and the PushEntity it shows. Each public method first
 * re-reads the Activity and returns quietly once it has been collected, so callers need no
 * liveness check of their own. Result codes pass through dispatchCode, which turns the text code
 * into a number and reports it with the message id. completeAction and handleCallback report
 * first, then hand the message on, then close the screen. All log text comes from the static
 * strings table, which is filled once when the class loads.
 */
package cn.jpush.android.actionhandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.android.action.IntentRecordFactory;
import cn.jpush.android.action.TagAliasHandler;
import cn.jpush.android.api.PushApi;
import cn.jpush.android.common.ActionUtils;
import cn.jiguang.log.Logger;
import cn.jpush.android.data.PushEntity;
import cn.jpush.android.ui.PopWinActivity;
import cn.jpush.android.ui.PushActivity;

import java.lang.ref.WeakReference;

/**
 * Each instance is tied to one screen, and both instance fields are final, so the handler holds no
 * changing state of its own.
 */
public final class ActivityActionHandler {
    /**
     * The message being shown. dispatchCode reads its messageId, so it must be non-null before any
     * method that reports a code.
     */
    private final PushEntity pushData;
    /**
     * Held weakly so this handler does not keep a closed Activity in memory. get() returns null
     * once the Activity is collected.
     */
    private final WeakReference<Activity> activityRef;

    /**
     * Runs the data through ActionUtils.execute on the live Activity and then closes it. If
     * execute throws, the error is logged and finish is skipped, so the Activity stays open.
     */
    public void executeAndFinish(final String data) {
        Activity activity = itemOrNull();
        if (!hasTarget(activity)) {
            return;
        }
        try {
            ActionUtils.execute(activity, data);
            activity.finish();
        } catch (Exception e) {
            Logger.error(strings[2], strings[9]);
        }
    }

    /**
     * Logs only while the Activity is alive, with the message appended to a fixed prefix.
     */
    public void logMessage(String message) {
        Activity activity = itemOrNull();
        if (!hasTarget(activity)) {
            return;
        }
        Logger.info(strings[2], strings[7] + message);
    }

    /**
     * Reports the code, logs the message, passes the message on with 0 as the last argument, and
     * finishes the Activity, in that order.
     */
    public void completeAction(String callbackCode, String message) {
        Activity activity = itemOrNull();
        if (!hasTarget(activity)) {
            return;
        }
        dispatchCode(callbackCode);
        logMessage(message);
        PushApi.handleMessage(itemOrNull(), pushData, 0);
        activity.finish();
    }

    /**
     * Starts an implicit Intent for the action. Adding the app's package name as a category limits
     * matches to components that declare that category. A failure such as no matching Activity is
     * caught and logged with the action name.
     */
    public void sendIntentAction(final String action, final String payload) {
        Activity activity = itemOrNull();
        if (!hasTarget(activity)) {
            return;
        }
        try {
            Intent intent = new Intent(action);
            intent.addCategory(activity.getPackageName());
            intent.putExtra(strings[6], payload);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.error(strings[2], strings[5] + action);
        }
    }

    /**
     * Looks the class up by its fully qualified name and starts it explicitly, with the payload as
     * an extra.
     */
    public void startActivityByName(final String activityName, final String payload) {
        Logger.info(strings[2], strings[4] + activityName);
        // An empty or null name is logged but does not return here. Class.forName then throws on
        // it, and the catch below ends the call.
        if (TextUtils.isEmpty(activityName)) {
            Logger.error(strings[2], strings[0]);
        }
        Activity activity = itemOrNull();
        if (!hasTarget(activity)) {
            return;
        }
        Class<?> cls;
        try {
            cls = Class.forName(activityName);
        } catch (Exception e) {
            Logger.error(strings[2], strings[3]);
            return;
        }
        if (cls != null) {
            Intent intent = new Intent(activity, cls);
            intent.putExtra(strings[1], payload);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                Logger.error(strings[2], strings[3]);
            }
        }
    }

    /**
     * The context must be an Activity, because the cast throws ClassCastException otherwise. Only
     * a weak reference to it is kept.
     */
    public ActivityActionHandler(Context context, PushEntity pushData) {
        activityRef = new WeakReference<>((Activity) context);
        this.pushData = pushData;
    }

    /**
     * Logs and closes the Activity. If the Activity has been collected, the call does nothing.
     */
    public void finishActivity() {
        Activity activity = itemOrNull();
        if (hasTarget(activity)) {
            Logger.info(strings[2], strings[12]);
            activity.finish();
        }
    }

    /**
     * The style is parsed before the Activity check, so a bad style is logged even when no dialog
     * is shown. For example, "2" gives 2, while "abc" or null gives 0. The number then goes
     * through PushApi.resolveStyle before ActionUtils.showDialog.
     */
    public void showDialog(final String title, final String content, final String style) {
        int code;
        try {
            code = Integer.parseInt(style);
        } catch (Exception e) {
            Logger.info(strings[2], strings[13] + style);
            code = 0;
        }
        Activity activity = itemOrNull();
        if (!hasTarget(activity)) {
            return;
        }
        Logger.info(strings[2], strings[15] + title + strings[14] + content);
        ActionUtils.showDialog(activity, title, content, PushApi.resolveStyle(code));
    }

    /**
     * Acts only when the live Activity is a PushActivity. For any other Activity type the call
     * does nothing.
     */
    public void notifyPushActivity() {
        Activity activity = itemOrNull();
        if (hasTarget(activity) && activity instanceof PushActivity) {
            PushActivity pushActivity = (PushActivity) activity;
            pushActivity.handleNotify();
        }
    }

    /**
     * Logs the text and shows it as a short Toast, but only while the Activity is alive.
     */
    public void showToast(final String text) {
        Activity activity = itemOrNull();
        if (hasTarget(activity)) {
            Logger.info(strings[2], strings[10] + text);
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Outside debug mode nothing happens, not even logging. In debug mode the text is logged even
     * if the Activity is gone, but the debug info is shown only on a live Activity.
     */
    public void showDebugToast(final String text) {
        if (!JCoreInterface.getDebugMode()) {
            return;
        }
        Logger.info(strings[2], strings[11] + text);
        Activity activity = itemOrNull();
        if (!hasTarget(activity)) {
            return;
        }
        IntentRecordFactory.showDebugInfo(activity, text);
    }

    /**
     * Forwards the payload only when the live Activity is a PopWinActivity. For any other type the
     * call does nothing.
     */
    public void notifyPopWinActivity(final String payload) {
        Activity activity = itemOrNull();
        if (hasTarget(activity) && activity instanceof PopWinActivity) {
            PopWinActivity popWinActivity = (PopWinActivity) activity;
            popWinActivity.handleMessage(payload);
        }
    }

    /**
     * Forwards the action through ActionUtils.sendAction, with strings[19] as the second argument.
     */
    public void sendAction(final String action) {
        Activity activity = itemOrNull();
        if (!hasTarget(activity)) {
            return;
        }
        ActionUtils.sendAction(activity, strings[19], action);
    }

    /**
     * The two flags arrive as text. The order is fixed: report the code, then hand the message on
     * if execute is set, then finish if finish is set.
     */
    public void handleCallback(final String callbackCode, final String isFinish, final String isExecute) {
        Activity activity = itemOrNull();
        if (!hasTarget(activity)) {
            return;
        }
        Logger.info(strings[2], strings[16] + callbackCode + strings[17] + isFinish + strings[18] + isExecute);
        dispatchCode(callbackCode);
        boolean finish = false;
        boolean execute = false;
        try {
            // Boolean.parseBoolean returns true only for "true" in any letter case and false for
            // everything else, null included. For example, "yes" gives false.
            finish = Boolean.parseBoolean(isFinish);
            execute = Boolean.parseBoolean(isExecute);
        } catch (Exception e) {
        }
        if (execute) {
            PushApi.handleMessage(itemOrNull(), pushData, 0);
        }
        if (finish) {
            activity.finish();
        }
    }

    /**
     * Returns null once the Activity is collected. Callers pass the result to hasTarget before
     * using it.
     */
    private Activity itemOrNull() {
        Activity obj = activityRef.get();
        return obj;
    }

    private boolean hasTarget(Object o) {
        return o != null;
    }

    /**
     * Parses the code and reports it with the message id and the current Activity, which may be
     * null. A non-numeric code such as "ok" is logged as a warning and reported as 1100. "0" is
     * reported as 0.
     */
    private void dispatchCode(final String callbackCode) {
        int code;
        try {
            code = Integer.parseInt(callbackCode);
        } catch (Exception e) {
            Logger.warn(strings[2], strings[8] + callbackCode);
            code = 1100;
        }
        TagAliasHandler.reportResult(pushData.messageId, code, itemOrNull());
    }

    /**
     * Twenty entries, indexed 0 to 19, built once by the static block below. Index 2 is the first
     * argument of every Logger call in this class.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table with a rotating five-character XOR key.
    static {
        // The outer decode loop runs once per entry. state starts at -1, so the first pass takes
        // the default branch and fills slot 0.
        String[] decoded = new String[20];
        String encoded = "";
        int state = -1;
        int slot = 0;
        decode: while (true) {
            char[] chars = encoded.toCharArray();
            int length;
            int count = length = chars.length;
            int pos = 0;
            int pending;
            // pending decides whether the next step transforms a character or checks whether the
            // end of the entry is reached.
            if (count <= 1) {
                pending = 1;
            } else {
                pending = 0;
            }
            while (true) {
                if (pending != 0) {
                    int keyIndex = pos;
                    while (true) {
                        char ch = chars[pos];
                        int mod = keyIndex % 5;
                        // Each character is XORed with a key value picked by its index mod 5.
                        // Positions 0, 5 and 10 share one value, positions 1, 6 and 11 the next,
                        // and so on.
                        chars[pos] = (char) (ch ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 64 : 119 : 30 : 36 : 122));
                        keyIndex++;
                        // The inner loop exits after one character. pos then moves past that
                        // character, and the next step checks for the end.
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = keyIndex;
                    pending = 0;
                    continue;
                }
                // When pos reaches the length, the whole entry is done, so it is interned and
                // stored at the current slot.
                if (length <= pos) {
                    String value = new String(chars).intern();
                    // Each case stores the value, clears the input and moves state and slot on by
                    // one, so state k fills slot k+1.
                    switch (state) {
                        case 0:
                            decoded[slot] = value;
                            encoded = "";
                            state = 1;
                            slot = 2;
                            continue decode;
                        case 1:
                            decoded[slot] = value;
                            encoded = "";
                            state = 2;
                            slot = 3;
                            continue decode;
                        case 2:
                            decoded[slot] = value;
                            encoded = "";
                            state = 3;
                            slot = 4;
                            continue decode;
                        case 3:
                            decoded[slot] = value;
                            encoded = "";
                            state = 4;
                            slot = 5;
                            continue decode;
                        case 4:
                            decoded[slot] = value;
                            encoded = "";
                            state = 5;
                            slot = 6;
                            continue decode;
                        case 5:
                            decoded[slot] = value;
                            encoded = "";
                            state = 6;
                            slot = 7;
                            continue decode;
                        case 6:
                            decoded[slot] = value;
                            encoded = "";
                            state = 7;
                            slot = 8;
                            continue decode;
                        case 7:
                            decoded[slot] = value;
                            encoded = "";
                            state = 8;
                            slot = 9;
                            continue decode;
                        case 8:
                            decoded[slot] = value;
                            encoded = "";
                            state = 9;
                            slot = 10;
                            continue decode;
                        case 9:
                            decoded[slot] = value;
                            encoded = "";
                            state = 10;
                            slot = 11;
                            continue decode;
                        case 10:
                            decoded[slot] = value;
                            encoded = "";
                            state = 11;
                            slot = 12;
                            continue decode;
                        case 11:
                            decoded[slot] = value;
                            encoded = "";
                            state = 12;
                            slot = 13;
                            continue decode;
                        case 12:
                            decoded[slot] = value;
                            encoded = "";
                            state = 13;
                            slot = 14;
                            continue decode;
                        case 13:
                            decoded[slot] = value;
                            encoded = "";
                            state = 14;
                            slot = 15;
                            continue decode;
                        case 14:
                            decoded[slot] = value;
                            encoded = "";
                            state = 15;
                            slot = 16;
                            continue decode;
                        case 15:
                            decoded[slot] = value;
                            encoded = "";
                            state = 16;
                            slot = 17;
                            continue decode;
                        case 16:
                            decoded[slot] = value;
                            encoded = "";
                            state = 17;
                            slot = 18;
                            continue decode;
                        case 17:
                            decoded[slot] = value;
                            slot = 19;
                            encoded = "";
                            state = 18;
                            continue decode;
                        // The last case fills slot 19 and only then assigns the array to strings.
                        // The field is therefore set once, with all twenty entries in place.
                        case 18:
                            decoded[slot] = value;
                            strings = decoded;
                            break decode;
                        default:
                            decoded[slot] = value;
                            encoded = "";
                            state = 0;
                            slot = 1;
                            continue decode;
                    }
                }
                pending = 1;
            }
        }
    }
}
