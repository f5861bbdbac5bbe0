/*
 * Defers the lottery-complete screen while the app is in the background. handleReceiveLuckyDraw
 * either navigates at once or stores the count in two volatile fields. handleBackgroundLuckyDraw
 * later navigates with that stored count and clears it.
 */
package com.renbevan.tcjk.helper

import android.content.Context

import com.hyphenate.util.EasyUtils
import com.renbevan.tcjk.ui.lottery.activity.LotteryCompleteActivity

object LotteryTaskHelper {

    @Volatile
    private var hasLuckyDraw = false

    @Volatile
    private var luckyDrawCount = 0

    /**
     * 处理收到的多少个抽奖
     * @param context
     * @param count
     */
    fun handleReceiveLuckyDraw(context: Context, count: Int = 1) {
        if (EasyUtils.isAppRunningForeground(context)) {
            hasLuckyDraw = false
            luckyDrawCount = 0
            LotteryCompleteActivity.navigation(context, count)
        } else {
            hasLuckyDraw = true
            // A second background receipt overwrites the stored count rather than adding to it.
            luckyDrawCount = count
        }
    }

    fun handleBackgroundLuckyDraw(context: Context) {
        if (hasLuckyDraw) {
            val count = luckyDrawCount
            hasLuckyDraw = false
            luckyDrawCount = 0
            LotteryCompleteActivity.navigation(context, count)
        }
    }
}
