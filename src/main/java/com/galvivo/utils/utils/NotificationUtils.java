/*
 * Builds notifications on a channel that is created the first time its id is seen.
 */
package com.galvivo.utils.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Notification builders on a channel that is created when missing.
 */
public class NotificationUtils {

    public static NotificationCompat.Builder createBuilder(Context context, String channelId) {
        // Channels exist only from API level 26; older versions go straight to the builder.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm.getNotificationChannel(channelId) == null) {
                // The id also serves as the channel's visible name; an existing channel is left as
                // it is, so a later importance change here does not reach it.
                nm.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        return new NotificationCompat.Builder(context, channelId);
    }
}
