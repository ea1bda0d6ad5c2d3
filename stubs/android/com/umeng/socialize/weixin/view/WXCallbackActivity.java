/*
 * Stand-in for the UMeng share SDK (com.umeng.socialize), which no registry serves: the WeChat
 * callback screen that the app's wxapi.WXEntryActivity extends. WeChat cannot call back here, so
 * it closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
