/*
 * Stand-in for the push SDK's API (cn.jpush.android.api), which no registry serves; the push
 * service is a host that cannot be had here. setAlias records the alias in this device's
 * preferences ("jpush" file, key "alias"; "" clears it) and reports success. Pushes reach the app
 * as broadcasts with the actions and extras below (README).
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (context != null) {
            context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE)
                    .edit().putString("alias", alias).apply();
        }
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }
}
