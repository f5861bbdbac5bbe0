/*
 * Sends the apply-for-circle screen's circle requests through a lazily created HealthyRepository
 * and passes each result to ApplyForCircleActivityView. Every method follows the same path: it
 * calls the repository, submits the stream with an observer built from the activity, its
 * lifecycleProvider and mRootView, and calls one view method on success. mContext must be an
 * Activity, because the cast throws otherwise.
 */
package com.renbevan.tcjk.ui.circle.presenter

import android.app.Activity

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.CreateCircleReq
import com.renbevan.provider.data.healthy.request.ExpertCircleOwnerReq
import com.renbevan.provider.data.healthy.request.UpdateCircleMetaInfoReq
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.repository.healthy.HealthyRepository

class ApplyForCircleActivityPresenter(activity: BaseActivity) :
    BaseActivityPresenter<ApplyForCircleActivityView>(activity) {

    /**
     * The lazy delegate creates the repository on first access, so it is built only when a request
     * method first runs.
     */
    private val healthyService: HealthyRepository by lazy{
        HealthyRepository()
    }


    /**
     * The success lambda and the onDataNull override both call onApplyForSucceed, so the view gets
     * the same callback whether or not the response carries a string.
     */
    fun applyForExpertCircleOwner(request: ExpertCircleOwnerReq) {
        healthyService.applyForExpertCircleOwner(request).submit(
            object : DefaultObserver<String>(mContext as Activity, this.lifecycleProvider, mRootView, {
                mRootView.onApplyForSucceed()
            }) {
                override fun onDataNull() {
                    mRootView.onApplyForSucceed()
                }
            })

    }

    /**
     * A null payload reaches the view as createCircleSuccess(null), which is why that view method
     * takes a nullable CircleDetailRes.
     */
    fun createCircle(createCircleReq: CreateCircleReq) {
        healthyService.createCircle(createCircleReq).submit(
            object : DefaultObserver<CircleDetailRes>(mContext as Activity, this.lifecycleProvider, mRootView, {
                mRootView.createCircleSuccess(it)
            }) {
                override fun onDataNull() {
                    mRootView.createCircleSuccess(null)
                }
            })

    }

    /**
     * Unlike createCircle, this does not override onDataNull, so fetchAllFriend runs only for the
     * observer's normal success path.
     */
    fun fetchMyFriend(imUserId: String, medicineBoxId: String) {
        healthyService.fetchMyFriend(imUserId, medicineBoxId).submit(
            DefaultObserver(mContext as Activity,this.lifecycleProvider,mRootView, onSuccess = {
                mRootView.fetchAllFriend(it)
            }))
    }

    /**
     * Uses DefaultEmptyObserver, whose success lambda reads no response value; completion alone
     * triggers updateCircleInfoSuccess.
     */
    fun changeCircleSummary(updateCircleMetaInfoReq:UpdateCircleMetaInfoReq){
        healthyService.changeCircleSummary(updateCircleMetaInfoReq).submit(
            DefaultEmptyObserver(mContext as Activity,this.lifecycleProvider,mRootView, onSuccess = {
                mRootView.updateCircleInfoSuccess()
            }))
    }

    /**
     * This takes the same request type as changeCircleSummary but uses a different repository call
     * and reports through the view's changeCircleInfo.
     */
    fun changeCircleInfo(updateCircleMetaInfoReq: UpdateCircleMetaInfoReq){
        healthyService.changeCircleInfo(updateCircleMetaInfoReq).submit(
            DefaultEmptyObserver(mContext as Activity,this.lifecycleProvider,mRootView, onSuccess = {
                mRootView.changeCircleInfo()
            }))
    }

    /**
     * The set-meal data reaches getSetMealSuccess without changes, and there is no null-data
     * override.
     */
    fun getSetMeal(){
        healthyService.getSetMeal().submit(
            DefaultObserver(mContext as Activity,this.lifecycleProvider,mRootView, onSuccess = {
                mRootView.getSetMealSuccess(it)
            }))
    }

    /**
     * The repository call is userIdenAuthenInfo, and its result goes to the view's authentication
     * method.
     */
    fun authentication(){
        healthyService.userIdenAuthenInfo().submit(
            DefaultObserver(mContext as Activity,this.lifecycleProvider,mRootView, onSuccess = {
                mRootView.authentication(it)
            }))
    }
}
