/*
 * Stand-in for the push SDK's device and environment helpers (cn.jiguang.util; CrashHandler knew
 * it as cn.jiguang.utils.CommonUtils), which no registry serves; the push service is a host that
 * cannot be had here. Telephony ids need READ_PHONE_STATE and newer Android versions refuse them:
 * then the caller's default (or "") is given.
 */
package cn.jiguang.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.math.BigInteger;
import java.security.MessageDigest;

public class CommonUtils {
    /** What the device info string starts with: nothing in the stand-in. */
    public static String infoPrefix = "";

    /** The version of the stand-in push service. */
    public static String getSdkVersion() {
        return "1.0.0";
    }

    public static String getDeviceId(Context context) {
        return getDeviceId(context, "");
    }

    public static String getDeviceId(Context context, String defaultValue) {
        try {
            String id = telephony(context).getDeviceId();
            return StringUtils2.isEmpty(id) ? defaultValue : id;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getSimSerialNumber(Context context) {
        try {
            return telephony(context).getSimSerialNumber();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSubscriberId(Context context, String defaultValue) {
        try {
            String id = telephony(context).getSubscriberId();
            return StringUtils2.isEmpty(id) ? defaultValue : id;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceName(Context context) {
        return Build.MODEL;
    }

    /** The SDK types string: the registered versions as given. */
    public static String buildSdkTypes(Context context, String versions) {
        return versions;
    }

    /** The device and system a report comes from. */
    public static String getEnvironmentInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ")";
    }

    /** The MD5 of a text, as 32 hex digits. */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return null;
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
