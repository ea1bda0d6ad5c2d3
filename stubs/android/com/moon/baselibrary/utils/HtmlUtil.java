/*
 * Stand-in for com.moon.baselibrary (a private base library no registry serves):
 * HtmlUtil, only the members the app calls.
 */
package com.moon.baselibrary.utils;

import androidx.core.text.HtmlCompat;

public class HtmlUtil {

    /** The HTML text as styled text for a TextView; null gives "". */
    public static CharSequence strToHtmlStr(String html) {
        if (html == null) {
            return "";
        }
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
}
