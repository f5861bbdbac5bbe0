/*
 * Shows the user's own published content as a two-column staggered grid, with locally stored image
 * drafts placed ahead of server items on the first page. Pull-to-refresh and load-more request
 * pages through ContentDisplayPresenter, which answers through successFetchData, onError or
 * deleteSuccess. Like and collect taps send a request to the presenter and then change the shared
 * contentLists at once, without waiting for a response. EventBus events for a new publication
 * reload the list, and like events patch matching rows; the fragment registers in onCreate and
 * unregisters in onDestroy.
 */
package com.renbevan.tcjk.ui.content.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renbevan.basemodule.basedata.ImageDraftHelper
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.data.healthy.request.ContentBaseEntity
import com.renbevan.provider.data.healthy.request.ContentOperationReq
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.GreatClickEvent
import com.renbevan.tcjk.eventbus.PublishContentEvent
import com.renbevan.tcjk.ui.content.activity.ContentDetailActivity
import com.renbevan.tcjk.ui.content.activity.ContentEntity
import com.renbevan.tcjk.ui.content.adapter.ContentViewAdapter
import com.renbevan.tcjk.ui.content.presenter.ContentDisplayPresenter
import com.renbevan.tcjk.ui.content.presenter.IContentDisplayView
import kotlinx.android.synthetic.main.fragment_content_display.*
import kotlinx.android.synthetic.main.fragment_content_display.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyContentFragment : BaseMvpFragment<ContentDisplayPresenter>(), IContentDisplayView {

    companion object {
        const val KEY_CONTENT_KEY = "key_content"

        /**
         * The key is stored in the arguments and read back into pageType by onCreate, which falls
         * back to 1 if it is missing.
         */
        fun newInstance(contentkey: Int): MyContentFragment {
            val args = Bundle()
            args.putInt(KEY_CONTENT_KEY, contentkey)
            var fragment = MyContentFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var contentViewAdapter: ContentViewAdapter? = null
    /**
     * The adapter is given this same list instance, so every change here must be followed by a
     * notify call. Each entry holds either a draftEntity or a contentBaseEntity, and the other one
     * is null.
     */
    private var contentLists = arrayListOf<ContentEntity>()

    /**
     * pageNum is the 1-based page last requested, and totalNum is the item total reported by the
     * server for the current listing.
     */
    private var pageNum: Int = 1
    private var totalNum = 0
    private var pageSize = 20

    private var pageType = 1


    override fun initView() {
        smartRefreshLayout.setOnRefreshListener {
            refreshData()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            loadMore()
        }
        contentViewAdapter = ContentViewAdapter(activity as BaseActivity, contentLists)
        contentViewAdapter!!.setOnImageItemClickListener(object :
            ContentViewAdapter.OnImageItemClickListener {
            override fun onAddPictureClick() {}
            override fun onImageItemClick(
                view: View,
                content: ContentBaseEntity,
                position: Int
            ) {
                activity?.let {
                    ContentDetailActivity.start(
                        it,
                        content.id,
                        content.type
                    )
                }
            }

            override fun clickfavorite(
                isCollection: Boolean,
                orderNo: String,
                indexOfList: Int,
                position: Int
            ) {
                // The second argument of ContentOperationReq is 2 for a like and 3 for a collect,
                // as in clickCollect below. The third argument is 1 when isCollection is true and
                // 2 otherwise.
                getMPresenter().contentOperation(
                    indexOfList,
                    position,
                    isCollection,
                    true,
                    ContentOperationReq(orderNo, 2, if (isCollection) 1 else 2)
                )
                // The row's state and count change right after the request is handed to the
                // presenter, and readContentOperation and successUpdate do nothing.
                updateContentOperation(indexOfList, position, isCollection, true)

            }

            override fun clickCollect(
                isCollection: Boolean,
                orderNo: String,
                indexOfList: Int,
                position: Int
            ) {
                getMPresenter().contentOperation(
                    indexOfList,
                    position,
                    isCollection,
                    false,
                    ContentOperationReq(orderNo, 3, if (isCollection) 1 else 2)
                )
                updateContentOperation(indexOfList, position, isCollection, false)
            }

            override fun deleteDraft(orderNo: String, index: Int) {
                // index must be the entry's position in contentLists. The stored draft and its row
                // are both removed, and the whole grid is redrawn.
                ImageDraftHelper.deleteImageDraft(activity!!, orderNo)
                contentLists.removeAt(index)
                contentViewAdapter?.notifyDataSetChanged()
            }

            override fun deleteItem(id: String, index: Int) {
                // The list does not change here; it reloads from page 1 only when the presenter
                // calls deleteSuccess.
                getMPresenter().deleteMyContent(id)
            }
        })
        recyclerView.adapter = contentViewAdapter
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL)

    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_content_display
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This registration lasts until onDestroy, so events can trigger reloads while the
        // fragment exists.
        EventBus.getDefault().register(this@MyContentFragment)
        arguments?.apply {
            pageType = this@apply.getInt(KEY_CONTENT_KEY, 1)
        }
        mPresenter = ContentDisplayPresenter(this)
        mPresenter.setMRootView(this)
    }

    override fun onStart() {
        super.onStart()
        // Page 1 is reloaded each time the fragment starts, so returning from
        // ContentDetailActivity shows fresh data.
        refreshData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: PublishContentEvent) {
        refreshData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this@MyContentFragment)
    }

    override fun readContentOperation() {

    }

    // favorite: true updates the like state and count, false the collect state and count
    fun updateContentOperation(
        positionIndex: Int,
        postion: Int,
        result: Boolean,
        favorite: Boolean
    ) {
        // postion must point at a server row, because a draft row has a null contentBaseEntity and
        // the !! would throw. A null count counts as 0: a greatCount of 5 with result true becomes
        // 6, and with false it becomes 4.
        if (favorite) {
            contentLists[postion].contentBaseEntity!!.isGreat = result
            if (result) {
                contentLists[postion].contentBaseEntity!!.greatCount =
                    (contentLists[postion].contentBaseEntity!!.greatCount ?: 0) + 1
            } else {
                contentLists[postion].contentBaseEntity!!.greatCount =
                    (contentLists[postion].contentBaseEntity!!.greatCount ?: 0) - 1
            }
        } else {
            contentLists[postion].contentBaseEntity!!.isCollect = result
            if (result) {
                contentLists[postion].contentBaseEntity!!.collectCount =
                    (contentLists[postion].contentBaseEntity!!.collectCount ?: 0) + 1
            } else {
                contentLists[postion].contentBaseEntity!!.collectCount =
                    (contentLists[postion].contentBaseEntity!!.collectCount ?: 0) - 1
            }
        }
        contentViewAdapter?.notifyItemChanged(postion)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: GreatClickEvent) {
        // Rows are matched by id. Draft rows are skipped, and the event's like state and count
        // replace the local values.
        contentLists.forEach { contentEntity ->
            if (contentEntity.contentBaseEntity != null) {
                if (contentEntity.contentBaseEntity!!.id == myEvent.id) {
                    contentEntity.contentBaseEntity!!.isGreat = myEvent.isGreatClick
                    contentEntity.contentBaseEntity!!.greatCount = myEvent.greatInt
                }
            }
        }
        contentViewAdapter?.notifyDataSetChanged()
    }

    override fun successUpdate() {

    }

    override fun successFetchData(pageNum: Int, it: DataListRes<ContentBaseEntity>) {
        totalNum = it.totalNum
        // Page 1 clears the list and first adds every stored draft, keeping only the tags whose
        // topicName is non-empty. Server items are then appended after the drafts.
        if (pageNum == 1) {
            this.contentLists.clear()
            ImageDraftHelper.fetchAllDraft(activity!!)?.apply {
                this@MyContentFragment.contentLists.addAll(
                    this.map {
                        it.tags = it.tags?.filter { !it?.topicName.isNullOrEmpty() }!!
                        ContentEntity(draftEntity = it, contentBaseEntity = null)
                    }
                )
            }

        }
        // Pages after the first simply append their items to what is already loaded.
        if (it.list != null) {
            it.list?.map {
                contentLists.add(ContentEntity(draftEntity = null, contentBaseEntity = it))
            }

        }
        // The empty-state message appears only when page 1 leaves the list empty, drafts included.
        if (contentLists.isEmpty() && pageNum == 1) {
            view?.findViewById<TextView>(R.id.tv_noData)?.text =
                "您还未发布任何内容，快来分享“健康”生活吧"
            view?.tv_noData?.visibility = View.VISIBLE
        } else {
            view?.findViewById<TextView>(R.id.tv_noData)?.visibility =
                View.GONE
        }
        contentViewAdapter?.notifyDataSetChanged()
        // Both indicators stop after 2000 ms. The view is checked again inside the delayed block
        // because it may be gone by then.
        view?.smartRefreshLayout?.postDelayed({
            view?.smartRefreshLayout?.finishRefresh()
            view?.smartRefreshLayout?.finishLoadMore()
        }, 2000)
    }


    override fun deleteSuccess(id: String?) {
        refreshData()
    }

    /**
     * Both refresh and load-more indicators stop at once when an error is reported.
     */
    override fun onError(errorMessage: String) {
        requireView().smartRefreshLayout?.finishRefresh()
        requireView().smartRefreshLayout?.finishLoadMore()
    }

    override fun isShowLoading(): Boolean {

        // No loading dialog is requested; the SmartRefreshLayout indicators are the only progress
        // shown.
        return false
    }


    private fun refreshData() {
        pageNum = 1
        // While page 1 is loading, totalNum is 0, so a load-more in that gap computes 0 pages and
        // reports no more data.
        totalNum = 0

        loadData()
    }

    private fun loadData() {
        mPresenter.fetchMyContents(
            pageNum,
            pageSize
        )
    }

    private fun loadMore() {

        // This is a ceiling division. With totalNum 45 and pageSize 20 it gives 2 + 1 = 3 pages,
        // so page 3 is the last. With 40 it gives exactly 2.
        val totalPage = totalNum / pageSize + if (totalNum % pageSize == 0) 0 else 1
        if (pageNum < totalPage) {
            pageNum++
            loadData()
        } else {
            // This shows the no-more-data footer instead of requesting a page past the last.
            requireView().smartRefreshLayout.finishLoadMoreWithNoMoreData()
        }
    }


}
