/*
 * Shows a full-screen player for the Ximalaya SDK's XmPlayerManager, filling title, cover, times
 * and seek position from the current sound and from progress values kept on the HealthApplication
 * object. initPlayerManager runs first in onCreate: it fetches the manager, registers
 * mPlayerStatusListener and wires the buttons and seek bar, so the later reads of currSound go
 * through mPlayerManager. Player events then flow through the listener, which redraws the play
 * icon, seek bar and labels. The listener also writes isPlaying, progressTime and progressSeeker
 * back to the application, so the next opening of this screen can start from them. onDestroy
 * removes the listener so the manager stops calling into the finished activity.
 */
package com.renbevan.tcjk.ui.listen.activivty

import android.Manifest
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadRoundedCornersImageUrl
import com.renbevan.tcjk.ui.dialog.PlayListDialog
import com.renbevan.tcjk.ui.listen.common.XMLYUtil
import com.renbevan.toast.ToastUtils
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException
import com.ximalaya.ting.android.opensdk.util.NetworkType
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager

class ListenPlayActivity : BaseActivity() {
    /**
     * Set in initPlayerManager; the play button, onSoundSwitch and updateButtonStatus dereference
     * it with !!, so they rely on initPlayerManager having run.
     */
    var mPlayerManager: XmPlayerManager? = null
    /**
     * Cleared while the user drags the seek bar and set again on release, so onPlayProgress
     * neither moves the thumb nor overwrites the saved progress under the finger.
     */
    private var mUpdateProgress = true
    /**
     * Application-wide holder of isPlaying, progressTime and progressSeeker, which outlive this
     * activity.
     */
    private val appInfo by lazy { application as HealthApplication }
    /**
     * Built on the first tap of the bottom bar and reused afterwards, so it keeps the play list
     * taken at that first tap.
     */
    private var dialog: PlayListDialog? = null

    override fun setContentLayoutId(): Int {
        return R.layout.activity_listen_play
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPlayerManager()
        // If the manager has no current sound yet, this thread waits once for half a second before
        // currSound is read again.
        if (mPlayerManager?.currSound == null){
            Thread.sleep(500)
        }
        // A current sound that is still null after the single wait, or a Schedule or Radio rather
        // than a Track, shows as an empty track until onSoundSwitch fills the screen.
        val track = mPlayerManager?.currSound as? Track ?: Track()
        findViewById<TextView>(R.id.play_name)?.setText(track.trackTitle)
        findViewById<ImageView>(R.id.play_image)?.loadRoundedCornersImageUrl(track.album?.coverUrlLarge,R.mipmap.default_glide)
        findViewById<SeekBar>(R.id.mSeekBar)?.progress = appInfo.progressSeeker
        findViewById<TextView>(R.id.progress_time).text = appInfo.progressTime
        findViewById<TextView>(R.id.all_time).text = XMLYUtil.calculateTime(track.duration)
        // Saved position as a 0–100 percentage of duration, which is in seconds, e.g. 90000 ms
        // played of 180 s gives 50; a zero duration divides by a float zero and becomes 0 or a
        // cast NaN.
        var progress: Int = (track.lastPlayedMills*100/(track.duration*1000f)).toInt()
        // A track with no saved position gives 0, so the percentage last stored by onPlayProgress
        // is used instead, e.g. 37 from an earlier visit.
        if (progress == 0) progress = appInfo.progressSeeker
        findViewById<SeekBar>(R.id.mSeekBar)?.progress = progress
        // -1 means no saved position and falls back to the saved elapsed text; otherwise
        // milliseconds become seconds for calculateTime, e.g. 90000 gives 90.
        if (track.lastPlayedMills == -1){
            findViewById<TextView>(R.id.progress_time).text = appInfo.progressTime
        }else {
            findViewById<TextView>(R.id.progress_time).text = XMLYUtil.calculateTime(track.lastPlayedMills/1000)
        }
        // Copies the title set above, so the bottom bar matches it, including the empty title of a
        // blank Track.
        findViewById<TextView>(R.id.play_name_bottom).text = findViewById<TextView>(R.id.play_name)?.text
        findViewById<LinearLayout>(R.id.play_bottom_layout).singleClick{
            if (dialog == null) {
                dialog = PlayListDialog.newInstance(mPlayerManager?.playList as List<Track>)
                // Choosing an item restarts playback of the dialog's list at that position through
                // the same manager.
                dialog?.setOnClickListener(object :PlayListDialog.ItemClickListener{
                    override fun itemClick(trackList: List<Track>, position: Int) {
                        mPlayerManager?.playList(trackList, position)
                    }
                })
            }
            dialog?.show(supportFragmentManager, "")
        }
    }
    /**
     * Both helpers check isShowing first, so repeated buffering and prepare events change nothing;
     * both return early when the base class has no loading dialog.
     */
    fun dismissLoading(){
        if (getMProgressLoadingDialog()==null)return
        if (getMProgressLoadingDialog()?.isShowing == true) {
            getMProgressLoadingDialog()?.dismissLoading()
        }
    }

