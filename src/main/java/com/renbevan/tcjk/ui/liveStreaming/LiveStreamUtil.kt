/*
 * Formats prices and schedules or cancels a delayed one-off WorkManager job that runs
 * LiveStreamWorker; enqueueNotice and cancelWorkWithUniqueName address the same job only through
 * the same unique name.
 */
package com.renbevan.tcjk.ui.liveStreaming

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

object LiveStreamUtil {


    /**
     * Price is in cents: 1999 gives "¥19.99/人", or "¥19.99" when isAddUnit is false; null gives
     * the free label instead.
     */
    fun getPriceStr(price: Long?, size: Int = 10, isAddUnit: Boolean = true): CharSequence {
        val priceStr = when {
            price == null -> "免费"
            isAddUnit -> {
                "¥" + String.format("%.2f", price.div(100.0f)) + "/人"
            }
            else -> {
                "¥" + String.format("%.2f", price.div(100.0f))
            }
        }
        val priceText = SpannableString(priceStr)
        // Sizes only the first character, the currency sign or the first label character, to size
        // in dip units.
        priceText.setSpan(AbsoluteSizeSpan(size, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return priceText
    }


    fun enqueueNotice(context: Context, uniqueName: String, delayTime: Long, inputData: Data) {
        val request: OneTimeWorkRequest = OneTimeWorkRequest.Builder(LiveStreamWorker::class.java)
                .setInitialDelay(delayTime, TimeUnit.MILLISECONDS)
                .setInputData(inputData)
                .build()

        // REPLACE drops a pending job of the same name, so rescheduling restarts the delay with
        // the new data.
        WorkManager.getInstance(context).enqueueUniqueWork(uniqueName, ExistingWorkPolicy.REPLACE, request)
    }

    fun cancelWorkWithUniqueName(context: Context, uniqueName: String){
        WorkManager.getInstance(context).cancelUniqueWork(uniqueName)
    }

    /**
     * @param title         直播标题
     * @param liveTime      直播开始时间
     */
    fun notifyWithAnchorPassed(title:String?, liveTime:String) {

        if (liveTime.isNotEmpty()) {
        }
    }
}
