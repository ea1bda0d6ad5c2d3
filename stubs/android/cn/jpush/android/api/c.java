/*
 * Stand-in for the push SDK's message callback (cn.jpush.android.api.c), which no registry serves;
 * the push service is a host that cannot be had here, so the message is logged.
 */
package cn.jpush.android.api;

import android.content.Context;

import cn.jiguang.log.Logger;

public class c {
    public static void a(Context context, String message) {
        Logger.debug("JPush", "message " + message);
    }
}
