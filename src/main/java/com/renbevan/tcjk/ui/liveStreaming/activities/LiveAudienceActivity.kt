/*
 * Runs the audience side of a live stream: a live id from the launching intent drives a chain of
 * presenter calls whose callbacks fill in the screen. The stream detail callback uses its room id
 * to request both the play URL and the chat room detail. The URL is handed to the video view, and
 * the room detail builds the chat fragment. Player callbacks then hide the cover and start
 * playback, or show the loading or error overlay, sharing the isClosed and isPrepared flags with
 * withState. EventBus registration in onCreate is paired with unregistering in onDestroy, and
 * network-change events can raise the mobile-data notice.
 */
package com.renbevan.tcjk.ui.liveStreaming.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import com.easemob.qiniu_sdk.LiveVideoView
import com.renbevan.basemodule.NetWorkChangeEvent
import com.renbevan.basemodule.utils.NetWorkUtils
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.data.healthy.response.ChatRoomRes
import com.renbevan.provider.data.healthy.response.StreamUrlRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadImageUrl
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.liveStreaming.fragment.LiveAudienceFragment
import com.renbevan.tcjk.ui.liveStreaming.presenter.ChatRoomPresenter
import com.renbevan.tcjk.ui.liveStreaming.view.ChatRoomView
import kotlinx.android.synthetic.main.activity_live_audience.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description 直播间
 */
class LiveAudienceActivity : BaseMvpActivity<ChatRoomPresenter>(), ChatRoomView ,LiveVideoView.OnVideoListener{

    /**
     * 直播id
     */
    private var liveId = -1L
    /**
     * 直播详情
     */
    private var liveStreamingEntity:LiveStreamingEntity? = null

    override fun setContentLayoutId(): Int {
        // The flag is added here, before the layout id is returned, so the screen stays on for as
        // long as the stream is open.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return R.layout.activity_live_audience
    }
    /**
     * Passed unchanged to liveVideoView.setDisplayAspectRatio in onCreate.
     */
    private var mDisplayAspectRatio = 2

    override fun keepStatusBarHeight(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must stay paired with unregister in onDestroy, or EventBus keeps delivering to a
        // destroyed activity.
        EventBus.getDefault().register(this)
        liveId = intent.getLongExtra(KEY_LIVE_ID, -1L)
        mPresenter = ChatRoomPresenter(this)
        mPresenter.lifecycleProvider = this
        mPresenter.mRootView = this
        // The player is fully configured, including its loading view, before any video path can
        // arrive from getPlayStreamUrl.
        liveVideoView.attachView()
        liveVideoView.setOnVideoListener(this)
        liveVideoView.setDisplayAspectRatio(mDisplayAspectRatio)
        liveVideoView.setAvOptions()
        liveVideoView.setLoadingView(ll_stream_loading)
        // Without an id no request is made, so no stream, cover or chat fragment ever appears.
        if (liveId != -1L) mPresenter.getLiveStreamDetail(liveId)
    }

    /**
     * The cover image stays visible until onPrepared hides it. Both follow-up requests depend on
     * the room id taken from this detail.
     */
    override fun getLiveStreamDetail(data: LiveStreamingEntity) {
        liveStreamingEntity = data
        cover_image.visibility = View.VISIBLE
        cover_image.loadImageUrl(liveStreamingEntity?.coverImage)
        mPresenter.getPlayStreamUrl(liveStreamingEntity?.liveRoomId.toString())
        mPresenter.getLiveRoomDetail(liveStreamingEntity?.liveRoomId.toString())

    }

    override fun getPlayStreamUrl(data: StreamUrlRes) {
        liveVideoView.setVideoPath(data.data)
    }

    override fun getLiveRoomDetail(data: ChatRoomRes) {
        // The chat fragment is only built once the room detail arrives, so back presses before
        // then go straight to the default handling.
        initFragment(data)
        if (NetWorkUtils.isOnlyMobileNet(this))showNetNoticeDialog()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Playback is stopped before super.onDestroy tears the activity down.
        stopVideo()
        super.onDestroy()
    }

