/*
 * Fetches who is on the other end of a call. getFriendInfo asks for an IM user's profile, and
 * getCustomerDoctorInfo asks for the doctor behind a service account; each passes the reply to its
 * own view callback.
 */
package com.renbevan.tcjk.ui.circle.presenter

import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.repository.healthy.HealthyRepository

/**
 * Describe:音视频通话：对方的昵称头像，客服通话时取坐席医生信息
 */
class ConferencePresenter(activity: BaseActivity) : BaseActivityPresenter<IConferenceView>(activity) {

    private val healthyRepository: HealthyRepository by lazy {
        HealthyRepository()
    }

    /**
     * index is handed back so the view knows which seat of the call the person takes.
     */
    fun getFriendInfo(index: Int, imUserId: String) {
        healthyRepository.getImUserInfo(imUserId).submit(
            DefaultObserver(mContext, lifecycleProvider, mRootView) {
                // imUserId goes back with the seat index, so replies that arrive out of order
                // still land on the right person.
                mRootView.updateFriendInfo(index, imUserId, it)
            })
    }

    fun getCustomerDoctorInfo(imUserId: String) {
        healthyRepository.getCustomerDoctorInfo(imUserId).submit(
            DefaultObserver(mContext, lifecycleProvider, mRootView) {
                mRootView.updateCustomerDoctorInfo(it)
            })
    }
}
