/*
 * Shows a paged list of live streams for one state, passed in as an intent extra: 1 for live now
 * and any other value for previews. Paging state (currentPage, totalNum) and the liveList shared
 * with the adapter are set up here, and the presenter reports back through getClassifyList and
 * liveAuthority. onResume calls refreshData, which asks for page 1, and the list is replaced on
 * page 1 and appended on later pages. Tapping an item asks the presenter for an access code, and
 * liveAuthority picks the screen, dialog or toast to show from that code. The presenter must be
 * set in onCreate before initViews, because every listener calls mPresenter.
 */
package com.renbevan.tcjk.ui.liveStreaming.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.liveStreaming.adapter.LiveStreamingListAdapter
import com.renbevan.tcjk.ui.liveStreaming.presenter.LiveStreamingListActivityPresenter
import com.renbevan.tcjk.ui.liveStreaming.view.LiveStreamingListActivityView
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_live_streaming_classify_list.*
import java.text.SimpleDateFormat

/**
 * 直播列表（正在直播 / 直播预告）
 */
class LiveStreamingClassifyListActivity : BaseMvpActivity<LiveStreamingListActivityPresenter>(),LiveStreamingListActivityView {

    private lateinit var adapter: LiveStreamingListAdapter
    /**
     * Total item count from the last response; load-more compares liveList.size against it.
     */
    private var totalNum = 0// 总数
    private var liveState = 1 // 1，直播中，2，直播预告
    private var currentPage = 1
    private val pageSize = 10
    /**
     * The same list instance is handed to the adapter, so changes here appear once
     * notifyDataSetChanged runs.
     */
    private val liveList = arrayListOf<LiveStreamingEntity>()

    companion object {
        private const val KEY_LIVE_STATE = "KEY_LIVE_STATE"

        fun show(context: Context, liveState: Int) {
            val intent = Intent(context, LiveStreamingClassifyListActivity::class.java)
            intent.putExtra(KEY_LIVE_STATE, liveState)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no extra, the screen falls back to the live-now state.
        liveState = intent.getIntExtra(KEY_LIVE_STATE, 1)
        setMPresenter(LiveStreamingListActivityPresenter(this))
        mPresenter.setMRootView(this)
        mPresenter.setLifecycleProvider(this)
        initViews()
    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }

    @SuppressLint("SetTextI18n")
    private fun initViews() {
        if (liveState == 1) {
            tv_title.text = "正在直播"
        } else {
            tv_title.text = "直播预告"
        }
        // The adapter gets mode 1 for live streams and 3 otherwise; the click callback receives an
        // index into liveList.
        adapter = LiveStreamingListAdapter(this, if (liveState == 1) {
            1
        } else {
            3
        }, liveList) { data ->
            mPresenter.liveAuthority(liveList[data], liveState)
        }
        val layoutManager = LinearLayoutManager(this)
        liveStreamingList.layoutManager = layoutManager
        liveStreamingList.addItemDecoration(SpacesItemDecoration((dip2px(15f))))
        liveStreamingList.adapter = adapter

        smartRefreshLayout.setOnRefreshListener {
            refreshData()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            // Example with totalNum 25 and pageSize 10: after pages 1 and 2, 20 < 25 so page 3 is
            // requested, and once 25 items are loaded the footer shows no more data.
            if (liveList.size >= totalNum) {
                it.finishLoadMoreWithNoMoreData()
            } else {
                currentPage += 1
                mPresenter.getClassifyList(liveState, currentPage, pageSize)
            }
        }

        et_search_key.singleClick {
            LiveStreamSearchActivity.show(this, liveState)
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_live_streaming_classify_list
    }

    override fun getClassifyList(data: DataListRes<LiveStreamingEntity>) {
        totalNum = data.totalNum
        // Page 1 replaces the list and later pages append to it; a null or empty list adds
        // nothing, but totalNum is still updated.
        if (currentPage == 1) {
            liveList.clear()
        }
        data.list?.let {
            if (it.isNotEmpty()) {
                liveList.addAll(it)
            }
        }
        adapter.notifyDataSetChanged()
        // The refresh and load-more indicators close two seconds after the data arrives; the safe
        // calls skip this when the view reference is null.
        smartRefreshLayout?.postDelayed({
            smartRefreshLayout?.finishRefresh()
            smartRefreshLayout?.finishLoadMore()
        },2000)
    }

    @SuppressLint("SimpleDateFormat")
    override fun liveAuthority(data: Int, liveStreamingEntity: LiveStreamingEntity, liveState: Int) {
        if (liveState == 1) {
            when(data) {
                1 -> {
                    //1 正常访问
                    LiveAudienceActivity.show(this@LiveStreamingClassifyListActivity, liveStreamingEntity.liveId)
                }
                2 -> {
                    //2 付费访问
                    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    // startTime is used when present, otherwise liveTime; a string that does not
                    // match the pattern makes parse throw ParseException.
                    val date = format.parse(if (liveStreamingEntity.startTime == null) {
                        liveStreamingEntity.liveTime
                    } else {
                        liveStreamingEntity.startTime
                    })
                    val date1 = System.currentTimeMillis()
                    // Example: start 10:00:00 and now 10:05:30 gives 330000 ms, which is at least
                    // 180000, so the dialog says 5 minutes because of integer division; under 3
                    // minutes it goes straight to order settlement.
                    if (date1-date.time >= 3*60*1000) {
                        CommonStringDialog.newInstance(
                            "当前直播已开启${(date1-date.time)/(60*1000)}分钟，是否继续购买",
                            object : CommonStringDialog.OnClickListener {
                                override fun onConfirmClickListener() {
                                    OrderSettlementActivity.show(this@LiveStreamingClassifyListActivity, liveStreamingEntity)
                                }

                                override fun onCancelClickListener() {}
                            }
                        ).show(supportFragmentManager, "CommonStringDialog")
                    } else {
                        OrderSettlementActivity.show(this@LiveStreamingClassifyListActivity, liveStreamingEntity)
                    }
                }
                // Code 3 does nothing in the live-now state.
                3 -> {
                }
                4 -> {
                    //4 主播准备
                    ToastUtils.show("主播正在准备中，请耐心等待")
                }
                5 -> {
                    //5 直播结束
                    ToastUtils.show("直播已结束")
                }
            }
        } else {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date = format.parse(liveStreamingEntity.liveTime)
            // A preview whose liveTime has already passed is not opened; the list is reloaded from
            // page 1 instead.
            if (date.time <= System.currentTimeMillis()) {
                refreshData()
            } else {
                // Codes 4 and any other value except 5 open the detail screen with flag 1, while 5
                // reloads the list.
                when(data) {
                    4 -> {
                        LiveStreamDetailActivity.show(this@LiveStreamingClassifyListActivity, liveStreamingEntity.liveId, 1)
                    }
                    5 -> {
                        refreshData()
                    }
                    else -> {
                        LiveStreamDetailActivity.show(this@LiveStreamingClassifyListActivity, liveStreamingEntity.liveId, 1)
                    }
                }
            }
        }
    }

    /**
     * Resets paging so the next getClassifyList response clears liveList before adding items.
     */
    private fun refreshData() {
        currentPage = 1
        totalNum = 0
        mPresenter.getClassifyList(liveState, currentPage, pageSize)
    }

}
