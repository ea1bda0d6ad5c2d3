/*
 * Stand-in for the push SDK's message result report (cn.jpush.android.a.b), which no registry
 * serves; the push service is a host that cannot be had here, so the result is logged.
 */
package cn.jpush.android.a;

import android.content.Context;

import cn.jiguang.log.Logger;

public class b {
    public static void a(String messageId, int code, Context context) {
        Logger.info("JPush", "message " + messageId + " result " + code);
    }
}
