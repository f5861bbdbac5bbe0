/*
 * Drives the patient side of a call queue. It joins a consult or transfer queue through
 * HealthyRepository, sends each queue snapshot to the ICallView, and polls for the queue result
 * until the server says the line can be answered or the shared volatile canGetQueueResult flag is
 * cleared. Joining sets that flag to true, and stopGetQueueResult, cancleQueue and
 * confirmQueueSuccessful clear it, so polling runs only between a join and one of those calls.
 * Refuse, busy, family-removal and transfer signals arrive as Hyphenate command messages or JPush
 * custom messages. They reach the view directly or as EventBus events, and only while the
 * listeners are registered, between addMessageListener and removeMessageListener.
 */
package com.renbevan.tcjk.ui.call.presenter

import android.app.Activity
import android.util.Log
import com.blankj.utilcode.util.GsonUtils
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMMessage
import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BasePresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultEmptyObserverNoLifecycle
import com.renbevan.provider.connect.request.CallTransferReq
import com.renbevan.provider.connect.request.ConsultLineReq
import com.renbevan.provider.connect.response.CallLineUpOverRes
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.healthy.request.AddCallLogReq
import com.renbevan.provider.data.healthy.request.JPushCallReq
import com.renbevan.provider.data.healthy.request.JPushCallbackReq
import com.renbevan.provider.data.healthy.response.Department
import com.renbevan.provider.jpush.JPMessage
import com.renbevan.provider.jpush.JPNotifyMessage
import com.renbevan.provider.jpush.JPType
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.provider.utils.Logger
import com.renbevan.tcjk.EaseMobClient
import com.renbevan.tcjk.callback.OnJPushMessageListener
import com.renbevan.tcjk.helper.JPushHelper
import com.renbevan.tcjk.ui.call.event.EventBusy
import com.renbevan.tcjk.ui.call.event.EventRemoval
import com.renbevan.toast.ToastUtils
import com.umeng.analytics.MobclickAgent
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Presenter for ICallView. Network work runs on the io scheduler, and any result that touches the
 * view is observed on the Android main thread.
 */
class CallPresenter : BasePresenter<ICallView>() {

    private val TAG = "CallPresenter"

    /**
     * Built on first use, and the same repository instance is used for every queue, cancel,
     * confirm and call-log request.
     */
    private val mRepository by lazy { HealthyRepository() }

    //是否可以获取排队结果
    @Volatile
    private var canGetQueueResult = true

    /**
     * Read once from the application context, which must be a BaseApplication for the cast to
     * succeed. Its familyId and id are strings that go through toLongOrNull, so a non-numeric
     * value is sent as null rather than throwing.
     */
    private val mUserInfoRes: PeopleInfoEntity by lazy {
        (BaseApplication.getContext() as BaseApplication).mUserInfoRes
    }

    //开始排队
    fun startLineUp() {
        // Does not touch the network; it only reports a successful connection to the view.
        getMRootView().onConnectSuccess()
    }


