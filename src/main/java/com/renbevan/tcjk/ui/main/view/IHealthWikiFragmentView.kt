/*
 * Callbacks through which a presenter hands results to the health wiki fragment. Clearing a
 * message count and updating circle detail are both keyed by list position. The live permission
 * result comes back with the request entity and live state it was made for. The first-level text
 * list comes first, and second-level content is then delivered for a chosen first level. Sickness
 * and medicine details, disease recommendations and shop recommendations arrive separately. Every
 * body is an empty default, so the fragment overrides only what it handles.
 */
package com.renbevan.tcjk.ui.main.view

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.healthy.response.GetShopRecommendRes
import com.renbevan.provider.data.healthy.response.MedicineDetailRes
import com.renbevan.provider.data.healthy.response.SicknessDetailRes
import com.renbevan.provider.data.healthy.response.SicknessRelatedRes
import com.renbevan.provider.data.healthy.response.WikiSecondDataRes
import com.renbevan.provider.data.partner.response.DataListRes

/**
 * 健康百科Fragment对接View
 */
interface IHealthWikiFragmentView : BaseView {

    /** 消息数量置空 */
    fun updateMessagesNull(position: Int){

    }

    /** 更新圈子详情 */
    fun updateCircleDetail(it: CircleDetailRes, position: Int){

    }

    /** 直播权限 */
    fun liveAuthority(data : Int , liveStreamingEntity: LiveStreamingEntity , liveState : Int){

    }

    /** 回调 :  获取第一层级的文字列表 */
    fun getFirstWikiLevel(data : ArrayList<String>){

    }

    /** 回调 : 根据一级层级获取第二层级的内容 */
    fun getSecondWikiLevel(data : DataListRes<WikiSecondDataRes>){

    }

    /** 获取疾病详情 */
    fun getSicknessDetail(data : SicknessDetailRes){

    }

    /** 获取用药详情 */
    fun getMedicineDetail(data : MedicineDetailRes){

    }

    /** 根据疾病获取相关推荐 */
    fun getRecommendForDisease(data : SicknessRelatedRes){

    }

    /** 获取医药馆推荐 */
    fun getMedicalRecommend(data : DataListRes<GetShopRecommendRes.Data>){

    }


    /** 模型层错误返回 */
    override fun onError(errorMessage: String) {
        // Passes the message straight to BaseView's default error handling.
        super.onError(errorMessage)
    }

    /** 模型层错误状态码返回 */
    override fun onErrorMessage(errorCode: Int, errorMessage: String) {
        // Passes code and message unchanged to BaseView's default.
        super.onErrorMessage(errorCode, errorMessage)
    }
}
