/*
 * Stand-in for com.moon.baselibrary (a private base library no registry serves):
 * RegularUtil, only the members the app calls.
 */
package com.moon.baselibrary.utils;

import java.util.regex.Pattern;

public class RegularUtil {
    /** A mainland China mobile number: 11 digits, "1" then 3-9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobile(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }
}
