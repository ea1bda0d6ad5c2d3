/*
 * Stand-in for the push SDK's service state (cn.jpush.android.service), which no registry serves;
 * the push service is a host that cannot be had here. Nothing stops the stand-in service, so
 * neither gate is ever closed.
 */
package cn.jpush.android.service;

import android.content.Context;

public class ServiceInterface {
    public static boolean c(Context context) {
        return false;
    }

    public static boolean d(Context context) {
        return false;
    }
}
