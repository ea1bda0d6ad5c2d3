/*
 * Stand-in for the push SDK core's static device facts (cn.jiguang.core.info; SessionTracker knew
 * the same thing as cn.jiguang.core.device.DeviceInfo), which no registry serves; the push service
 * is a host that cannot be had here. "May this device report?" and "who is it?" come from the
 * core's settings (CorePrefs); canReport/getUid are SessionTracker's names for
 * isReportAllowed/getIdentifier.
 */
package cn.jiguang.core.info;

import cn.jiguang.core.data.CorePrefs;

public class DeviceInfo {
    /** Now, in epoch milliseconds. */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static boolean isReportAllowed() {
        return CorePrefs.isReportEnabled();
    }

    public static long getIdentifier() {
        return CorePrefs.getUid();
    }

    public static boolean canReport() {
        return isReportAllowed();
    }

    public static long getUid() {
        return getIdentifier();
    }
}
