/*
 * Activity presenter behind an order detail screen. Each public method makes one HealthyRepository
 * call and hands the result to the IActivityOrderDetailView method of the same name. The
 * repository is created lazily on the first request and then shared by every call. The presenter
 * holds no other state, so the view can call these methods in any order. Each observer gets the
 * host context cast to Activity, plus lifecycleProvider and the view.
 */
package com.renbevan.tcjk.ui.love.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.ApplyGiftReq
import com.renbevan.provider.repository.healthy.HealthyRepository

class ActivityOrderDetailPresenter(activity: BaseActivity) :
    BaseActivityPresenter<IActivityOrderDetailView>(activity) {
    private val healthyService by lazy {
        HealthyRepository()
    }

    /**
     * The waybill id, waybill number and phone are sent as given, and none is checked here for
     * being empty.
     */
    fun getLogistics(waybillId:String,waybillNum:String,receivingPhone:String){
        healthyService.getLogistics(waybillId,waybillNum,receivingPhone).submit(
            DefaultObserver(mContext as Activity,lifecycleProvider,mRootView){
                mRootView.getLogistics(it)
            }
        )
    }

    fun getActivityDetail(orderNum: String){
        healthyService.getActivityDetail(orderNum).submit(
            DefaultObserver(mContext as Activity,lifecycleProvider,mRootView){
                mRootView.getActivityDetail(it)
            }
        )
    }
    fun getGiverOrderList(pageNum: Int,pageSize:Int){
        healthyService.getGiverOrderList(pageNum,pageSize).submit(
            DefaultObserver(mContext as Activity,lifecycleProvider,mRootView){
                mRootView.getGiverOrderList(it)
            }
        )
    }

    fun applyGift(req: ApplyGiftReq){
        healthyService.applyGift(req).submit(
            DefaultObserver(mContext as Activity,lifecycleProvider,mRootView){
                mRootView.applyGift(it)
            }
        )
    }
    fun getRankData(){
        healthyService.getRankData().submit(
            DefaultObserver(mContext as Activity,lifecycleProvider,mRootView){
                mRootView.getRankData(it)
            }
        )
    }
    /**
     * This call uses DefaultEmptyObserver, so the view's applyShare is called with no arguments
     * and gets no response data.
     */
    fun applyShare(applyId: String){
        healthyService.applyShare(applyId).submit(
            DefaultEmptyObserver(mContext as Activity,lifecycleProvider,mRootView){
                mRootView.applyShare()
            }
        )
    }

    fun getDefaultAddress(){
        healthyService.getDefaultAddress().submit(
            DefaultObserver(mContext as Activity,lifecycleProvider,mRootView){
                mRootView.getDefaultAddress(it)
            }
        )
    }

    fun getLastGetLoveInfo(){
        healthyService.getLastGetLoveInfo().submit(
            DefaultObserver(mContext as Activity,lifecycleProvider,mRootView){
                mRootView.getLastGetLoveInfo(it)
            }
        )
    }
}
