/*
 * Stand-in for the push SDK core's plug-in interface (cn.jiguang.api), which no registry serves;
 * the push service is a host that cannot be had here. A push module (cn.jpush.android.a.a)
 * implements it; the core that would load it is not part of this app.
 */
package cn.jiguang.api;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;

import java.nio.ByteBuffer;

public interface JAction {
    long dispatchMessage(Context context, long ssid, int command, Object requestExtra, ByteBuffer buffer);

    void dispatchTimeOutMessage(Context context, long ssid, long requestId, int command);

    IBinder getBinderByType(String type);

    String getSdkVersion();

    void handleMessage(Context context, long ssid, Object message);

    boolean isSupportedCMD(int command);

    void onActionRun(Context context, long ssid, Bundle data, Object callback);

    void onEvent(Context context, long ssid, int eventType);
}
