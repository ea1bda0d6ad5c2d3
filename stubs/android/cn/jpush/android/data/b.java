/*
 * Stand-in for the push SDK's push data reader (cn.jpush.android.data.b), which no registry
 * serves; the push service is a host that cannot be had here. Its data comes as given.
 */
package cn.jpush.android.data;

import android.content.Context;

public class b {
    public static String a(Context context, String data) {
        return data;
    }
}
