/*
 * Stand-in for com.moon.baselibrary (a private base library no registry serves):
 * AppUtil, only the members the app calls.
 */
package com.moon.baselibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

    /** The app's versionName, or "" when the package cannot be read. */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
