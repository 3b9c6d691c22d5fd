/*
 * Builds notifications with the support NotificationCompat builder, then posts, replaces or
 * cancels them, or makes one a service's foreground notification. Both posting paths wrap the
 * caller's Intent in a broadcast PendingIntent keyed by the notification id, so a tap sends a
 * broadcast rather than opening an activity. They pass it to getNotification, which sets text,
 * optional icons, defaults and flags. The same id, given later to cancelNotification or to another
 * show call, removes or replaces the posted notification.
 */
package com.common.ui.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

public class NotificationHelper {

    /**
     * 显示通知
     */
    public static void showNotification(Context context, int notificationId, String title, String msg, int smallIcon, int largeIcon, boolean autoCancel, int soundStyle, Intent intent) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id also serves as the request code, so each id gets its own
        // PendingIntent even when the intents differ only in extras. FLAG_UPDATE_CURRENT swaps in
        // the new extras when one already exists for that id.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context.getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Calling notify with an id already shown replaces that notification in place.
        mNotificationManager.notify(notificationId, getNotification(context, title, msg, smallIcon, largeIcon, autoCancel, soundStyle, contentIntent));
    }

    /**
     * 构建通知
     */
    public static Notification getNotification(Context context, String title, String msg, int smallIcon, int largeIcon, boolean autoCancel, int soundStyle, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(title);
        builder.setContentText(msg);
        // An icon value of 0 means that icon is not set.
        if (smallIcon != 0) {
            builder.setSmallIcon(smallIcon);
        }
        if (largeIcon != 0) {
            // The large icon takes a Bitmap, so the resource is decoded here.
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon));
        }
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(autoCancel);
        // 0 keeps the builder's defaults; any other value, -1 (Notification.DEFAULT_ALL) too, is
        // used as a Notification.DEFAULT_* mask.
        if (soundStyle != 0) {
            builder.setDefaults(soundStyle);
        }
        Notification notification = builder.build();
        // Applied after build, so the flag is set whatever autoCancel was.
        notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后自动取消
        return notification;
    }

    /**
     * 服务中启动前台通知
     */
    public static void startForeNotification(Service context, int notificationId, String title, String msg, int smallIcon, int largeIcon, boolean autoCancel, int soundStyle, Intent intent) {
        PendingIntent contentIntent = PendingIntent.getBroadcast(context.getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = getNotification(context, title, msg, smallIcon, largeIcon, autoCancel, soundStyle, contentIntent);
        // These extra flags keep the notification from being swiped away or cleared while the
        // service runs in the foreground.
        notification.flags |= (Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR | Notification.FLAG_FOREGROUND_SERVICE);
        // Binds the notification to the service, which is why the context parameter is a Service.
        context.startForeground(notificationId, notification);
    }


    /**
     * 显示通知
     */
    public static void showNotification(Context context, int notificationId, String title, String msg, int smallIcon, int largeIcon, Intent intent) {
        // Passes autoCancel false and Notification.DEFAULT_ALL for the default sound.
        showNotification(context, notificationId, title, msg, smallIcon, largeIcon, false, Notification.DEFAULT_ALL, intent);

    }

    /**
     * 取消消息
     */
    public static void cancelNotification(Context context, int notificationId) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the notification posted under this id, if one is showing.
        mNotificationManager.cancel(notificationId);
    }

}
