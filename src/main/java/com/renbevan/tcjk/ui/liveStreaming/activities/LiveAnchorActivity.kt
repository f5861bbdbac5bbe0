/*
 * Runs the anchor side of a live broadcast. It loads the live record, then the chat room, and
 * shows either a preview or a live fragment depending on the room status. Presenter callbacks
 * chain the steps: live detail leads to room detail. Either an ongoing room or an accepted
 * onPushPrepare then leads to fetching the publish URL, after which pushing starts and a countdown
 * overlay plays. The PushStreamHelper instance is set up in onCreate on the container view, driven
 * by these callbacks and the camera actions, and torn down in onDestroy. streamState keeps the
 * last reported streaming state so that network events can resume a failed push.
 */
package com.renbevan.tcjk.ui.liveStreaming.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import com.easemob.qiniu_sdk.PushStreamHelper
import com.qiniu.pili.droid.streaming.StreamingState
import com.renbevan.basemodule.NetWorkChangeEvent
import com.renbevan.basemodule.utils.NetWorkUtils
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.request.ChatRoomReq
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.data.healthy.response.ChatRoomRes
import com.renbevan.provider.data.healthy.response.StreamUrlRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadImageUrl
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.liveStreaming.fragment.LiveAnchorFragment
import com.renbevan.tcjk.ui.liveStreaming.fragment.LiveAnchorPreFragment
import com.renbevan.tcjk.ui.liveStreaming.presenter.ChatRoomPresenter
import com.renbevan.tcjk.ui.liveStreaming.view.ChatRoomView
import com.renbevan.tcjk.ui.liveStreaming.view.OnActionListener
import com.renbevan.toast.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_live_anchor.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveAnchorActivity : BaseMvpActivity<ChatRoomPresenter>(), OnActionListener, ChatRoomView, PushStreamHelper.OnStreamingStateChangedListener {
    /**
     * -1 means no id was passed; onCreate then skips the whole load chain.
     */
    private var liveId: Long = -1
    private var streamHelper: PushStreamHelper? = null
    private var anchorImId: String? = null
    private var chatRoomRes: ChatRoomRes? = null
    private var liveStreamingEntity: LiveStreamingEntity? = null
    /**
     * Last state reported to onStateChanged; onNetworkChanged reads it to decide whether to
     * resume.
     */
    private var streamState : StreamingState? = StreamingState.UNKNOWN

    override fun setContentLayoutId(): Int {
        return R.layout.activity_live_anchor
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // A missing extra, or a null id passed to show, yields -1.
        liveId = intent.getLongExtra(KEY_LIVE_ID, -1)
        anchorImId = "${(application as HealthApplication).mUserInfoRes.userId}ca"
        mPresenter = ChatRoomPresenter(this)
        mPresenter.lifecycleProvider = this
        mPresenter.mRootView = this
        streamHelper = PushStreamHelper.getInstance()
        // The camera preview attaches to the container before any fragment or publish URL exists;
        // the listener set next feeds onStateChanged.
        streamHelper?.initPublishVideo2(container)
        streamHelper?.setStreamingStateChangedListener(this)
        if (liveId != -1L) {
            mPresenter.getLiveStreamDetail(liveId)
        }
    }

    override fun keepStatusBarHeight(): Boolean {
        return false
    }

    override fun getLiveStreamDetail(data: LiveStreamingEntity) {
        liveStreamingEntity = data
        data?.let {
            cover_image.loadImageUrl(it. coverImage)
            // Second step of the load chain; the presenter answers through getLiveRoomDetail.
            mPresenter.getLiveRoomDetail(it.liveRoomId.toString())
        }
    }

    /**
     * Reached after onPushPrepare asks the presenter to open the stream. It shows the live
     * fragment (type 2) and requests the publish URL, whose answer lands in getPublishStreamUrl.
     */
    override fun openLiveStream(data: ChatRoomRes) {
        chatRoomRes = data
        initFragment(data, liveStreamingEntity, 2)
        streamHelper?.setAutoPush(true)
        mPresenter.getPublishStreamUrl(data.id.toString())
        if (NetWorkUtils.isOnlyMobileNet(this)) {
            showNetNoticeDialog()
        }
    }

    override fun getPublishStreamUrl(data: StreamUrlRes) {
        streamHelper?.setPublishUrl(data.data)
        // If the helper is already READY the push starts at once; otherwise it is resumed with
        // auto push switched on.
        if (streamHelper?.currentStreamState == StreamingState.READY) {
            streamHelper?.startStreamingInternal()
        } else {
            streamHelper?.setAutoPush(true)
            streamHelper?.resume()
        }
        showCountDown()
    }

    override fun getLiveRoomDetail(data: ChatRoomRes) {
        chatRoomRes = data
        when {
            // A room that is already ongoing skips the preview and goes straight to pushing. Any
            // other status shows the preview fragment with the camera resumed but auto push off.
            data.status == "ongoing" -> {
                initFragment(data, liveStreamingEntity, 2)
                streamHelper?.setAutoPush(true)
                mPresenter.getPublishStreamUrl(data.id.toString())
            }
            else -> {
                initFragment(data, liveStreamingEntity, 1)
                streamHelper?.setAutoPush(false)
                streamHelper?.resume()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        streamHelper?.pause()
        streamHelper?.destroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the live fragment carries the live_anchor tag, so while the preview fragment shows,
        // back goes straight to the default handling. The live fragment can consume the key by
        // returning true.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            val fragment = supportFragmentManager.findFragmentByTag("live_anchor")
            fragment?.let {
                if ((it as LiveAnchorFragment).onBackPressed()) true else super.onKeyDown(keyCode, event)
            } ?: super.onKeyDown(keyCode, event)
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * 创建fragment
     */
    private fun initFragment(chatRoomRes: ChatRoomRes, liveStreamingEntity: LiveStreamingEntity?, type: Int) {
        // Type 1 selects the preview fragment and any other value the live one; replace keeps a
        // single fragment in fl_fragment.
        if (type == 1) {
            val fragment = LiveAnchorPreFragment.newInstance(chatRoomRes, liveStreamingEntity, this)
            supportFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment, "LiveAnchorPreFragment").commit()
        } else {
            val fragment = LiveAnchorFragment.newInstance(chatRoomRes, liveStreamingEntity, this)
            supportFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment, "live_anchor").commit()
        }
    }

    private fun showCountDown() {
        cover_image.visibility = View.VISIBLE
        countdown_image.visibility = View.VISIBLE
        countdown_image.loadImageUrl(R.mipmap.ic_zhibojian_3)
        // Emits 0 to 4 one second apart, the first at once. Value 0 keeps the image set above, 1
        // to 3 swap images, and 4, four seconds in, hides both the cover and the countdown.
        Observable.intervalRange(0, 5L, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    when(it) {
                        1L -> countdown_image.loadImageUrl(R.mipmap.ic_zhibojian_2)
                        2L -> countdown_image.loadImageUrl(R.mipmap.ic_zhibojian_1)
                        3L -> countdown_image.loadImageUrl(R.mipmap.ic_zhibojian_kaishi)
                        4L -> {
                            cover_image.visibility = View.GONE
                            countdown_image.visibility = View.GONE
                        }
                    }
                })
    }

    companion object {
        private const val KEY_LIVE_ID = "KEY_LIVE_ID"
        fun show(context: Context, liveId: Long?) {
            val intent = Intent(context, LiveAnchorActivity::class.java)
            // The cast sends a null id as a Serializable extra, which onCreate then reads as -1.
            intent.putExtra(KEY_LIVE_ID, liveId as Serializable?)
            context.startActivity(intent)
        }
    }

    override fun onPushPrepare() {
        // Needs both the room and the live record from the load chain; before they arrive the call
        // does nothing.
        if (chatRoomRes != null && liveStreamingEntity != null) {
            val currentTime = System.currentTimeMillis()
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val startTime = format.parse(liveStreamingEntity?.liveTime)
            // liveTime is parsed as yyyy-MM-dd HH:mm:ss in the device time zone. For example, a
            // start of 20:00 checked at 19:59 shows a toast and opens nothing.
            if (currentTime < startTime.time) {
                ToastUtils.show("未到开播时间")
            } else {
                mPresenter.openLiveStream(ChatRoomReq(anchorImId, liveId, liveStreamingEntity!!.liveRoomId.toString(), liveStreamingEntity!!.title))
            }
        }
    }

    override fun onStartCamera() {
       streamHelper?.resume()
    }

    override fun switchCamera() {
        streamHelper?.switchCamera()
    }

    override fun onStopCamera() {
        streamHelper?.pause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChanged(event: NetWorkChangeEvent) {
        // Mobile data without wifi raises the warning. Any connection resumes a push whose last
        // state was IOERROR or DISCONNECTED.
        if (event.isMobileAvailable && !event.isWifiAvailable) {
            showNetNoticeDialog()
        }
        if (event.isMobileAvailable || event.isWifiAvailable) {
            if (streamState == StreamingState.IOERROR || streamState == StreamingState.DISCONNECTED) {
                streamHelper?.resume()
            }
        }
    }

    private fun showNetNoticeDialog() {
        val fragment = supportFragmentManager.findFragmentByTag("HealthBaseDialog")
        // The tag lookup stops a second dialog from stacking when warnings repeat, for example
        // from openLiveStream and then a network event.
        if (fragment == null) {
            val dialog = HealthBaseDialog.newInstance("", "您正在使用移动数据直播", false, "继续直播") {
            }
            dialog.show(supportFragmentManager, "HealthBaseDialog")
        }
    }

    override fun onStateChanged(streamingState: StreamingState?, extra: Any?) {
        // Stored before the check so that onNetworkChanged also sees failure states.
        streamState = streamingState
        streamingState?.let { state ->
            when (state) {
                // Each of these failures pauses the helper and shows a toast. A later network
                // event resumes only after IOERROR or DISCONNECTED; the other failures stay
                // paused.
                StreamingState.IOERROR, StreamingState.DISCONNECTED, StreamingState.AUDIO_RECORDING_FAIL,
                StreamingState.OPEN_CAMERA_FAIL, StreamingState.UNAUTHORIZED_STREAMING_URL -> {
                    streamHelper?.pause()
                    ToastUtils.show("当前推流失败，请检测网络环境")
                }
                else -> {}
            }
        }
    }
}
