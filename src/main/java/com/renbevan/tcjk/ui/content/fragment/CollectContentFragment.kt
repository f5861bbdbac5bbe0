/*
 * Shows the user's collected content in a two-column grid that pages through the presenter's
 * fetchCollectContents and supports pull-to-refresh and load-more. Results come back through
 * successFetchData, which fills the contentLists instance that the adapter also reads, so in-place
 * changes plus a notify call redraw the grid. Like and collect taps call the presenter and change
 * the local counts immediately. A GreatClickEvent posted on EventBus updates the like state of
 * matching items. Registration happens in onCreate and ends in onDestroy.
 */
package com.renbevan.tcjk.ui.content.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.scwang.smartrefresh.layout.SmartRefreshLayout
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

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CollectContentFragment : BaseMvpFragment<ContentDisplayPresenter>(), IContentDisplayView {
    /**
     * Created in initView. Until then it is null, so the ?. notify calls do nothing.
     */
    private var contentVIewAdapter: BaseContentViewAdapter? = null
    //总数据量
    private var totalNum = 0

    /**
     * The adapter holds this same list object, so it is only cleared and appended to, never
     * replaced.
     */
    private var contentLists = arrayListOf<ContentBaseEntity>()

    private var pageNum: Int = 1

    private var pageSize: Int = 20

    override fun setContentLayout(): Int = R.layout.fragment_content_display

    override fun successUpdate() {
    }

    override fun readContentOperation() {
    }

    /**
     * When favorite is true the like fields change, otherwise the collect fields do. A null count
     * counts as 0, so greatCount 5 with result true becomes 6. postion must be a valid index into
     * contentLists.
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
        // Only the touched row is rebound.
        contentVIewAdapter?.notifyItemChanged(postion)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: GreatClickEvent) {
        // Every item whose id matches is updated, including duplicates. The count is copied from
        // the event, not incremented.
        for (item in contentLists) {
            if (item.id == myEvent.id) {
                item.isGreat = myEvent.isGreatClick
                item.greatCount = myEvent.greatInt
            }
        }
        // The whole list is rebound because the matching rows are not tracked.
        contentVIewAdapter?.notifyDataSetChanged()
    }

    override fun isShowLoading(): Boolean {
        return false
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subscriber onMessageEvent runs on the main thread.
        EventBus.getDefault().register(this);
        mPresenter = ContentDisplayPresenter(this)
        mPresenter.mRootView = this;
        // Requests page 1, because pageNum still holds its initial value here.
        fetchRecommendContent()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }

    /**
     * Page 1 replaces the list and later pages append to it. A null list adds nothing, but
     * totalNum is still updated.
     */
    override fun successFetchData(pageNum: Int, dataList: DataListRes<ContentBaseEntity>) {
        totalNum = dataList.totalNum
        if (pageNum == 1) {
            contentLists.clear()
        }
        dataList.list?.let {
            contentLists.addAll(it)
        }
        // The empty-state text appears only when the first page leaves nothing to show. An empty
        // later page keeps the grid and hides the message.
        if (contentLists.isEmpty() && pageNum == 1) {
            requireView().findViewById<TextView>(R.id.tv_noData).apply {
                text = "您还未收藏任何内容，快来收藏有用的“健康”知识吧"
                visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_noData).visibility = View.GONE
        }
        contentVIewAdapter?.notifyDataSetChanged();
        // The refresh and load-more spinners are closed 2000 ms after the data lands, not at once.
        // The layout is looked up once and kept for the callback, which runs later.
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        refreshLayout.postDelayed({
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
        }, 2000)
    }

    override fun deleteSuccess(s: String?) {
        super.deleteSuccess(s)
    }


    /**
     * On failure both spinners close at once, without the delay used on success.
     */
    override fun onError(msg: String) {//下拉刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
        //加载更多
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
    }

    override fun initView() {
        //下拉刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            // Resetting to 1 makes successFetchData clear the list before adding the fresh page.
            pageNum = 1
            fetchRecommendContent()
        }
        //加载更多
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            //上拉加载更多
            if (contentLists.size >= totalNum) {
                // When all items are loaded, the spinner closes without a request.
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                return@setOnLoadMoreListener
            }
            // The next page comes from the loaded count. For example, 40 items with pageSize 20
            // gives page 3.
            pageNum = (contentLists.size / pageSize) + 1
            fetchRecommendContent()
        }
        contentVIewAdapter = BaseContentViewAdapter(activity!!, contentLists, false).apply {
            this.setOnImageItemClickListener(object : BaseContentViewAdapter.OnImageItemClickListener {
                override fun onImageItemClick(view: View, contentBaseEntity: ContentBaseEntity, position: Int) {
                    activity?.apply {
                        ContentDetailActivity.start(this, contentBaseEntity.id, contentBaseEntity.type)
                    }
                }

                override fun onAddPictureClick() {
                }

                override fun clickfavorite(flag: Boolean, id: String, indexOfList: Int, position: Int) {
                    // The server call and the local update run together, so the grid changes
                    // before any response arrives.
                    mPresenter.contentOperation(indexOfList, position, flag, true, ContentOperationReq(id, 2, if (flag) 1 else 2))
                    updateContentOperation(indexOfList, position, flag, true)
                }

                override fun clickCollect(flag: Boolean, id: String, indextOfList: Int, position: Int) {
                    mPresenter.contentOperation(indextOfList, position, flag, true, ContentOperationReq(id, 3, if (flag) 1 else 2))
                    updateContentOperation(indextOfList, position, flag, false)
                }
            })
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = contentVIewAdapter
        // Two columns that scroll vertically.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    fun fetchRecommendContent() {
        mPresenter.fetchCollectContents(pageNum, pageSize)
    }

}
