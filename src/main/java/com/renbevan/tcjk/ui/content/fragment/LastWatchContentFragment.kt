/*
 * Shows the user's recently watched content as a paged, two-column staggered grid, loaded through
 * ContentDisplayPresenter. Pull-to-refresh goes back to page one, and load-more moves pageNum
 * forward until it reaches the page count worked out from the server's totalNum. successFetchData
 * then replaces or appends to contentLists, which is the list the adapter was built with. Like and
 * collect taps send a request through the presenter and also change the list item at once, while
 * GreatClickEvent messages from EventBus bring in like state changed elsewhere.
 */
package com.renbevan.tcjk.ui.content.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.data.healthy.request.ContentBaseEntity
import com.renbevan.provider.data.healthy.request.ContentOperationReq
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.GreatClickEvent
import com.renbevan.tcjk.ui.content.activity.ContentDetailActivity
import com.renbevan.tcjk.ui.content.adapter.BaseContentViewAdapter
import com.renbevan.tcjk.ui.content.presenter.ContentDisplayPresenter
import com.renbevan.tcjk.ui.content.presenter.IContentDisplayView

import kotlinx.android.synthetic.main.fragment_content_display.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 功能描述:最近观看
 */
class LastWatchContentFragment : BaseMvpFragment<ContentDisplayPresenter>(), IContentDisplayView {
    override fun setContentLayout(): Int {
        return R.layout.fragment_content_display
    }

    private var contentVIewAdapter: BaseContentViewAdapter? = null
    /**
     * Server total from the last successful page, which loadMore uses to count pages; refreshData
     * sets it back to 0.
     */
    private var totalNum:Int = 0
    private var pageType = 1
    /**
     * Given to the adapter in initView and only changed in place here (clear, addAll, field
     * updates), never reassigned.
     */
    private val contentLists by lazy {
        ArrayList<ContentBaseEntity>()
    }
    /**
     * Page index that starts at 1; loadMore adds one before fetching.
     */
    private var pageNum = 1
    private var pageSize = 20

    override fun successUpdate() {

    }

    override fun isShowLoading(): Boolean {
        return false
    }

