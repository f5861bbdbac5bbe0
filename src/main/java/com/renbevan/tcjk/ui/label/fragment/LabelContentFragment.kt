/*
 * Shows the content items tagged with one label in a two-column staggered grid, loading them page
 * by page through LabelResultContentPresenter. The label comes from the arguments set by
 * newInstance and is read in onCreate; the first resume asks for page 1. Pull-to-refresh goes back
 * to page 1, and load-more moves to the next page while fewer items are held than the server's
 * reported total. Each page arrives in getContentByLabel, which either replaces or extends
 * contentList. Like and collect taps are sent to the presenter and applied to the local item
 * straight away, and GreatClickEvent from EventBus keeps like state in step with other screens by
 * id.
 */
package com.renbevan.tcjk.ui.label.fragment

import androidx.recyclerview.widget.StaggeredGridLayoutManager
import android.os.Bundle
import android.view.View
import com.renbevan.mvplibrary.ui.fragment.BaseMvpLazyFragment2
import com.renbevan.provider.data.healthy.request.ContentBaseEntity
import com.renbevan.provider.data.healthy.request.ContentOperationReq
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.GreatClickEvent
import com.renbevan.tcjk.ui.content.activity.ContentDetailActivity
import com.renbevan.tcjk.ui.content.adapter.BaseContentViewAdapter
import com.renbevan.tcjk.ui.label.presenter.LabelResultContentPresenter
import com.renbevan.tcjk.ui.label.view.ILabelResultContentView
import kotlinx.android.synthetic.main.fragment_label_result_content.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 标签内容列表页
 */
class LabelContentFragment : BaseMvpLazyFragment2<LabelResultContentPresenter>(), ILabelResultContentView {

    /**
     * Total item count from the latest response; load-more compares it with contentList.size to
     * decide whether another page exists.
     */
    private var totalNumber = 0
    /**
     * Page numbers start at 1, and page 1 is the signal to clear the list before adding results.
     */
    private var currentPageNumber = 1
    private val pageSize = 10
    private var label:String = ""

