/*
 * Stand-in for the push SDK's request time-out handler (cn.jpush.android.a.c), which no registry
 * serves; the push service is a host that cannot be had here. It logs the request that timed out.
 */
package cn.jpush.android.a;

import android.content.Context;

import cn.jiguang.log.Logger;

public class c {
    private static final c instance = new c();

    public static c a(Context context) {
        return instance;
    }

    public void a(long requestId) {
        Logger.warn("JPush", "request timed out: " + requestId);
    }
}
