/*
 * Stand-in for the push SDK's start-up check (cn.jpush.android.d_2), which no registry serves; the
 * push service is a host that cannot be had here. a(context) keeps the application context in e
 * and says the push module may work (true) whenever there is a context.
 */
package cn.jpush.android;

import android.content.Context;

public class d_2 {
    public static Context e;

    public static boolean a(Context context) {
        if (context == null) {
            return false;
        }
        e = context.getApplicationContext();
        return true;
    }
}
