/*
 * Sends call-related requests to the server for call screens and hands no response data back to
 * the view. Record and first-video requests subscribe directly on the io scheduler with empty
 * success and error handlers, so failures are dropped. Cancel and push requests go through submit
 * with a DefaultEmptyObserver variant whose success block is empty. Cancel and push-call pass the
 * activity, lifecycleProvider and mRootView, while push-callback passes only the activity.
 */
package com.renbevan.tcjk.ui.call.presenter

import android.annotation.SuppressLint
import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.renbevan.mvplibrary.presenter.BasePresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultEmptyObserverNoLifecycle
import com.renbevan.mvplibrary.submit
import com.renbevan.provider.data.healthy.request.AddUserRecordReq
import com.renbevan.provider.data.healthy.request.JPushCallReq
import com.renbevan.provider.data.healthy.request.JPushCallbackReq
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl
import com.renbevan.provider.utils.Logger
import io.reactivex.schedulers.Schedulers

class BaseCallPresenter : BasePresenter<IBaseCallView>() {
    /**
     * Log tag from the runtime class name, used by the push request logs.
     */
    val TAG: String = this.javaClass.simpleName
    
    val mService: HealthyServiceImpl by lazy { HealthyServiceImpl() }
    /**
     * Created on first access; the record, cancel and first-video requests go through it.
     */
    val mRepository: HealthyRepository by lazy { HealthyRepository() }

    /**
     * Records a call on the server; the result and any error are ignored.
     */
    @SuppressLint("CheckResult")
    fun addUserRecordFromAPP(
        departmentName: String?,
        departmentId: Long?,
        videoType: Int?,
        familyId: Long?,
        familyRelationId: Long?,
        startTime: String?,
        endTime: String?,
        incomingCallToDoctor: Int,
        ringLetterId: String,
        doctorId: Long?,
        doctorTableId: String? = null
    ) {
        // Each argument maps by name onto one AddUserRecordReq; doctorTableId is null when callers
        // omit it.
        mRepository.addUserRecordFromAPP(
            AddUserRecordReq(
                department = departmentName,
                departmentId = departmentId,
                videoType = videoType,
                familyId = familyId,
                familyRelationId = familyRelationId,
                doctorTableId = doctorTableId,
                doctorId = doctorId,
                endTime = endTime,
                incomingCallToDoctor = incomingCallToDoctor,
                ringLetterId = ringLetterId,
                startTime = startTime
            )
        )
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})
    }

    @SuppressLint("CheckResult")
    fun cancelWithMQTT(activity: Activity, sn: String?, meetingId: String?, myUserImId: String?, toUserImId: String?){
        // The observer gets the activity, lifecycleProvider and mRootView; its success block is
        // empty, so a finished cancel starts nothing else.
        submit(mRepository.cancelWithMQTT(sn,meetingId,myUserImId, toUserImId), DefaultEmptyObserver(activity, lifecycleProvider, mRootView){

        })
    }

    /**
     * Both handlers are empty, so the view's completeFirstVideo hook is not called from here.
     */
    fun completeFirstVideo() {
        mRepository.completeFirstVideo()
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})
    }

    @SuppressLint("CheckResult")
    fun jpushCall(activity: Activity, req: JPushCallReq) {
        // The request is serialised with GsonUtils only for this debug log.
        Logger.d(TAG,"jpushCall req=${GsonUtils.toJson(req)}")
        submit(mRespository.jpushCall(req), DefaultEmptyObserver(activity,lifecycleProvider, mRootView){

        })
    }

    @SuppressLint("CheckResult")
    fun jpushCallback(activity: Activity, req: JPushCallbackReq) {
        Logger.d(TAG,"jpushCallback req=${GsonUtils.toJson(req)}")
        // This observer gets only the activity, with no lifecycleProvider or view.
        submit(mRespository.jpushCallback(req), DefaultEmptyObserverNoLifecycle(activity){

        })
    }
}
