/*
 * An Android screen for online listening that shows a banner, up to eight category tiles and a
 * three-column grid of recommended content, with a mini player bar driven by XmPlayerManager.
 * onCreate wires up the lists, the banner, the search and "more" entries and the player controls,
 * and onResume asks the presenter to load data for the current columnId and syncs the mini player
 * with the playback state held on HealthApplication. The presenter answers through the IOnlineView
 * callbacks, which fill the adapters, show or hide the banner and empty views, and store the
 * columnId that the next onResume and the "more" button use. Playback details such as currTitle,
 * currAlbumId, currIcon and isPlaying are read from and written to appInfo, so other screens see
 * the same state.
 */
package com.renbevan.tcjk.ui.main.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.CollectionUtils
import com.example.photopicker.view.GridVHSpacingItemDecoration
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.utils.ScreenUtil
import com.renbevan.customizeview.RoundShadowLayout
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.dip2px
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.listen.response.XMLYBanner
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.PlayListDialog
import com.renbevan.tcjk.ui.listen.activivty.ListenDetailActivity
import com.renbevan.tcjk.ui.listen.activivty.ListenMoreActivity
import com.renbevan.tcjk.ui.listen.activivty.ListenSearchActivity
import com.renbevan.tcjk.ui.listen.response.XMLYCategorie
import com.renbevan.tcjk.ui.listen.response.XMLYColumnContent
import com.renbevan.tcjk.ui.main.adapter.OnlineCategorieAdapter
import com.renbevan.tcjk.ui.main.adapter.OnlineCloumnAdapter
import com.renbevan.tcjk.ui.main.presenter.IOnlineView
import com.renbevan.tcjk.ui.main.presenter.OnlinePresenter
import com.renbevan.tcjk.util.BannerUtils
import com.renbevan.tcjk.util.glide.BannerImageLoader
import com.renbevan.tcjk.widget.PlayMusicBootView
import com.renbevan.tcjk.widget.banner.Banner
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.renbevan.tcjk.ui.listen.activivty.ListenPlayActivity

import java.io.Serializable

import org.jetbrains.anko.startActivity

@InitPresenter(OnlinePresenter::class)
class OnlineListenActivity : BaseMvpActivity<OnlinePresenter>(), IOnlineView {

    /**
     * The cast to HealthApplication runs only on the first read of appInfo, which is at the player
     * setup in onCreate, and throws ClassCastException if the application is another class.
     */
    private val appInfoLazy = lazy { application as HealthApplication }

    private var onlineCategorieAdapter: OnlineCategorieAdapter? = null
    private var onlineCloumnAdapter: OnlineCloumnAdapter? = null

    /**
     * This is null until the presenter calls initColumnId, so the first onResume passes null to
     * initData.
     */
    private var columnId: Int? = null
    /**
     * The layout params of the recommendation grid are kept so that onResume can add or remove a
     * bottom margin for the mini player; the cast assumes the grid's parent is a FrameLayout.
     */
    private var lp: FrameLayout.LayoutParams? = null
    var mXmPlayerManager: XmPlayerManager? = null
    /**
     * The dialog is cached between taps and rebuilt only when a different album is playing.
     */
    var dialog: PlayListDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBannerView()
        initCategoriesView()
        initColumnView()

        lp = findViewById<RecyclerView>(R.id.recyclerView_column_recommend).layoutParams as FrameLayout.LayoutParams

        findViewById<TextView>(R.id.more_listen)?.singleClick {
            var intent = Intent(this@OnlineListenActivity, ListenMoreActivity::class.java)
            // The cast makes putExtra pick its Serializable overload, so a null columnId is passed
            // as a null extra.
            intent.putExtra("album_id", columnId as Serializable?)
            startActivity(intent)
        }
        findViewById<AppCompatEditText>(R.id.et_search_key)?.singleClick {
            startActivity(Intent(this@OnlineListenActivity, ListenSearchActivity::class.java))
        }

