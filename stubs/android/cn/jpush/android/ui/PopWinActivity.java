/*
 * Stand-in for the push SDK's pop-up push page (cn.jpush.android.ui), which no registry serves;
 * the push service is a host that cannot be had here, so the message is logged.
 */
package cn.jpush.android.ui;

import android.app.Activity;

import cn.jiguang.log.Logger;

public class PopWinActivity extends Activity {
    public void handleMessage(String message) {
        Logger.debug("JPush", "message " + message);
    }
}
