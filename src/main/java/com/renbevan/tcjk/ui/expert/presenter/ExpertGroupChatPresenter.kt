/*
 * Bridges the expert group chat screen to its back end: each public method starts one request on a
 * lazily created service or repository and sends the result to one callback on the view. Every
 * call is subscribed through submit with an observer that is given the activity, the lifecycle
 * provider and the view, and a success lambda that calls the view. A few methods use anonymous
 * observers that send null data or other result codes to separate view callbacks. The only state
 * kept across calls is the two data sources, so the methods can be called in any order. Each call
 * casts mContext to Activity, so this presenter needs an Activity context.
 */
package com.renbevan.tcjk.ui.expert.presenter

import android.app.Activity

import com.hyphenate.chat.EMMessage
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.ComplaintFriendReq
import com.renbevan.provider.data.healthy.request.ExpertFinishOrderReq
import com.renbevan.provider.data.healthy.request.ExpertQualificateDetailRes
import com.renbevan.provider.data.healthy.request.GetGroupExpireTimeReq
import com.renbevan.provider.data.healthy.response.ExpertOrderDetailRes
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

/**
 *@Description：专家群聊 Presenter
 */
class ExpertGroupChatPresenter(activity: BaseActivity): BaseActivityPresenter<IExpertGroupChatView>(activity) {

    /**
     * Created on first use and then shared by every later call, so no request object is built
     * until a method needs it.
     */
    private val healthyService by lazy { HealthyServiceImpl() }
    private val healthyRepository by lazy { HealthyRepository() }

    /**
     * Passes the chat server group id straight through and hands the result to the view's callback
     * of the same name.
     */
    fun getListGroupExpand(groupIdIm: String) {
        healthyRepository.getListGroupExpand(groupIdIm)
            .submit(
                DefaultObserver(
                    mContext as Activity, lifecycleProvider, mRootView,
                    {
                        mRootView.getListGroupExpand(it)
                    }
                ))
    }

    fun getGroupExpireTime(getGroupExpireTimeReq: GetGroupExpireTimeReq) {
        healthyRepository.getGroupExpireTime(getGroupExpireTimeReq)
            .submit(
                DefaultObserver(
                    mContext as Activity, lifecycleProvider, mRootView,
                    {
                        mRootView.getGroupExpireTime(it)
                    }
                ))
    }

    /**
     * Uses the empty observer, so the success callback gets no data and only tells the view that
     * the complaint went through.
     */
    fun complaintFriend(complaintFriendReq: ComplaintFriendReq) {
        healthyService.complaintFriend(complaintFriendReq)
            .submit(
                DefaultEmptyObserver(
                    mContext as Activity, lifecycleProvider, mRootView,
                    { mRootView.complaintFriend() }
                )
            )
    }

    fun findByMedicalId(medicalId: String) {
        healthyRepository.findByMedicalId(medicalId)
            .submit(
                DefaultObserver(
                    mContext as Activity, lifecycleProvider, mRootView,
                    { mRootView.findByMedicalId(it) }
                )
            )
    }

    fun findById(medicalId: String) {
        healthyRepository.findById(medicalId)
            .submit(
                DefaultObserver(
                    mContext as Activity, lifecycleProvider, mRootView,
                    { mRootView.findById(it) }
                )
            )
    }

    /**
     * Finishing, cancelling and auto-cancelling an order all end in refreshOrder, so the view
     * reloads the order the same way whichever action ran.
     */
    fun expertFinishOrder(request: ExpertFinishOrderReq) {
        healthyRepository.expertFinishOrder(request)
            .submit(
                DefaultEmptyObserver(
                    mContext as Activity, lifecycleProvider, mRootView,
                    { mRootView.refreshOrder() }
                )
            )
    }

    fun cancelExpertOrder(request: ExpertOrderDetailRes) {
        healthyRepository.cancelExpertOrder(request)
            .submit(
                DefaultEmptyObserver(
                    mContext as Activity, lifecycleProvider, mRootView,
                    { mRootView.refreshOrder() }
                )
            )
    }

    fun autoCancelExpertOrder(request: ExpertOrderDetailRes) {
        healthyRepository.autoCancelExpertOrder(request)
            .submit(
                DefaultEmptyObserver(
                    mContext as Activity, lifecycleProvider, mRootView,
                    { mRootView.refreshOrder() }
                )
            )
    }

