/*
 * Declares callbacks for circle-recommendation screens. Every method has an empty default body, so
 * an implementing view overrides only the ones it uses, and the rest do nothing when called.
 */
package com.renbevan.tcjk.ui.main.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.data.healthy.response.MainRecommodRes
import com.renbevan.provider.data.partner.response.DataListRes

interface ICircleRecommend : BaseView {
    fun updateCircleDetail(it: CircleDetailRes) {}
    fun updataRecommendImGroupContent(res: MainRecommodRes){}
    fun fetchCirclesResult(pageNum: Int, it: DataListRes<CircleDisplayItem>) {}
    fun updateMyCircles(it: ArrayList<CircleDisplayItem>) {}
    /**
     * This is the only callback here that takes no data.
     */
    fun updataMessagesNull(){}
    fun recommendCircles(it: ArrayList<CircleDisplayItem>) {}
}
