/*
 * Callbacks LotteryPresenter uses to hand results to the screen. Each has an empty default body,
 * so a screen overrides only those it needs.
 */
package com.renbevan.tcjk.ui.lottery.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.IsFriendRes
import com.renbevan.provider.data.healthy.response.LotteryRecordRes
import com.renbevan.provider.data.healthy.response.LotteryTask
import com.renbevan.provider.data.partner.response.DataListRes

interface LotteryView:BaseView{
    fun getLotteryRecord(info:DataListRes<LotteryRecordRes>){}
    fun getLotteryTaskList(info:LotteryTask){}
    fun verificationBeforeJoinQueue(){}
    fun isFriend(info:IsFriendRes){}
    fun completeUpdate(){}
}
