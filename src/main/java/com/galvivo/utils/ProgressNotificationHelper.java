/*
 * Shows one download notification with a progress bar and keeps it current from update events.
 * create binds a helper to one notification id, and the setters store texts that buildNotification
 * reads, so they must be called before it. buildNotification makes the builder, registers a
 * low-importance channel on Android O and later, and posts the notification at 0%. onUpdate
 * changes that same builder and reposts it under the same id, so buildNotification must run before
 * any onUpdate.
 */
package com.galvivo.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.galvivo.update.UpdateEvent;

/**
 * A download progress notification. onUpdate takes type 1 (payload: progress 0..1 as Float) and
 * type 5 (finished, payload: the file path).
 */
public class ProgressNotificationHelper {
    private static final String CHANNEL = "download";
    private final int notificationId;
    private NotificationCompat.Builder builder;
    private String title, content, detail, subtitle;

    private ProgressNotificationHelper(int notificationId) {
        this.notificationId = notificationId;
    }

    public static ProgressNotificationHelper create(int notificationId) {
        return new ProgressNotificationHelper(notificationId);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** Text shown when the download has finished. */
    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void buildNotification() {
        Context context = GlobalApp.getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel's user-visible name is the subtitle text.
            manager().createNotificationChannel(new NotificationChannel(CHANNEL, subtitle, NotificationManager.IMPORTANCE_LOW));
        }
        builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setContentText(content)
                .setSubText(subtitle)
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
        manager().notify(notificationId, builder.build());
    }

    public void onUpdate(UpdateEvent event) {
        if (event.type == 1) {
            // A payload of 0.456f gives 45.6, which is truncated to 45 and shown as the content
            // text plus "  45%".
            int percent = (int) (((Float) event.payload) * 100);
            builder.setProgress(100, percent, false).setContentText(content + "  " + percent + "%");
        } else if (event.type == 5) {
            // A max of 0 removes the bar, and auto-cancel makes the finished notification go away
            // when tapped.
            builder.setProgress(0, 0, false).setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .setContentText(detail).setAutoCancel(true);
        }
        // Other event types also repost, with the builder unchanged.
        manager().notify(notificationId, builder.build());
    }

    private NotificationManager manager() {
        return (NotificationManager) GlobalApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
