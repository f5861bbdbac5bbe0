/*
 * Connects the main screen to the health backend by starting one remote request per public method
 * and passing each result to the MainView callback that matches it. Requests go through
 * healthyRepository, healthyService or the base presenter's mRespository, and submit subscribes an
 * anonymous observer that receives mContext, lifecycleProvider and mRootView. The repository and
 * service objects are created lazily and shared by all calls. No method returns a value, so
 * callers must wait for the view callback. Some observers override onDataNull or onErrorMessage so
 * that the view still hears about an empty or failed reply.
 */
package com.renbevan.tcjk.ui.person.presenter

import com.renbevan.basemodule.basedata.SmartDeviceInfo
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.rx.DefaultObserverNoToast
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.CloseLiveStreamReq
import com.renbevan.provider.data.healthy.request.ExpertQualificateDetailRes
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.data.healthy.request.ProctolReq
import com.renbevan.provider.data.healthy.request.PushLoginReq
import com.renbevan.provider.data.healthy.request.SendVisualCallReq
import com.renbevan.provider.data.healthy.request.UserDrawTimesReq
import com.renbevan.provider.data.healthy.response.JPushMessageHintRes
import com.renbevan.provider.data.healthy.response.MedicineDosageEntity
import com.renbevan.provider.data.healthy.response.MedicineUsageNoticeWithPlan2
import com.renbevan.provider.data.healthy.response.PersonDetailInfoRes
import com.renbevan.provider.data.healthy.response.ServiceProtocolRes
import com.renbevan.provider.data.healthy.response.VipDurationRes
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl
import com.renbevan.tcjk.HealthApplication
import com.renbevan.toast.ToastUtils

class MainActivityPresenter(activity: BaseActivity) : BaseActivityPresenter<MainView>(activity) {

    /**
     * Created on first access by the Kotlin lazy delegate, which is synchronized by default, so
     * every method of this presenter reuses one instance.
     */
    private val healthyRepository: HealthyRepository by lazy { HealthyRepository() }
    private val healthyService: HealthyServiceImpl by lazy { HealthyServiceImpl() }
    /**
     * 发送扫描之后回调数据
     */
    fun sendScanData(cotent:Boolean, id: String) {
        // Both arguments are passed straight to getScanCode; the fixed toast is the only visible
        // effect of success, and the view is not called.
        healthyRepository.getScanCode(cotent,id).submit(object : DefaultEmptyObserver(mContext, lifecycleProvider, mRootView,{
            ToastUtils.show("药箱扫码成功")
        }){

        })
    }


    /**
     * 同意协议
     */
    fun updateProtcol(proctolReq: ProctolReq) {
        // The success callback is empty, so accepting the protocol gives the view no notification.
        healthyRepository.updateProtcol(proctolReq).submit(object :DefaultEmptyObserver(mContext,lifecycleProvider,mRootView,{}){

        })
    }

    /**
     * 获取家人信息
     */
    fun fetchPersonInfo(id: String) {
        // The reply goes to mRootView.fetchUserInfo unchanged; the id is only forwarded to
        // fetchFamilyUserInfo.
        healthyService.fetchFamilyUserInfo(id).submit(object :DefaultObserver<PersonDetailInfoRes>(mContext,lifecycleProvider,mRootView,{
            mRootView.fetchUserInfo(it)
        }){

        })
    }



    // 获取用户配的设备列表
    fun getDeviceListByUserId() {
        // The current user's id is read from the application object, which must be a
        // HealthApplication or the cast throws before any request is sent.
        mRespository.getDeviceListByUserId((BaseApplication.app as HealthApplication).mUserInfoRes.userId.toLong()).submit(object :DefaultObserver<ArrayList<SmartDeviceInfo>>(mContext,lifecycleProvider,mRootView, {
            mRootView.updataBindDeviceList(it)
        }){

        })
    }

    fun fetchMedicineScanDetail(editId : String, familyId : String) {
        // The id pair is passed on with a fixed null and 1, and the resulting list goes to
        // updateRecommend.
        healthyService.fetchMedicationList(editId,familyId,null,1).submit(object :DefaultObserver<ArrayList<MedicineDosageEntity>>(mContext,lifecycleProvider,mRootView, {
            mRootView.updateRecommend(it)
        }){

        })
    }

    fun checkUserAddTagResult() {
        healthyService.checkUserAddTagResult().submit(object :DefaultObserver<Boolean>(mContext,lifecycleProvider,mRootView, {
            mRootView.updateUserAddTag(it)
        }){

        })
    }

    fun getCommontProtocol(agreementId : String) {
        healthyService.getCommontProtocol(agreementId).submit(object :DefaultObserver<ServiceProtocolRes>(mContext,lifecycleProvider,mRootView, {
            mRootView.getCommontProtocol(it)
        }){

        })
    }

    fun getAllDisturbMsgId() {
        healthyService.getAllDisturbMsgId().submit(object :DefaultObserver<ArrayList<String>>(mContext,lifecycleProvider,mRootView, {
            mRootView.getAllDisturbMsgId(it)
        }){

        })
    }

