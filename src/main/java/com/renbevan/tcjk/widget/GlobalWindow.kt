/*
 * Keeps one overlay window that lists incoming push items, newest first, and keeps that list in
 * step with call state. showWindow is the entry point. Without overlay permission on API 23 and
 * above it opens an activity for the item instead. Otherwise it builds the window on first use,
 * tags the item with a messageType code and prepends it to the list that backs the adapter. The
 * init block registers a push listener, so refuse, busy, answer and hang-up messages remove call
 * items through the update methods, which also reset CallHelper.isCalling.
 */
package com.renbevan.tcjk.widget

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.hyphenate.chat.EMMessage
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.provider.data.healthy.request.JPushCallReq
import com.renbevan.provider.data.healthy.response.GlobalWindowRes
import com.renbevan.provider.data.healthy.response.HealthDataMessage
import com.renbevan.provider.data.healthy.response.JPushMedicineNoticeRes
import com.renbevan.provider.jpush.JPMessage
import com.renbevan.provider.jpush.JPNotifyMessage
import com.renbevan.provider.jpush.JPType
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.callback.OnJPushMessageListener
import com.renbevan.tcjk.helper.CallHelper
import com.renbevan.tcjk.helper.JPushHelper
import com.renbevan.tcjk.ui.expert.activity.ExpertVoiceChatWaitActivity
import com.renbevan.tcjk.ui.login.activity.LoginNewActivity
import com.renbevan.tcjk.ui.main.adapter.GlobalWindowAdapter
import com.renbevan.tcjk.ui.medicine.activity.DoctorInviteVoiceActivity
import com.renbevan.tcjk.ui.medicine.activity.InviteVoiceConnectionActivity
import com.renbevan.tcjk.ui.medicineUsage.activity.MedicineNoticeActivity
import com.renbevan.tcjk.ui.splash.SplashActivity
import com.renbevan.tcjk.util.ScreenUtils
import com.renbevan.tcjk.widget.floatwindow.FloatWindow
import com.renbevan.tcjk.widget.floatwindow.PermissionListener
import com.renbevan.tcjk.widget.floatwindow.ViewStateListener

import kotlin.jvm.JvmStatic

import org.jetbrains.anko.runOnUiThread

object GlobalWindow {

    private val TAG: String = this.javaClass.simpleName

    /**
     * Every UI call, window build and activity launch uses this application-wide context rather
     * than an activity.
     */
    private var mContext: Context = HealthApplication.getInstance()

    /**
     * The adapter holds this same list, so each change here is followed by notifyDataSetChanged to
     * reach the window.
     */
    private var mGlobalList = ArrayList<GlobalWindowRes>()

    /**
     * Created on first use and bound to mGlobalList, so init and showWindow share one adapter
     * instance.
     */
    private val mGlobalWindowAdapter: GlobalWindowAdapter<GlobalWindowRes> by lazy {
        GlobalWindowAdapter(mGlobalList)
    }

    /**
     * Stays null until init runs with overlay permission, and showWindow checks it to decide
     * whether init is needed.
     */
    private var mFloatWindow: FloatWindow.B? = null


