/*
 * Shared string constants used as keys and action names. Each value is the same text as its
 * constant name, so callers compare against these constants rather than writing the strings out
 * again.
 */
package com.renbevan.basemodule.utils

object ActionConst {
    // 直播间描述里面的数据
    const val KEY_LIVE_ID = "KEY_LIVE_ID"
    const val KEY_LIVE_TITLE = "KEY_LIVE_TITLE"

    const val KEY_REMIND_TIME = "KEY_REMIND_TIME"
    const val KEY_NOTICE_KEYS = "KEY_NOTICE_KEYS"
    // 直播间数据结息启动
    const val LIVE_STREAM_STARTED_WITH_ANCHOR_ACTION =
        "LIVE_STREAM_STARTED_WITH_ANCHOR_ACTION"
    const val LIVE_STREAM_STARTED_WITH_AUDIENCE_ACTION =
        "LIVE_STREAM_STARTED_WITH_AUDIENCE_ACTION"

    const val TAKE_MEDICINE_NOTICE_ACTION = "TAKE_MEDICINE_NOTICE_ACTION"

    const val KEY_DELAY_ACTION = "KEY_DELAY_ACTION"
}
