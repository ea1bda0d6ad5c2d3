/*
 * Stand-in for the push SDK's message handler (cn.jpush.android.a.h), which no registry serves;
 * the push service is a host that cannot be had here. It logs the message response and answers
 * with its request id.
 */
package cn.jpush.android.a;

import android.content.Context;

import cn.jiguang.api.JResponse;
import cn.jiguang.log.Logger;

public class h {
    public static long a(Context context, long ssid, JResponse response) {
        Logger.debug("JPush", "message " + response);
        return response.getRid();
    }
}
