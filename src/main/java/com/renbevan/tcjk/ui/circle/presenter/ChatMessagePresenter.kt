/*
 * Presenter for the chat screen that sends each request to HealthyServiceImpl or HealthyRepository
 * and reports the result through a matching IChatMessageView callback. Every call subscribes with
 * submit and an observer built from the activity, the lifecycle provider and the view, so no
 * method returns a value. Results reach the view only through those callbacks. Some calls use
 * anonymous observer subclasses to send empty data or other response codes to their own view
 * methods. Calls can be made in any order, because they share no state except the two lazily
 * created backends.
 */
package com.renbevan.tcjk.ui.circle.presenter

import android.app.Activity
import com.hyphenate.chat.EMMessage
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.AddGroupExpendReq
import com.renbevan.provider.data.healthy.request.ComplaintFriendReq
import com.renbevan.provider.data.healthy.request.ExpertFinishOrderReq
import com.renbevan.provider.data.healthy.request.ExpertQualificateDetailRes
import com.renbevan.provider.data.healthy.request.GetGroupExpireTimeReq
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.CircleAskRes
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.data.healthy.response.ExpertDetailRes
import com.renbevan.provider.data.healthy.response.ExpertOrderDetailRes
import com.renbevan.provider.data.healthy.response.FriendInfoNewRes
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class ChatMessagePresenter(activity: BaseActivity) : BaseActivityPresenter<IChatMessageView>(activity) {


    /**
     * Created on first use and then reused by every later request from this presenter.
     */
    private val healthyService: HealthyServiceImpl by lazy { HealthyServiceImpl() }

    /**
     * Created lazily like healthyService, and separate from it, so each method picks the backend
     * that offers its call.
     */
    private val healthyRepository: HealthyRepository by lazy { HealthyRepository() }

    fun fetchAllMyCircle() {
        // Every method casts mContext to Activity, so the presenter must be built with an Activity
        // context or the cast throws.
        healthyService.fetchMyCircle().submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, { response: ArrayList<CircleDisplayItem> ->
            this.mRootView.fetchAllMyCircle(response)
        }))
    }

    fun getListGroupExpand(groupIdIm: String) {
        healthyRepository.getListGroupExpand(groupIdIm).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, { response: ArrayList<AddGroupExpendReq> ->
            this.mRootView.getListGroupExpand(response)
        }))
    }

    fun getGroupExpireTime(getGroupExpireTimeReq: GetGroupExpireTimeReq) {
        // The Int is passed to the view unchanged; this presenter does not interpret it.
        healthyRepository.getGroupExpireTime(getGroupExpireTimeReq).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, { response: Int ->
            mRootView.getGroupExpireTime(response)
        }))
    }

    fun complaintFriend(complaintFriendReq: ComplaintFriendReq) {
        // DefaultEmptyObserver is used where the call yields no payload, so the success lambda
        // takes no argument.
        healthyService.complaintFriend(complaintFriendReq).submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.complaintFriend()
        }))
    }

    fun findByMedicalId(medicalId: String) {
        healthyRepository.findByMedicalId(medicalId).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, { result: String ->
            mRootView.findByMedicalId(result)
        }))
    }

    fun findById(medicalId: String) {
        healthyRepository.findById(medicalId).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, { result: ExpertDetailRes ->
            mRootView.findById(result)
        }))
    }

    fun expertFinishOrder(request: ExpertFinishOrderReq) {
        healthyRepository.expertFinishOrder(request).submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.expertFinishOrder()
        }))
    }


    fun getExpertLatestOrder(doctorId: String, patientId: String) {
        // The anonymous subclass sends an empty result to getExpertLatestOrderNull rather than the
        // success callback, so the view can tell "no order" apart from a loaded one.
        healthyRepository.getExpertLatestOrder(doctorId, patientId).submit(object : DefaultObserver<ExpertOrderDetailRes>(mContext as Activity, lifecycleProvider, mRootView, { result: ExpertOrderDetailRes ->
            mRootView.getExpertLatestOrder(result)
        }) {
            override fun onDataNull() {
                mRootView.getExpertLatestOrderNull()
            }
        })
    }

    fun loadGroupInfo(groupId: String) {

        // groupId is handed back with the response so the view knows which group the detail
        // belongs to. An empty body goes to onChatDataNull instead.
        healthyService.getCircleDetail(groupId).submit(object : DefaultObserver<CircleDetailRes>(mContext as Activity, lifecycleProvider, mRootView, { response: CircleDetailRes ->
            mRootView.updateGroupDetail(groupId, response)
        }) {
            override fun onDataNull() {
                mRootView.onChatDataNull()
            }
        })
    }

    fun checkIsForbidden(groupIdIm: String) {

        // The type of allow is inferred from checkIsForbidden's result and goes to the view
        // untouched.
        healthyRepository.checkIsForbidden(groupIdIm).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, { allow ->
            mRootView.updataForbidden(allow)
        }))

    }

    fun getAllDisturbMsgId() {
        healthyService.getAllDisturbMsgId().submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, { list: ArrayList<String> ->
            mRootView.getAllDisturbMsgId(list)
        }))
    }

    fun getAdByCode(code: String) {
        healthyRepository.getAdByCode(code).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, { list: List<AdvertiseRes> ->
            mRootView.getAdByCode(list)
        }))
    }

    fun loadGroupUsers(groupId: String) {
        // groupId is echoed next to the emitted value so the view can link the user data to the
        // group it asked for.
        healthyService.fetchAllGroupId(groupId).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.updataGroupUsers(groupId,it)
        }))
    }

    /**
     * position is never sent to the server; it is only carried back so the view can update the row
     * that made the request.
     */
    fun getImInfo(position: Int, imUserId: String, familyId: String) {
        healthyService.getImInfo(imUserId, familyId).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, { response: FriendInfoNewRes ->
            mRootView.updateFriendInfo(position, response)
        }))
    }

    fun fetchFriendInfo(groupId: String, imUserId: String) {
        // The service takes imUserId first and groupId second, the reverse of this method's
        // parameters. This updateFriendInfo overload is keyed by groupId, not by a list position.
        healthyService.fetchFriendInCircleInfo(imUserId, groupId).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.updateFriendInfo(groupId, it)
        }))
    }

    /**
     * Only the five type and id values go to the server. oldMessage, newTo and newChatType are
     * held by the closure so the view can finish forwarding once the server has answered.
     */
    fun translateConfirm(currentType: String?, forwardType: String?, groupId: String?, toGroupId: String?, toUserId: String?
                         , oldMessage: EMMessage, newTo: String, newChatType: EMMessage.ChatType) {
        healthyRepository.translateConfirm(currentType, forwardType, groupId, toGroupId, toUserId).submit(object : DefaultObserver<Boolean>(mContext as Activity, lifecycleProvider, mRootView, { result: Boolean? ->
            mRootView.translateConfirm(result, oldMessage, newTo, newChatType)
        }) {
            // An empty body counts as a failed confirmation, not a success with null.
            override fun onDataNull() {
                mRootView.translateFailed()
            }

            // Any non-success response code also ends in translateFailed, so the view has a single
            // failure path for forwarding.
            override fun onOtherCode(code: Int, data: Boolean?) {
                mRootView.translateFailed()
            }
        })
    }

    fun privateMessage(buyUserId: String, serviceUserId: String) {
        healthyRepository.privateMessage(buyUserId, serviceUserId).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, { result: Boolean ->
            mRootView.updatePrivateMessage(result)
        }))
    }

    fun getExpertQualificateDetail(userId: String) {
        // An empty body is reported as updateExpertQualificateDetail(null), so one view method
        // handles both the present and the absent case.
        healthyRepository.getExpertQualificateDetail(userId).submit(object : DefaultObserver<ExpertQualificateDetailRes>(mContext as Activity, lifecycleProvider, mRootView, { result: ExpertQualificateDetailRes ->
            mRootView.updateExpertQualificateDetail(result)
        }) {
            override fun onDataNull() {
                mRootView.updateExpertQualificateDetail(null)
            }
        })
    }

    fun isHaveNewCircleSelectionInfo(url: String) {
        // The url is passed through to the repository as is, and the CircleAskRes result goes
        // straight to the view.
        healthyRepository.isHaveNewCircleSelectionInfo(url).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, { result: CircleAskRes ->
            mRootView.isHaveNewCircleSelectionInfo(result)
        }))
    }

}
