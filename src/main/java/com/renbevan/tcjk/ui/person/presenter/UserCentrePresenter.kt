/*
 * Serves a user centre screen. It starts requests for help centre entries, service protocols, a
 * friendship check, share confirmation and an access token, and each result goes to the view
 * callback of the same name. Every call goes through the service implementation except
 * shareConfirm, which uses the repository. The calls share no state and can run in any order.
 */
package com.renbevan.tcjk.ui.person.presenter

import android.app.Activity
import com.hyphenate.chat.EMMessage
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class UserCentrePresenter(activity: BaseActivity) : BaseActivityPresenter<UserCentreView>(activity) {

    private val healthyService by lazy { HealthyServiceImpl() }
    /**
     * This is used only by shareConfirm.
     */
    private val healthyRepository by lazy { HealthyRepository() }


    fun getHelpCentreInfo() {
        submit(healthyService.getHelpCentreInfo(), DefaultObserver(
            mContext as Activity, lifecycleProvider, mRootView, onSuccess = {
                mRootView.getHelpCentreInfo(it)
            }))
    }

    fun getServiceProtocolList() {
        submit(healthyService.getServiceProtocolList(), DefaultObserver(
            mContext as Activity, lifecycleProvider, mRootView, onSuccess = {
                mRootView.getServiceProtocolList(it)
            }))
    }

    fun getServiceProtocolDetail(agreementId: String) {
        // The agreement id is passed straight through, and the view receives a single protocol
        // rather than a list.
        submit(healthyService.getServiceProtocolDetail(agreementId), DefaultObserver(
            mContext as Activity, lifecycleProvider, mRootView, onSuccess = {
                mRootView.getServiceProtocolDetail(it)
            }))
    }


    fun getCommontProtocol(agreementId: String) {
        submit(healthyService.getCommontProtocol(agreementId), DefaultObserver(
            mContext as Activity, lifecycleProvider, mRootView, onSuccess = {
                mRootView.getCommontProtocol(it)
            }))
    }

    fun isFriend(customerAccount: String) {
        submit(healthyService.isFriend(customerAccount), DefaultObserver(
            mContext as Activity, lifecycleProvider, mRootView, onSuccess = {
                mRootView.isFriend(it)
            }))
    }

    /**
     * chatType is never sent with the request. It is only carried through to the view callback
     * together with toImId.
     */
    fun shareConfirm(forwardType: String?, toImId: String?, chatType: EMMessage.ChatType) {
        // An anonymous observer subclass is used so the extra paths below also reach the view with
        // the same toImId and chatType.
        submit(healthyRepository.shareConfirm(forwardType, toImId, toImId), object : DefaultObserver<Boolean>(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.shareConfirm(it, toImId, chatType)
        }) {
            // When the response carries no data, the view is told false.
            override fun onDataNull() {
                mRootView.shareConfirm(false, toImId, chatType)
            }

            // Any code handled here also yields false, and the code and data are ignored.
            override fun onOtherCode(code: Int, data: Boolean?) {
                mRootView.shareConfirm(false, toImId, chatType)
            }
        })
    }

    fun getYZAccessToken() {
        submit(healthyService.getYZAccessToken(), DefaultObserver(
            mContext as Activity, lifecycleProvider, mRootView, onSuccess = {
                mRootView.getYZAccessToken(it)
            }))
    }


}