        // The manager must be set up here, because onResume reads its currentIndex straight after
        // onCreate.
        mXmPlayerManager = XmPlayerManager.getInstance(appInfo)
        mXmPlayerManager?.init()

        findViewById<PlayMusicBootView>(R.id.play_view).setOnClickListener(object : PlayMusicBootView.OnMusicClickListener {
            override fun playList() {
                if (dialog == null) {
                    // The dialog takes a snapshot of the play list as it is when the dialog is
                    // built.
                    dialog = PlayListDialog.newInstance(mXmPlayerManager?.playList as List<Track>)
                    dialog?.setOnClickListener(object : PlayListDialog.ItemClickListener {
                        override fun itemClick(trackList: List<Track>, position: Int) {
                            // On a tap the bar switches to its playing state and shows
                            // appInfo.currTitle, and then the chosen list plays from the tapped
                            // position.
                            findViewById<PlayMusicBootView>(R.id.play_view).setStart(true)
                            findViewById<PlayMusicBootView>(R.id.play_view).changeTitle(appInfo.currTitle)
                            mXmPlayerManager?.playList(trackList, position)
                        }
                    })
                } else {
                    // Rebuild the dialog when another album is now playing
                    if (dialog?.currAlbumId != appInfo.currAlbumId) {
                        dialog = PlayListDialog.newInstance(mXmPlayerManager?.playList as List<Track>)
                        dialog?.setOnClickListener(object : PlayListDialog.ItemClickListener {
                            override fun itemClick(trackList: List<Track>, position: Int) {
                                findViewById<PlayMusicBootView>(R.id.play_view).setStart(true)
                                findViewById<PlayMusicBootView>(R.id.play_view).changeTitle(appInfo.currTitle)
                                mXmPlayerManager?.playList(trackList, position)
                            }
                        })
                    }
                }
                // When the album has not changed, the same dialog instance is shown again.
                dialog?.show(this@OnlineListenActivity.supportFragmentManager, "")
            }

            override fun play() {
                mXmPlayerManager?.play()
            }

            override fun pause() {
                // Pause is sent only while something is playing.
                if (mXmPlayerManager!!.isPlaying) {
                    mXmPlayerManager?.pause()
                }
            }

            override fun player() {
                startActivity<ListenPlayActivity>()
            }
        })
    }

    private fun initColumnView() {
        onlineCloumnAdapter = OnlineCloumnAdapter(null)

        findViewById<RecyclerView>(R.id.recyclerView_column_recommend).apply {
            // The grid has three columns, with 10dp spacing both across and down.
            layoutManager = GridLayoutManager(BaseApplication.getContext(), 3)
            addItemDecoration(GridVHSpacingItemDecoration(3, ScreenUtil.dp2px(BaseApplication.getContext(), 10f), ScreenUtil.dp2px(BaseApplication.getContext(), 10f), false))
            adapter = onlineCloumnAdapter
        }
    }

    private fun initCategoriesView() {
        // The adapter starts with no items; initDataCategories fills it later through replaceData.
        onlineCategorieAdapter = OnlineCategorieAdapter(null)

        findViewById<RecyclerView>(R.id.categorie_recyclerView).apply {
            layoutManager = GridLayoutManager(BaseApplication.getContext(), 4)
            addItemDecoration(GridVHSpacingItemDecoration(4, ScreenUtil.dp2px(BaseApplication.getContext(), 10f), ScreenUtil.dp2px(BaseApplication.getContext(), 10f), false))
            adapter = onlineCategorieAdapter
        }
    }

    private fun initBannerView() {
        findViewById<Banner>(R.id.banner_online).apply {
            setBannerStyle(1)
            setImageLoader(BannerImageLoader())
            setIndicatorGravity(6)
            setDelayTime(3000)
        }
    }

    /**
     * An empty list hides the whole banner container and returns early. Otherwise the banner is
     * filled and started, and a tap opens ListenDetailActivity with that banner's
     * banner_content_id as a string under "albumId".
     */
    override fun initDataBanners(data: List<XMLYBanner.Banner>) {
        if (CollectionUtils.isEmpty(data)) {
            findViewById<RoundShadowLayout>(R.id.banner_layout).visibility = View.GONE
            return
        }
        findViewById<RoundShadowLayout>(R.id.banner_layout).visibility = View.VISIBLE
        var imageUrls = ArrayList<String>()
        // imageUrls keeps the order and size of data, with an empty string where a cover URL is
        // null, so the click position indexes data directly.
        data.map {
            imageUrls.add(it.banner_cover_url ?: "")
        }
        findViewById<Banner>(R.id.banner_online).run {
            setImages(imageUrls)
            setOnBannerListener { position ->
                var intent = Intent(this@OnlineListenActivity, ListenDetailActivity::class.java)
                intent.putExtra("albumId", data[position].banner_content_id.toString())
                startActivity(intent)
            }
            start()
        }
    }

    /**
     * Null data leaves the adapter unchanged. With 12 categories, subList(0, 8) shows items 0 to
     * 7; with 5, all five are shown.
     */
    override fun initDataCategories(data: List<XMLYCategorie.Categorie>?) {
        data?.let {
            // Show at most eight categories
            if (it.size > 8) {
                onlineCategorieAdapter?.replaceData(it.subList(0, 8))
            } else
                onlineCategorieAdapter?.replaceData(it)
        }
    }

    override fun initDataColumnContent(data: List<XMLYColumnContent.Value>?) {
        // Null data keeps whatever the grid already shows.
        data?.let {
            onlineCloumnAdapter?.replaceData(it)
        }
    }

    /**
     * The id is only stored here; it is used by the next onResume and by the "more" button.
     */
    override fun initColumnId(id: Int) {
        this.columnId = id
    }

    /**
     * A type of 0 shows the empty layout in place of the grid; any other value shows the grid.
     */
    override fun setCommVisibility(type: Int) {
        if (type == 0) {
            findViewById<LinearLayout>(R.id.empty_list_layout).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recyclerView_column_recommend).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.empty_list_layout).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recyclerView_column_recommend).visibility = View.VISIBLE
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_online_listen
    }

    /**
     * This runs on every return to the screen, so data is reloaded each time with the latest
     * columnId, and the banner is also requested from BannerUtils into the same views.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.initData(columnId)
        BannerUtils.getData(
            "advertising_tckk_18",
            findViewById(R.id.banner_online),
            findViewById(R.id.banner_layout),
            this@OnlineListenActivity
        )
        // No track queued: hide the mini player and drop the bottom margin
        if (mXmPlayerManager?.currentIndex == -1) {
            findViewById<PlayMusicBootView>(R.id.play_view).visibility = View.GONE
            lp?.setMargins(0, 0, 0, 0)
        } else {
            findViewById<PlayMusicBootView>(R.id.play_view).visibility = View.VISIBLE
            findViewById<PlayMusicBootView>(R.id.play_view).setMusicInfo(appInfo.currIcon, appInfo.currTitle)
            // The 65dp bottom margin keeps the grid's last row clear of the visible mini player,
            // and setStart mirrors appInfo.isPlaying.
            lp?.setMargins(0, 0, 0, dip2px(65f))
            findViewById<PlayMusicBootView>(R.id.play_view).setStart(appInfo.isPlaying)
        }
    }

    override fun onDestroy() {
        // Playback is paused when this screen is destroyed, and the shared isPlaying flag is
        // cleared before the base class tears down.
        XmPlayerManager.getInstance(appInfo).pause()
        appInfo.isPlaying = false
        super.onDestroy()
    }

    /**
     * This delegates to appInfoLazy, so every read returns the same cast instance.
     */
    private val appInfo: HealthApplication by appInfoLazy
}
