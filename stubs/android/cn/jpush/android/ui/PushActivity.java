/*
 * Stand-in for the push SDK's push page (cn.jpush.android.ui), which no registry serves; the push
 * service is a host that cannot be had here, so there is no page to refresh and the notice is
 * logged.
 */
package cn.jpush.android.ui;

import android.app.Activity;

import cn.jiguang.log.Logger;

public class PushActivity extends Activity {
    public void handleNotify() {
        Logger.debug("JPush", "notify");
    }
}
