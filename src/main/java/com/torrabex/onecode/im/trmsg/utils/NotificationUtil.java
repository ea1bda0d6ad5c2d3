/*
 * Posts the new-message notification under one fixed id, so each call replaces the previous one
 * instead of stacking. The singleton holds only the application context, so the Context passed to
 * getInstance is not retained. On Android 8.0 and later, showNotification first registers the
 * channel for the requested sound and vibrate pair, then builds the notification on that channel.
 */
package com.torrabex.onecode.im.trmsg.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.torrabex.onecode.R;
import com.torrabex.onecode.activity.MainActivity;

/**
 * 新消息通知: shown while the app is in the background, cleared when a screen comes to the front.
 */
public class NotificationUtil {
    private static final String CHANNEL_ID = "trmsg_message";
    private static final int NOTIFICATION_ID = 1;
    private static NotificationUtil instance;
    private final Context context;
    private final NotificationManager manager;

    private NotificationUtil(Context context) {
        this.context = context.getApplicationContext();
        manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized NotificationUtil getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationUtil(context);
        }
        return instance;
    }

    public void showNotification(boolean vibrate, boolean sound) {
        // 8.0起声音和震动由通知渠道决定(setDefaults无效)，且渠道建好后不能再改：每种设置用一个渠道
        String channelId = CHANNEL_ID + (sound ? "_sound" : "") + (vibrate ? "_vibrate" : "");
        // Up to four channel ids exist: trmsg_message, plus the suffixes _sound, _vibrate and
        // _sound_vibrate. For example, sound true and vibrate false gives "trmsg_message_sound".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            if (!sound) {
                // A new channel at default importance plays the default sound, so it is silenced
                // explicitly.
                channel.setSound(null, null);
            }
            channel.enableVibration(vibrate);
            // Registering an id that already exists does not change that channel's sound or
            // vibration.
            manager.createNotificationChannel(channel);
        }
        Intent intent = new Intent(context, MainActivity.class);
        // Request code 0 with the same Intent each time, so every call reuses one PendingIntent
        // that opens MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // For example, both flags true gives DEFAULT_VIBRATE | DEFAULT_SOUND; both false gives 0.
        int defaults = (vibrate ? Notification.DEFAULT_VIBRATE : 0) | (sound ? Notification.DEFAULT_SOUND : 0);
        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.new_message_notification))
                .setDefaults(defaults)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }

    public void clearNotification() {
        // Cancels every notification this app has posted, not only NOTIFICATION_ID.
        manager.cancelAll();
    }
}
