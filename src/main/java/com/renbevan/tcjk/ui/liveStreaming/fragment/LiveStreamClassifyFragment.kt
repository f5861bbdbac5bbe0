/*
 * Lists live streams of one type that match a search word, page by page, in a RecyclerView under a
 * pull-to-refresh layout. loadData asks the presenter for a page, and getClassifyList or onError
 * answers; both end the refresh and load-more animations. pageNum, totalNum and loadingMore are
 * shared by these calls: load-more raises the page, refreshData resets it, and an error undoes a
 * failed increment. Tapped items go to the presenter, and liveAuthority turns a code into
 * watching, buying, a detail page, a toast or a reload.
 */
package com.renbevan.tcjk.ui.liveStreaming.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.mvplibrary.ui.fragment.BaseMvpLazyFragment2
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.liveStreaming.activities.LiveAudienceActivity
import com.renbevan.tcjk.ui.liveStreaming.activities.LiveStreamDetailActivity
import com.renbevan.tcjk.ui.liveStreaming.activities.OrderSettlementActivity
import com.renbevan.tcjk.ui.liveStreaming.adapter.LiveStreamingListAdapter
import com.renbevan.tcjk.ui.liveStreaming.event.LiveStreamRefreshEvent
import com.renbevan.tcjk.ui.liveStreaming.presenter.LiveStreamClassifyFragmentPresenter
import com.renbevan.tcjk.ui.liveStreaming.view.LiveStreamClassifyFragmentView
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.fragment_live_stream_classify.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.ArrayList

/**
 * @description: 分类列表
 */
class LiveStreamClassifyFragment : BaseMvpLazyFragment2<LiveStreamClassifyFragmentPresenter>(), LiveStreamClassifyFragmentView {
    /**
     * Passed with each tapped item to the presenter and used by initView to pick the adapter
     * style.
     */
    private var liveStreamType: Int = 1
    private var searchWord: String? = null
    /**
     * One-based page index; refreshData sets it to 1, load-more raises it, and onError lowers it
     * after a failed load-more.
     */
    private var pageNum: Int = 1
    private var pageSize: Int = 10
    /**
     * Total reported by the last response; load-more stops once liveList holds this many rows,
     * e.g. 20 shown of 20.
     */
    private var totalNum: Int = 0
    /**
     * True only while a load-more request is pending, so onError knows whether to undo the page
     * increment.
     */
    private var loadingMore: Boolean = false
    private lateinit var adapter: LiveStreamingListAdapter
    private val liveList = ArrayList<LiveStreamingEntity>()