    fun getConsultationTime() {
        healthyService.getConsultationTime().submit(object :DefaultObserver<VipDurationRes>(mContext,lifecycleProvider,mRootView, {
            mRootView.getConsultationTime(it)
        }){

        })
    }

    fun verificationBeforeJoinQueue(familyId: Long?) {
        // This uses the NoToast observer variant; the view callback takes no arguments, so the
        // reply content is discarded.
        healthyRepository.verificationBeforeJoinQueue(familyId, null).submit(object :DefaultObserverNoToast<Any>(mContext,lifecycleProvider,mRootView,{
            mRootView.verificationBeforeJoinQueue()
        }){
            // Calls the same view method as the success path, so the view continues in the same
            // way whether or not the reply carries data.
            override fun onDataNull() {
                mRootView.verificationBeforeJoinQueue()
            }
        })
    }

    fun getNoticeByUserId() {
        healthyRepository.getNoticeListByUserId().submit(object :DefaultObserver<ArrayList<MedicineUsageNoticeWithPlan2>>(mContext,lifecycleProvider,mRootView, {
            mRootView.getNoticeByUserId(it)
        }){

        })
    }

    fun liveException() {
        healthyRepository.liveException().submit(object :DefaultObserver<LiveStreamingEntity>(mContext,lifecycleProvider,mRootView, {
            mRootView.liveException(it)
        }){

        })
    }

    fun cancelLiveStream(request: CloseLiveStreamReq) {
        // The success lambda is empty, so closing the stream is fire-and-forget from the view's
        // point of view.
        healthyRepository.closeLiveStream(request).submit(object :DefaultObserver<Boolean>(mContext,lifecycleProvider,mRootView, {

        }){
            // Overridden with an empty body, so an empty reply also produces no view call.
            override fun onDataNull() {
            }
        })
    }

    fun sendVisualCallTimes(request: SendVisualCallReq) {
        healthyRepository.sendVisualCallTimes(request).submit(object :DefaultObserver<Boolean>(mContext,lifecycleProvider,mRootView, {
            mRootView.sendVisualCallTimes(it)
        }){
            // The view receives null here, so MainView.sendVisualCallTimes must accept a nullable
            // argument.
            override fun onDataNull() {
                mRootView.sendVisualCallTimes(null)
            }

            // Forwards the error code and message to the view, then dismisses loading so that a
            // progress indicator shown by the caller does not stay open after a failure.
            override fun onErrorMessage(code: Int, errorMessage: String) {
                mRootView.onErrorMessage(code,errorMessage)
                mRootView.dismissLoading()
            }
        })
    }

    fun checkBeforeSpecialCircle() {
        healthyRepository.checkBeforeSpecialCircle().submit(object :DefaultObserver<Int>(mContext,lifecycleProvider,mRootView, {
            mRootView.checkBeforeSpecialCircle(it)
        }){
            // As with sendVisualCallTimes, an empty reply reaches the view as null rather than
            // being dropped.
            override fun onDataNull() {
                mRootView.checkBeforeSpecialCircle(null)
            }

            // Uses the same error handling as sendVisualCallTimes: the view gets the code and
            // message, then loading is dismissed.
            override fun onErrorMessage(code: Int, errorMessage: String) {
                mRootView.onErrorMessage(code,errorMessage)
                mRootView.dismissLoading()
            }
        })
    }

    fun getExpertQualificateDetail(userId: String) {
        healthyRepository.getExpertQualificateDetail(userId).submit(object :DefaultObserver<ExpertQualificateDetailRes>(mContext,lifecycleProvider,mRootView, {
            mRootView.updateExpertQualificateDetail(it)
        }){
            // An empty reply becomes a null detail, so updateExpertQualificateDetail must handle
            // null.
            override fun onDataNull() {
                mRootView.updateExpertQualificateDetail(null)
            }
        })
    }

    fun pushLogin(request: PushLoginReq) {
        // The success callback is empty and there is no override, so the view is never told the
        // result.
        healthyRepository.pushLogin(request).submit(object :DefaultEmptyObserver(mContext,lifecycleProvider,mRootView,{

        }){

        })
    }

    fun userDrawTimesSave(channel: Int) {
        // The channel is wrapped in a UserDrawTimesReq before sending; the Int reply is passed to
        // updateUserDrawSave.
        healthyRepository.userDrawTimesSave(UserDrawTimesReq(channel)).submit(object :DefaultObserver<Int>(mContext,lifecycleProvider,mRootView, {
            mRootView.updateUserDrawSave(it)
        }) {

        })
    }

    fun getJPushMessageHint(familyId: String, channel: String) {
        // Unlike most methods here, this request goes through mRespository; the list it returns is
        // handed to the view as is.
        mRespository.getJPUSHMessageHint(familyId,channel).submit(object :DefaultObserver<ArrayList<JPushMessageHintRes>>(mContext,lifecycleProvider,mRootView, {
            mRootView.getJPushMessageHint(it)
        }){

        })
    }

}
