/*
 * Shows one album's details and its track list, and plays those tracks through XmPlayerManager
 * while a mini player bar (PlayMusicBootView) follows the player's state. onCreate builds the
 * views, registers a status listener on the manager and asks the presenter to load the album;
 * results come back through the IListenDetailView methods further down. The presenter's collected
 * track list is shared by the adapter, by every playList call and by the play-list dialog. The
 * current title, icon and playing flag are kept on HealthApplication, so onResume can redraw the
 * bar from them. The listener added in onCreate is removed in onDestroy.
 */
package com.renbevan.tcjk.ui.listen.activivty

import android.app.Notification
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.renbevan.basemodule.ext.getScreenHeight
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.dip2px
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadRoundedCornersImageUrl
import com.renbevan.tcjk.ui.dialog.PlayListDialog
import com.renbevan.tcjk.ui.listen.adapter.ListenDetailAdapter
import com.renbevan.tcjk.ui.listen.common.XMLYBottomSheetBehavior
import com.renbevan.tcjk.ui.listen.common.XMLYUtil
import com.renbevan.tcjk.ui.listen.presenter.IListenDetailView
import com.renbevan.tcjk.ui.listen.presenter.ListenDetailPresenter
import com.renbevan.tcjk.widget.PlayMusicBootView
import com.renbevan.tcjk.widget.SmoothScrollLinearLayoutManager
import com.renbevan.toast.ToastUtils
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.model.album.Album
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException
import com.ximalaya.ting.android.opensdk.util.NetworkType

/**
 * BaseMvpActivity is typed to ListenDetailPresenter, and every data call below goes through
 * getMPresenter().
 */
@InitPresenter(values = [ListenDetailPresenter::class])
class ListenDetailActivity : BaseMvpActivity<ListenDetailPresenter>(), IListenDetailView {

    /**
     * The cast is lazy, so application is read on first use. The application object holds the
     * now-playing fields (currTitle, currIcon, isPlaying, currAlbumId), and these outlive this
     * activity.
     */
    val appInfo: HealthApplication by lazy { application as HealthApplication }

    /**
     * Assigned in onCreate. Most calls go through ?., but pause() uses !! and depends on it being
     * set.
     */
    var mXmPlayerManager: XmPlayerManager? = null
    /**
     * Mirrors player events onto the bar and the list. Each callback looks its views up with
     * findViewById, so it needs this activity's layout to be in place.
     */
    private val mPlayerStatusListener = object : IXmPlayerStatusListener {
        /**播放器准备完毕*/
        override fun onSoundPrepared() {}

        /**播放器切换播放歌曲
         * @param laModel 上一首播放的声音
         * @param curModel 当前获得焦点播放的声音
         */
        override fun onSoundSwitch(laModel: PlayableModel?, curModel: PlayableModel?) {
            //切换歌曲
            appInfo.currTitle = (curModel as Track).trackTitle
            // The title and cover are stored on the application before the bar is updated, so
            // onResume can restore the bar from the same values.
            appInfo.currIcon = curModel.album?.coverUrlSmall
            findViewById<PlayMusicBootView>(R.id.play_view).setMusicInfo(appInfo.currIcon, appInfo.currTitle)
            // The rebind is posted 200 ms later on the list's queue, so the rows are redrawn after
            // the switch rather than during the callback.
            findViewById<RecyclerView>(R.id.detail_play_recyclerView).postDelayed(object : Runnable {
                override fun run() {
                    listenDetailAdapter?.notifyDataSetChanged()
                }
            }, 200)
        }

        /**缓冲开始*/
        override fun onBufferingStart() {}

        /**缓冲结束*/
        override fun onBufferingStop() {}

        /**缓冲进度更新*/
        override fun onBufferProgress(position: Int) {}

        /**播放进度更新*/
        override fun onPlayProgress(currPos: Int, duration: Int) {}

        /**播放结束*/
        override fun onSoundPlayComplete() {}

        /**开始播放*/
        override fun onPlayStart() {
            // Start, stop and pause each set the bar's play state and rebind every row.
            findViewById<PlayMusicBootView>(R.id.play_view).setStart(true)
            listenDetailAdapter?.notifyDataSetChanged()
        }

        /**停止播放*/
        override fun onPlayStop() {
            //已停止播放
            findViewById<PlayMusicBootView>(R.id.play_view).setStart(false)
            listenDetailAdapter?.notifyDataSetChanged()
        }

        /**播放暂停*/
        override fun onPlayPause() {
            //音频播放暂停
            findViewById<PlayMusicBootView>(R.id.play_view).setStart(false)
            listenDetailAdapter?.notifyDataSetChanged()
        }

        /**播放错误*/
        override fun onError(exception: XmPlayerException): Boolean {
            println("ListenPlayActivity.onError   $exception")
            //提示网络连接错误，无法播放音频
            if (!NetworkType.isConnectTONetWork(this@ListenDetailActivity)) {
                ToastUtils.show("没有网络导致停止播放")
            } else {
                ToastUtils.show("无法播放")
            }
            return false
        }
    }


