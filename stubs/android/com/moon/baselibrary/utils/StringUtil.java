/*
 * Stand-in for com.moon.baselibrary (a private base library no registry serves):
 * StringUtil, only the members the app calls.
 */
package com.moon.baselibrary.utils;

public class StringUtil {

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
