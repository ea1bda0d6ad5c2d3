/*
 * Stand-in for the push SDK core's settings (cn.jiguang.core.data), which no registry serves; the
 * push service is a host that cannot be had here. The values live in memory for the process:
 * the device ids the SDK collects, no server address and no uid (the stand-in service assigns
 * none), reporting on.
 */
package cn.jiguang.core.data;

public class CorePrefs {
    private static String deviceId;
    private static String simSerialNumber;
    private static String subscriberId;

    public static void setDeviceId(String value) {
        deviceId = value;
    }

    public static void setSimSerialNumber(String value) {
        simSerialNumber = value;
    }

    public static void setSubscriberId(String value) {
        subscriberId = value;
    }

    public static String getServerAddress() {
        return null;
    }

    public static boolean isReportEnabled() {
        return true;
    }

    public static long getUid() {
        return 0L;
    }

    /** The time reports are stamped with: now. */
    public static long getTimestamp() {
        return System.currentTimeMillis();
    }
}
