/*
 * Shows another user's content summaries, for the userId passed through newInstance, in a
 * two-column grid with load-more paging and pull-to-refresh turned off. initView requests page 1
 * from fetchOtherPeople, and each result arrives in fetchAllPeopleContents, which fills the
 * personContents list that the adapter shares. Like taps send an operation to the presenter and
 * flip the local like state and count right away. onCreate must read the argument before initView
 * uses userId.
 */
package com.renbevan.tcjk.ui.content.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.data.healthy.request.ContentBaseEntity
import com.renbevan.provider.data.healthy.request.ContentOperationReq
import com.renbevan.provider.data.healthy.response.PersonContentSummary
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.content.activity.ContentDetailActivity
import com.renbevan.tcjk.ui.content.adapter.FriendContentViewAdapter
import com.renbevan.tcjk.ui.content.presenter.ContentDisplayPresenter
import com.renbevan.tcjk.ui.content.presenter.IContentDisplayView

class FriendContentFragment : BaseMvpFragment<ContentDisplayPresenter>(), IContentDisplayView {

    private var friendContentViewAdapter: FriendContentViewAdapter? = null

    /**
     * Total reported by the server. Load-more continues only while fewer items than this are held.
     */
    private var mTotalNum = 0

    private var mPageSize = 20
    /**
     * Only ever incremented, because refresh is disabled and no path resets it.
     */
    private var mPageIndex = 1

    private var personContents = arrayListOf<PersonContentSummary>()


    /**
     * Stays empty when the argument is absent.
     */
    private var userId = ""

    override fun setContentLayout(): Int = R.layout.fragment_friend_content

    override fun successUpdate() {
        super.successUpdate()
    }

    override fun deleteSuccess(s: String?) {
        super.deleteSuccess(s)
    }

    override fun successFetchData(pageNum: Int, dataList: DataListRes<ContentBaseEntity>) {
        super.successFetchData(pageNum, dataList)
    }

    override fun readContentOperation() {
        super.readContentOperation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the id stored by newInstance.
        userId = arguments?.getString(KEY_USERID) ?: ""
        mPresenter = ContentDisplayPresenter(this)
        mPresenter.lifecycleProvider = this
        mPresenter.mRootView = this
    }

    override fun initView() {
        // The first request runs once the views exist.
        mPresenter.fetchOtherPeople(userId, 1, mPageIndex, 20)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            //上拉加载更多
            if (personContents.size < mTotalNum) {
                // For example, with 20 of 35 items loaded the index goes from 1 to 2 and page 2 is
                // requested.
                mPageIndex += 1
                mPresenter.fetchOtherPeople(userId, 1, mPageIndex, mPageSize)
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        friendContentViewAdapter = FriendContentViewAdapter(activity!!, personContents).apply {
            setOnImageItemClickListener(object : FriendContentViewAdapter.OnImageItemClickListener {
                override fun onImageItemClick(view: View, contentBaseEntity: PersonContentSummary, position: Int) {
                    activity?.apply {
                        ContentDetailActivity.start(this, contentBaseEntity.contentId, contentBaseEntity.type)
                    }
                }

                override fun clickFavorite(flag: Boolean, id: String, indexOfList: Int, position: Int) {
                    mPresenter.contentOperation(indexOfList, position, flag, true, ContentOperationReq(id, 2, if (flag) 1 else 2))
                    // The local change uses position, the adapter's row index.
                    updateContentOperation(position, flag)
                }
            });
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = friendContentViewAdapter
    }

    /**
     * isGreat is set first, and the count's direction is then read from it. A count of 4 with
     * result true becomes 5.
     */
    fun updateContentOperation(position: Int, result: Boolean) {
        personContents[position].isGreat = result
        if (personContents[position].isGreat) {
            personContents[position].greatCount = personContents[position].greatCount + 1
        } else {
            personContents[position].greatCount = personContents[position].greatCount - 1
        }
        friendContentViewAdapter?.notifyItemChanged(position)
    }

    /**
     * Page 1 replaces the list and other pages append. The list from the response must be non-null
     * here.
     */
    override fun fetchAllPeopleContents(pageNum: Int, dataList: DataListRes<PersonContentSummary>) {
        if (pageNum == 1) {
            personContents.clear()
        }
        mTotalNum = dataList.totalNum
        personContents.addAll(dataList.list!!)
        friendContentViewAdapter?.notifyDataSetChanged();
        // The load-more spinner closes as soon as the data is applied.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
    }

    companion object {
        const val KEY_USERID = "key_userid"
        /**
         * Stores userId in the arguments Bundle so onCreate can read it under KEY_USERID.
         */
        fun newInstance(userId: String): FriendContentFragment {
            val bundle = Bundle();
            bundle.putString(KEY_USERID, userId)
            return FriendContentFragment().apply {
                arguments = bundle
            }
        }
    }
}
