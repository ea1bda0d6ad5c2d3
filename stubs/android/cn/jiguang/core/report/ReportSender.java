/*
 * Stand-in for the push SDK core's report channel (cn.jiguang.core.report, and the same thing that
 * ReportStore knew as cn.jiguang.core.service.ReportSender.send), which no registry serves; the
 * push service is a host that cannot be had here. A report is handed to the stand-in service by
 * logging it, and counts as delivered (0). Reports waiting to be sent are cached in this device's
 * preferences ("jpush_report" file, one JSON text per name).
 */
package cn.jiguang.core.report;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.jiguang.log.Logger;

public class ReportSender {
    private static final String TAG = "ReportSender";

    public static void sendReports(Context context, JSONArray reports, ReportCallback callback) {
        Logger.info(TAG, "report " + reports);
        if (callback != null) {
            callback.onResult(0);
        }
    }

    public static void sendReport(Context context, JSONObject report) {
        sendReports(context, new JSONArray().put(report), null);
    }

    public static void send(Context context, JSONObject report) {
        sendReport(context, report);
    }

    public static void report(Context context, JSONArray reports) {
        sendReports(context, reports, null);
    }

    /** Caches a report under a name; null clears it. */
    public static void writeCache(Context context, String name, JSONObject report) {
        if (report == null) {
            context.getSharedPreferences("jpush_report", Context.MODE_PRIVATE).edit().remove(name).apply();
        } else {
            context.getSharedPreferences("jpush_report", Context.MODE_PRIVATE).edit()
                    .putString(name, report.toString()).apply();
        }
    }

    public static JSONObject readCache(Context context, String name) {
        String text = context.getSharedPreferences("jpush_report", Context.MODE_PRIVATE).getString(name, null);
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public static void recordSize(Context context, int bytes) {
        Logger.debug(TAG, "cached report size " + bytes);
    }
}
