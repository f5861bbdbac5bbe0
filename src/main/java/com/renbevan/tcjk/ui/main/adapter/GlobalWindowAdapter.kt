/*
 * Drives a multi-type list of global popup cards: medicine reminders, incoming voice calls,
 * incoming video calls and health data messages, each bound to its own layout. Each time convert
 * binds a card, it starts an RxJava countdown that removes the card from mData when the count
 * completes. Button handlers either open a detail or call screen, or send answer and refuse
 * signals through CallHelper and Hyphenate command messages, and then remove the card and refresh
 * the whole list. RxPermissions is rebuilt from the current activity on every bind, and
 * requestPermission uses it before a friend call is joined.
 */
package com.renbevan.tcjk.ui.main.adapter

import android.Manifest
import android.util.SparseArray
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.EMMessage
import com.tbruyelle.rxpermissions2.RxPermissions
import com.renbevan.basemodule.common.ActivityManager
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.SchedulerUtils.io2Main
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.JPushCallReq
import com.renbevan.provider.data.healthy.response.GlobalWindowRes
import com.renbevan.provider.data.healthy.response.HealthDataMessage
import com.renbevan.provider.data.healthy.response.JPushMedicineNoticeRes
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.CallHelper
import com.renbevan.tcjk.ui.call.event.EventCall
import com.renbevan.tcjk.ui.circle.activity.ConferenceActivity
import com.renbevan.tcjk.ui.expert.activity.ExpertVoiceChatWaitActivity
import com.renbevan.tcjk.ui.healthfile.activity.MyHealthyDatailActivity
import com.renbevan.tcjk.ui.medicine.activity.DoctorInviteVoiceActivity
import com.renbevan.tcjk.ui.medicineUsage.activity.MedicineNoticeActivity
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.VoicePlayer
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

/**
 * The base multi-item adapter picks each row's layout from the item's type, so every item needs to
 * carry one of the four constants registered in init.
 */
class GlobalWindowAdapter<T : GlobalWindowRes> (data: ArrayList<T>) : BaseMultiItemQuickAdapter<T, BaseViewHolder>(data) {
    init {
        // Each constant maps to one layout, and the when in convert switches on the same four
        // values.
        addItemType(TYPE_USE_MEDICINE_REMIND, R.layout.item_global_window)
        addItemType(TYPE_IM_TEL, R.layout.item_global_window_im_tel)
        addItemType(TYPE_IM_VIDEO, R.layout.item_global_window_im_video)
        addItemType(TYPE_HEALTH_DATA, R.layout.item_global_window_health_data)
    }

    var mTimerArray: SparseArray<Disposable> = SparseArray()

    /**
     * Stays null until convert finds a BaseActivity as the current activity. While it is null,
     * requestPermission runs its callback directly.
     */
    private var mRxPermissions: RxPermissions? = null

    val mRespository: HealthyRepository by lazy {
        HealthyRepository()
    }

    companion object {
        const val TYPE_USE_MEDICINE_REMIND = 1
        const val TYPE_IM_TEL = 2 //语音通话
        const val TYPE_IM_VIDEO = 3 //视频通话
        const val TYPE_HEALTH_DATA = 4 //健康数据
    }

