/*
 * Turns lottery screen actions into HealthyRepository requests. Each request is submitted with an
 * observer tied to the activity's lifecycle, and its result is forwarded to the matching
 * LotteryView callback. The repository is created lazily on the first request. Every observer
 * casts mContext to Activity, so the presenter must be built with an Activity.
 */
package com.renbevan.tcjk.ui.lottery.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.LotteryRecordReq
import com.renbevan.provider.data.healthy.response.IsFriendRes
import com.renbevan.provider.data.healthy.response.LotteryRecordRes
import com.renbevan.provider.data.healthy.response.LotteryTask
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.repository.healthy.HealthyRepository

class LotteryPresenter(activity: BaseActivity):BaseActivityPresenter<LotteryView>(activity){
    private val healthyService by lazy { HealthyRepository() }

    /**
     * 抽奖记录
     */
    fun getLotteryRecord(pageNum:Int, pageSize:Int){
        // The whole page wrapper goes to the view; the caller keeps track of the page number.
        submit(healthyService.getLotteryRecord(pageNum,pageSize),DefaultObserver<DataListRes<LotteryRecordRes>>(mContext as Activity,lifecycleProvider,mRootView){
            mRootView.getLotteryRecord(it)
        })
    }

    /**
     * 任务清单
     */
    fun getLotteryTaskList(activityId: String){
        // The task list is fetched for the given activityId only.
        submit(healthyService.getLotteryTaskList(activityId),DefaultObserver<LotteryTask>(mContext as Activity,lifecycleProvider,mRootView){
            mRootView.getLotteryTaskList(it)
        })
    }

    fun completeFirstVideo(){
        // The success lambda is empty, so no view callback fires when this completes.
        submit(healthyService.completeFirstVideo(),DefaultObserver(mContext as Activity,lifecycleProvider,mRootView){

        })
    }

    fun isFriend(customerAccount:String){
        // The friend-check result is passed to the view unchanged.
        submit(healthyService.isFriend(customerAccount),DefaultObserver<IsFriendRes>(mContext as Activity,lifecycleProvider,mRootView){
            mRootView.isFriend(it)
        })
    }

    fun updateRecordConsigneeInfo(lotteryRecordReq:LotteryRecordReq?){
        // A null request sends nothing, and completeUpdate never fires.
        if(lotteryRecordReq!=null){
            // completeUpdate takes no data; the view learns only that the update succeeded.
            submit(healthyService.updateRecordConsigneeInfo(lotteryRecordReq),DefaultEmptyObserver(mContext as Activity,lifecycleProvider,mRootView){
                mRootView.completeUpdate()
            })
        }
    }
}
