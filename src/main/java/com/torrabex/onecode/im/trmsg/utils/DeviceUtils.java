/*
 * Returns an identifier for this installation. It prefers the system ANDROID_ID and otherwise uses
 * a random UUID stored in shared preferences.
 */
package com.torrabex.onecode.im.trmsg.utils;

import android.provider.Settings;
import android.text.TextUtils;

import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.MyApplication;

import java.util.UUID;

/**
 * 设备标识
 */
public class DeviceUtils {
    private static final String KEY_DEVICE_ID = "key_device_id";

    /**
     * 本机安装的固定标识：ANDROID_ID；取不到时生成一个UUID保存在配置中，以后一直使用它。
     */
    public static String getDeviceId() {
        String deviceId = Settings.Secure.getString(MyApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The stored value is only read when ANDROID_ID is null or empty.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = (String) SharedPreferencesUtil.get(KEY_DEVICE_ID, "");
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
                // Saved so that every later call returns the same UUID instead of a new one.
                SharedPreferencesUtil.put(KEY_DEVICE_ID, deviceId);
            }
        }
        return deviceId;
    }
}
