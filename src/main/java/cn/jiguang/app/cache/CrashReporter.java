/*
 * Background thread that uploads the stored crash records once; CrashHandler.uncaughtException
 * starts it. run takes CrashHandler's thread and file locks, builds the payload from the record
 * file, sends it as a one-element array, then releases the locks. onResult is the ReportSender
 * callback, and it deletes the record file only for result code 0, so unsent records remain for a
 * later upload.
 */
package cn.jiguang.app.cache;

import cn.jiguang.core.report.ReportCallback;
import cn.jiguang.core.report.ReportSender;
import cn.jiguang.log.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

final class CrashReporter extends Thread implements ReportCallback {

    private static final String[] strings;

    static {
        String[] encoded = new String[]{
                "", "", "", ""
        };
        String[] result = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            result[n] = decode(encoded[n]).intern();
        }
        strings = result;
    }

    /**
     * 按字符位置循环异或解码字符串
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int j = 0; j < chars.length; j++) {
            int k;
            switch (j % 5) {
                case 0:
                    k = 117;
                    break;
                case 1:
                    k = 86;
                    break;
                case 2:
                    k = 74;
                    break;
                case 3:
                    k = 54;
                    break;
                default:
                    k = 89;
                    break;
            }
            chars[j] = (char) (chars[j] ^ k);
        }
        return new String(chars);
    }

    /**
     * Shared handler whose context, locks and static helpers this thread uses.
     */
    final CrashHandler crashHandler;

    CrashReporter(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    @Override
    public final void onResult(int result) {
        Logger.warn(strings[1], strings[3] + result);
        // 结果为 0 时清空记录
        if (result == 0) {
            // Any other code leaves the file for a later reportEvent or crash.
            CrashHandler.deleteRecords(crashHandler.context);
        }
    }

    @Override
    public final void run() {
        if (null == crashHandler.context) {
            Logger.warn(strings[1], strings[2]);
            return;
        }
        // If another thread or process holds the lock, this attempt logs and ends without
        // retrying.
        if (crashHandler.tryAcquireLock(crashHandler.context)) {
            JSONObject report = CrashHandler.buildReportPayload(this.crashHandler.context);
            if (null != report) {
                // The payload is wrapped in a one-element JSONArray, with this object as the
                // result callback.
                ReportSender.sendReports(crashHandler.context, new JSONArray().put(report), this);
            }
            crashHandler.releaseLock();
        } else {
            Logger.debug(strings[1], strings[0]);
        }
    }

}
