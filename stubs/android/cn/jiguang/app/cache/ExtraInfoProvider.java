/*
 * Stand-in for the push SDK's extra crash report fields (cn.jiguang.app.cache), which no registry
 * serves: the app adds none.
 */
package cn.jiguang.app.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

class ExtraInfoProvider {
    static Map<String, String> getExtraInfo(Context context) {
        return new HashMap<String, String>();
    }
}
