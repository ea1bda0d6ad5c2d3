/*
 * Stand-in for the push SDK's logger under its short name (cn.jpush.android.c.f), which no
 * registry serves: each level goes to the one logger, cn.jiguang.log.Logger.
 */
package cn.jpush.android.c;

import cn.jiguang.log.Logger;

public class f {
    public static void c(String tag, String msg) {
        Logger.verbose(tag, msg);
    }

    public static void d(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void g(String tag, String msg) {
        Logger.warn(tag, msg);
    }

    public static void h(String tag, String msg) {
        Logger.error(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger.error(tag, msg);
    }
}
