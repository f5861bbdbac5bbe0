/*
 * Runs when a delayed job scheduled by LiveStreamUtil.enqueueNotice fires, and posts a reminder
 * notification chosen by the action string in its input data. The anchor action opens
 * MyLiveStreamingActivity; the audience action opens LiveStreamingDetailActivity for the stored
 * live id. The companion keys must match the keys the scheduler writes into the Data.
 */
package com.renbevan.tcjk.ui.liveStreaming

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.renbevan.basemodule.utils.NotificationHelper
import com.renbevan.tcjk.ui.liveStreaming.activities.LiveStreamingDetailActivity
import com.renbevan.tcjk.ui.liveStreaming.activities.MyLiveStreamingActivity

class LiveStreamWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {


    /**
     * Every path, including a missing or unknown action, returns success, so WorkManager never
     * retries the job.
     */
    override fun doWork(): Result {
            Log.d("MyTest", "直播要要开始了")
            inputData.getString(KEY_DELAY_ACTION)?.let {
                when(it){
                    LIVE_STREAM_STARTED_WITH_ANCHOR_ACTION ->{
                        Log.d("MyTest", "主播开播提醒到了")
                        val liveTitle = inputData.getString(KEY_LIVE_TITLE)
                        val intent = Intent(applicationContext, MyLiveStreamingActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

                        // A constant request code and the fixed notification id 998 mean each
                        // anchor reminder replaces the previous one rather than stacking.
                        val pi = PendingIntent.getActivity(applicationContext,
                            NotificationHelper.ALARM_TYPE_RTC, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                        val manager  = NotificationHelper(applicationContext)
                        val notification = manager .getNotification("直播提醒",
                            "您的"+liveTitle+"直播，将于5分钟后开播，请提前做好准备", pi)
                        notification.build()
                        manager .notify(998, notification)

                    }
                    LIVE_STREAM_STARTED_WITH_AUDIENCE_ACTION ->{
                        Log.d("MyTest", "直播预约提醒到了")
                        val liveTitle = inputData.getString(KEY_LIVE_TITLE)
                        // Falls back to 0 when the id is missing, and that value then becomes the
                        // request code and notification id below.
                        val liveId = inputData.getLong(KEY_LIVE_ID, 0L)
                        val intent = Intent(applicationContext, LiveStreamingDetailActivity::class.java)
                        intent.putExtra("KEY_LIVE_ID", liveId)
                        intent.putExtra("KEY_ROLE", 1)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

                        // Request code and notification id both come from liveId.toInt(), so
                        // reminders for different lives stay separate, while a repeat for the same
                        // live updates its extras and replaces its notification.
                        val pi = PendingIntent.getActivity(applicationContext,
                            liveId.toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
                        val manager  = NotificationHelper(applicationContext)
                        val notification = manager .getNotification("预约提醒",
                            "您预约的"+liveTitle+"，五分钟后开播，请到时观看", pi)
                        notification.build()
                        manager .notify(liveId.toInt(), notification)

                    }
                }
            }
            return Result.success()
    }

    companion object {
        const val KEY_DELAY_ACTION = "KEY_DELAY_ACTION"
        const val KEY_LIVE_TITLE = "KEY_LIVE_TITLE"
        const val KEY_LIVE_ID = "KEY_LIVE_ID"


        const val LIVE_STREAM_STARTED_WITH_AUDIENCE_ACTION = "LIVE_STREAM_STARTED_WITH_AUDIENCE_ACTION"
        const val LIVE_STREAM_STARTED_WITH_ANCHOR_ACTION = "LIVE_STREAM_STARTED_WITH_ANCHOR_ACTION"
    }


}