    /**
     * The pageNum parameter is the page the presenter reports and hides the field; page 1 clears
     * the list first, so a refresh replaces the items instead of appending to them.
     */
    override fun successFetchData(pageNum: Int, result: DataListRes<ContentBaseEntity>) {
        totalNum = result.totalNum

        if (pageNum ==1) {
            contentLists.clear()
        }
        result?.list?.let { contentLists?.addAll(it) }
        // The empty-state text shows only when the first page comes back empty; an empty later
        // page keeps the grid as it is.
        if (contentLists.isEmpty() && pageNum ==1) {
            requireView().tv_noData.text = "您还未观看任何内容，快来围观大咖的“健康”生活吧"
            requireView().tv_noData?.visibility = View.VISIBLE
        } else {
            requireView().tv_noData?.visibility = View.GONE
        }
        contentVIewAdapter?.notifyDataSetChanged()

        // The refresh and load-more indicators stop after a 2000 ms delay; the inner code uses
        // view? because the fragment's view may be gone by the time it runs.
        requireView().smartRefreshLayout?.postDelayed(Runnable {
            view?.smartRefreshLayout?.finishRefresh()
            view?.smartRefreshLayout?.finishLoadMore()
        }, 2000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in onDestroy keeps event delivery tied to the
        // fragment's life, not to its visibility.
        EventBus.getDefault().register(this)
        mPresenter = ContentDisplayPresenter(this)
        mPresenter.setMRootView(this)
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()
        // Each start reloads from page one, so returning to this screen drops pages loaded
        // earlier.
        refreshData()
    }

    override fun onError(errorMessage: String) {
        requireView().smartRefreshLayout?.finishRefresh()
        requireView().smartRefreshLayout?.finishLoadMore()
    }

    override fun initView() {
        requireView().smartRefreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData()
            }
        })

        requireView().smartRefreshLayout?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadMore()
            }
        })

        // activity!! throws if the fragment is not attached when initView runs.
        contentVIewAdapter = BaseContentViewAdapter(activity!!, contentLists, false)
        contentVIewAdapter?.setOnImageItemClickListener(object : BaseContentViewAdapter.OnImageItemClickListener {
            override fun onImageItemClick(view: View, contentBaseEntity: ContentBaseEntity, position: Int) {
                activity?.let {
                    ContentDetailActivity.start(it, contentBaseEntity.id, contentBaseEntity.type)
                }
            }

            override fun onAddPictureClick() {

            }

            override fun clickfavorite(flag: Boolean, id: String, indexOfList: Int, position: Int) {
                // The request uses operation code 2 for a like, with 1 when flag is true and 2
                // otherwise; the local update below runs straight away without waiting for the
                // result.
                mPresenter.contentOperation(indexOfList, position, flag, true, ContentOperationReq(id, 2, if (flag) 1 else 2))
                updateContentOperation(indexOfList, position, flag, true)
            }

            override fun clickCollect(flag: Boolean, id: String, indextOfList: Int, position: Int) {
                // Same as clickfavorite but with operation code 3, and the local update goes to
                // the collect fields.
                mPresenter.contentOperation(indextOfList, position, flag, true, ContentOperationReq(id, 3, if (flag) 1 else 2))
                updateContentOperation(indextOfList, position, flag, false)
            }
        })
        requireView().recyclerView.adapter = contentVIewAdapter
        requireView().recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    /**
     * postion indexes both contentLists and the adapter. favorite picks the like fields when true
     * and the collect fields when false. A null count counts as 0, so a null greatCount with
     * result true becomes 1, and with false becomes -1.
     */
    fun updateContentOperation(positionIndex: Int, postion: Int, result: Boolean, favorite: Boolean) {
        if (favorite) {
            contentLists[postion].isGreat = result
            if (result) {
                contentLists[postion].greatCount = (contentLists[postion].greatCount ?: 0) + 1
            } else {
                contentLists[postion].greatCount = (contentLists[postion].greatCount ?: 0) - 1
            }
        } else {
            contentLists[postion].isCollect = result
            if (result) {
                contentLists[postion].collectCount = (contentLists[postion].collectCount ?: 0) + 1
            } else {
                contentLists[postion].collectCount = (contentLists[postion].collectCount ?: 0) - 1
            }
        }

        contentVIewAdapter?.notifyItemChanged(postion)
    }

    //订阅方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: GreatClickEvent) {


        // Every entry with a matching id is updated. greatCount is set to the event's value, not
        // increased, and the whole grid is then redrawn.
        if (!contentLists.isEmpty()) {
            for (contentBaseEntity in contentLists) {
                if (contentBaseEntity.id == myEvent.id) {
                    contentBaseEntity.isGreat = myEvent.isGreatClick
                    contentBaseEntity.greatCount = myEvent.greatInt

                }
            }
        }
        contentVIewAdapter?.notifyDataSetChanged()

    }

    override fun readContentOperation() {

    }

    private fun refreshData() {
        pageNum = 1
        totalNum = 0
        fetchRecommendContent()
    }

    private fun fetchRecommendContent() {
        mPresenter.fetchLastWatchContents(pageNum, pageSize)
    }

    private fun loadMore() {
        // Rounds the page count up: totalNum 45 with pageSize 20 gives 2 remainder 5, so 3 pages;
        // 40 gives exactly 2. With totalNum 0 the count is 0, so load-more just stops its
        // indicator.
        val pageCount = if (totalNum % pageSize == 0) {
            totalNum / pageSize
        } else {
            totalNum / pageSize + 1
        }
        if (pageNum < pageCount) {
            pageNum +=1
            fetchRecommendContent()
        } else {
            requireView().smartRefreshLayout?.finishLoadMore()
        }
    }
}
