/*
 * Shows a pull-to-refresh, load-more list of albums for one category and a mini player bar for the
 * shared XmPlayerManager. Refresh and load-more gestures call the presenter with the intent's
 * categoryId. The presenter calls back into setVisibility, refreshDataView, dismissLoading or
 * onError to update the screen and stop the indicators. The adapter wraps the presenter's
 * collectedAlbumList, so new data reaches the screen when that list changes and refreshDataView is
 * called. The bar's callbacks forward play and pause to the player, open a cached playlist dialog,
 * or start ListenPlayActivity.
 */
package com.renbevan.tcjk.ui.listen.activivty

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.renbevan.basemodule.ext.CommonExt
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.PlayListDialog
import com.renbevan.tcjk.ui.listen.adapter.ListenCollectedAlbumsAdapter
import com.renbevan.tcjk.ui.listen.presenter.IListenCollectedAlbumsView
import com.renbevan.tcjk.ui.listen.presenter.ListenCollectedAlbumsPresenter
import com.renbevan.tcjk.widget.PlayMusicBootView
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import kotlinx.android.synthetic.main.activity_listen_more.*
import org.jetbrains.anko.intentFor

@InitPresenter(ListenCollectedAlbumsPresenter::class)
class ListenListActivity : BaseMvpActivity<ListenCollectedAlbumsPresenter>(),IListenCollectedAlbumsView {

    private val appInfo: HealthApplication by lazy {
        application as HealthApplication
    }

    /**
     * Built over the presenter's own list object, so it never receives data directly; it only
     * needs notifying.
     */
    private var listenCollectedAlbumsAdapter:ListenCollectedAlbumsAdapter?=null
    /**
     * Null when the intent has no "categoryId" extra; it is passed unchanged to every refreshData
     * and moreData call.
     */
    private var categoryId:String?=null
    private var title:String?=null
    var mXmPlayerManager: XmPlayerManager? = null
    /**
     * Kept between taps so the same dialog is shown again until the playing album changes.
     */
    var dialog: PlayListDialog? = null

    override fun isShowLoading(): Boolean {
        return false
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_listen_more
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initParam must run before initAdapterView, because initAdapterView makes the first
        // refreshData call with categoryId.
        initParam()
        initAdapterView()
        smartRefreshLayout.setEnableRefresh(true)
        smartRefreshLayout.setOnRefreshListener(object:OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                mPresenter.refreshData(categoryId,null)
            }
        })
        smartRefreshLayout.setOnLoadMoreListener(object:OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                // Both gestures pass null as the second presenter argument.
                mPresenter.moreData(categoryId,null)
            }
        })
        mXmPlayerManager = XmPlayerManager.getInstance(appInfo)
        play_view.setOnClickListener(object : PlayMusicBootView.OnMusicClickListener {
            override fun play() {
                mXmPlayerManager?.play()
            }

            override fun pause() {
                if (mXmPlayerManager == null) {
                    // pause throws when the manager is null, while play with a null manager does
                    // nothing.
                    throw NullPointerException()
                } else {
                    if (mXmPlayerManager!!.isPlaying) {
                        mXmPlayerManager?.pause()
                    }
                }
            }

            override fun playList() {
                if (dialog == null) {
                    val trackList = mXmPlayerManager?.playList as List<Track>
                    dialog = PlayListDialog.newInstance(trackList)
                    dialog?.setOnClickListener(object : PlayListDialog.ItemClickListener {
                        override fun itemClick(trackList: List<Track>, position: Int) {
                            play_view.setStart(true)
                            play_view.changeTitle(appInfo.currTitle)
                            mXmPlayerManager?.playList(trackList, position)
                        }
                    })
                } else {
                    // Rebuild the dialog only when the playing album has changed
                    val currentPlayList = dialog?.currAlbumId
                    // If the ids match, no new dialog is built, and the earlier dialog is shown
                    // again with the track list it was built from.
                    if (currentPlayList != appInfo.currAlbumId) {
                        val track_list: List<Track> = mXmPlayerManager?.playList as List<Track>
                        dialog = PlayListDialog.newInstance(track_list)
                        dialog?.setOnClickListener(object : PlayListDialog.ItemClickListener {
                            override fun itemClick(trackList: List<Track>, position: Int) {
                                play_view.setStart(true)
                                play_view.changeTitle(appInfo.currTitle)
                                mXmPlayerManager?.playList(trackList, position)
                            }
                        })
                    }
                }
                // Shows whichever dialog is cached at this point, either newly built or reused.
                dialog?.show(supportFragmentManager, "")
            }

            override fun player() {
                startActivity(intentFor<ListenPlayActivity>())
            }
        })
    }

    private fun initParam(){
        title = intent.getStringExtra("title")
        // The !! throws if the starting intent has no "title" extra.
        setTitleText(title!!)
        categoryId =intent.getStringExtra("categoryId")
        val emptyText = findViewById<AppCompatTextView>(R.id.no_data)
        emptyText.text = "暂无专辑"
    }

    private fun initAdapterView(){
        val collectedAlbumList = mPresenter.collectedAlbumList
        listenCollectedAlbumsAdapter = ListenCollectedAlbumsAdapter(collectedAlbumList)
        recyclerView_more.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(SpacesItemDecoration(CommonExt.getDp2Px(resources, R.dimen.dp_25)))
            adapter = listenCollectedAlbumsAdapter
        }
        // Loads the first page when the screen opens, with the same arguments as a
        // pull-to-refresh.
        mPresenter.refreshData(categoryId,null)
    }

    override fun dismissLoading() {
        super.dismissLoading()
        // The indicators close 600 ms after loading ends. The delayed block uses ?. on the layout
        // because it runs later than this call.
        smartRefreshLayout.postDelayed({
            smartRefreshLayout?.finishRefresh()
            smartRefreshLayout?.finishLoadMore()
        }, 600L)
    }

    /**
     * The message is ignored; both indicators stop at once, with no delay.
     */
    override fun onError(errorMessage: String) {
        smartRefreshLayout?.finishRefresh()
        smartRefreshLayout?.finishLoadMore()
    }

    override fun setVisibility(type: Int?) {
        // Only a type of 0 shows the empty layout. Null or any other value shows the list, so 1
        // and null behave alike.
        if (type!=null&&type==0){
            empty_list_layout.visibility=View.VISIBLE
            smartRefreshLayout.visibility=View.GONE
        }else{
            empty_list_layout.visibility=View.GONE
            smartRefreshLayout.visibility=View.VISIBLE
        }
    }

    override fun refreshDataView() {
        // Redraws every row, because the presenter changed the list in place and the adapter
        // cannot tell which rows changed.
        listenCollectedAlbumsAdapter?.notifyDataSetChanged()
        smartRefreshLayout.postDelayed({
            smartRefreshLayout?.finishRefresh()
            smartRefreshLayout?.finishLoadMore()
        }, 600L)
    }

    override fun onResume() {
        super.onResume()
        // Example: currentIndex -1 hides the bar. A null manager gives null, which is not -1, so
        // the bar is shown.
        if (mXmPlayerManager?.currentIndex == -1) {
            play_view.visibility = View.GONE
        } else {
            play_view.visibility = View.VISIBLE
            play_view.setMusicInfo(appInfo.currIcon, appInfo.currTitle)
            // The play state comes from the application object, not from the player manager.
            play_view.setStart(appInfo.isPlaying)
        }
    }

}
