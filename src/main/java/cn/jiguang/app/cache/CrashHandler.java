/*
 * Records uncaught exceptions as a JSON array kept in a private app file, and uploads that file's
 * contents through ReportSender. register installs the singleton as the process-wide default
 * handler and keeps the handler it replaced. On a crash, uncaughtException merges the throwable
 * into the stored array, rewrites the file, and waits up to two seconds for a CrashReporter thread
 * to upload it. Uploads from that thread or from reportEvent run only while both an in-process
 * ReentrantLock and an OS file lock are held; tryAcquireLock takes them and releaseLock frees
 * them. The context field set by register, enable or disable is shared with CrashReporter.
 */
package cn.jiguang.app.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.jiguang.core.info.DeviceInfo;
import cn.jiguang.core.report.ReportSender;
import cn.jiguang.log.Logger;
import cn.jiguang.util.CommonUtils;
import cn.jiguang.util.StringUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.channels.FileLock;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步错误记录，收集未被捕获的 Crash
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Messages and JSON keys used by every method, looked up by index and filled once by the
     * static initializer.
     */
    private static final String[] strings;

    /**
     * Created after strings is filled, so the instance never sees an unset table.
     */
    private static CrashHandler instance;

    static {
        String[] encoded = new String[]{
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        String[] result = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            result[n] = decode(encoded[n]).intern();
        }
        strings = result;
        instance = new CrashHandler();
    }

    /**
     * 按字符位置循环异或解码字符串
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int j = 0; j < chars.length; j++) {
            int k;
            // The XOR key cycles with period five over the character index, so indexes 0, 5 and 10
            // share one key, and index 7 uses 7 % 5 = 2, the key 13.
            switch (j % 5) {
                case 0:
                    k = 98;
                    break;
                case 1:
                    k = 104;
                    break;
                case 2:
                    k = 13;
                    break;
                case 3:
                    k = 48;
                    break;
                default:
                    k = 37;
                    break;
            }
            chars[j] = (char) (chars[j] ^ k);
        }
        return new String(chars);
    }

    /**
     * Package-visible so CrashReporter can read it; assigned by register, enable and disable.
     */
    Context context;

    /**
     * Channel lock from the latest successful tryAcquireLock; it keeps other processes out of the
     * upload.
     */
    private FileLock lockFile;

    /**
     * Keeps threads of this process out of the upload; tryLock does not block, so a second caller
     * skips instead of waiting.
     */
    private Lock lock = new ReentrantLock();

    private Thread.UncaughtExceptionHandler defaultHandler = null;

    private CrashHandler() {

    }

    /**
     * When false, uncaughtException stores and uploads nothing but still forwards to the previous
     * handler.
     */
    public boolean enabled = true;

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 记录未捕获异常，以 Json 数组保存
     *
     * @param report    已有记录
     * @param throwable 异常
     * @param jsonField 错误信息前缀
     * @return 更新后的记录
     */
    private JSONArray buildErrorRecords(Context context, JSONArray report, Throwable throwable, String jsonField) {
        String strStack;
        String strError;
        // The full printed stack trace is the record's identity: two crashes merge only when their
        // traces match character for character.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        strStack = sw.toString();
        if (report == null) {
            report = new JSONArray();
        }
        strError = jsonField + throwable.toString();

        // 从后往前取第一个以指定后缀结尾的片段作为错误信息
        try {
            String[] three = strError.split("");
            if (three.length > 1) {
                // If no fragment matches, strError keeps the prefix plus the throwable's toString
                // text.
                for (int i = three.length - 1; i >= 0; i--) {
                    if (three[i].endsWith(strings[10]) || three[i].endsWith(strings[6])) {
                        strError = three[i];
                        break;
                    }
                }
            }
        } catch (NullPointerException e) {

        } catch (PatternSyntaxException patternSyntaxException) {
        }

        // 收集错误信息。如重复错误更新计数和时间
        int position = 0;
        JSONObject errObj = null;
        try {
            // On a match the loop breaks with errObj set and position at its index; otherwise
            // errObj is reset on every step, so it is null after the loop.
            for (position = 0; position < report.length(); ) {
                errObj = report.optJSONObject(position);
                if (errObj != null && strStack.equals(errObj.getString(strings[12]))) {
                    // A matching record without the count key makes getInt throw a JSONException,
                    // which is swallowed, and the array comes back unchanged.
                    int count = errObj.getInt(strings[4]);
                    count++;
                    errObj.put(strings[4], count);
                    errObj.put(strings[5], DeviceInfo.getCurrentTime());
                    break;
                }
                errObj = null;
                position++;
            }
            // Removing and re-appending moves the updated record to the end, so the array is
            // ordered by latest occurrence: [A, B, C] with a repeat of A becomes [B, C, A].
            if (errObj != null) {
                report = removeRecordAt(report, position);
                report.put(errObj);
            } else {
                int count = 1;
                JSONObject errObj2 = new JSONObject();
                errObj2.put(strings[5], System.currentTimeMillis());
                errObj2.put(strings[12], strStack);
                errObj2.put(strings[7], strError);
                errObj2.put(strings[4], count);
                if (this.context != null || context != null) {
                    errObj2.put(strings[11], CommonUtils.getEnvironmentInfo(context));
                }
                if (this.context != null) {
                    PackageInfo pInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(),
                            0x00000001);
                    if (pInfo != null) {
                        String appVersion = pInfo.versionName;
                        // versionName may be null, and a fixed fallback string is stored in its
                        // place.
                        if (appVersion == null) {
                            appVersion = strings[8];
                        }
                        String appVersionInt = String.valueOf(pInfo.versionCode);
                        errObj2.put(strings[3], appVersion);
                        errObj2.put(strings[9], appVersionInt);
                    }
                }

                // If getPackageInfo throws NameNotFoundException, this put is skipped and the
                // array is returned without the new record.
                report.put(errObj2);
            }
        } catch (JSONException e) {
        } catch (PackageManager.NameNotFoundException e) {
        }
        return report;
    }

    /**
     * 根据索引移除记录
     *
     * @param report    已有记录
     * @param position  索引
     * @return 更新后的记录
     */
    private static JSONArray removeRecordAt(JSONArray report, int position) {
        // The input is left unmodified and a new array without that index is built: for length 3
        // and position 1, elements 0 and 2 are copied. An out-of-range position copies everything.
        if (report == null) {
            return null;
        }

        JSONArray container = new JSONArray();
        for (int i = 0; i < report.length(); i++) {
            if (i != position) {
                try {
                    container.put(report.get(i));
                } catch (JSONException e) {
                }
            }
        }

        return container;
    }

    /**
     * 上报收集的错误记录
     *
     * @param context Context
     */
    public static void reportEvent(Context context, String phase, String state) {

        Logger.debug(strings[0], strings[16] + phase + strings[19] + state);
        if (StringUtils2.isEmpty(phase)) {
            Logger.debug(strings[0], strings[15]);
            return;
        }

        // Only one phase value triggers an upload, the same string the payload stores in its type
        // field; an empty or different phase logs and returns.
        if (!phase.equals(strings[18])) {
            Logger.warn(strings[0], strings[14]);
            return;
        }

        CrashHandler handler = CrashHandler.getInstance();
        if (null == context) {
            Logger.warn(strings[0], strings[13]);
            return;
        }
        if (DeviceInfo.isReportAllowed()) {
            if (handler.tryAcquireLock(context)) {
                JSONObject report = buildReportPayload(context);
                if (null != report) {
                    ReportSender.sendReport(context, report);
                    // 发送后直接清空收集记录
                    deleteRecords(context);
                }
                handler.releaseLock();
            } else {
                Logger.debug(strings[0], strings[17]);
            }
        }
    }

    /**
     * 保存实体文件
     *
     * @param context Context
     * @param report  错误记录
     */
    private static void saveRecords(Context context, JSONArray report) {
        // MODE_PRIVATE replaces the file's old contents, so it holds the whole merged array and no
        // appended fragments.
        String str = report.toString();
        if (str != null && str.length() > 0 && context != null) {
            try {
                FileOutputStream fo = context.openFileOutput(strings[21], Context.MODE_PRIVATE);
                fo.write(str.getBytes());
                fo.flush();
                fo.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * 释放文件锁和线程锁
     */
    final void releaseLock() {
        try {
            if (lockFile != null) {
                // Releasing the file lock first means a thread that next wins the ReentrantLock
                // does not find the file region still locked inside this process.
                lockFile.release();
            }
        } catch (IOException e) {
        }
        // unlock throws IllegalMonitorStateException when the calling thread does not hold the
        // lock, so releaseLock must follow a true tryAcquireLock on the same thread.
        lock.unlock();
    }

    /**
     * 删除实体文件
     *
     * @param context Context
     */
    public static void deleteRecords(Context context) {
        if (context == null) {
            Logger.warn(strings[0], strings[20]);
            return;
        }
        // Same file name as saveRecords and loadRecords.
        File f = new File(context.getFilesDir(), strings[21]);
        if (f.exists()) {
            f.delete();
        }
    }

    /**
     * 组装上报数据
     *
     * @param context Context
     * @return JSONObject
     */
    public static JSONObject buildReportPayload(Context context) {
        // A missing or empty record file gives null and nothing is sent; an exception while
        // filling fields is swallowed and the partly filled object is still returned.
        JSONArray report = loadRecords(context);
        if (report == null) {
            return null;
        }

        JSONObject container = new JSONObject();
        try {
            container.put(strings[26], report);
            container.put(strings[24], DeviceInfo.getIdentifier());
            container.put(strings[27], strings[18]);
            container.put(strings[28], CommonUtils.getEnvironmentInfo(context));
            Map<String, String> map = ExtraInfoProvider.getExtraInfo(context);
            JSONObject extra = new JSONObject(map);
            // The extra object is added only when the map has entries.
            if (extra.length() > 0) {
                container.put(strings[25], extra);
            }
        } catch (Exception e) {
        }

        return container;
    }

    /**
     * 读取错误记录文件
     *
     * @param context Context
     * @return JSONArray
     */
    private static JSONArray loadRecords(Context context) {
        JSONArray huService = null;

        File f = new File(context.getFilesDir(), strings[21]);
        // Returns null when the file is missing. It also returns null when the content is empty or
        // when reading or parsing fails; those failures are printed.
        if (!f.exists()) {
            return huService;
        }

        FileInputStream fi = null;
        try {
            fi = context.openFileInput(strings[21]);
            // Reads the whole file in 1024-byte chunks into one buffer before parsing.
            byte[] buff = new byte[1024];
            StringBuffer sb = new StringBuffer();
            int byteread = 0;
            while (-1 != (byteread = fi.read(buff))) {
                sb.append(new String(buff, 0, byteread));
            }

            if (sb.toString().length() > 0) {
                huService = new JSONArray(sb.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fi != null) {
                    fi.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return huService;
    }

    /**
     * 打开文件操作并尝试获取锁。
     */
    final boolean tryAcquireLock(Context context) {
        if (context == null) {
            Logger.warn(strings[0], strings[1]);
            return false;
        }
        boolean lockAcquired = false;
        // Two levels of locking: the ReentrantLock for threads here, then a channel lock on a
        // separate lock file for other processes.
        if (lock.tryLock()) {
            try {
                FileOutputStream stream = context.openFileOutput(strings[2], Context.MODE_PRIVATE);
                // tryLock returns null when another program holds the lock, which yields false
                // without waiting.
                this.lockFile = stream.getChannel().tryLock();
                lockAcquired = lockFile != null;
            } catch (IOException e) {
            }
            // On a failed file lock the thread lock is given back, so true means both locks are
            // held and false means neither is.
            if (!lockAcquired) {
                lock.unlock();
            }
        }
        return lockAcquired;
    }

    /**
     * 注册服务
     *
     * @param context Context
     */
    public final void register(Context context) {
        this.context = context;
        // 保存老的 handler，跳转回去
        if (null == defaultHandler) {
            // Captured only while unset, so calling register twice does not store this instance as
            // its own predecessor.
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 允许上报
     *
     * @param context Context
     */
    public final void enable(Context context) {
        this.context = context;
        enabled = true;
    }

    /**
     * 禁止上报
     *
     * @param context Context
     */
    public final void disable(Context context) {
        this.context = context;
        this.enabled = false;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        if (enabled) {
            Logger.debug(strings[0], strings[22]);
            // The old array is read before the file is deleted and rewritten, so the upload thread
            // started next sees the merged array including this crash.
            JSONArray oldReport = loadRecords(context);
            JSONArray newReport = buildErrorRecords(context, oldReport, ex, "");
            deleteRecords(context);
            saveRecords(context, newReport);
            Thread reportThread = new CrashReporter(this);
            reportThread.start();
            try {
                // Waits at most 2000 ms so a slow upload cannot hold the crashing thread
                // indefinitely; unsent records stay in the file.
                reportThread.join(2000);
            } catch (InterruptedException e) {
            }
        } else {
            Logger.debug(strings[0], strings[23]);
        }

        //保存老的进行跳转
        if (defaultHandler != this) {
            // Skipped when the stored handler is this instance.
            defaultHandler.uncaughtException(thread, ex);
        }
        throw new RuntimeException(ex);
    }
}
