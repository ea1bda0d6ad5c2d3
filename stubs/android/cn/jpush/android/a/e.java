/*
 * Stand-in for the push SDK's service binder (cn.jpush.android.a.e), which no registry serves; the
 * push service is a host that cannot be had here: a plain Binder.
 */
package cn.jpush.android.a;

import android.os.Binder;

public class e extends Binder {
}
