/*
 * Stand-in for the push SDK's result report (cn.jpush.android.action), which no registry serves;
 * the push service is a host that cannot be had here, so the result is logged.
 */
package cn.jpush.android.action;

import android.content.Context;

import cn.jiguang.log.Logger;

public class TagAliasHandler {
    public static void reportResult(String messageId, int code, Context context) {
        Logger.info("JPush", "message " + messageId + " result " + code);
    }
}
