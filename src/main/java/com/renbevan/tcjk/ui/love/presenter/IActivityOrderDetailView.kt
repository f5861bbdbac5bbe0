/*
 * Callbacks a detail screen receives as its presenter's requests return, each carrying one
 * response type. Every method has an empty default body, so a view overrides only the results it
 * displays.
 */
package com.renbevan.tcjk.ui.love.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.ActivityOrderDetailRes
import com.renbevan.provider.data.healthy.response.DefaultAddressRes
import com.renbevan.provider.data.healthy.response.GiverOrderRecoedRes
import com.renbevan.provider.data.healthy.response.LastGetLoveInfoRes
import com.renbevan.provider.data.healthy.response.LogisticRes3
import com.renbevan.provider.data.healthy.response.RankDataRes

interface IActivityOrderDetailView : BaseView {

    fun getActivityDetail(res: ActivityOrderDetailRes) {}

    fun getGiverOrderList(res: GiverOrderRecoedRes) {}

    fun getDefaultAddress(res: DefaultAddressRes) {}

    fun getLastGetLoveInfo(res: LastGetLoveInfoRes) {}

    fun getLogistics(res: LogisticRes3) {}

    /**
     * Unlike the other callbacks, the result here is a plain Long, not a response type.
     */
    fun applyGift(res: Long) {}

    fun applyShare() {}

    fun getRankData(res: RankDataRes) {}

}