    companion object {

        const val KEY_LABEL = "KEY_LABEL"

        fun newInstance(label:String): LabelContentFragment {
            val bundle = Bundle()
            bundle.putString(KEY_LABEL, label)
            val fragment = LabelContentFragment()
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun isShowLoading(): Boolean = false

    override fun setContentLayout(): Int = R.layout.fragment_label_result_content

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = LabelResultContentPresenter(this)
        mPresenter.lifecycleProvider = this
        mPresenter.mRootView = this
        // Fragments built by newInstance always carry this key; if the arguments are null, the
        // safe call yields null and !! throws.
        label = arguments?.getString(KEY_LABEL, "")!!
    }

    override fun dismissLoading() {
        super.dismissLoading()
        // Both the refresh and load-more indicators are closed 2000 ms later, whichever of the two
        // was running.
        smartRefreshLayout.postDelayed({
            smartRefreshLayout?.finishRefresh()
            smartRefreshLayout?.finishLoadMore()
        }, 2000)
    }

    /**
     * 初始加载数据
     */
    override fun firstOnResume() {
        mPresenter.getContentByLabel(label, currentPageNumber, pageSize)
    }

    private val contentList = arrayListOf<ContentBaseEntity>()
    private lateinit var contentAdapter: BaseContentViewAdapter

    override fun initView() {
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        myRecycler.layoutManager = staggeredGridLayoutManager
        contentAdapter = BaseContentViewAdapter(activity!!, contentList)
        contentAdapter.setOnImageItemClickListener(object : BaseContentViewAdapter.OnImageItemClickListener {
            override fun onImageItemClick(view: View, contentBaseEntity: ContentBaseEntity, position: Int) {
                activity?.let { ContentDetailActivity.start(it, contentBaseEntity.id, contentBaseEntity.type) }
            }

            override fun clickfavorite(flag: Boolean, id: String, indextOfList: Int, position: Int) {
                // The like change is sent to the presenter and also applied locally at once,
                // without waiting for the result; the last request argument is 1 when flag is true
                // and 2 when it is false.
                mPresenter.contentOperation(indextOfList, position, flag, true, ContentOperationReq(id, 2, if (flag) 1 else 2))
                updateContentOperation(indextOfList, position, flag, true)
            }

            override fun clickCollect(flag: Boolean, id: String, indextOfList: Int, position: Int) {
                mPresenter.contentOperation(indextOfList, position, flag, true, ContentOperationReq(id, 3, if (flag) 1 else 2))
                // Passing false as the last argument makes updateContentOperation change the
                // collect fields instead of the like fields.
                updateContentOperation(indextOfList, position, flag, false)
            }

            override fun onAddPictureClick() {

            }
        })
        myRecycler.adapter = contentAdapter

        //为SmartRefreshLayout设置监听器
        // 下拉刷新  下拉刷新实际上获取第一页的
        // 重新加载数据
        smartRefreshLayout.setOnRefreshListener {
            currentPageNumber = 1
            mPresenter.getContentByLabel(label, currentPageNumber, pageSize)
        }
        // 上拉加载
        smartRefreshLayout.setOnLoadMoreListener {
            // For example, with totalNumber 23 and 20 items held, page 3 is requested; once 23 are
            // held, the footer switches to its no-more-data state.
            if (contentList.size < totalNumber) {
                currentPageNumber += 1
                mPresenter.getContentByLabel(label, currentPageNumber, pageSize)
            } else {
                it.finishLoadMoreWithNoMoreData()
            }
        }
    }

    override fun getContentByLabel(contents: DataListRes<ContentBaseEntity>) {
        totalNumber = contents.totalNum
        // A null or empty list on a later page leaves the items already shown untouched.
        if (!contents.list.isNullOrEmpty()) {
            if (currentPageNumber == 1) {
                contentList.clear()
            }
            contents.list?.forEach {
                contentList.add(it)
            }
            contentAdapter.notifyDataSetChanged()
        }

        // The empty notice appears only when page 1 comes back with nothing, so an empty later
        // page keeps the grid visible.
        if (contents.list.isNullOrEmpty() && currentPageNumber == 1) {
            empty_notice_layout.visibility = View.VISIBLE
            myRecycler.visibility = View.GONE
        } else {
            empty_notice_layout.visibility = View.GONE
            myRecycler.visibility = View.VISIBLE
        }

        smartRefreshLayout?.postDelayed({
            smartRefreshLayout?.finishRefresh()
            smartRefreshLayout?.finishLoadMore()
        }, 2000)

    }

    /**
     * 更新点击内容的点赞状态和点赞数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: GreatClickEvent) {
        // Every entry with a matching id is updated, and the whole adapter is redrawn because more
        // than one row may have changed.
        for (item in contentList) {
            if (item.id == myEvent.id) {
                item.isGreat = myEvent.isGreatClick
                item.greatCount = myEvent.greatInt
            }
        }
        contentAdapter.notifyDataSetChanged()
    }

    /**
     * 该位置的联网操作结果
     *
     * @param positionIndex 底层列表的角标
     * @param position 针对某一个角标进行的操作，即列表中的点赞和收藏在每一张图片上都显示的，所以需要定位到具体的那一张图片
     * @param result 结果
     * @param favorite 赞还是收藏
     */
    fun updateContentOperation(positionIndex: Int, position: Int, result: Boolean, favorite: Boolean) {
        // indexOfList indexes contentList directly, so it must lie within the list's range. For
        // example, liking an item whose greatCount is 5 sets isGreat to true and greatCount to 6,
        // while unliking it gives 4. A null count stays null in both cases.
        if (favorite) {
            contentList[positionIndex].isGreat = result
            if (contentList[positionIndex].isGreat!!) {
                if (contentList[positionIndex].greatCount != null) {
                    contentList[positionIndex].greatCount = (contentList[positionIndex].greatCount ?: 0) + 1
                }
            } else {
                if (contentList[positionIndex].greatCount != null) {
                    contentList[positionIndex].greatCount = (contentList[positionIndex].greatCount ?: 0) - 1
                }
            }
        } else {
            contentList[positionIndex].isCollect = result
            if (contentList[positionIndex].isCollect!!) {
                if (contentList[positionIndex].collectCount != null) {
                    contentList[positionIndex].collectCount = (contentList[positionIndex].collectCount ?: 0) + 1
                }
            } else {
                if (contentList[positionIndex].collectCount != null) {
                    contentList[positionIndex].collectCount = (contentList[positionIndex].collectCount ?: 0) - 1
                }
            }
        }
        // Only the row at positionIndex is rebound, so other rows keep their current views.
        contentAdapter.notifyItemChanged(positionIndex)
    }

}
