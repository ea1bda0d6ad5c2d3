/*
 * Stand-in for the push SDK's push service actions (cn.jpush.android.service.e), which no registry
 * serves; the push service is a host that cannot be had here, so the actions are logged. a_3 holds
 * the module's binder.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import cn.jiguang.log.Logger;

public class e {
    public static IBinder a_3;
    private static final e instance = new e();

    public static e a(Context context) {
        return instance;
    }

    public static void a(Bundle bundle) {
        Logger.debug("JPush", "action " + bundle);
    }

    public void a(Bundle bundle, Handler callback) {
        Logger.debug("JPush", "run action " + bundle);
    }

    public void a() {
        Logger.debug("JPush", "event");
    }
}