    /**
     * Rebuilt on every row click from the collected list. playList() creates it from the manager's
     * list only if no row has been clicked yet.
     */
    var dialog: PlayListDialog? = null
    /**
     * Built on the first row click. While it is null, the player's init has not been run from this
     * screen.
     */
    var mNotification: Notification? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // Registered here and removed in onDestroy.
        mXmPlayerManager = XmPlayerManager.getInstance(appInfo)
        mXmPlayerManager?.addPlayerStatusListener(mPlayerStatusListener)

        // An intent with no "albumId" extra, or with an empty one, falls back to the album id last
        // stored on the application.
        val albumId = intent.getStringExtra("albumId")
        val searchAlbumIds: String? = if (albumId.isNullOrEmpty()) {
            appInfo.currAlbumId
        } else {
            albumId
        }

        //获取专辑信息
        getMPresenter().searchAlbumV2(searchAlbumIds)
    }


    private fun initView() {
        // Pull-to-refresh is off, and only load-more is used. It asks the presenter for the next
        // page, and refreshDataView ends the loading state.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            getMPresenter().getAlbumTrackList()
        }
        // The adapter is built once on the list the presenter returns. Later refreshes only call
        // notifyDataSetChanged, so new rows appear only if that same list is changed in place.
        listenDetailAdapter = ListenDetailAdapter(getMPresenter().getCollectedTrackList())

        findViewById<RecyclerView>(R.id.detail_play_recyclerView).let { recyclerView ->
            recyclerView.layoutManager = SmoothScrollLinearLayoutManager(recyclerView.context)
            recyclerView.adapter = listenDetailAdapter
        }
        // A row click initialises the player once, queues the whole collected list from the tapped
        // position, shows the bar and rebuilds the dialog.
        listenDetailAdapter!!.setOnItemClickListener { adapter, view, position ->
            //首先初始化再使用
            if (mNotification == null) {
                mNotification = XmNotificationCreater.getInstanse(this@ListenDetailActivity).initNotification(applicationContext, ListenDetailActivity::class.java)
                //初始化播放器
                mXmPlayerManager?.init(System.currentTimeMillis().toInt(), mNotification)
            }
            //传入播放列表
            mXmPlayerManager?.playList(getMPresenter().getCollectedTrackList(), position)
            findViewById<PlayMusicBootView>(R.id.play_view).visibility = View.VISIBLE
            // currSound is read 400 ms later. If it is still null the bar keeps its old text;
            // otherwise the same fields as in onSoundSwitch are updated.
            findViewById<PlayMusicBootView>(R.id.play_view).postDelayed({
                val currModel = mXmPlayerManager?.currSound
                if (mXmPlayerManager?.currSound == null || currModel == null) {
                    return@postDelayed
                }
                appInfo.currTitle = (currModel as Track).trackTitle
                appInfo.currIcon = currModel.album?.coverUrlSmall
                findViewById<PlayMusicBootView>(R.id.play_view).setMusicInfo(appInfo.currIcon, appInfo.currTitle)
            }, 400)
            findViewById<PlayMusicBootView>(R.id.play_view).setStart(true)
            // Replaces any earlier dialog, so the list button then shows this album's tracks.
            dialog = PlayListDialog.newInstance(getMPresenter().getCollectedTrackList())
            dialog?.setOnClickListener(object : PlayListDialog.ItemClickListener {
                override fun itemClick(trackList: List<Track>, position: Int) {
                    findViewById<PlayMusicBootView>(R.id.play_view).setStart(true)
                    // changeTitle reads appInfo.currTitle, which still holds the previous track
                    // until onSoundSwitch updates it.
                    findViewById<PlayMusicBootView>(R.id.play_view).changeTitle(appInfo.currTitle)
                    mXmPlayerManager?.playList(trackList, position)
                }
            })

        }
        findViewById<PlayMusicBootView>(R.id.play_view).setOnClickListener(object : PlayMusicBootView.OnMusicClickListener {
            override fun play() {
                mXmPlayerManager?.play()
            }

            override fun pause() {
                // Pause is only sent while the manager reports that it is playing.
                if (mXmPlayerManager!!.isPlaying) {
                    mXmPlayerManager?.pause()
                }
            }

            override fun playList() {
                // With no dialog yet (no row clicked on this screen), the dialog is built from
                // whatever the manager currently has queued.
                if (dialog == null) {
                    val manager = mXmPlayerManager
                    val trackList = manager?.playList
                    dialog = PlayListDialog.newInstance(trackList!!)
                    dialog?.setOnClickListener(object : PlayListDialog.ItemClickListener {
                        override fun itemClick(trackList: List<Track>, position: Int) {
                            findViewById<PlayMusicBootView>(R.id.play_view).setStart(true)
                            findViewById<PlayMusicBootView>(R.id.play_view).changeTitle(appInfo.currTitle)
                            mXmPlayerManager?.playList(trackList, position)
                        }
                    })
                }
                // Each later tap shows the same dialog instance again.
                dialog?.show(supportFragmentManager, "")
            }

            override fun player() {
                // Opens the full player screen.
                startActivity(Intent(this@ListenDetailActivity, ListenPlayActivity::class.java))
            }

        })

        //   播放全部
        findViewById<TextView>(R.id.detail_play_all).singleClick {
            // An empty or null list makes the button do nothing.
            if ((getMPresenter().getCollectedTrackList()).isNullOrEmpty()) {
                return@singleClick
            }
            //传入播放列表
            mXmPlayerManager?.playList(getMPresenter().getCollectedTrackList(), 0)
        }

        initBottomSheetLayout()
    }

    private fun initBottomSheetLayout() {
        // The sheet fills the screen minus 44dp. For example, a 1920 px screen at density 3 gives
        // 1920 − 132 = 1788 px.
        val height: Int = getScreenHeight() - dip2px(44f)
        val bottom_sheet_layout: LinearLayout = findViewById(R.id.bottom_sheet_layout)
        val params: ViewGroup.LayoutParams = bottom_sheet_layout.getLayoutParams()
        params.height = height
        val bottomSheetBehavior: XMLYBottomSheetBehavior<LinearLayout> = XMLYBottomSheetBehavior.from(findViewById<LinearLayout>(R.id.bottom_sheet_layout))
        bottomSheetBehavior.setState(6)
        // One quarter of the sheet height; with 1788 px that is 447 px.
        bottomSheetBehavior.setHalfExpandedHeight(1 * height / 4)

        // Read once, on the first onSlide while the state is 2, and then reused by later slides.
        var scale = 0F
        bottomSheetBehavior.setBottomSheetCallback(object : XMLYBottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // 滑动时一直回调该方法
                if (bottomSheetBehavior.getState() == 2) {
                    if (scale == 0f) {
                        scale = bottomSheetBehavior.getScaleHalfExpandedHeight()
                    }
                    // With scale 0.25 the threshold is (1 − 0.25) / 2 = 0.375. An offset of 0.5
                    // sets state 6, while 0.2 or 1.0 sets state 4.
                    if (slideOffset < 1 && slideOffset >= (1 - scale) / 2) {
                        bottomSheetBehavior.setState(6)
                    } else {
                        bottomSheetBehavior.setState(4)
                    }
                }
            }
        })
    }


    /**
     * 专辑信息
     */
    override fun initDataAlbumDetailView(album: Album?) {
        // A null album leaves every header view unchanged.
        album?.let { datas ->
            findViewById<ImageView>(R.id.detail_image).loadRoundedCornersImageUrl(datas.coverUrlMiddle, R.mipmap.default_glide)
            findViewById<TextView>(R.id.detail_title).text = datas.albumTitle
            findViewById<TextView>(R.id.detail_sub_title).text = datas.recommendReason
            // The raw play count is turned into display text by XMLYUtil.
            findViewById<TextView>(R.id.detail_play_count).text = XMLYUtil.getFormatCount(datas.playCount)
            findViewById<TextView>(R.id.detail_track_count).text = "${datas.includeTrackCount}条声音"
            findViewById<TextView>(R.id.detail_describe).text = datas.albumIntro

            findViewById<CheckedTextView>(R.id.listen_detail_update_tag).let {
                // Only isFinished == 2 shows "已完结" unchecked. Every other value shows "更新中"
                // checked.
                if (datas.isFinished == 2) {
                    it.text = "已完结"
                    it.isChecked = false
                } else {
                    it.text = "更新中"
                    it.isChecked = true
                }
            }
        }
    }


    /**
     * 声音列表
     */
    var listenDetailAdapter: ListenDetailAdapter? = null
    /**
     * Rebinds the rows after the presenter's list changes and closes the load-more spinner that
     * the listener in initView started.
     */
    override fun refreshDataView() {
        listenDetailAdapter?.notifyDataSetChanged()
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore()
    }

    override fun onResume() {
        super.onResume()
        // On return to this screen, the rows are rebound 200 ms later, the same way as after a
        // track switch.
        if (!getMPresenter().getCollectedTrackList().isNullOrEmpty()) {
            findViewById<RecyclerView>(R.id.detail_play_recyclerView).postDelayed(object : Runnable {
                override fun run() {
                    listenDetailAdapter?.notifyDataSetChanged()
                }
            }, 200)
        }
        // An index of -1 means nothing is queued, so the bar is hidden. Otherwise it is restored
        // from the fields on the application.
        if (mXmPlayerManager?.currentIndex == -1) {
            findViewById<PlayMusicBootView>(R.id.play_view).visibility = View.GONE
        } else {
            findViewById<PlayMusicBootView>(R.id.play_view).visibility = View.VISIBLE
            findViewById<PlayMusicBootView>(R.id.play_view).setMusicInfo(appInfo.currIcon, appInfo.currTitle)
            findViewById<PlayMusicBootView>(R.id.play_view).setStart(appInfo.isPlaying)
        }
    }

    override fun onDestroy() {
        // Without this, the manager would keep calling a listener that touches the destroyed
        // activity's views.
        mXmPlayerManager?.removePlayerStatusListener(mPlayerStatusListener)
        super.onDestroy()
    }


    override fun keepStatusBarHeight(): Boolean = false
    /**
     * The base activity inflates this layout, and every findViewById above depends on it.
     */
    override fun setContentLayoutId(): Int = R.layout.activity_listen_detail
}
