/*
 * Drives a family-invite screen by loading one invite's details and sending the user's accept or
 * refuse decision through the shared repository. Each result is passed back to the IJoinFamilyView
 * callbacks. Every request is tied to the activity's lifecycle through DefaultObserver, so a
 * screen can call these methods in any order.
 */
package com.renbevan.tcjk.ui.family.presenter

import android.app.Activity

import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.AgreeOrRefuseInviteReq
import com.renbevan.provider.data.healthy.response.FamilyInviteDetailRes

class JoinFamilyPresenter(activity: BaseActivity): BaseActivityPresenter<IJoinFamilyView>(activity) {

    fun findInviteById(id: String) {
        mRespository.findInviteById(id).submit(DefaultObserver<FamilyInviteDetailRes>(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.updataInviteDetail(it)
        }))
    }

    /**
     * Accepting reports both outcomes through updataJoinFamily: true with a fixed "joined the
     * family" message, or false with the server's error message from onErrorMessage.
     */
    fun agreeInvite(inviteId: Long) {
        mRespository.agreeOrRefuseFamilyInvite(AgreeOrRefuseInviteReq(
            true,
            inviteId
        )).submit(object : DefaultObserver<Boolean>(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.updataJoinFamily(true, "成功加入家庭")
        }) {
            override fun onErrorMessage(code: Int, errorMessage: String) {
                mRootView.updataJoinFamily(false,errorMessage)
            }
        })
    }

    /**
     * Refusing overrides only the success path, so errors go to DefaultObserver's own handling.
     */
    fun refuseInvite(inviteId: Long) {
        mRespository.agreeOrRefuseFamilyInvite(AgreeOrRefuseInviteReq(
            false,
            inviteId
        )).submit(DefaultObserver<Boolean>(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.updataRefuseInvite()
        }))
    }

}
