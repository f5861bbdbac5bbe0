/*
 * Shows the user's own live-stream page: a profile header, one pending stream card and a paged
 * list of past streams. Loading is a chain. onCreate asks the presenter for the user's live data,
 * and awaitLive fills the header and card and then requests page one of history.
 * getLiveStreamHistory on page one calls setState, which picks a numeric state, renders it through
 * withState and then asks for live permissions, whose result can disable the start buttons again.
 * A cancel callback or an EventBus refresh event resets to page one and reruns the whole chain.
 */
package com.renbevan.tcjk.ui.liveStreaming.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.basemodule.StatusBarUtil
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.data.healthy.response.MyLiveStreamRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadHeadPortrait
import com.renbevan.tcjk.ext.loadImageUrl
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.liveStreaming.LiveStreamUtil
import com.renbevan.tcjk.ui.liveStreaming.adapter.LiveStreamingListAdapter
import com.renbevan.tcjk.ui.liveStreaming.event.LiveStreamRefreshEvent
import com.renbevan.tcjk.ui.liveStreaming.presenter.MyLiveStreamingActivityPresenter
import com.renbevan.tcjk.ui.liveStreaming.view.MyLiveStreamingActivityView
import kotlinx.android.synthetic.main.activity_my_live_streaming.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import java.text.SimpleDateFormat

/*
 * 我的直播页面
 */
