/*
 * Shows a compact player bar with a cover image, a title, a play/pause button and a playlist
 * button, and keeps the application's playback state in step with the Ximalaya player.
 * Construction inflates the layout and registers a status listener, which copies playback progress
 * into the HealthApplication instance. Clicks go to an OnMusicClickListener, while the play/pause
 * button also flips its icon, the pause flag and appInfo.isPlaying. mContext must be set before
 * appInfo or mPlayerManager is first read, because both lazy values resolve through it.
 */
package com.renbevan.tcjk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadRoundedCornersImageUrl
import com.renbevan.tcjk.ui.listen.common.XMLYUtil
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException

import java.lang.ref.SoftReference

class PlayMusicBootView: FrameLayout {

    var mContext: Context? = null
    var mView: View? = null
    var mPlayName: TextView? = null
    var mPlayNameLayout: LinearLayout? = null
    var mPlayIcon: ImageView? = null
    private var mPlay: ImageView? = null
    private var mPlayList: ImageView? = null
    /**
     * True when the button shows the start icon; each play/pause click flips it and setStart sets
     * it, so the next click calls the opposite action.
     */
    private var isPasuse = false

    // 创建一个软引用
    private val contextSoftReference by lazy { SoftReference(mContext) }

    // 获取appInfo
    private val appInfo by lazy { contextSoftReference.get()?.applicationContext as HealthApplication }

    constructor(context: Context): super(context){
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        init(context)
    }
    /**
     * Runs after all property initializers, so the listener object already exists. mContext is
     * assigned before mPlayerManager is read, because that lazy reads appInfo, and the soft
     * reference behind appInfo captures mContext on first access.
     */
    fun init(context: Context){
        this.mContext = context
        // 填充布局文件
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.layout_boot_play, this, false)
        this.mView = view
        // 根据id查找布局
        mPlayName = view.findViewById(R.id.play_name)
        mPlayNameLayout = view.findViewById(R.id.play_name_layout)
        mPlayIcon = view.findViewById(R.id.play_icon)
        mPlay = view.findViewById(R.id.play_btn)
        mPlayList = view.findViewById(R.id.play_list)
        // 添加视图
        addView(view)
        // 绑定xm播放器的状态事件
        mPlayerManager?.addPlayerStatusListener(mPlayerStatusListener)
    }

    /**
     * Only onPlayProgress does work; the other callbacks are empty and onError returns false.
     */
    private val mPlayerStatusListener: IXmPlayerStatusListener = object : IXmPlayerStatusListener {
        override fun onPlayStart() {

        }

        override fun onPlayPause() {

        }

        override fun onPlayStop() {

        }

        /**
         * 播放器播放完成
         */
        override fun onSoundPlayComplete() {

        }

        override fun onSoundPrepared() {

        }

        override fun onSoundSwitch(
            oldSound: PlayableModel?,
            newSound: PlayableModel?
        ) {

        }

        override fun onBufferingStart() {

        }

        override fun onBufferingStop() {

        }

        override fun onBufferProgress(progress: Int) {

        }

        /**
         * 记录现在播放的进度
         */
        override fun onPlayProgress(
            currPos: Int,
            duration: Int
        ) {
            // currPos is in milliseconds, and integer division gives whole seconds before
            // formatting, so 65500 becomes 65.
            appInfo.progressTime = XMLYUtil.staticFun.calculateTime(currPos / 1000)
            // Percent played: currPos 30000 and duration 120000 give 3000000 / 120000 = 25.
            appInfo.progressSeeker = (currPos * 100).toFloat().div(duration).toInt()
        }

        override fun onError(e: XmPlayerException?): Boolean {
            return false
        }
    }

    /**
     * The image loads through the extension with a fallback drawable, and the title is set even
     * when null.
     */
    fun setMusicInfo(iconUrl: String?, name: String?){
        mPlayIcon?.let { it.loadRoundedCornersImageUrl(iconUrl, R.mipmap.default_glide) }
        mPlayName?.text = name
    }

    fun changeTitle(name: String?){
        mPlayName?.text = name
    }

    interface OnMusicClickListener{
        fun play()
        fun pause()
        fun player()
        fun playList()
    }

    /**
     * The parameter type differs, so this overloads View.setOnClickListener instead of replacing
     * it. A null listener leaves the existing click handlers as they were.
     */
    fun setOnClickListener(musicClickListener: OnMusicClickListener?){
        if (musicClickListener != null){
            // 播放 暂停
            mPlay?.setOnClickListener {
                // With isPasuse false, the first click shows the start icon, marks the app as not
                // playing and calls pause. The next click reverses all three.
                if (!isPasuse){
                    mPlay?.setImageResource(R.drawable.ic_play_start)
                    appInfo.isPlaying = false
                    musicClickListener.pause()
                    isPasuse = true
                } else{
                    mPlay?.setImageResource(R.drawable.ic_play_pause)
                    appInfo.isPlaying = true
                    musicClickListener.play()
                    isPasuse = false
                }
            }

            // 播放列表
            mPlayList?.setOnClickListener {
                musicClickListener.playList()
            }
            // 图标跳转播放页面
            mPlayIcon?.setOnClickListener {
                musicClickListener.player()
            }
            // 名称跳转播放页面
            mPlayNameLayout?.setOnClickListener {
                musicClickListener.player()
            }
        }
    }

    /**
     * 控制播放状态
     */
    fun setStart(isPlay: Boolean){
        // Sets the same icon, flag and app state as a click, but calls no listener method.
        if (isPlay){ //正在播放
            mPlay?.setImageResource(R.drawable.ic_play_pause)
            appInfo.isPlaying = true
            isPasuse = false
        } else{
            mPlay?.setImageResource(R.drawable.ic_play_start)
            isPasuse = true
            appInfo.isPlaying = false
        }
    }
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // init already registered the listener, so removing it first keeps a single registration
        // after a detach and reattach.
        mPlayerManager?.removePlayerStatusListener(mPlayerStatusListener)
        mPlayerManager?.addPlayerStatusListener(mPlayerStatusListener)
    }

    override fun onDetachedFromWindow() {
        mPlayerManager?.removePlayerStatusListener(mPlayerStatusListener)
        super.onDetachedFromWindow()
    }

    /**
     * Created on its first read in init, with the application instance as the context.
     */
    private val mPlayerManager: XmPlayerManager? by lazy {
        XmPlayerManager.getInstance(appInfo)
    }
}
