/*
 * Stand-in for the push SDK's page actions (cn.jpush.android.common), which no registry serves;
 * the push service is a host that cannot be had here. A dialog shows as an AlertDialog; the
 * actions that would go to the push service are logged.
 */
package cn.jpush.android.common;

import android.app.Activity;
import android.app.AlertDialog;

import cn.jiguang.log.Logger;

public class ActionUtils {
    public static void execute(Activity activity, String data) {
        Logger.debug("JPush", "execute " + data);
    }

    public static void showDialog(Activity activity, String title, String content, int style) {
        new AlertDialog.Builder(activity, style).setTitle(title).setMessage(content)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static void sendAction(Activity activity, String key, String action) {
        Logger.debug("JPush", "action " + key + " " + action);
    }
}
