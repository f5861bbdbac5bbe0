/*
 * Runs when a scheduled medicine reminder falls due and alerts the user with the plan keys and
 * reminder time it was given. If the app is in the foreground it opens MedicineUsageNoticeActivity
 * directly; otherwise it posts a notification whose tap opens that activity with the same extras.
 * It returns success in both cases.
 */
package com.renbevan.tcjk.ui.medicineUsage

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.hyphenate.util.EasyUtils
import com.renbevan.basemodule.utils.NotificationHelper
import com.renbevan.tcjk.ui.medicineUsage.activity.MedicineUsageNoticeActivity

/**
 * 用药提醒的闹钟需要的Worker
 */
class MedicineUsageWorker(context : Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        Log.d("MyTest", "延时任务到了，该做事情了, 数据是：${inputData.getString("KEY_NOTICE_KEYS")}")
        val noticeKeys = inputData.getString("KEY_NOTICE_KEYS")
        // Both keys match what MedicineUsageNoticeManager writes into the job's Data; a missing
        // time reads as 0.
        val remindTime = inputData.getLong("KEY_REMIND_TIME", 0L)
        if (EasyUtils.isAppRunningForeground(applicationContext)) {
            MedicineUsageNoticeActivity.show(applicationContext, noticeKeys, remindTime, true)
        } else {
            val intent = Intent(applicationContext, MedicineUsageNoticeActivity::class.java)
            intent.putExtra("KEY_NOTICE_KEYS", noticeKeys)
            intent.putExtra("KEY_REMIND_TIME", remindTime)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // FLAG_UPDATE_CURRENT puts the new extras into any matching existing PendingIntent, so
            // a tap opens the activity with this reminder's keys and time.
            val pendingIntent = PendingIntent.getActivity(applicationContext, NotificationHelper.ALARM_TYPE_RTC, intent,
                PendingIntent.FLAG_UPDATE_CURRENT)

            val notificationHelper = NotificationHelper(applicationContext)
            val builder: NotificationCompat.Builder = notificationHelper.getNotification("用药提醒", "亲爱的用户，你该吃药了！！", pendingIntent)
            builder.build()
            // The notification id is fixed at 1 for every reminder.
            notificationHelper.notify(1, builder)
        }
        return Result.success()
    }
}