    @JvmStatic
    fun showWindow(data: GlobalWindowRes?) {
        mContext.runOnUiThread {
            // In this branch nothing is added to the list. A HealthDataMessage and a null item
            // cause no action here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(mContext)) {
                when(data) {
                    is JPushCallReq -> {
                        // A pushType of CALL_VOICE_DOCTOR or CALL_VOICE_DOCTOR_BACK selects its
                        // own screen, and any other value, including null, opens the invite
                        // connection screen.
                        if (data.pushType == "CALL_VOICE_DOCTOR") {
                            ExpertVoiceChatWaitActivity.show(mContext, data)
                        } else if (data.pushType == "CALL_VOICE_DOCTOR_BACK") {
                            DoctorInviteVoiceActivity.show(mContext, data)
                        } else {
                            InviteVoiceConnectionActivity.show(mContext, data)
                        }
                    } // 音视频请求
                    is JPushMedicineNoticeRes -> {
                        MedicineNoticeActivity.navigation(mContext, data.userId, data.remindTime)
                    } // 极光推送服药提醒
                    is HealthDataMessage -> {

                    } // 健康数据消息
                }

            } else  {
                if (data != null) {
                    // init clears the list, so it runs before the new item is added, and the item
                    // becomes the first entry of the new window.
                    if (null == mFloatWindow) {
                        init()
                    }

                    when(data) {
                        is JPushCallReq -> {
                            // Codes: 1 reminder, 2 voice call, 3 video call, 4 health data.
                            // isVideo "1" gives 3, and any other value gives 2.
                            if (data.isVideo == "1") {
                                data.messageType = 3
                            } else {
                                data.messageType = 2
                            }
                        } // 音视频请求
                        is JPushMedicineNoticeRes -> {
                            data.messageType = 1
                        } // 极光推送服药提醒
                        is HealthDataMessage -> {
                            data.messageType = 4
                        } // 健康数据消息
                    }
                    // Inserting at index 0 puts the newest item on top, while earlier items stay
                    // in the list.
                    mGlobalList.add(0, data)
                    mGlobalWindowAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    @JvmStatic
    fun init() {
        // Runs on the calling thread before the UI block, so a window built here always starts
        // with an empty list.
        mGlobalList.clear()
        mContext.runOnUiThread {
            // Uses the same permission test as showWindow, so without permission mFloatWindow
            // stays null and no window is built.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(mContext)) {
                mFloatWindow =
                    FloatWindow.with(mContext)
                val width: Int = ScreenUtils.getScreen_w(mContext)

                val view: View = (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                        .inflate(R.layout.global_window_layout, null)
                // The list view is bound to the shared adapter before the view is handed to the
                // window, so items added afterwards appear through notifyDataSetChanged.
                val mRecyclerView = view.findViewById<RecyclerView>(R.id.rv_globalWindow)
                RecyclerViewUtil.initNoDecoration(mContext, mRecyclerView, mGlobalWindowAdapter)
                mFloatWindow?.setView(view)
                    ?.setWidth(width)
                    ?.setMoveType(1)
                    ?.setFilter(false, SplashActivity::class.java, LoginNewActivity::class.java)
                    ?.setDesktopShow(false)
                    ?.setViewStateListener(mViewStateListener)
                    ?.setPermissionListener(mPermissionListener)
                    ?.build()
            }

        }
    }

    @JvmStatic
    fun updateWindow(imId: String = "") {
        // Drops every call request but keeps reminders and health messages, and resets the calling
        // flag even when no call item was present.
        mGlobalList.removeAll { it is JPushCallReq }

        CallHelper.isCalling = false

        mContext.runOnUiThread {
            mGlobalWindowAdapter.notifyDataSetChanged()
        }
    }

    @JvmStatic
    fun updateWindowOnBoxConnected(imId: String = "", conferenceId: String = "", actionType: String = "") {
        // removeAll returns true only if at least one call item was removed, so otherwise the
        // calling flag is left unchanged.
        if (mGlobalList.removeAll { it is JPushCallReq }) {
            CallHelper.isCalling = false
        }

        mContext.runOnUiThread {
            mGlobalWindowAdapter.notifyDataSetChanged()
        }
    }

    @JvmStatic
    fun changeVideoToVoice(message: EMMessage? = null) {
        // Rewrites the type in place, so a video call shown as 3 becomes voice 2, and other item
        // kinds keep their codes.
        for (item in mGlobalList) {
            if (item is JPushCallReq) {
                item.messageType = 2
            }
        }

        mContext.runOnUiThread {
            mGlobalWindowAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Only logs window state changes, and no list or call state depends on these callbacks.
     */
    private var mViewStateListener: ViewStateListener? = object : ViewStateListener {
        override fun onPositionUpdate(x: Int, y: Int) {
            Log.d(TAG, "onPositionUpdate: x=$x y=$y")
        }

        override fun onShow() {
            Log.d(TAG, "onShow")
        }

        override fun onHide() {
            Log.d(TAG, "onHide")
        }

        override fun onDismiss() {
            Log.d(TAG, "onDismiss")
        }

        override fun onMoveAnimStart() {
            Log.d(TAG, "onMoveAnimStart")
        }

        override fun onMoveAnimEnd() {
            Log.d(TAG, "onMoveAnimEnd")
        }

        override fun onBackToDesktop() {
            Log.d(TAG, "onBackToDesktop")
        }
    }

    private var mPermissionListener: PermissionListener? = object :
        PermissionListener {
        override fun onSuccess() {
            Log.d(TAG, "onSuccess")
        }

        override fun onFail() {
            Log.d(TAG, "onFail")
        }
    }

    /**
     * Runs when the object is first accessed, after the fields above are initialised, so the
     * listener is registered once and the update methods it calls already have their list and
     * adapter.
     */
    init {
        JPushHelper.addJPushMessageListener(object : OnJPushMessageListener {
            override fun onCustomMessage(message: JPMessage) {
                when(message.jpType) {
                    // Messages without a type are ignored.
                    null -> {

                    }
                    JPType.TYPE_CALL_REFUSE,
                    JPType.TYPE_CALL_BUSY,
                    JPType.TYPE_CALL_ANSWER -> {
                        // Refusal, busy and answer all remove call items, but the calling flag is
                        // reset only if a call item was actually removed.
                        updateWindowOnBoxConnected()
                    }

                    JPType.TYPE_CALL_OFF -> {
                        updateWindow()
                    }
                    else -> {}
                }
            }
        })
    }
}