    //加入咨询排队
    fun joinConsultQueue(activity: Activity, department: Department?, doctorTableId: String? = null,
                         sessionId:String? = null) {
        // Set to true before the request so that polling started from the response is not blocked
        // by a flag cleared by an earlier cancel or confirm.
        canGetQueueResult = true
        mRepository.joinQueue(
            ConsultLineReq(
                department?.department,
                department?.departmentId,
                familyId = mUserInfoRes.familyId.toLongOrNull(),
                peopleId = mUserInfoRes.id.toLongOrNull(),
                scene = 1,
                doctorTableId = doctorTableId,
                sessionId = sessionId
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResp<CallLineUpOverRes>> {
                // Loading appears on subscribe and is dismissed in onError or onComplete, so it
                // closes even when the status matches no branch.
                override fun onSubscribe(d: Disposable) {
                    mRootView?.showLoading()
                }

                override fun onNext(t: BaseResp<CallLineUpOverRes>) {
                    // 0为请求成功
                    when (t.status) {
                        0 -> {
                            //显示排队信息
                            t.data?.let { lineUp ->
                                getMRootView().updataLineUp(lineUp)
                                // When line is false the user must wait, so polling starts with
                                // type 1 and no doctorId. The analytics event depends on queue
                                // length: peopleNum 5 logs waitNumber_125, while 6 logs
                                // waitNumber_beyond5.
                                if (!lineUp.line) {
                                    //开始轮询排队结果
                                    startGetQueueResult(
                                        activity,
                                        1,
                                        lineUp.doctorTableId,
                                        department?.departmentId,
                                        null,
                                        mUserInfoRes.id.toLongOrNull()
                                    )
                                    if (lineUp.peopleNum <= 5) {
                                        MobclickAgent.onEvent(activity, UmengEvent.healthAdvisory_waitNumber_125)
                                    } else {
                                        MobclickAgent.onEvent(activity, UmengEvent.healthAdvisory_waitNumber_beyond5)
                                    }
                                } else {
                                    //直接接通
                                    MobclickAgent.onEvent(activity, UmengEvent.healthAdvisory_Pickup_immediately)
                                }
                            }
                        }
                        // Status 703 shows a toast and finishes the activity, and no polling
                        // starts. Any other non-zero status is ignored without feedback.
                        703 -> {
                            ToastUtils.show("您的账户已在其他端排队成功")
                            activity.finish()
                        }
                        else -> {

                        }
                    }
                }

                override fun onError(e: Throwable) {
                    getMRootView().dismissLoading()
                }

                override fun onComplete() {
                    getMRootView().dismissLoading()
                }

            })
    }

    //加入转接排队
    fun joinTransferQueue(activity: Activity, request: CallTransferReq) {
        // Reset before joining so a flag cleared by an earlier cancel or confirm does not stop the
        // new polling loop. joinConsultQueue resets it the same way.
        canGetQueueResult = true
        mRepository.joinTransferQueue(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResp<CallLineUpOverRes>> {
                override fun onSubscribe(d: Disposable) {
                    mRootView?.showLoading()
                }

                override fun onNext(t: BaseResp<CallLineUpOverRes>) {
                    // 0为请求成功
                    when (t.status) {
                        0 -> {
                            //显示排队信息
                            t.data?.let { lineUp ->
                                getMRootView().updataLineUp(lineUp)
                                // Same flow as the consult join, but polling uses type 2 and
                                // passes the doctorTableId, departmentId and doctorId from the
                                // transfer request.
                                if (!lineUp.line) {
                                    //开始轮询排队结果
                                    startGetQueueResult(
                                        activity, 2, request.doctorTableId, request.departmentId,
                                        request.doctorId, mUserInfoRes.id.toLongOrNull()
                                    )
                                    if (lineUp.peopleNum <= 5) {
                                        MobclickAgent.onEvent(activity, UmengEvent.healthAdvisory_waitNumber_125)
                                    } else {
                                        MobclickAgent.onEvent(activity, UmengEvent.healthAdvisory_waitNumber_beyond5)
                                    }
                                } else {
                                    //直接接通
                                    MobclickAgent.onEvent(activity, UmengEvent.healthAdvisory_Pickup_immediately)
                                }
                            }
                        }
                        // Handled the same way as in joinConsultQueue: a toast, then the activity
                        // finishes.
                        703 -> {
                            ToastUtils.show("您的账户已在其他端排队成功")
                            activity.finish()
                        }
                        else -> {

                        }
                    }
                }

                override fun onError(e: Throwable) {
                    getMRootView().dismissLoading()
                }

                override fun onComplete() {
                    getMRootView().dismissLoading()
                }

            })
    }

    /**
     * Both listeners must be removed through removeMessageListener with the same instances, or
     * they stay registered with the clients.
     */
    fun addMessageListener() {
        EaseMobClient.addMessageListener(msgListener)
        JPushHelper.addJPushMessageListener(jpushListener)
    }

    fun removeMessageListener() {
        EaseMobClient.removeMessageListener(msgListener)
        JPushHelper.removeJPushMessageListener(jpushListener)
    }

    /**
     * Handles only custom messages whose obj is a JPushCallbackReq. A null fromImUserId is passed
     * on as an empty string.
     */
    private val jpushListener = object : OnJPushMessageListener {
        override fun onNotifyMessage(message: JPNotifyMessage) {
            super.onNotifyMessage(message)
        }

        override fun onCustomMessage(message: JPMessage) {
            val obj = message.obj
            if (obj is JPushCallbackReq) {
                message.jpType?.run {
                    when (message.jpType) {
                        // A refusal goes straight to the view, while busy is broadcast as an
                        // EventBusy, so subscribers other than this view can react. Other JP types
                        // are ignored.
                        JPType.TYPE_CALL_REFUSE -> {//医生拒绝
                            mRootView.onRefuse(obj.fromImUserId ?: "")
                            Log.d(TAG, "收到拒绝消息 from:${obj.fromImUserId}")
                        }
                        JPType.TYPE_CALL_BUSY -> {//医生忙碌
                            EventBus.getDefault().post(EventBusy(obj.fromImUserId ?: ""))
                            Log.d(TAG, "收到忙碌消息 from:${obj.fromImUserId}")
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Command messages come in two formats. Senders whose id starts with the fixed prefix carry a
     * JSON string under ext "data", and all other senders carry plain string attributes.
     */
    val msgListener = object : EMMessageListener {
        override fun onMessageReceived(messages: MutableList<EMMessage>) {
            Log.d(TAG, "收到EaseMob消息")
        }

        override fun onCmdMessageReceived(messages: MutableList<EMMessage>) {
            Log.d(TAG, "收到透传消息")
            try {
                messages.forEach { message ->
                    if (message.from.startsWith("12345678")) {
                        val ext = message.ext()
                        // If "type" is absent or not numeric, the parse throws. The catch at the
                        // end then skips the remaining messages in this batch as well.
                        if (ext["type"].toString().toInt() == 214) {
                            val data = ext["data"].toString()
                            val msgType = JSONObject(data).getString("msgType")
                            when (msgType) {
                                "refuse" -> {
                                    mRootView.onRefuse(message.from)
                                    Log.d(TAG, "收到拒绝消息 from:${message.from}")
                                }
                                "busy" -> {
                                    EventBus.getDefault().post(EventBusy(message.from))
                                    Log.d(TAG, "收到忙碌消息 from:${message.from}")
                                }
                            }
                        }
                        return@forEach
                    }

                    // A null msgType skips only this message and moves on to the next.
                    when (message.getStringAttribute("msgType") ?: return@forEach) {
                        "refuse" -> {
                            mRootView.onRefuse(message.from)
                            Log.d(TAG, "收到拒绝消息 from:${message.from}")
                        }
                        "busy" -> {
                            EventBus.getDefault().post(EventBusy(message.from))
                            Log.d(TAG, "收到忙碌消息 from:${message.from}")
                        }
                        "familyRemoval" -> {
                            EventBus.getDefault().post(EventRemoval(message.from))
                            Log.d(TAG, "收到被移除家庭消息 from:${message.from}")
                        }
                        "transfer" -> {  //转接
                            val doctorTableId = message.getStringAttribute("doctorTableId",null)
                            val imUserId = message.getStringAttribute("imUserid")
                            val type = message.getIntAttribute("type")
                            val departId = message.getLongAttribute("departmentId")
                            val departmentName = message.getStringAttribute("department")
                            val timeTemp1 = System.currentTimeMillis()
                            // The sender's timestamp arrives as a string and is parsed with
                            // toLong. A parse failure or a missing attribute ends up in the
                            // surrounding catch.
                            val timeTemp = message.getStringAttribute("timeTemp").toLong()
                            Log.d(TAG, "收到转接消息   doctorTableId=${doctorTableId}    imUserId=${imUserId}  type=${type}" +
                                    "    departId=${departId}    departmentName=${departmentName}   timeTemp=${timeTemp}")

                            //判断消息是否可用   时间戳 2分钟内 可有效
                            if (timeTemp1 - timeTemp <= 2 * 60 * 1000) {
                                Log.d(TAG, "开始转接")
                                getMRootView().onTransfer(type, imUserId, doctorTableId, departId, departmentName)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Catches failures from parsing, JSON and attributes for the whole batch, so a bad
                // message cannot escape into the SDK callback.
                e.printStackTrace()
            }
        }

        // Read receipts, delivery receipts, recalls and changes are only logged.
        override fun onMessageRead(messages: MutableList<EMMessage>) {
            Log.d(TAG, "收到已读回执")
        }

        override fun onMessageDelivered(message: MutableList<EMMessage>) {
            Log.d(TAG, "收到已送达回执")
        }

        override fun onMessageRecalled(messages: MutableList<EMMessage>) {
            Log.d(TAG, "消息被撤回")
        }

        override fun onMessageChanged(message: EMMessage, change: Any) {
            Log.d(TAG, "消息状态变动")
        }
    }

    /**
     * 轮询排队结果
     * @param type 1 加入  2 转接
     */
    fun startGetQueueResult(activity: Activity,
                            type: Int,
                            doctorTableId:String?,
                            departmentId:Long?,
                            doctorId:Long?,
                            userId:Long?) {

        // Each poll is issued as soon as the previous response arrives, with no delay. Loading is
        // shown again on every round.
        if (canGetQueueResult) {
            mRepository.getQueueResult(type, doctorTableId,departmentId, doctorId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResp<CallLineUpOverRes>> {
                    override fun onSubscribe(d: Disposable) {
                        mRootView?.showLoading()
                    }

                    override fun onNext(t: BaseResp<CallLineUpOverRes>) {
                        //status：0 成功
                        if (t.status == 0) {
                            // A non-zero status or an error ends the loop without clearing the
                            // flag, so a later startGetQueueResult call can resume it.
                            t.data?.let { lineUp ->
                                getMRootView().updataLineUp(lineUp)
                                // line == true means the call can be answered, so polling stops
                                // here. Any later poll started without resetting the flag does
                                // nothing until a join call sets it true again.
                                if (lineUp.line) {
                                    //可以接听  停止获取排队结果
                                    stopGetQueueResult()
                                } else {
                                    //继续等待  再次获取
                                    startGetQueueResult(activity, type, doctorTableId, departmentId,doctorId,userId)
                                }
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        getMRootView().dismissLoading()
                    }

                    override fun onComplete() {
                        getMRootView().dismissLoading()
                    }

                })
        }


    }

    /**
     * Only clears the flag. A request already in flight still delivers its snapshot to the view,
     * but its follow-up call does nothing.
     */
    fun stopGetQueueResult() {
        canGetQueueResult = false
    }

    /**
     * The cancel request is fire-and-forget on the io thread with empty callbacks. Polling stops
     * at once, without waiting for the server to reply.
     */
    fun cancleQueue(doctorTableId: String?, sessionId: String? = null) {
        mRepository.cancelQueue(doctorTableId, sessionId)
            .subscribeOn(Schedulers.io())
            .subscribe({

            }, {

            })
        stopGetQueueResult()
    }

    /**
     * Like cancleQueue, it does not wait for the confirmation result before stopping polling.
     */
    fun confirmQueueSuccessful(doctorTableId: String?, type: Int) {
        mRepository.confirmQueueSuccessful(doctorTableId, type)
            .subscribeOn(Schedulers.io())
            .subscribe({

            }, {

            })
        stopGetQueueResult()
    }



    //添加转接记录
    fun addCallLog(activity: Activity,addCallLogReq: AddCallLogReq){
        // Goes through DefaultEmptyObserver, which is tied to lifecycleProvider and the view. Only
        // success has an explicit action, a debug log.
        mRepository.addCallLog(addCallLogReq).submit(DefaultEmptyObserver(activity,lifecycleProvider,getMRootView(),{
            Logger.d(TAG,"转接添加记录成功")
        }))
    }


    /**
     * Logs the request serialized by GsonUtils before sending it. The observer is bound to
     * lifecycleProvider and has an empty success action.
     */
    fun jpushCall(activity: Activity, req: JPushCallReq) {
        Logger.d(TAG,"jpushCall req=${GsonUtils.toJson(req)}")
        mRespository.jpushCall(req)
            .submit(DefaultEmptyObserver(activity, lifecycleProvider, mRootView, {
            }))
    }

    /**
     * Uses the observer without a lifecycle, so the callback request is not tied to
     * lifecycleProvider the way jpushCall is.
     */
    fun jpushCallback(activity: Activity, req: JPushCallbackReq) {
        Logger.d(TAG,"jpushCallback req=${GsonUtils.toJson(req)}")
        mRespository.jpushCallback(req)
            .submit(DefaultEmptyObserverNoLifecycle(activity) {
            })
    }


}
