/*
 * Loads a user's friends and checks whether video is forbidden for a user, sending each service
 * observable through submit with an observer that reports back to the view. Video check results go
 * to overloads of the view's isForbidenVideo, with separate paths for success, null data and
 * errors.
 */
package com.renbevan.tcjk.ui.circle.viewadpater

import com.renbevan.mvplibrary.presenter.BaseDialogPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.rx.DefaultObserverNoToast
import com.renbevan.mvplibrary.submit
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl
import com.renbevan.tcjk.ui.circle.presenter.IMyFriendView
import com.trello.rxlifecycle2.components.support.RxDialogFragment

class AddMyFriendsPresenter(fragment: RxDialogFragment) :
    BaseDialogPresenter<IMyFriendView>(fragment) {
    /**
     * Both service objects are built lazily on first use.
     */
    private val healthyService by lazy { HealthyServiceImpl() }
    private val healthyServiceImpl by lazy {
        HealthyRepository()
    }

    fun fetchAllMyFriend(imUserId: String,medicineBoxId:String) {
        submit(healthyService.fetchMyFriend(imUserId,medicineBoxId),
            DefaultObserver(mContext, lifecycleProvider, mRootView, {
                mRootView.updateMyFriend(it)
            }))
    }

    fun isForbidenVideo(userId: String) {
        submit(healthyServiceImpl.isForbidenVideo(userId),
            object : DefaultObserverNoToast<Any>(mContext, lifecycleProvider, mRootView, {
                mRootView.isForbidenVideo()
            }) {
                // Null data is reported to the view the same way as success.
                override fun onDataNull() {
                    mRootView.isForbidenVideo()
                }

                /**
                 * 单独处理错误消息
                 */
                override fun onErrorMessage(code: Int, errorMessage: String) {
                    // Passes the error code and message so the view can tell this case from a
                    // plain success.
                    mRootView.isForbidenVideo(code,errorMessage)
                }
            })
    }

}
