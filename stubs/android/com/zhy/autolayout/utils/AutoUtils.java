/*
 * Stand-in for AutoLayout (com.zhy.autolayout), which no registry serves: only the members this
 * app calls. Like AutoLayoutActivity here, it scales nothing: views keep the sizes their layouts
 * give them, so list rows match the screens they appear in.
 */
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    /** Leaves the view as laid out (no design-size scaling in this stand-in). */
    public static void autoSize(View view) {
    }
}
