/*
 * Keeps at most one pending consultation result and shows it once. saveConsult replaces whatever
 * was stored, and handleBackgroundConsult opens ConsultResultActivity with it and then clears it,
 * so a second call does nothing until the next save.
 */
package com.renbevan.tcjk.helper

import android.app.Activity

import com.renbevan.provider.connect.response.CallLineUpOverRes
import com.renbevan.tcjk.ui.consult.activity.ConsultResultActivity

/**
 * 咨询工具
 *
 */
@Deprecated("流程已更改，不再使用此对象，原因同ConsultResultActivity")
object ConsultHelper {
    /**
     * 视频参数
     */
    data class ConsultParams(
        var confId: String,
        var time: Int,
        var type: Int,
        var callLineUpOverRes: CallLineUpOverRes?
    )

    var consultParams: ConsultParams? = null

    /**
     * 记录通话详情
     */
    fun saveConsult(confId: String, time: Int, type: Int, callLineUpOverRes: CallLineUpOverRes?) {
        consultParams = ConsultParams(confId, time, type, callLineUpOverRes)
    }

    /**
     * 处理后台通话
     */
    fun handleBackgroundConsult(activity: Activity) {
        consultParams?.apply {
            // The fourth argument is always 1; the stored type is not passed on.
            ConsultResultActivity.start(activity, confId, time, 1, callLineUpOverRes)
            consultParams = null
        }
    }


}
