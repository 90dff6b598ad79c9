/*
 * Posts a notification that opens an activity when tapped, creating the channel it needs on
 * Android O and later. showNotification calls createNotificationChannel first, then builds on the
 * same channel id. It posts under a fixed id, so each call replaces the previous notification.
 */
package com.meltavan.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.meltavan.R;

public class NotificationHelper {
    public static NotificationChannel createNotificationChannel(Context ctx) {
        // Channels exist only from API 26, so older systems get null, and NotificationCompat
        // ignores the channel id there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }

        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        String name = "meltavan";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        // This id must match the one passed to the builder in showNotification.
        NotificationChannel mChannel = new NotificationChannel("5550100000",
                name, importance);


        notificationManager.createNotificationChannel(mChannel);

        return mChannel;
    }

    public static void showNotification(Context ctx, String title, String message, Intent notificationIntent) {
        // Changes the caller's intent: an existing instance of the target activity is brought
        // forward and the activities above it are closed.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        NotificationHelper.createNotificationChannel(ctx);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, replacing its extras
        // with the latest intent's.
        PendingIntent intent = PendingIntent.getActivity(ctx, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx,
                "5550100000")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setContentIntent(intent);
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notif = builder.build();

        if (notif != null){
            notif.flags = Notification.FLAG_ONGOING_EVENT;
        }

        notificationManager.notify(R.string.app_name, builder.build());
    }
}
