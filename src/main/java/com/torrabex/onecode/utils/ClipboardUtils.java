/*
 * Puts plain text on the system clipboard through the application context, so any caller can use
 * it without an activity.
 */
package com.torrabex.onecode.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.torrabex.onecode.MyApplication;

/**
 * Copies text to the system clipboard.
 */
public class ClipboardUtils {

    public static void copyText(CharSequence text) {
        ClipboardManager manager = (ClipboardManager) MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
