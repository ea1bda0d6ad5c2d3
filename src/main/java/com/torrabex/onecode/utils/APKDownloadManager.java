/*
 * Three pieces of state connect the calls: downloadApk stores the file path and the id that
 * enqueue returns, the receiver compares each completion against that id, and installApk reads the
 * stored file. registered lets onDestroy run safely whether onStart ran or not.
 */
package com.torrabex.onecode.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.moon.baselibrary.toast.ToastUtils;

import java.io.File;

/**
 * APK 下载安装：用系统 DownloadManager 下载到应用的外部下载目录（通知栏显示进度），
 * 下载完成后通过 FileProvider 打开安装界面。Android 8.0 起若未允许安装未知应用，
 * 先打开设置页（requestCode 111），返回 RESULT_OK 时由页面再调用 installApk()。
 * 页面在 onStart() 开始、onDestroy() 结束监听下载完成。
 */
public class APKDownloadManager {
    public static final int REQUEST_INSTALL_PERMISSION = 111;
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private final Activity activity;
    private final String authority;
    private final String appName;
    private final DownloadManager downloadManager;
    /**
     * Set to -1 until downloadApk has enqueued a request; each new download replaces it, so only
     * the latest one triggers an install.
     */
    private long downloadId = -1;
    private File apkFile;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                return;
            }
            // The completion broadcast also fires for failed downloads, so the status is looked up
            // before installing.
            if (isSuccessful()) {
                installApk();
            } else {
                ToastUtils.show(appName + "下载失败");
            }
        }
    };

    /**
     * @param authority 与 AndroidManifest 中 FileProvider 一致的 authority
     * @param appName   应用名，作下载文件名
     */
    public APKDownloadManager(Activity activity, String authority, String appName) {
        this.activity = activity;
        this.authority = authority;
        this.appName = appName;
        this.downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public void onStart() {
        activity.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Marked so that onDestroy unregisters only a receiver that is registered; unregistering
        // one that is not throws IllegalArgumentException.
        registered = true;
    }

    public void onDestroy() {
        if (registered) {
            activity.unregisterReceiver(receiver);
            registered = false;
        }
    }

    /**
     * @param title       通知栏标题
     * @param description 通知栏描述
     */
    public void downloadApk(String url, String title, String description) {
        String fileName = appName + ".apk";
        // An app-specific external directory, which the app may write without a storage
        // permission.
        apkFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        // Removes any earlier APK of this name, so the file installApk finds afterwards comes from
        // this download.
        if (apkFile.exists()) {
            apkFile.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        request.setMimeType(APK_MIME_TYPE);
        // The notification shows progress while downloading and remains after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, fileName);
        downloadId = downloadManager.enqueue(request);
        ToastUtils.show(description);
    }

    public void installApk() {
        // Does nothing when no download has started or its file is gone.
        if (apkFile == null || !apkFile.exists()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, REQUEST_INSTALL_PERMISSION);
            return;
        }
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, authority, apkFile)
                : Uri.fromFile(apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME_TYPE);
        // The read grant lets the system installer open the content URI; NEW_TASK starts it in a
        // task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    /**
     * Queries by the stored id; moveToFirst returns false when the download record no longer
     * exists, which counts as failure, and the finally block always closes the cursor.
     */
    private boolean isSuccessful() {
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        } finally {
            cursor.close();
        }
    }
}