    companion object {
        private const val KEY_LIVE_STREAM_TYPE = "KEY_LIVE_STREAM_TYPE"
        private const val KEY_SEARCH_WORD = "KEY_SEARCH_WORD"
        fun newInstance(streamType: Int, searchWord: String?): LiveStreamClassifyFragment {
            return LiveStreamClassifyFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_LIVE_STREAM_TYPE, streamType)
                    putString(KEY_SEARCH_WORD, searchWord)
                }
            }
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_live_stream_classify
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so LiveStreamRefreshEvent reaches
        // onLiveStreamStarted between the two calls.
        EventBus.getDefault().register(this)
        liveStreamType = arguments?.getInt(KEY_LIVE_STREAM_TYPE, 1) ?: 1
        searchWord = arguments?.getString(KEY_SEARCH_WORD)
        mPresenter = LiveStreamClassifyFragmentPresenter(this)
        mPresenter.setLifecycleProvider(this)
        mPresenter.setMRootView(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun firstOnResume() {
        loadData()
    }

    override fun onError(errorMessage: String) {
        // Errors end the refresh and load-more animations; the list is left as it is, and a failed
        // load-more page is rolled back so the next pull requests it again.
        if (loadingMore) {
            loadingMore = false
            pageNum--
        }
        smartRefreshLayout.finishRefresh(2000)
        smartRefreshLayout.finishLoadMore(2000)
    }

    override fun initView() {
        // A type of 1 selects adapter style 1; every other type uses style 3.
        val type = if (liveStreamType == 1) {
            1
        } else {
            3
        }
        // A tap passes the item at that position and liveStreamType to the presenter's
        // liveAuthority.
        adapter = LiveStreamingListAdapter(context, type, liveList) { pos ->
            val entity = liveList[pos]
            mPresenter.liveAuthority(entity, liveStreamType)
        }
        myRecycler.layoutManager = LinearLayoutManager(context)

        // 15 dp converted to pixels for the gap between rows; 0 when there is no context.
        val spaceSize = context?.dip2px(15f) ?: 0
        myRecycler.addItemDecoration(SpacesItemDecoration(spaceSize))
        myRecycler.adapter = adapter
        smartRefreshLayout.setOnRefreshListener {
            refreshData()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            if (liveList.size >= totalNum) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                // pageNum is advanced before the request and is rolled back by onError, so a
                // failed page is requested again on the next pull.
                loadingMore = true
                pageNum++
                loadData()
            }
        }
    }

    /**
     * Page 1 replaces the list and later pages append to it. The empty notice shows only when page
     * 1 is empty, so an empty later page keeps the existing rows visible.
     */
    override fun getClassifyList(data: DataListRes<LiveStreamingEntity>) {
        loadingMore = false
        totalNum = data.totalNum
        if (pageNum == 1) {
            liveList.clear()
            if (data.list.isNullOrEmpty()) {
                empty_notice_layout.visibility = View.VISIBLE
                myRecycler.visibility = View.GONE
            } else {
                empty_notice_layout.visibility = View.GONE
                myRecycler.visibility = View.VISIBLE
            }
        } else {
            empty_notice_layout.visibility = View.GONE
            myRecycler.visibility = View.VISIBLE
        }
        if (!data.list.isNullOrEmpty()) {
            liveList.addAll(data.list!!)
        }
        adapter.notifyDataSetChanged()
        smartRefreshLayout.finishRefresh(2000)
        smartRefreshLayout.finishLoadMore(2000)
    }

    /**
     * With liveState 1: code 1 opens the audience screen, 2 leads to purchase, 4 and 5 show a
     * toast, and any other code does nothing. Any other liveState is treated as a scheduled
     * stream.
     */
    override fun liveAuthority(data: Int, liveStreamingEntity: LiveStreamingEntity, liveState: Int) {
        if (liveState == 1) {
            when (data) {
                1 -> context?.let {
                    LiveAudienceActivity.show(it, liveStreamingEntity.liveId)
                }
                2 -> {
                    val createTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(liveStreamingEntity.startTime ?: liveStreamingEntity.liveTime)
                    val currentTim = System.currentTimeMillis()
                    val timeCha = currentTim - createTime.time
                    // 180000 ms is three minutes, after which the buyer must confirm first. For a
                    // stream started 10 min 30 s ago, timeCha is 630000 and the dialog shows
                    // 630000 / 60000 = 10 minutes, rounded down.
                    if (timeCha >= 180000) {
                        val liveDialog = CommonStringDialog.newInstance("当前直播已开启${timeCha / 60000}分钟，是否继续购买", object : CommonStringDialog.OnClickListener {
                            override fun onConfirmClickListener() {
                                context?.let {
                                    OrderSettlementActivity.show(it, liveStreamingEntity)
                                }
                            }

                            override fun onCancelClickListener() {

                            }
                        })
                        liveDialog.show(childFragmentManager, "CommonStringDialog")
                    } else {
                        // When the stream has been running for less than three minutes, the
                        // purchase screen opens with no prompt.
                        context?.let {
                            OrderSettlementActivity.show(it, liveStreamingEntity)
                        }
                    }
                }
                4 -> {
                    ToastUtils.show("主播正在准备中，请耐心等待")
                }
                5 -> {
                    ToastUtils.show("直播已结束")
                }
            }
        } else {
//            未来预约列表
            val createTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(liveStreamingEntity.liveTime)
            val currentTim = System.currentTimeMillis()
            // Positive while liveTime is still ahead. A start time already reached reloads the
            // list instead of opening the detail page, and so does code 5.
            val timeCha = createTime.time - currentTim
            if (timeCha <= 0) {
                refreshData()
            } else {
                if (data == 5) {
                    refreshData()
                } else {
                    context?.let {
                        LiveStreamDetailActivity.show(it, liveStreamingEntity.liveId, 1)
                    }
                }
            }
        }
    }

    /**
     * Events are delivered on the main thread, and each one reloads from page one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveStreamStarted(event: LiveStreamRefreshEvent) {
        refreshData()
    }

    /**
     *  从第一页开始重新加载
     */
    private fun refreshData() {
        // Clearing loadingMore keeps onError from lowering pageNum below 1 if this reload fails,
        // and page 1 makes getClassifyList replace the old rows.
        pageNum = 1
        totalNum = 0
        loadingMore = false
        loadData()
    }

    private fun loadData() {
        // With no search word, no request is sent and the list stays as it is.
        searchWord?.let {
            mPresenter.getClassifyList(liveStreamType, pageNum, pageSize, it)
        }
    }
}
