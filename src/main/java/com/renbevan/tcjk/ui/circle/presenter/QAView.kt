package com.renbevan.tcjk.ui.circle.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.CircleSelectionDetailRes
import com.renbevan.provider.data.healthy.response.CircleSelectionSolutionListRes
import com.renbevan.provider.data.partner.response.DataListRes

/**
 * Callbacks the Q&A presenter uses to deliver circle selections; both have empty default bodies,
 * so an implementer overrides only the one its screen needs.
 */
interface QAView: BaseView{
    //获取圈子精选
    fun getCircleSelectionList(pageNum: Int,info: DataListRes<CircleSelectionSolutionListRes>){

    }

    //获取圈子精选详情
    fun getCircleSelectionDetail(info: CircleSelectionDetailRes){

    }

}
