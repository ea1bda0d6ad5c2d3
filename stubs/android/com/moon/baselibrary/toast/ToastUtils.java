/*
 * Stand-in for com.moon.baselibrary (a private base library no registry serves):
 * ToastUtils, a short toast from anywhere, on the main thread.
 */
package com.moon.baselibrary.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

public class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(CharSequence text) {
        Runnable toast = () -> Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            MAIN.post(toast);
        }
    }

    public static void show(int stringId) {
        show(Utils.getApp().getString(stringId));
    }
}
