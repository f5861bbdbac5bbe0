/*
 * Shows a live-streaming home screen: a banner, a vertical list of live ("hot") streams, a
 * two-column grid of upcoming ("precast") streams, a search entry and a become-an-anchor button.
 * On every resume and every pull-to-refresh the presenter is asked for both lists and answers
 * through getHotAndPrecast, which refills the two backing lists the adapters were built over and
 * switches section and empty-state visibility. Tapping an item sends it to the presenter's
 * liveAuthority with section code 1 or 2, and the liveAuthority callback routes to watching,
 * buying, a toast, a detail page or a reload. The anchor button makes the same round trip through
 * getAnchorByUserId.
 */
package com.renbevan.tcjk.ui.liveStreaming

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.basemodule.widgets.GridItemDecoration
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.URLConstant
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.AnchorStateRes
import com.renbevan.provider.data.healthy.response.BannerItemRes
import com.renbevan.provider.data.healthy.response.HotAndPrecastRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.HttpHelper
import com.renbevan.tcjk.ui.authentication.RealNameAuthenticationActivity
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.liveStreaming.activities.AnchorApplyForActivity
import com.renbevan.tcjk.ui.liveStreaming.activities.AnchorUnderReviewActivity
import com.renbevan.tcjk.ui.liveStreaming.activities.LiveAudienceActivity
import com.renbevan.tcjk.ui.liveStreaming.activities.LiveStreamDetailActivity
import com.renbevan.tcjk.ui.liveStreaming.activities.LiveStreamSearchActivity
import com.renbevan.tcjk.ui.liveStreaming.activities.LiveStreamingClassifyListActivity
import com.renbevan.tcjk.ui.liveStreaming.activities.MyLiveStreamingActivity
import com.renbevan.tcjk.ui.liveStreaming.activities.OrderSettlementActivity
import com.renbevan.tcjk.ui.liveStreaming.adapter.LiveStreamingListAdapter
import com.renbevan.tcjk.ui.liveStreaming.presenter.LiveStreamingListActivityPresenter
import com.renbevan.tcjk.ui.liveStreaming.view.LiveStreamingListActivityView
import com.renbevan.tcjk.util.BannerUtils
import com.renbevan.tcjk.util.glide.BannerImageLoader
import com.renbevan.tcjk.ui.web.CommonWebActivity
import com.renbevan.tcjk.widget.banner.Banner
import com.renbevan.tcjk.widget.banner.listener.OnBannerListener
import com.renbevan.toast.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.activity_live_streaming_list.*
import org.jetbrains.anko.startActivity

class LiveStreamingListActivity : BaseMvpActivity<LiveStreamingListActivityPresenter>(),LiveStreamingListActivityView {
    private lateinit var hotAdapter: LiveStreamingListAdapter
    private lateinit var precastAdapter: LiveStreamingListAdapter
    /**
     * Both lists are the same instances handed to the adapters in initViews; they are only cleared
     * and refilled in place, never reassigned, so notifyDataSetChanged shows the new contents.
     */
    private val hotList = arrayListOf<LiveStreamingEntity>()
    private val precastList = arrayListOf<LiveStreamingEntity>()
    override fun isShowLoading(): Boolean = false
    override fun setContentLayoutId(): Int = R.layout.activity_live_streaming_list
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter gets this view and lifecycle provider here, before onResume runs and
        // issues the first request through it.
        mPresenter = LiveStreamingListActivityPresenter(this)
        mPresenter.mRootView = this
        mPresenter.lifecycleProvider = this
        initViews()

