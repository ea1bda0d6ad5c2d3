/*
 * Stand-in for the push SDK's push record factory (cn.jpush.android.a.f), which no registry
 * serves; the push service is a host that cannot be had here. It makes a record from an intent's
 * fields (the stand-in service sends none, so the record stays empty) and logs the records it is
 * given to process.
 */
package cn.jpush.android.a;

import android.content.Context;

import cn.jiguang.log.Logger;

public class f {
    public static cn.jpush.android.data.a a(Context context, String... fields) {
        return new cn.jpush.android.data.a();
    }

    public static void a(Context context, cn.jpush.android.data.a record) {
        Logger.debug("JPush", "push record " + record);
    }
}
