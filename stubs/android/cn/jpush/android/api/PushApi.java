/*
 * Stand-in for the push SDK's push message API (cn.jpush.android.api), which no registry serves;
 * the push service is a host that cannot be had here. Handling a message logs it; there is one
 * dialog style, the activity's own theme (0).
 */
package cn.jpush.android.api;

import android.content.Context;

import cn.jiguang.log.Logger;
import cn.jpush.android.data.PushEntity;

public class PushApi {
    public static void handleMessage(Context context, PushEntity message, int type) {
        Logger.debug("JPush", "handle message " + (message == null ? null : message.messageId) + " type " + type);
    }

    public static int resolveStyle(int style) {
        return 0;
    }
}