    /**
     * The overridden onDataNull sends an empty result to getExpertLatestOrderNull, so the view can
     * tell "no order yet" apart from a loaded order.
     */
    fun getExpertLatestOrder(doctorId: String, patientId: String) {
        healthyRepository.getExpertLatestOrder(doctorId, patientId)
            .submit(object : DefaultObserver<ExpertOrderDetailRes>(
                mContext as Activity, lifecycleProvider, mRootView, {
                    mRootView.getExpertLatestOrder(it)
                }) {
                override fun onDataNull() {
                    mRootView.getExpertLatestOrderNull()
                }
            })
    }

    fun getAdByCode(code: String) {
        healthyRepository.getAdByCode(code)
            .submit(
                DefaultObserver(
                    mContext as Activity, lifecycleProvider, mRootView,
                    { mRootView.getAdByCode(it) }
                )
            )
    }

    /**
     * The position is not sent in the request; it is only passed back with the result so the view
     * knows which row to update.
     */
    fun getImInfo(position : Int, imUserId : String, familyId : String) {
        healthyService.getImInfo(imUserId,familyId)
            .submit(
                DefaultObserver(
                    mContext as Activity, lifecycleProvider, mRootView,
                    { mRootView.updateFriendInfo(position,it) }
                )
            )
    }

    /**
     * The service takes imUserId first and groupId second, the reverse of this method's
     * parameters, and the view's updateFriendInfo is then called with the groupId overload.
     */
    fun fetchFriendInfo(groupId: String, imUserId: String) {
        healthyService.fetchFriendInCircleInfo(imUserId, groupId)
            .submit(
                DefaultObserver(
                    mContext as Activity, lifecycleProvider, mRootView,
                    { mRootView.updateFriendInfo(groupId, it) }
                )
            )
    }

    /**
     * Only the first five arguments go to the server; oldMessage, newTo and newChatType are held
     * in the closure and passed to the view with the Boolean result. For example, if the server
     * returns null data, or a result code other than success, the view gets translateFailed and
     * the message is not handed on.
     */
    fun translateConfirm(currentType: String?, forwardType: String?, groupId: String?, toGroupId: String?, toUserId: String?, oldMessage: EMMessage, newTo: String, newChatType: EMMessage.ChatType) {
        healthyRepository.translateConfirm(currentType, forwardType, groupId, toGroupId, toUserId)
            .submit(object : DefaultObserver<Boolean>(
                mContext as Activity, lifecycleProvider, mRootView, {
                    mRootView.translateConfirm(it, oldMessage, newTo, newChatType)
                }) {
                override fun onDataNull() {
                    mRootView.translateFailed()
                }
                override fun onOtherCode(code: Int, data: Boolean?) {
                    mRootView.translateFailed()
                }
            })
    }

    fun privateMessage(buyUserId: String, serviceUserId: String) {
        healthyRepository.privateMessage(buyUserId, serviceUserId)
            .submit(
                DefaultObserver(
                    mContext as Activity, lifecycleProvider, mRootView,
                    { mRootView.updatePrivateMessage(it) }
                )
            )
    }

    /**
     * onDataNull calls the same view method with null, so the view gets exactly one callback
     * whether or not details exist and must accept null.
     */
    fun getExpertQualificateDetail(userId: String) {
        healthyRepository.getExpertQualificateDetail(userId)
            .submit(object : DefaultObserver<ExpertQualificateDetailRes>(
                mContext as Activity, lifecycleProvider, mRootView, {
                    mRootView.updateExpertQualificateDetail(it)
                }) {
                override fun onDataNull() {
                    mRootView.updateExpertQualificateDetail(null)
                }
            })
    }

    /**
     * A null id returns at once: no request is made and no view callback runs, so the view gets no
     * sign that nothing was loaded.
     */
    fun getInquiryGroupMembers(id: String?) {
        if (id == null) {
            return
        }
        healthyService.getInquiryGroupMembers(id)
            .submit(
                DefaultObserver(
                    mContext as Activity, lifecycleProvider, mRootView,
                    { mRootView.inquiryGroupMembers(it) }
                )
            )
    }

}