        val banner  = findViewById<Banner>(R.id.myBanner)
        BannerUtils.getData("advertising_tckk_17",banner,cv_banner, this)
    }

    override fun onResume() {
        super.onResume()
        // Loading in onResume rather than onCreate reloads both lists each time the screen returns
        // to the front, for example after a purchase or detail screen closes.
        mPresenter.getHotAndPrecast()
    }

    private fun initViews() {



        myBanner.setImageLoader(BannerImageLoader())
        //热播
        hotAdapter = LiveStreamingListAdapter(this, 1, hotList) {
            // The callback gets the tapped position; section code 1 makes the later liveAuthority
            // callback take its hot-stream branch.
            mPresenter.liveAuthority(hotList[it], 1)
        }

        val manager = LinearLayoutManager(this)
        hot_list.layoutManager = manager
        hot_list.addItemDecoration(
            SpacesItemDecoration(dip2px(15f))
        )
        hot_list.adapter = hotAdapter
        //预告
        precastAdapter = LiveStreamingListAdapter(this, 2, precastList) {
            // Section code 2 sends the upcoming-stream taps to the else branch of liveAuthority.
            mPresenter.liveAuthority(precastList[it], 2)
        }

        // Upcoming items sit two per row with a 15dp transparent gap and no divider before the
        // first row or after the last.
        val manager1 = GridLayoutManager(this, 2)
        advance_list.layoutManager = manager1
        val decoration =
            GridItemDecoration.Builder(this)
                .color(R.color.transparent)
                .size(dip2px(15f)) // 间距
                .isExistHead(false)
                .showHeadDivider(false)
                .showLastDivider(false).build()
        advance_list.addItemDecoration(decoration)
        advance_list.adapter = precastAdapter

        // Only pull-to-refresh is offered; each refresh replaces both lists whole, so there is no
        // paging.
        smartRefreshLayout.setEnableLoadMore(false)
        smartRefreshLayout.setOnRefreshListener { refreshLayout ->
            mPresenter.getHotAndPrecast()
        }

        btn_more_advance.singleClick { //预告更多
            LiveStreamingClassifyListActivity.show(this, 2)
        }

        btn_more_hot.singleClick { //热播更多
            LiveStreamingClassifyListActivity.show(this, 1)
        }

        tv_zhibo.singleClick { //我也要成为主播 按钮
            ZGEvent.track(applicationContext, ZGEvent.anchor_list_click_event)
            mPresenter.getAnchorByUserId()
        }

        btn_temp.singleClick {
        }
        et_search_key.singleClick {
            LiveStreamSearchActivity.show(this,1)
        }
    }

    override fun getAnchorByUserId(data: AnchorStateRes) {
        // Type 1 opens the anchor's own streams, 2 the under-review page, 3 the application form
        // prefilled with anchorDTO, 4 an empty application form, and 5 a dialog leading to
        // real-name verification. Any other value does nothing.
        when (data.type) {
            1 -> {//审核通过
                startActivity<MyLiveStreamingActivity>()
            }
            2 -> {//审核中
                startActivity<AnchorUnderReviewActivity>()
            }
            3 -> {//重新申请，带着未通过原因去
                AnchorApplyForActivity.show(this, data.anchorDTO)
            }
            4 -> {//立即申请
                AnchorApplyForActivity.show(this)
            }
            5 -> {//未实名认证

                CommonStringDialog.newInstance(
                    "当前账号未实名认证，请前往认证",
                    object : CommonStringDialog.OnClickListener {
                        override fun onConfirmClickListener() {
                            startActivity<RealNameAuthenticationActivity>()
                        }

                        override fun onCancelClickListener() {
                        }
                    },
                    "实名认证",
                    "去认证"
                ).show(supportFragmentManager, "CommonStringDialog")
            }
        }
    }

    override fun getHotAndPrecast(data: HotAndPrecastRes) {

        // The refresh spinner is stopped 2000 ms after the data arrives rather than at once. The
        // view is read again inside the delayed block and null-checked, in case it is gone by
        // then.
        smartRefreshLayout.postDelayed({
            val layout: SmartRefreshLayout? = smartRefreshLayout
            if (layout != null) {
                layout.finishRefresh()
            }
        }, 2000) // 延迟结束刷新

        val hostList = data.hostList
        // The empty view shows only when both lists are null or empty. With 0 hot and 1 upcoming
        // item the list container stays visible, and the hot section is hidden further down.
        if (hostList.isNullOrEmpty() && data.precastList.isNullOrEmpty()){
            ll_live_list.visibility = View.GONE
            ll_empty.visibility = View.VISIBLE
        }else{
            ll_live_list.visibility = View.VISIBLE
            ll_empty.visibility = View.GONE
        }


        hotList.clear()
        if (hostList != null) {
            // The hot "more" link and arrow show only with three or more items. With 2 items they
            // are hidden. When hostList is null they keep their old state, but the whole hot
            // section is hidden below anyway.
            if (hostList.size >= 3) {
                btn_more_hot.visibility = View.VISIBLE
                right_arrow_hot.visibility = View.VISIBLE
            } else {
                btn_more_hot.visibility = View.GONE
                right_arrow_hot.visibility = View.GONE
            }
            hotList.addAll(hostList)
        }

        // Visibility follows hotList after refilling, so a null and an empty hostList both hide
        // the title and list.
        if (hotList.isEmpty()) {
            rl_hot_title.visibility = View.GONE
            hot_list.visibility = View.GONE
        } else {
            rl_hot_title.visibility = View.VISIBLE
            hot_list.visibility = View.VISIBLE
            hotAdapter.notifyDataSetChanged()
        }

        precastList.clear()
        // The upcoming "more" link is not switched here, unlike the hot one.
        data.precastList?.let { precastList.addAll(it) }
        if (precastList.isEmpty()) {
            rl_advance_title.visibility = View.GONE
            advance_list.visibility = View.GONE
        } else {
            rl_advance_title.visibility = View.VISIBLE
            advance_list.visibility = View.VISIBLE
            precastAdapter.notifyDataSetChanged()
        }
    }


    /**
     * liveState 1 热播，2预告
     */
    @SuppressLint("SimpleDateFormat")
    override fun liveAuthority(
        data: Int,
        liveStreamingEntity: LiveStreamingEntity,
        liveState: Int
    ) {
        //data 1进入直播，2购买，4提示，5直播已结束
        if (liveState == 1) {
            // Codes 1, 2, 4 and 5 are handled. Any other value leaves the tap without effect.
            when (data) {
                1 -> LiveAudienceActivity.show(this, liveStreamingEntity.liveId)
                2 -> {
                    //直播已开启的时间
                    val startTime = liveStreamingEntity.startTime ?: liveStreamingEntity.liveTime
                    val dd =
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startTime)
                    // Elapsed milliseconds since the stream began, compared with 180000 ms (three
                    // minutes). A start ten minutes ago gives 600000, and the dialog says 10
                    // minutes. A start two minutes ago gives 120000 and goes straight to the order
                    // screen. The division truncates, so 239 seconds reads as 3 minutes.
                    val time = System.currentTimeMillis() - dd.time
                    if (time >= 180000) {
                        CommonStringDialog.newInstance(
                            "当前直播已开启" + (time / 60000) + "分钟，是否继续购买",
                            object : CommonStringDialog.OnClickListener {
                                override fun onConfirmClickListener() {
                                    OrderSettlementActivity.show(this@LiveStreamingListActivity,liveStreamingEntity)
                                }

                                override fun onCancelClickListener() {
                                }
                            }
                        ).show(supportFragmentManager, "CommonStringDialog")
                    } else {
                        OrderSettlementActivity.show(this, liveStreamingEntity)
                    }
                }
                4 -> {//主播正在准备中，请耐心等待
                    ToastUtils.show("主播正在准备中，请耐心等待")
                }
                5 -> {//直播已结束
                    ToastUtils.show("直播已结束")
                }
            }
        } else {
            //判断当前直播预告是否已开始，时间超过 直接刷新界面
            val dd =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(liveStreamingEntity.liveTime)
            val time = dd.time
            val currentTime = System.currentTimeMillis()
            if (time <= currentTime) {
                mPresenter.getHotAndPrecast()
            } else {
                if (data == 5) {//直播已结束，刷新界面
                    mPresenter.getHotAndPrecast()
                } else {
                    LiveStreamDetailActivity.show(this, liveStreamingEntity.liveId, 1)
                }
            }
        }
    }

    private fun getBannerUrls() {
        // The banner config is requested on the io scheduler, and the response is handled on the
        // main thread.
        HttpHelper.get(URLConstant.RESOURCE_URL + URLConstant.BANNER_URLS, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer {
                    try {
                        // Only the healthLive part of the response is used. A parse failure or a
                        // missing field is caught below and only printed, so the banner stays as
                        // it was.
                        val urls = Gson().fromJson(it, BannerItemRes::class.java).healthLive
                        if (urls != null){
                            val patientUrls: MutableList<String?> = ArrayList()
                            // timeInterval is in seconds. A value of 5 gives a 5000 ms slide
                            // delay, and null gives 3000 ms.
                            myBanner.setDelayTime(urls.timeInterval?.times(1000) ?: 3000)
                            // Images follow the order of localImg. With a null or empty list the
                            // banner gets no images and is never started.
                            if (!urls.localImg.isNullOrEmpty()) {
                                urls.localImg!!.forEach {
                                    patientUrls.add(it.imgUrl)
                                }
                                myBanner.setImages(patientUrls)
                                myBanner.setOnBannerListener(OnBannerListener { position ->
                                    val localImg = urls.localImg!!
                                    // A tap opens a web page only when that slide's state is true;
                                    // a null url becomes an empty string.
                                    if (localImg[position].state==true){
                                        CommonWebActivity.startWebActivity(
                                            this,
                                            0,
                                            "",
                                            localImg[position].url ?: ""
                                        )
                                    }
                                })
                                myBanner.start()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                },
                Consumer {

                }
            )

    }
    /**
     * Both overrides only defer to the inherited implementation and add nothing for this screen.
     */
    override fun getClassifyList(data: DataListRes<LiveStreamingEntity>) {
        super.getClassifyList(data)
    }

    override fun getAdByCode(res: List<AdvertiseRes>) {
        super.getAdByCode(res)
    }
}
