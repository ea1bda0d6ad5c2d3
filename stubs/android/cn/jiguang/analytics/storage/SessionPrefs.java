/*
 * Stand-in for the push SDK's analytics settings (cn.jiguang.analytics.storage), which no registry
 * serves: values kept in this device's preferences ("jpush_session" file).
 */
package cn.jiguang.analytics.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionPrefs {
    private static final SessionPrefs instance = new SessionPrefs();

    public static SessionPrefs getInstance() {
        return instance;
    }

    public void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush_session", Context.MODE_PRIVATE);
    }
}