class MyLiveStreamingActivity : BaseMvpActivity<MyLiveStreamingActivityPresenter>(),
    MyLiveStreamingActivityView {

    /**
     * Total history count reported by the last history response; load-more stops once the list
     * holds this many. It is 0 until the first response arrives.
     */
    private var totalNum: Int = 0
    /**
     * Pending stream from the last awaitLive; it is set to null whenever the server sends none or
     * one without a liveId, so setState and the card treat both cases alike.
     */
    private var awaitLiveStream: LiveStreamingEntity? = null
    /**
     * Scroll distance in px (115dp, set in initViews) over which the title bar fades in.
     */
    private var thresholdY: Int = 0
    /**
     * Created in initViews, which runs in onCreate before the first request, so history responses
     * always find it set.
     */
    private lateinit var historyAdapter: LiveStreamingListAdapter
    /**
     * Written only by setState and withLookOver and read by withState. Values 3–6 are used when
     * history is non-empty, 7–10 mirror them for empty history, and 1 and 2 mean no usable pending
     * stream.
     */
    private var state: Int = 2      //1：都无、2：无待直播，有历史、3：已开始、待直播和历史都有、4：已超时、待直播和历史都有、5：待开播、待直播和历史都有、6：审核中、待直播和历史都有、7：已开始、无历史有待直播、8：已超时、无历史有待直播、9：待开播、无历史有待直播、10：审核中、无历史有待直播
    private val pageSize: Int = 10
    /**
     * 1-based page of history; load-more increments it, and it is set back to 1 before every full
     * reload. Page 1 responses replace the list and re-derive state.
     */
    private var currentPage: Int = 1
    /**
     * The same list instance is handed to historyAdapter, so it must be mutated in place and then
     * followed by a notify call.
     */
    private val liveStreamHistoryList = arrayListOf<LiveStreamingEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any loading so refresh events are received for the whole life of the
        // activity.
        EventBus.getDefault().register(this)
        // The presenter must hold this view and lifecycle before getMyLiveStream, because its
        // results come back through awaitLive and the other view callbacks.
        setMPresenter(MyLiveStreamingActivityPresenter(this))
        mPresenter.setMRootView(this)
        mPresenter.setLifecycleProvider(this)

        initViews()
        // Starts the load chain; nothing else on the page is filled until awaitLive runs.
        mPresenter.getMyLiveStream()

        // Runs on every creation, so the notification prompt reappears each time the page opens
        // while notifications are off.
        checkNotifySetting()
    }

    override fun onDestroy() {
        // Matches the register in onCreate so the bus no longer holds this activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Returns false; initViews offsets both title bars by the status-bar height itself.
     */
    override fun keepStatusBarHeight(): Boolean = false

    override fun setContentLayoutId(): Int = R.layout.activity_my_live_streaming


    private fun initViews() {
        (rl_title.layoutParams as ViewGroup.MarginLayoutParams).height = StatusBarUtil.getStatusBarHeight(this) + dip2px(50f)
        rl_title.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0)
        (rl_title2.layoutParams as ViewGroup.MarginLayoutParams).topMargin = StatusBarUtil.getStatusBarHeight(this)
        // Starts with light status-bar icons because the page opens scrolled to the top; the
        // scroll listener switches them.
        StatusBarUtil.setStatusBarDarkTheme(this, false)
        // The click handler reads liveStreamHistoryList at click time, so the position always
        // indexes the current contents of the shared list.
        historyAdapter = LiveStreamingListAdapter(this, 4, liveStreamHistoryList, itemClickListener = {
            LiveStreamStatisticsActivity.show(this, liveStreamHistoryList[it].liveId)
        })
        val layoutManager = LinearLayoutManager(this)
        historyList.layoutManager = layoutManager
        historyList.addItemDecoration(SpacesItemDecoration(dip2px(15F)))
        historyList.adapter = historyAdapter

        thresholdY = dip2px(115f)

        // Drives three things from scrollY: title-bar fade, the floating start button and the
        // status-bar icon colour.
        scroll_view.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY < thresholdY) {
                // Linear fade. With thresholdY 345px (115dp at density 3), scrollY 138 gives alpha
                // 0.4; from 345 upward alpha stays 1.
                val alpha: Float = scrollY.toFloat() / thresholdY
                rl_title.alpha = alpha
            } else {
                rl_title.alpha = 1F
            }
            // The floating button appears as soon as the page moves at all and hides again only at
            // scrollY 0.
            if (scrollY > 0) {
                btn_live_streaming.visibility = View.VISIBLE
            } else {
                btn_live_streaming.visibility = View.GONE
            }
            // Integer half of the threshold: with 345px, dark icons begin at scrollY 172.
            if (scrollY >= thresholdY / 2) {
                StatusBarUtil.setStatusBarDarkTheme(this, true)
            } else {
                StatusBarUtil.setStatusBarDarkTheme(this, false)
            }
        })

        // Pull-to-refresh is off; full reloads come only from onCancelSuccess and the refresh
        // event.
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setOnLoadMoreListener {
            // For example, with totalNum 23 and pageSize 10, pages 1–3 bring 10, 10 and 3 items;
            // the next pull sees 23 >= 23 and shows no-more-data without a request.
            if (liveStreamHistoryList.size >= totalNum) {
                it.finishLoadMoreWithNoMoreData()
                return@setOnLoadMoreListener
            } else {
                // The page is incremented before the request, so getLiveStreamHistory sees
                // currentPage != 1 and appends.
                currentPage++
                mPresenter.gitLiveStreamHistory(currentPage, pageSize)
            }
        }

        // Both start buttons open the apply page; withState and livePermissions decide whether
        // they are enabled.
        btn_kaibo.singleClick {
            startActivity<ApplyForLiveSteamingActivity>()
        }
        btn_live_streaming.singleClick {
            startActivity<ApplyForLiveSteamingActivity>()
        }
        // Passes the pending liveId, which is null when there is no pending stream, with 2 as the
        // second argument.
        card_daibo.singleClick {
            LiveStreamDetailActivity.show(this, awaitLiveStream?.liveId, 2)
        }

        iv_back_gray.singleClick { finish() }
    }

    /**
     * Classifies the pending stream by time alone: started under 30 minutes ago gives 7 or 3,
     * started 30 or more minutes ago gives 8 or 4, and a future time opens the detail page
     * instead.
     */
    private fun withLookOver() {
        awaitLiveStream?.let {
            val currentTimeMillis = System.currentTimeMillis()
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date = format.parse(it.liveTime)
            // 30 * 60 * 1000 = 1,800,000 ms. For example, liveTime 10:00 and now 10:20 gives a
            // difference of 1,200,000, so the stream counts as started.
            if (date.time <= currentTimeMillis && currentTimeMillis - date.time < 30 * 60 * 1000) {
                state = if (liveStreamHistoryList.isEmpty()) {//已开始
                    7
                } else {
                    3
                }
                withState()
            } else if (date.time <= currentTimeMillis && currentTimeMillis - date.time >= 30 * 60 * 1000) {//已超时
                state = if (liveStreamHistoryList.isEmpty()) {
                    8
                } else {
                    4
                }
                withState()
            } else {
                LiveStreamingDetailActivity.show(this, awaitLiveStream?.liveId, 2)
            }
        }

    }

    /**
     * Called only after a page-1 history response, so the empty check reflects the first page.
     * liveTime is parsed in the device's default time zone.
     */
    private fun setState() {
        if (awaitLiveStream != null) {
            if (awaitLiveStream!!.liveId != null) {
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val date = format.parse(awaitLiveStream?.liveTime)
                val currentTimeMillis = System.currentTimeMillis()
                if (liveStreamHistoryList.isEmpty()) {//有待直播
                    // Started or timed out requires isOpen == 1 and status == 1. If none of the
                    // three branches match, state keeps its previous value, initially 2.
                    if (date.time <= currentTimeMillis && awaitLiveStream?.isOpen == 1 && awaitLiveStream?.status == 1) {
                        // Boundary example: liveTime 14:00 and now 14:29:59 gives 1,799,000 <
                        // 1,800,000, so 7; at 14:30:00 the difference is exactly 1,800,000, so 8.
                        state = if (currentTimeMillis - date.time < 30 * 60 * 1000) {//已开始
                            7
                        } else {//已超时
                            8

                        }
                    } else if (date.time > currentTimeMillis && awaitLiveStream?.isOpen == 1 && awaitLiveStream?.status == 1) {//待开播
                        state = 9
                    } else if (awaitLiveStream != null && awaitLiveStream!!.isLive == 0 && awaitLiveStream != null && awaitLiveStream!!.isOpen == 1 && awaitLiveStream != null && awaitLiveStream!!.status == 0) {//审核中
                        state = 10
                    }
                } else {
                    if (date.time <= currentTimeMillis && awaitLiveStream?.isOpen == 1 && awaitLiveStream?.status == 1) {//有待直播,已开始
                        state = if (currentTimeMillis - date.time < 30 * 60 * 1000) {
                            3
                        } else {
                            4
                        }
                    } else if (date.time > currentTimeMillis && awaitLiveStream?.isOpen == 1 && awaitLiveStream?.status == 1) {
                        //待开播
                        state = 5
                    } else if (awaitLiveStream != null && awaitLiveStream!!.isLive == 0 && awaitLiveStream != null && awaitLiveStream!!.isOpen == 1 && awaitLiveStream != null && awaitLiveStream!!.status == 0) {
                        //审核中
                        state = 6
                    }
                }
            } else {
                // A pending stream without liveId is treated the same as having none.
                state = if (liveStreamHistoryList.isEmpty()) {//都无

                    1
                } else {
                    2
                }
            }
        } else {
            state = if (liveStreamHistoryList.isEmpty()) {//都无
                1
            } else {
                2
            }
        }
        // Rendering comes first, then the permission request; its callback may disable buttons
        // that withState enabled, and reversing the order would let withState re-enable them.
        withState()
        mPresenter.livePermissions()
    }

    /**
     * Each branch sets the same group of views, so switching between states leaves no stale
     * visibility or button state; any other value leaves the views as they are.
     */
    private fun withState() {
        when (state) {
            1 -> {//都无
                // Only this state fills the viewport, so the all-empty card stretches to the
                // screen height.
                scroll_view.isFillViewport = true
                card_daibo.visibility = View.GONE
                card_daibo_empty.visibility = View.GONE
                tv_history_title.visibility = View.GONE
                smartRefreshLayout.visibility = View.GONE
                card_all_empty.visibility = View.VISIBLE
                // States 1 and 2 enable both start buttons; every state with a pending card (3–10)
                // disables them.
                btn_kaibo.isEnabled = true
                btn_kaibo.setBackgroundResource(R.mipmap.btn_zhuye_kaibo_color)
                btn_live_streaming.isEnabled = true
                btn_live_streaming.setBackgroundResource(R.drawable.btn_want_to_live_streaming_color)
            }
            2 -> {//无待直播，有历史
                scroll_view.isFillViewport = false
                card_daibo.visibility = View.GONE
                card_daibo_empty.visibility = View.VISIBLE
                tv_history_title.visibility = View.VISIBLE
                smartRefreshLayout.visibility = View.VISIBLE
                card_all_empty.visibility = View.GONE
                btn_kaibo.isEnabled = true
                btn_kaibo.setBackgroundResource(R.mipmap.btn_zhuye_kaibo_color)
                btn_live_streaming.isEnabled = true
                btn_live_streaming.setBackgroundResource(R.drawable.btn_want_to_live_streaming_color)

            }
            // States 3–6 show the pending card together with the history title and list; only
            // tv_state text and background differ.
            3 -> {//有待直播和历史都有,已开始
                scroll_view.isFillViewport = false
                card_daibo.visibility = View.VISIBLE
                card_daibo_empty.visibility = View.GONE
                tv_history_title.visibility = View.VISIBLE
                smartRefreshLayout.visibility = View.VISIBLE
                card_all_empty.visibility = View.GONE
                tv_state.text = "已开始"
                tv_state.setBackgroundResource(R.drawable.bgn_have_started)
                btn_kaibo.isEnabled = false
                btn_kaibo.setBackgroundResource(R.mipmap.btn_zhuye_kaibo_gray)
                btn_live_streaming.isEnabled = false
                btn_live_streaming.setBackgroundResource(R.drawable.btn_want_to_live_streaming_gray)

            }
            4 -> {//有待直播和历史都有、已超时
                scroll_view.isFillViewport = false
                card_daibo.visibility = View.VISIBLE
                card_daibo_empty.visibility = View.GONE
                tv_history_title.visibility = View.VISIBLE
                smartRefreshLayout.visibility = View.VISIBLE
                card_all_empty.visibility = View.GONE
                tv_state.text = "已超时"
                tv_state.setBackgroundResource(R.drawable.bgn_live_state_gray)
                btn_kaibo.isEnabled = false
                btn_kaibo.setBackgroundResource(R.mipmap.btn_zhuye_kaibo_gray)
                btn_live_streaming.isEnabled = false
                btn_live_streaming.setBackgroundResource(R.drawable.btn_want_to_live_streaming_gray)
            }
            5 -> {//待开播
                scroll_view.isFillViewport = false
                card_daibo.visibility = View.VISIBLE
                card_daibo_empty.visibility = View.GONE
                tv_history_title.visibility = View.VISIBLE
                smartRefreshLayout.visibility = View.VISIBLE
                card_all_empty.visibility = View.GONE
                tv_state.text = "待开播"
                tv_state.setBackgroundResource(R.drawable.bgn_unstarted)
                btn_kaibo.isEnabled = false
                btn_kaibo.setBackgroundResource(R.mipmap.btn_zhuye_kaibo_gray)
                btn_live_streaming.isEnabled = false
                btn_live_streaming.setBackgroundResource(R.drawable.btn_want_to_live_streaming_gray)
            }
            6 -> {//审核中
                scroll_view.isFillViewport = false
                card_daibo.visibility = View.VISIBLE
                card_daibo_empty.visibility = View.GONE
                tv_history_title.visibility = View.VISIBLE
                smartRefreshLayout.visibility = View.VISIBLE
                card_all_empty.visibility = View.GONE
                tv_state.text = "审核中"
                tv_state.setBackgroundResource(R.drawable.bgn_live_state_gray)
                btn_kaibo.isEnabled = false
                btn_kaibo.setBackgroundResource(R.mipmap.btn_zhuye_kaibo_gray)
                btn_live_streaming.isEnabled = false
                btn_live_streaming.setBackgroundResource(R.drawable.btn_want_to_live_streaming_gray)
            }
            // States 7–10 repeat 3–6 but hide the history title and list because history is empty.
            7 -> {//无历史、有待直播、已开播
                scroll_view.isFillViewport = false
                card_daibo.visibility = View.VISIBLE
                card_daibo_empty.visibility = View.GONE
                tv_history_title.visibility = View.GONE
                smartRefreshLayout.visibility = View.GONE
                card_all_empty.visibility = View.GONE
                tv_state.text = "已开始"
                tv_state.setBackgroundResource(R.drawable.bgn_have_started)
                btn_kaibo.isEnabled = false
                btn_kaibo.setBackgroundResource(R.mipmap.btn_zhuye_kaibo_gray)
                btn_live_streaming.isEnabled = false
                btn_live_streaming.setBackgroundResource(R.drawable.btn_want_to_live_streaming_gray)
            }
            8 -> {//无历史、有待直播、已超时
                scroll_view.isFillViewport = false
                card_daibo.visibility = View.VISIBLE
                card_daibo_empty.visibility = View.GONE
                tv_history_title.visibility = View.GONE
                smartRefreshLayout.visibility = View.GONE
                card_all_empty.visibility = View.GONE
                tv_state.text = "已超时"
                tv_state.setBackgroundResource(R.drawable.bgn_live_state_gray)
                btn_kaibo.isEnabled = false
                btn_kaibo.setBackgroundResource(R.mipmap.btn_zhuye_kaibo_gray)
                btn_live_streaming.isEnabled = false
                btn_live_streaming.setBackgroundResource(R.drawable.btn_want_to_live_streaming_gray)
            }
            9 -> {//无历史、有待直播、待开播
                scroll_view.isFillViewport = false
                card_daibo.visibility = View.VISIBLE
                card_daibo_empty.visibility = View.GONE
                tv_history_title.visibility = View.GONE
                smartRefreshLayout.visibility = View.GONE
                card_all_empty.visibility = View.GONE
                tv_state.text = "待开播"
                tv_state.setBackgroundResource(R.drawable.bgn_unstarted)
                btn_kaibo.isEnabled = false
                btn_kaibo.setBackgroundResource(R.mipmap.btn_zhuye_kaibo_gray)
                btn_live_streaming.isEnabled = false
                btn_live_streaming.setBackgroundResource(R.drawable.btn_want_to_live_streaming_gray)
            }
            10 -> {//无历史、有待直播、审核中
                scroll_view.isFillViewport = false
                card_daibo.visibility = View.VISIBLE
                card_daibo_empty.visibility = View.GONE
                tv_history_title.visibility = View.GONE
                smartRefreshLayout.visibility = View.GONE
                card_all_empty.visibility = View.GONE
                tv_state.text = "审核中"
                tv_state.setBackgroundResource(R.drawable.bgn_live_state_gray)
                btn_kaibo.isEnabled = false
                btn_kaibo.setBackgroundResource(R.mipmap.btn_zhuye_kaibo_gray)
                btn_live_streaming.isEnabled = false
                btn_live_streaming.setBackgroundResource(R.drawable.btn_want_to_live_streaming_gray)
            }
        }
    }

    /**
     * Prompts only when notifications are disabled; confirm opens the settings screens and cancel
     * does nothing.
     */
    private fun checkNotifySetting() {
        val manager = NotificationManagerCompat.from(this)
        val isOpened = manager.areNotificationsEnabled()
        if (!isOpened) {
            val commonDialog = CommonStringDialog.newInstance("开启系统通知，避免第一时间错过审核和开播消息", object : CommonStringDialog.OnClickListener {
                override fun onConfirmClickListener() {
                    goToOpenNotification()
                }

                override fun onCancelClickListener() {

                }
            })
            commonDialog.show(supportFragmentManager, "CommonStringDialog")
        }
    }

    private fun goToOpenNotification() {
        // The first intent carries the platform extra keys and the "app_package"/"app_uid" keys
        // together.
        try {
            val intent = Intent()
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
            intent.putExtra("android.provider.extra.CHANNEL_ID", applicationInfo.uid)
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            //打开应用详情设置页
            val intent = Intent()
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            val uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
            startActivity(intent)
        }
    }

    /**
     * Each profile field is written to both the plain view and its "2" counterpart.
     */
    override fun awaitLive(data: MyLiveStreamRes) {
        iv_avatar.loadHeadPortrait(data.headImgUrl)
        iv_avatar2.loadHeadPortrait(data.headImgUrl)
        tv_nickname.text = data.realName
        tv_nickname2.text = data.realName
        tv_health_no.text = "健康号：${data.healthNumber}"
        tv_health_no2.text = "健康号：${data.healthNumber}"
        // Keeping only a stream with a liveId makes every later null check on awaitLiveStream also
        // cover a missing id.
        awaitLiveStream = data.awaitLive?.takeIf { it.liveId != null }
        awaitLiveStream?.liveId?.let {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date = format.parse(awaitLiveStream?.liveTime)
            SimpleDateFormat("MM月dd日 HH:mm").format(date)
            iv_cover.loadImageUrl(awaitLiveStream?.coverImage)
            tv_title.text = awaitLiveStream?.title
            // Paid streams show LiveStreamUtil.getPriceStr of the price; isToll 0 shows "免费".
            tv_price.text = if (awaitLiveStream?.isToll == 0) "免费" else LiveStreamUtil.getPriceStr(awaitLiveStream?.price)
        }
        // currentPage is 1 on first load and after every reset, so this response ends the chain in
        // setState.
        mPresenter.gitLiveStreamHistory(currentPage, pageSize)
    }

    override fun getLiveStreamHistory(data: DataListRes<LiveStreamingEntity>) {
        // Stops the load-more spinner for every page; the safe call tolerates the view being
        // absent.
        smartRefreshLayout?.finishLoadMore()
        totalNum = data.totalNum
        if (data.list != null && data.list!!.isNotEmpty()) {
            // Page 1 replaces the list and later pages append; a null or empty list leaves the
            // list and adapter untouched.
            if (currentPage == 1) {
                liveStreamHistoryList.clear()
                liveStreamHistoryList.addAll(data.list!!)
            } else {
                liveStreamHistoryList.addAll(data.list!!)
            }
            historyAdapter.notifyDataSetChanged()
        }
        // Only page 1 re-derives the state, so load-more pages never change the pending card or
        // the buttons.
        if (currentPage == 1) setState()
    }

    override fun livePermissions(data: Boolean?) {
        // Only an explicit false disables the buttons; true or null leaves them as withState set
        // them.
        if (data == false) {
            btn_kaibo.isEnabled = false
            btn_kaibo.setBackgroundResource(R.mipmap.btn_zhuye_kaibo_gray)
            btn_live_streaming.isEnabled = false
            btn_live_streaming.setBackgroundResource(R.drawable.btn_want_to_live_streaming_gray)
        }
    }

    override fun onCancelSuccess(data: Boolean) {
        // Reset before the request so the reload replaces the history and runs setState again.
        currentPage = 1
        mPresenter.getMyLiveStream()
    }

    /**
     * Delivered on the main thread because it drives presenter calls that update views, and it
     * does the same page reset and reload as onCancelSuccess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveStreamCancel(event: LiveStreamRefreshEvent) {
        //刷新
        currentPage = 1
        mPresenter.getMyLiveStream()
    }
}