    fun showLoading(){
        if (getMProgressLoadingDialog()==null)return
        if (getMProgressLoadingDialog()?.isShowing == false) {
        getMProgressLoadingDialog()?.showLoading()
        }
    }

    private fun initPlayerManager(){
        //获取播放器的实例
        mPlayerManager = XmPlayerManager.getInstance(appInfo)

        //设置监听器
        mPlayerManager?.addPlayerStatusListener(mPlayerStatusListener)

        //获取播放器的实例
        val playerManager = XmPlayerManager.getInstance(this)

        //用获取到的播放器实例设置业务逻辑管理器
        playerManager.setCommonBusinessHandle(XmDownloadManager.getInstance())

        // Resets the elapsed label at once; the seek bar only moves with the next onPlayProgress.
        findViewById<ImageView>(R.id.mBtnPreSound).setOnClickListener {
            mPlayerManager?.playPre()
            findViewById<TextView>(R.id.progress_time).text = "00:00"
        }

        // Toggles by the manager's own isPlaying, not by the icon; the icon changes only when
        // onPlayStart or onPlayPause arrives.
        findViewById<ImageView>(R.id.mBtnPlay).setOnClickListener {

            println("ListenPlayActivity.onClick   ${mPlayerManager?.isPlaying}")
            if (mPlayerManager!!.isPlaying()) {
                mPlayerManager?.pause()
            }else {
                mPlayerManager?.play()
            }
        }

        findViewById<ImageView>(R.id.mBtnNextSound).setOnClickListener {
            mPlayerManager?.playNext()
            findViewById<TextView>(R.id.progress_time).text = "00:00"
        }

        findViewById<SeekBar>(R.id.mSeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                mUpdateProgress = false
            }

            // Turns the thumb into a fraction, e.g. 50 of max 100 gives 0.5, seeks by that
            // percentage, then lets progress updates resume.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if(mPlayerManager != null){
                    mPlayerManager?.seekToByPercent(seekBar!!.progress.toFloat()/seekBar.max);
                }
                mUpdateProgress = true
            }
        })

        // When playback is already running, the icon is left as the layout gives it.
        if (!mPlayerManager!!.isPlaying()) {
            findViewById<ImageView>(R.id.mBtnPlay).setImageResource(R.drawable.ic_im_bofangqi_bofang)
        }


        // Asks for storage write access with request code 0 each time the screen opens.
        ActivityCompat.requestPermissions(this,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 0)

    }

    /**
     * Callbacks from the player; each redraws part of the screen, and only start and pause record
     * isPlaying on the application.
     */
    private val mPlayerStatusListener: IXmPlayerStatusListener = object : IXmPlayerStatusListener {
        override fun onPlayStart() {
            //播放开始
            findViewById<ImageView>(R.id.mBtnPlay).setImageResource(R.drawable.ic_zhanting)
            appInfo.isPlaying = true
        }

        override fun onPlayPause() {
            //播放暂停
            findViewById<ImageView>(R.id.mBtnPlay).setImageResource(R.drawable.ic_im_bofangqi_bofang)
            appInfo.isPlaying = false
        }

        // Stop and completion reset the icon but, unlike pause, leave appInfo.isPlaying as it was.
        override fun onPlayStop() {
            //播放停止
            findViewById<ImageView>(R.id.mBtnPlay).setImageResource(R.drawable.ic_im_bofangqi_bofang)
        }

        override fun onSoundPlayComplete() {
            //播放完成
            findViewById<ImageView>(R.id.mBtnPlay).setImageResource(R.drawable.ic_im_bofangqi_bofang)
            // Fills the bar to 100, the same scale onPlayProgress uses.
            findViewById<SeekBar>(R.id.mSeekBar).progress = 100
        }

        override fun onSoundPrepared() {
            //声音prepare完成
            findViewById<SeekBar>(R.id.mSeekBar).isEnabled = true
            dismissLoading()
        }

        // Takes title, cover and duration from whichever kind of sound is now current; Schedule
        // and Radio keep duration 0, so the total time shows calculateTime(0). The previous and
        // next buttons are refreshed even when there is no current sound.
        override fun onSoundSwitch(oldModel: PlayableModel?, newModel: PlayableModel?) {
            val curSound = mPlayerManager!!.currSound
            if (curSound != null) {
                var title: String? = null
                var coverUrl: String? = null
                var duration = 0

                if (curSound is Track) {
                    title = curSound.trackTitle
                    // Uses the middle cover here, whereas onCreate loads the large one.
                    coverUrl = curSound.album?.coverUrlMiddle
                    duration = curSound.duration
                } else if (curSound is Schedule) {
                    title = curSound.relatedProgram.programName
                    coverUrl = curSound.relatedProgram.backPicUrl
                } else if (curSound is Radio) {
                    title = curSound.radioName
                    coverUrl = curSound.coverUrlLarge
                }

                findViewById<TextView>(R.id.play_name)?.setText(title)
                findViewById<TextView>(R.id.play_name_bottom).setText(title)
                findViewById<ImageView>(R.id.play_image)?.loadRoundedCornersImageUrl(coverUrl,R.mipmap.default_glide)
                findViewById<TextView>(R.id.all_time)?.setText(XMLYUtil.calculateTime(duration))
            }
            updateButtonStatus()

        }

        // The seek bar is disabled while buffering and enabled again by onBufferingStop or
        // onSoundPrepared.
        override fun onBufferingStart() {
            //开始缓冲
            findViewById<SeekBar>(R.id.mSeekBar).isEnabled = false
            showLoading()
        }

        override fun onBufferingStop() {
            //停止缓冲
            findViewById<SeekBar>(R.id.mSeekBar).isEnabled = true
            dismissLoading()
        }

        override fun onBufferProgress(position: Int) {
            // The buffer position is passed to secondaryProgress without scaling.
            findViewById<SeekBar>(R.id.mSeekBar).secondaryProgress = position
            println("ListenPlayActivity.onBufferProgress   $position")
        }

        override fun onPlayProgress(currPos: Int, duration: Int) {

            // Skips updates while the user drags and when duration is 0, which would divide by
            // zero; e.g. currPos 45000 of duration 180000 gives progress 25 and calculateTime(45).
            if (mUpdateProgress && duration != 0) {
                findViewById<SeekBar>(R.id.mSeekBar).progress = (currPos * 100 / duration.toFloat()).toInt()
                appInfo.progressTime = XMLYUtil.calculateTime(currPos/1000)
                findViewById<TextView>(R.id.progress_time).text = appInfo.progressTime
                // Stores the thumb value read back from the bar, which onCreate uses when a track
                // has no saved position.
                appInfo.progressSeeker = findViewById<SeekBar>(R.id.mSeekBar).progress
            }
        }

        // Shows one toast when there is no network connection and another otherwise, then returns
        // false.
        override fun onError(exception: XmPlayerException): Boolean {
            println("ListenPlayActivity.onError   $exception")
            findViewById<ImageView>(R.id.mBtnPlay).setImageResource(R.drawable.ic_im_bofangqi_bofang)
            if (!NetworkType.isConnectTONetWork(this@ListenPlayActivity)) {
                ToastUtils.show("没有网络导致停止播放");
            }else {
                ToastUtils.show("无法播放");
            }
            return false
        }
    }



    /**
     * Called after each sound switch; until the first switch the buttons keep whatever state the
     * layout gives them.
     */
    private fun updateButtonStatus(){
        //更新上一首和下一首的可点击性
        if (mPlayerManager!!.hasPreSound()) {
            findViewById<ImageView>(R.id.mBtnPreSound).isEnabled=true
        } else {
            findViewById<ImageView>(R.id.mBtnPreSound).isEnabled=false
        }
        if (mPlayerManager!!.hasNextSound()) {
            findViewById<ImageView>(R.id.mBtnNextSound).isEnabled=true
        } else {
            findViewById<ImageView>(R.id.mBtnNextSound).isEnabled=false
        }

    }




    /**
     * Removes the listener before super.onDestroy so later player events no longer reach this
     * activity's views.
     */
    override fun onDestroy() {
        mPlayerManager?.removePlayerStatusListener(mPlayerStatusListener)
        super.onDestroy()
    }

    override fun keepStatusBarHeight(): Boolean {
        return false
    }
}
