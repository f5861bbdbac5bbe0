/*
 * Callbacks for the medicine detail screen: the medicine detail result and a list of shop
 * recommendations, both with empty defaults, plus error callbacks that delegate to BaseView.
 */
package com.renbevan.tcjk.ui.main.view

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.GetShopRecommendRes
import com.renbevan.provider.data.healthy.response.MedicineDetailRes
import com.renbevan.provider.data.partner.response.DataListRes

/**
 * 用于对接用药详情界面
 */
interface IMedicineDetailView : BaseView {

    /** 获取用药详情 */
    fun getMedicineDetail(data : MedicineDetailRes){

    }

    /** 获取医药馆推荐 */
    fun getMedicalRecommend(data : DataListRes<GetShopRecommendRes.Data>){

    }


    /** 模型层错误返回 */
    override fun onError(errorMessage: String) {
        // Delegates to BaseView's default error handling.
        super.onError(errorMessage)
    }

    /** 模型层错误状态码返回 */
    override fun onErrorMessage(errorCode: Int, errorMessage: String) {
        // Code and message go unchanged to BaseView.
        super.onErrorMessage(errorCode, errorMessage)
    }
}
