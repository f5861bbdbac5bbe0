/*
 * Builds and posts notifications on one high-importance channel. Every new instance registers that
 * channel on Android O and later, before anything is posted to it.
 */
package com.renbevan.basemodule.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat

/** Posts the app's reminders (medicine, live streams) on one notification channel. */
class NotificationHelper(private val context: Context) {

    companion object {
        /** The request code of reminder PendingIntents. */
        const val ALARM_TYPE_RTC = 1

        private const val CHANNEL_ID = "reminder"
        private const val CHANNEL_NAME = "提醒"
    }

    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not reset it, so every new helper
            // may call this.
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)
            )
        }
    }

    /** A notification with [title] and [content] that opens [intent] when tapped and then goes. */
    fun getNotification(title: String, content: String, intent: PendingIntent?): NotificationCompat.Builder {
        // A notification needs a valid small icon, so an app with no icon falls back to a system
        // one.
        val icon = context.applicationInfo.icon
        // Priority and defaults (sound, vibration, lights) act before Android O; from O on, the
        // channel's importance governs.
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(if (icon != 0) icon else android.R.drawable.ic_dialog_info)
            .setContentTitle(title)
            .setContentText(content)
            .setContentIntent(intent)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
    }

    /**
     * Posting with an id already shown replaces that notification.
     */
    fun notify(id: Int, builder: NotificationCompat.Builder) {
        manager.notify(id, builder.build())
    }
}
