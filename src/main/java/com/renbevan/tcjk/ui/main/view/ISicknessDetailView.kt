/*
 * Callbacks for the sickness detail screen: the sickness detail and recommendations related to
 * that disease, both with empty defaults, while the error callbacks delegate to BaseView.
 */
package com.renbevan.tcjk.ui.main.view

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.SicknessDetailRes
import com.renbevan.provider.data.healthy.response.SicknessRelatedRes

/**
 * 用于对接疾病详情界面
 */
interface ISicknessDetailView : BaseView {

    /** 获取疾病详情 */
    fun getSicknessDetail(data : SicknessDetailRes){

    }

    /** 根据疾病获取相关推荐 */
    fun getRecommendForDisease(data : SicknessRelatedRes){

    }


    /** 模型层错误返回 */
    override fun onError(errorMessage: String) {
        // Forwards to BaseView's default handling.
        super.onError(errorMessage)
    }

    /** 模型层错误状态码返回 */
    override fun onErrorMessage(errorCode: Int, errorMessage: String) {
        // Keeps the error code and forwards both values to BaseView.
        super.onErrorMessage(errorCode, errorMessage)
    }
}
