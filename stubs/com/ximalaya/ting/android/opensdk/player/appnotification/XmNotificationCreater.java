// Stand-in for the Ximalaya open SDK's com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater:
// makes the player's notification, which opens the given activity.
package com.ximalaya.ting.android.opensdk.player.appnotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class XmNotificationCreater {
    private static final String CHANNEL_ID = "xm_player";
    private static XmNotificationCreater instance;

    private XmNotificationCreater() {
    }

    public static synchronized XmNotificationCreater getInstanse(Context context) {
        if (instance == null) {
            instance = new XmNotificationCreater();
        }
        return instance;
    }

    public Notification initNotification(Context context, Class<?> activityClass) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "player", NotificationManager.IMPORTANCE_LOW));
            }
        }
        PendingIntent intent = PendingIntent.getActivity(context, 0, new Intent(context, activityClass),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, CHANNEL_ID)
                : new Notification.Builder(context);
        // Only an icon and the tap action are set, with no title, text or playback buttons, unlike
        // the SDK's player notification.
        return builder.setSmallIcon(context.getApplicationInfo().icon).setContentIntent(intent).build();
    }
}
