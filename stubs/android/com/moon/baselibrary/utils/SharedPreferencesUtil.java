/*
 * Stand-in for com.moon.baselibrary (a private base library no registry serves):
 * SharedPreferencesUtil, only the members the app calls. Values live in the app's default
 * preferences file.
 */
package com.moon.baselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

public class SharedPreferencesUtil {

    private static SharedPreferences preferences() {
        return Utils.getApp().getSharedPreferences("share_data", Context.MODE_PRIVATE);
    }

    /** The stored value, whatever its type, or defaultValue when the key is absent. */
    public static Object get(String key, Object defaultValue) {
        Object value = preferences().getAll().get(key);
        return value != null ? value : defaultValue;
    }

    /** Stores a String, Boolean, Integer, Long or Float; anything else as its toString. */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static void clear() {
        preferences().edit().clear().apply();
    }
}
