/*
 * Shows a paged list of albums for the album id passed in the intent, with pull-to-refresh and
 * load-more handled by the presenter, plus a mini player bar tied to the shared XmPlayerManager.
 * The presenter fills collectedAlbumList, which the adapter wraps. It then calls refreshDataView,
 * setVisibility or onError to redraw the list and stop the refresh spinners. The bar's title, icon
 * and play state are read from HealthApplication fields in onResume. The playlist dialog is cached
 * and rebuilt only when the application's current album id no longer matches the dialog's.
 */
package com.renbevan.tcjk.ui.listen.activivty

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.basemodule.ext.CommonExt
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.PlayListDialog
import com.renbevan.tcjk.ui.listen.adapter.ListenMoreAdapter
import com.renbevan.tcjk.ui.listen.presenter.IListenMoreView
import com.renbevan.tcjk.ui.listen.presenter.ListenMorePresenter
import com.renbevan.tcjk.widget.PlayMusicBootView
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import kotlinx.android.synthetic.main.activity_listen_more.*

@InitPresenter(values = [ListenMorePresenter::class])
class ListenMoreActivity : BaseMvpActivity<ListenMorePresenter>(), IListenMoreView {
    override fun setContentLayoutId()= R.layout.activity_listen_more

    private var listenMoreAdapter:ListenMoreAdapter?=null
    // Read from the "album_id" extra, defaulting to 0 when absent, and passed to every presenter
    // load.
    private var albumId:Int?=null
    var mXmPlayerManager: XmPlayerManager? = null
    // Kept between clicks so the same dialog is reused while the current album stays the same.
    var dialog:PlayListDialog?=null

    val appInfo: HealthApplication by lazy { application as HealthApplication }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initAdapterView, whose first refreshData call reads albumId; swapping
        // them would load with a null id.
        initParam()
        initAdapterView()
        smartRefreshLayout.isEnableRefresh= true
        smartRefreshLayout.setOnRefreshListener {
            getMPresenter().refreshData(albumId)
        }
        smartRefreshLayout.setOnLoadMoreListener{
            mPresenter.moreData(albumId)
        }

        // Every playback callback in the listener below goes through this manager.
        mXmPlayerManager = XmPlayerManager.getInstance(appInfo);

        play_view.setOnClickListener(object : PlayMusicBootView.OnMusicClickListener {
            override fun play() {
                mXmPlayerManager?.play()
            }

            override fun pause() {
                // Pause is only sent while the player reports it is playing.
                if (mXmPlayerManager!!.isPlaying) {
                    mXmPlayerManager?.pause();
                }
            }

            override fun playList() {
                if (dialog == null) {
                    // First open builds the dialog from whatever play list the manager currently
                    // holds.
                    var list = mXmPlayerManager?.getPlayList() as List<Track>
                    dialog = PlayListDialog.newInstance(list)
                    dialog?.let {
                        it.setOnClickListener(object : PlayListDialog.ItemClickListener {
                            // Picking a track marks the bar as started, shows the app's current
                            // title and plays the chosen list from that position.
                            override fun itemClick(trackList: List<Track>, position: Int) {
                                play_view.setStart(true)
                                play_view.changeTitle(appInfo.currTitle)
                                mXmPlayerManager?.playList(trackList, position)
                            }
                        })
                    }
                }else{
                    // If playback has moved to another album, the cached dialog is replaced so its
                    // list matches the player; otherwise the old one is shown again.
                    if(dialog?.currAlbumId!=appInfo.currAlbumId){
                        val list = mXmPlayerManager?.playList as List<Track>
                        dialog=PlayListDialog.newInstance(list).also {
                            it.setOnClickListener(object : PlayListDialog.ItemClickListener {
                                override fun itemClick(trackList: List<Track>, position: Int) {
                                    play_view.setStart(true)
                                    play_view.changeTitle(appInfo.currTitle)
                                    mXmPlayerManager?.playList(trackList, position)
                                }
                            })
                        }
                    }
                }
                dialog?.show(supportFragmentManager, "")
            }

            override fun player() {
                startActivity(Intent(this@ListenMoreActivity,ListenPlayActivity::class.java))
            }
        })
    }

    private fun initParam(){
        setTitleText("精选专辑")
        no_data.text="暂无精选专辑"
        albumId=intent.getIntExtra("album_id",0)
    }
    private fun initAdapterView(){
        // The adapter wraps the presenter's own list, so presenter updates appear once
        // notifyDataSetChanged runs.
        val list=mPresenter.collectedAlbumList
        listenMoreAdapter= ListenMoreAdapter(list)
        recyclerView_more.layoutManager= LinearLayoutManager(recyclerView_more.context)
        recyclerView_more.addItemDecoration(SpacesItemDecoration(CommonExt.getDp2Px(recyclerView_more.resources,R.dimen.dp_25)))
        recyclerView_more.adapter=listenMoreAdapter
        // Initial load; later loads come from the refresh and load-more listeners.
        mPresenter.refreshData(albumId)
    }


    // No loading dialog; the refresh layout's own spinner stands in for it.
    override fun isShowLoading(): Boolean =false

    override fun dismissLoading() {
        super.dismissLoading()
        // Spinners stop after a 600 ms delay, and the safe calls allow for the layout being null
        // by then.
        smartRefreshLayout.postDelayed({
            smartRefreshLayout?.finishRefresh()
            smartRefreshLayout?.finishLoadMore()
        }, 600)
    }

    // On error the spinners stop at once with no delay, and the message is not shown.
    override fun onError(errorMessage: String) {
        smartRefreshLayout?.finishRefresh()
        smartRefreshLayout?.finishLoadMore()
    }

    override fun setVisibility(type: Int?) {
        // A type of 0 shows the empty view and hides the list; any other value, null included,
        // shows the list.
        if (type == 0) {
            empty_list_layout.visibility = View.VISIBLE
            smartRefreshLayout.visibility = View.GONE
        } else {
            empty_list_layout.visibility = View.GONE
            smartRefreshLayout.visibility = View.VISIBLE
        }
    }

    override fun refreshDataView() {
        listenMoreAdapter?.notifyDataSetChanged()
        // Same delayed stop as in dismissLoading, after the adapter has been told to redraw.
        smartRefreshLayout.postDelayed({
            smartRefreshLayout?.finishRefresh()
            smartRefreshLayout?.finishLoadMore()
        }, 600)
    }

    override fun onResume() {
        super.onResume()
        // A current index of -1 means the player has nothing selected, so the bar is hidden; a
        // null manager falls to the else branch and shows it.
        if (mXmPlayerManager != null && mXmPlayerManager?.currentIndex == -1) {//若初始标记没播放则隐藏小窗
            play_view.visibility = View.GONE
        } else {
            play_view.visibility = View.VISIBLE
            play_view.setMusicInfo(appInfo.currIcon, appInfo.currTitle)
            play_view.setStart(appInfo.isPlaying)
        }
    }
}
