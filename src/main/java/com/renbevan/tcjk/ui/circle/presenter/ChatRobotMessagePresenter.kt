/*
 * Fetches push-message lists, marks them read, loads the user's anchor state and runs a check
 * before entering a special circle. Every call goes through the base repository and submit. Each
 * observer is bound to the context, lifecycle provider and root view, and forwards successful data
 * to the matching ChatRobotMessageView callback.
 */
package com.renbevan.tcjk.ui.circle.presenter

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.JPushMessageReq
import com.renbevan.provider.data.healthy.response.AnchorStateRes
import com.renbevan.provider.data.healthy.response.JPushMessageRes
import com.renbevan.provider.data.partner.response.DataListRes

class ChatRobotMessagePresenter(activity: BaseActivity) : BaseActivityPresenter<ChatRobotMessageView>(activity) {
    fun getJPushMessage(req : JPushMessageReq) {
        submit(getMRespository().getJPushMessages(req), DefaultObserver<DataListRes<JPushMessageRes>>(getMContext(), getLifecycleProvider(), getMRootView(), {getMRootView().getJPushMessage(it)}))
    }

    fun updateJPushMessageRead(type: Int) {
        val map = hashMapOf<String, Int>()
        // The request body is a map with the single key "type", so a type of 2 is sent as
        // {type=2}.
        map["type"] = type
        // The success lambda is empty, so nothing reaches the view when the read update succeeds.
        submit(getMRespository().updateJPushMessageRead(map), DefaultEmptyObserver(getMContext(), getLifecycleProvider(), getMRootView(), {}))
    }

    fun getAnchorByUserId() {
        submit(getMRespository().getAnchorByUserId(), DefaultObserver<AnchorStateRes>(getMContext(), getLifecycleProvider(), getMRootView(), {getMRootView().getAnchorByUserId(it)}))
    }

    fun checkBeforeSpecialCircle() {
        // An anonymous observer replaces the default handling for null data and errors for this
        // one request.
        submit(getMRespository().checkBeforeSpecialCircle(), object : DefaultObserver<Int>(getMContext(), getLifecycleProvider(), getMRootView(), {getMRootView().checkBeforeSpecialCircle(it)}) {

            // A null payload still reaches the view as null, so the screen can react to the
            // missing state code.
            override fun onDataNull() {
                getMRootView().checkBeforeSpecialCircle(null)
            }

            // The view gets the error code and message, and then the loading indicator is
            // dismissed explicitly.
            override fun onErrorMessage(code: Int, errorMessage: String) {
                getMRootView().onErrorMessage(code, errorMessage)
                getMRootView().dismissLoading()
            }
        })
    }
}