    /**
     * For the back key, the chat fragment gets the first chance to consume it. The return inside
     * run exits onKeyDown directly when the fragment exists.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            val fragment = supportFragmentManager.findFragmentByTag("live_audience")
            if (fragment != null) {
                (fragment as LiveAudienceFragment).run {
                    return if (onBackPressed()) true else super.onKeyDown(keyCode, event)
                }
            }
            super.onKeyDown(keyCode, event)
        } else {
            super.onKeyDown(keyCode, event)
        }
    }


    private fun initFragment(chatRoom: ChatRoomRes) {
        val liveAudienceFragment = LiveAudienceFragment.newInstance(chatRoom,liveStreamingEntity)
        // The "live_audience" tag is what onKeyDown looks up, and replace swaps out any earlier
        // fragment in fl_fragment.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fl_fragment, liveAudienceFragment, "live_audience")
                .commit()
    }
    //直播是否已结束
    private var isClosed = false
    //播放视频是否准备好了
    private var isPrepared = false

    /**
     * isPrepared is cleared before stopping so the flag never claims a stopped player is ready.
     */
    private fun stopVideo() {
        isPrepared = false
        liveVideoView.stopPlayback()
    }


    override fun onVideoSizeChanged(width: Int, height: Int) {
        Log.e("MyTest", "onVideoSizeChanged: " + "  width=" + width + "     height=" + height)
    }

    override fun onPrepared(preparedTime: Int) {
        Log.e("MyTest", "onPrepared")
        isPrepared = true
        // Once the first frame is ready the cover is removed and playback starts right away.
        cover_image.visibility = View.GONE
        liveVideoView.start()
    }

    override fun onStopVideo() {
        Log.e("MyTest", "onStopVideo")
    }


    override fun onCompletion() {
        Log.e("MyTest", "onCompletion")
        stopVideo()
    }

    override fun onError(errorCode: Int): Boolean {
        // After the stream is marked closed, errors no longer swap the end notice back to the
        // loading overlay.
        if (!isClosed) {
            withState(STATE_ERROR)
        }
        return false
    }


    companion object {
        /**
         * The same key string is read back by getLongExtra in onCreate.
         */
        private const val KEY_LIVE_ID = "KEY_LIVE_ID"

        /**
         * 跳转
         */
        fun show(context: Context, liveId: Long?) {
            val intent = Intent(context, LiveAudienceActivity::class.java)
            intent.putExtra(KEY_LIVE_ID, liveId)
            context.startActivity(intent)
        }

    }

    /**
     * Delivered on the main thread, so the dialog can be shown directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChanged(event: NetWorkChangeEvent) {
        if (event.isMobileAvailable && !event.isWifiAvailable)showNetNoticeDialog()
    }

    private fun showNetNoticeDialog(){
        // The tag lookup keeps repeated network events from stacking several copies of the dialog.
        if (supportFragmentManager.findFragmentByTag("HealthBaseDialog") == null)HealthBaseDialog.newInstance(
            "",
            "您正在使用移动数据观看",
            false,
            "继续观看",
            onClick = {

            }).show(supportFragmentManager,"HealthBaseDialog")
    }

    /**
     * Codes accepted by withState; any other value changes nothing.
     */
    private val STATE_ERROR = 2
    private val STATE_CLOSED = 1

    fun withState(code: Int) {
        // Wrapped in runOnUiThread so callers on any thread can switch the overlay. STATE_CLOSED
        // also sets isClosed, which blocks later error states.
        runOnUiThread {
            when (code) {
                STATE_ERROR -> {
                    ll_stream_loading.visibility = View.VISIBLE
                    tv_loading.visibility = View.VISIBLE
                    iv_loading.visibility = View.VISIBLE
                    tv_end_notice.visibility = View.GONE
                }
                STATE_CLOSED -> {
                    isClosed = true
                    ll_stream_loading.visibility = View.VISIBLE
                    tv_loading.visibility = View.GONE
                    iv_loading.visibility = View.GONE
                    tv_end_notice.visibility = View.VISIBLE
                }
            }
        }
    }

}