    /**
     * Runs for every row the list binds. Visible rows are bound again after each
     * notifyDataSetChanged, so each rebind replaces the permission helper and starts another
     * countdown for the card.
     */
    override fun convert(helper: BaseViewHolder?, item: T) {
        try {
            // as? yields null for any other activity type, which leaves the previous
            // mRxPermissions in place. The try/catch keeps a failure here from stopping the bind.
            val activity = ActivityManager.currentActivity() as? BaseActivity
            activity?.let {
                mRxPermissions = RxPermissions(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reminder and health cards expire after 7 seconds and call cards after 60. The start time
        // is now, so diff in countDown is 0 and the full period is used.
        if (helper?.itemViewType == TYPE_USE_MEDICINE_REMIND || helper?.itemViewType == TYPE_HEALTH_DATA) {
            countDown(System.currentTimeMillis(), item, helper.layoutPosition, 7)
        } else {
            countDown(System.currentTimeMillis(), item, helper?.layoutPosition ?: 0, 60)
        }
        when (helper?.itemViewType) {
            TYPE_USE_MEDICINE_REMIND -> {
                helper?.itemView?.let {
                    if (item is JPushMedicineNoticeRes) {
                        it.findViewById<TextView>(R.id.tv_title).text = item.title
                        it.findViewById<TextView>(R.id.tv_medicines).text = item.content
                    }
                    // Opens the medicine notice page for the reminder's user and time. The card is
                    // dropped even when the item is not a JPushMedicineNoticeRes.
                    it.findViewById<TextView>(R.id.tv_deal).singleClick {
                        if (item is JPushMedicineNoticeRes) {
                            MedicineNoticeActivity.navigation(it.context, item.userId, item.remindTime)
                        }
                        mData.remove(item)
                        notifyDataSetChanged()
                    }
                    it.findViewById<TextView>(R.id.tv_ignore).singleClick {
                        mData.remove(item)
                        notifyDataSetChanged()
                    }
                }
            }
            TYPE_IM_TEL -> {
                helper?.itemView?.let {
                    if (item is JPushCallReq) {
                        // pushType picks the title: expert call, doctor call-back, and any other
                        // value counts as a friend call. The answer and refuse handlers below use
                        // the same three-way split.
                        if (item.pushType == "CALL_VOICE_DOCTOR") {
                            it.findViewById<TextView>(R.id.tv_telTitle).text = "专家语音通话"
                        } else if (item.pushType == "CALL_VOICE_DOCTOR_BACK") {
                            it.findViewById<TextView>(R.id.tv_telTitle).text = "医生回呼语音通话"
                        } else {
                            it.findViewById<TextView>(R.id.tv_telTitle).text = "好友语音通话"
                        }
                        it.findViewById<TextView>(R.id.tv_telContent).text = item.fromName + "正在向您发起语音通话"
                    }
                    it.findViewById<ImageView>(R.id.iv_conversationIm).singleClick {
                        if (item is JPushCallReq) {
                            // The answer is signalled and receiveCallingId cleared before any
                            // navigation happens.
                            CallHelper.sendAnswer(it.context, item)
                            CallHelper.receiveCallingId = null
                            if (item.pushType == "CALL_VOICE_DOCTOR") {
                                ExpertVoiceChatWaitActivity.show(mContext, item, true)
                                mData.remove(item)
                                notifyDataSetChanged()
                            } else if (item.pushType == "CALL_VOICE_DOCTOR_BACK") {
                                DoctorInviteVoiceActivity.show(mContext, item, true)
                                mData.remove(item)
                                notifyDataSetChanged()
                            } else {
                                // Friend calls are not removed here. hangOnFriendCallTel removes
                                // the card only after the permission request runs its callback.
                                hangOnFriendCallTel(item)
                            }

                        }
                    }

                    // The card is removed before the refuse logic, so it disappears even if the
                    // item is not a JPushCallReq.
                    it.findViewById<ImageView>(R.id.iv_conversationClose).singleClick {
                        mData.remove(item)
                        notifyDataSetChanged()
                        if (item is JPushCallReq) {
                            CallHelper.sendRefuse(it.context, item)
                            CallHelper.receiveCallingId = null
                            if (item.pushType == "CALL_VOICE_DOCTOR") {
                                hangUpExpertCallTel(item)
                            } else if (item.pushType == "CALL_VOICE_DOCTOR_BACK") {
                                // A doctor call-back first sends the same refusePC command as an
                                // expert call. It then sends a second conference command with
                                // msgType refuse to the caller's IM user.
                                hangUpExpertCallTel(item)
                                val message = EMMessage.createSendMessage(EMMessage.Type.CMD)
                                message.chatType = EMMessage.ChatType.Chat
                                val cmdBody = EMCmdMessageBody("conference")
                                message.to = item.fromImUserId
                                message.addBody(cmdBody)
                                message.setAttribute("msgType", "refuse")
                                EMClient.getInstance().chatManager().sendMessage(message)
                            } else {
                                hangUpFriendCallTel(item)
                            }
                        }


                    }
                }
            }
            TYPE_IM_VIDEO -> {
                helper?.itemView?.let {
                    if (item is JPushCallReq) {
                        // The video layout only ever shows the friend title; pushType is not
                        // checked here.
                        it.findViewById<TextView>(R.id.tv_videoTitle).text = "好友视频通话"
                        it.findViewById<TextView>(R.id.tv_videoContent).text = item.fromName + "正在向您发起视频通话"
                    }
                    it.findViewById<ImageView>(R.id.iv_conversationImVideo).singleClick {
                        if (item is JPushCallReq) {
                            CallHelper.sendAnswer(it.context, item)
                            CallHelper.receiveCallingId = null
                            // Unlike the voice branch, every answered video call goes straight to
                            // the friend conference path.
                            hangOnFriendCallTel(item)
                        }
                    }
                    it.findViewById<ImageView>(R.id.iv_conversationCloseVideo).singleClick {
                        mData.remove(item)
                        notifyDataSetChanged()
                        if (item is JPushCallReq) {
                            CallHelper.sendRefuse(it.context, item)
                            CallHelper.receiveCallingId = null
                            hangUpFriendCallTel(item)
                        }
                    }
                }
            }
            TYPE_HEALTH_DATA -> {
                helper?.itemView?.let {
                    if (item is HealthDataMessage) {
                        it.findViewById<TextView>(R.id.tv_title).text = item.title
                        it.findViewById<TextView>(R.id.tv_content).text = item.content
                    }
                    it.findViewById<TextView>(R.id.tv_check).singleClick {
                        if (item is HealthDataMessage) {
                            // A null userId becomes an empty string, and a null healthType
                            // defaults to 1.
                            MyHealthyDatailActivity.navigation(
                                it.context,
                                item.userId?.toString() ?: "",
                                item.healthType ?: 1
                            )
                        }
                        mData.remove(item)
                        notifyDataSetChanged()
                    }
                    it.findViewById<TextView>(R.id.tv_ignore).singleClick {
                        mData.remove(item)
                        notifyDataSetChanged()
                    }
                }
            }

        }


    }

    /**
     * 接听好友通话：申请权限后进入会议，并移除该弹窗
     */
    fun hangOnFriendCallTel(data: JPushCallReq) {
        // Camera, microphone and storage are requested together as one combined result.
        requestPermission(
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            data?.let {
                // conferenceId falls back to empty, an isVideo of "1" turns on video, and
                // isCustomer is parsed as an int with 0 for null or empty, so "2" gives 2.
                ConferenceActivity.receiveConferenceCall(
                    mContext,
                    it.conferenceId ?: "",
                    "",
                    it.fromImUserId,
                    it.isVideo == "1",
                    if (it.isCustomer.isNullOrEmpty()) 0 else it.isCustomer?.toInt() ?: 0,
                    callType = it.callType
                )
            }

            // The cast to T is unchecked. Removal succeeds because mData holds the same instance
            // that convert passed in.
            mData.remove(data as T)
            notifyDataSetChanged()
        }
    }

    /**
     * Refusing a friend call only resets the shared calling flag. The refuse signal itself is sent
     * by CallHelper.sendRefuse in the click handler.
     */
    fun hangUpFriendCallTel(data: JPushCallReq) {
        CallHelper.isCalling = false
    }

    /**
     * Sends a conference command with msgType refusePC to the caller, posts true to the
     * expert-status LiveDataBus key, stops VoicePlayer and clears the calling flag.
     */
    fun hangUpExpertCallTel(data: JPushCallReq) {
        val message = EMMessage.createSendMessage(EMMessage.Type.CMD)
        message.chatType = EMMessage.ChatType.Chat
        val cmdBody = EMCmdMessageBody("conference")
        message.to = data.fromImUserId
        message.addBody(cmdBody)
        message.setAttribute("msgType", "refusePC")
        EMClient.getInstance().chatManager().sendMessage(message)
        LiveDataBus.get().with(LiveDataBus.KEY_EXPERT_STATUS_CHANGE_NOTIFI).value = true
        VoicePlayer.getInstance().stop()
        CallHelper.isCalling = false
        // A hang-up EventCall is posted only when the call carries a non-empty isCustomer.
        if (!data?.isCustomer.isNullOrEmpty()) {
            EventBus.getDefault().post(EventCall("hungup", 0))
        }
    }

    /**
     * Example: time is 60 and createTime was 10 seconds ago, so diff is 10. The range emits 50
     * ticks, from 0 to 49 seconds, and then completes. If diff has reached total, no timer starts
     * and the card stays until a button removes it.
     */
    fun countDown(createTime: Long, item: GlobalWindowRes, position: Int, time: Int) {
        var timerFlowable: Disposable? = null
        timerFlowable?.dispose()
        val createSecond = createTime / 1000
        val diff = System.currentTimeMillis() / 1000 - createSecond
        val total = (time * 1).toLong()
        if (diff < total) {
            timerFlowable =
                Flowable.intervalRange(0, total - diff, 0, 1, TimeUnit.SECONDS).compose(
                    io2Main()
                ).doOnNext {

                }.doOnComplete {
                    // remove matches by equals, so if a button already took the item out, this
                    // only refreshes the list.
                    mData.remove(item)
                    notifyDataSetChanged()
                    timerFlowable?.dispose()
                }.subscribe()

        }

    }

    /**
     * success runs when the combined permission is granted, when the request errors, or right away
     * when mRxPermissions is null. A denial runs nothing.
     */
    fun requestPermission(requests: Array<String>, success: (() -> Unit)) {
        mRxPermissions?.requestEachCombined(*requests)?.subscribe({ permission ->
            if (permission.granted) {
                success()
            }
        }, {
            success()
            it.printStackTrace()
        })
        if (mRxPermissions == null) {
            success()
        }
    }
}
