/*
 * Callbacks for video-call card and recharge screens: card info and times, recharge goods, order
 * creation and status, usage and recharge history, and a check before joining the queue. Every
 * method has an empty default body, so an implementing screen overrides only the results it uses.
 */
package com.renbevan.tcjk.ui.call.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.CallUsageRecordRes
import com.renbevan.provider.data.healthy.response.RechargeHisRes
import com.renbevan.provider.data.healthy.response.RechargrGoodRes
import com.renbevan.provider.data.healthy.response.VideoCardInfoRes
import com.renbevan.provider.data.healthy.response.VideoRechargeRes
import com.renbevan.provider.data.partner.response.DataListRes

interface IVideoChargeView : BaseView {
    fun getCardInfo(res: VideoCardInfoRes) {}
    fun getCardTimes(res: Int) {}
    /**
     * Unlike the other callbacks, this one may receive null.
     */
    fun videoRechargeCreateOrder(res: VideoRechargeRes?) {}
    fun verificationBeforeJoinQueue() {}
    fun getRechargeGoods(res: List<RechargrGoodRes>) {}
    fun getCallUsageRecordList(data: DataListRes<CallUsageRecordRes>) {}
    fun getOrderStatus(res: String) {}
    fun getRechargeHistory(res: RechargeHisRes) {}
    fun rechargeCard(res: Int) {}
}
