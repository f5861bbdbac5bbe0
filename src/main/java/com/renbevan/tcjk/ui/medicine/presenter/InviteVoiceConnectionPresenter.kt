/*
 * Sends voice-call consult requests through HealthyRepository and forwards the results to an
 * IInviteVoiceConnectionView. It also turns incoming JPush messages into view callbacks through
 * one listener object. The view must call addJPushMessageListener before it can receive those
 * callbacks, and removeJPushMessageListener when it is done. Both calls pass the same listener
 * instance, so the removal matches the earlier add. jpushCallback runs on the io scheduler with
 * empty success and error consumers, so its result and any failure never reach the view.
 */
package com.renbevan.tcjk.ui.medicine.presenter

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.ExpertFinishOrderReq
import com.renbevan.provider.data.healthy.request.JPushCallReq
import com.renbevan.provider.data.healthy.request.JPushCallbackReq
import com.renbevan.provider.jpush.JPMessage
import com.renbevan.provider.jpush.JPNotifyMessage
import com.renbevan.provider.jpush.JPType
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.provider.utils.Logger
import com.renbevan.tcjk.callback.OnJPushMessageListener
import com.renbevan.tcjk.helper.JPushHelper
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class InviteVoiceConnectionPresenter(activity: BaseActivity) : BaseActivityPresenter<IInviteVoiceConnectionView>(activity) {

    /**
     * Taken from the runtime class's simple name and used only to tag the log line in
     * jpushCallback.
     */
    private val TAG = javaClass.simpleName

    /**
     * Lazy, so the repository is built on the first request rather than when the presenter is
     * created.
     */
    private val mRepository: HealthyRepository by lazy { HealthyRepository() }

    /**
     * 心法建议已服用
     */
    fun expertFinishOrder(request: ExpertFinishOrderReq) {
        // mContext is cast to Activity, so this throws if the presenter was built with a context
        // that is not an Activity. The view callback receives no data.
        mRepository.expertFinishOrder(request).submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView) { mRootView.expertFinishOrder() })
    }

    /**
     * 用药咨询-开始接听
     */
    fun callbackConfirm(doctorTableId: String?, uniqueMark: String?, action: String) {
        // action is not sent in the request. It is handed back to the view together with the
        // response, so the view can tell which action this confirmation answers.
        mRepository.callbackConfirm(doctorTableId, uniqueMark).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) { mRootView.callbackConfirm(it, action) })
    }

    //推送消息透传
    fun jpushCallback(req: JPushCallbackReq) {
        // Logs the whole request as JSON before sending it, since the result of the send itself is
        // discarded.
        Logger.d(TAG, "jpushCallback req=${GsonUtils.toJson(req)}")
        mRespository.jpushCallback(req)
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer {}, Consumer {})
    }

    /**
     * Kept in a field so that addJPushMessageListener and removeJPushMessageListener both work on
     * one instance.
     */
    private val listener = object : OnJPushMessageListener {
        override fun onCustomMessage(message: JPMessage) {
            // A message with a null jpType is ignored. Any type not matched below falls into the
            // empty else branch.
            message.jpType?.apply {
                val bundleObj = message.obj
                when (this) {
                    JPType.TYPE_CALL_OFF -> {
                        // The payload is checked with is, so a call-off message whose obj is not a
                        // JPushCallbackReq is dropped without notice.
                        if (bundleObj is JPushCallbackReq) {
                            mRootView.onCancleByCaller(bundleObj)
                        }
                    }
                    //待接听的当前通话被其他导诊台处理
                    JPType.TYPE_CALL_ANSWER,
                    JPType.TYPE_CALL_BUSY,
                    JPType.TYPE_CALL_REFUSE -> {
                        if (bundleObj is JPushCallbackReq) {
                            mRootView.onOtherDeviceHandle(bundleObj)
                        }
                    }
                    else -> {

                    }
                }
            }
        }

        /**
         * 通话状态发生变化
         */
        override fun onNotifyMessage(message: JPNotifyMessage) {
            message.jpType?.apply {
                val bundleObj = message.obj
                when (this) {
                    // Only friend audio call notifications reach the view, and only when their
                    // payload is a JPushCallReq.
                    JPType.TYPE_FRIEND_AUDIO_CALL -> {
                        if (bundleObj is JPushCallReq) {
                            mRootView.onCallChange(bundleObj)
                        }
                    }
                    else -> {

                    }
                }
            }
        }
    }

    fun addJPushMessageListener() {
        JPushHelper.addJPushMessageListener(listener)
    }

    fun removeJPushMessageListener() {
        JPushHelper.removeJPushMessageListener(listener)
    }
}
