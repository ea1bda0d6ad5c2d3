/*
 * Stand-in for the push SDK core's device id reader (cn.jiguang.core.service), which no registry
 * serves: the IMEI (the telephony device id) and the Wi-Fi MAC address, "" where the device does
 * not give them.
 */
package cn.jiguang.core.service;

import android.content.Context;
import android.net.wifi.WifiManager;

import cn.jiguang.util.CommonUtils;

public class DeviceIdReader {
    public static String readImei(Context context) {
        return CommonUtils.getDeviceId(context, "");
    }

    public static String readMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }
}
