/*
 * Stand-in for the push SDK's debug display (cn.jpush.android.action), which no registry serves:
 * shows the text in a toast.
 */
package cn.jpush.android.action;

import android.app.Activity;
import android.widget.Toast;

public class IntentRecordFactory {
    public static void showDebugInfo(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }
}
