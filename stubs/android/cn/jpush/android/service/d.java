/*
 * Stand-in for the push SDK's intent handling (cn.jpush.android.service.d), which no registry
 * serves; the push service is a host that cannot be had here, so intents are logged.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;

import cn.jiguang.log.Logger;

public class d {
    public static void a() {
    }

    public static void a(Context context, Intent intent) {
        Logger.debug("JPush", "intent " + intent);
    }
}
