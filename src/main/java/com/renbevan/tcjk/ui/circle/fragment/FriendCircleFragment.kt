/*
 * Shows a paged list of circles for the user id given in the fragment arguments, and loads more
 * pages as the user scrolls. newInstance puts the id in the arguments, onCreate reads it back and
 * sets up the presenter, and initView asks for the first page and installs the load-more listener.
 * The presenter answers through updateFriendCircles, which fills the list the adapter reads.
 * Pull-to-refresh is turned off, so only load-more starts further requests.
 */
package com.renbevan.tcjk.ui.circle.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.presenter.IMyCircleView
import com.renbevan.tcjk.ui.circle.presenter.MyCirclesPresenter
import com.renbevan.tcjk.ui.main.adapter.CircleSummaryViewAdapter
import kotlinx.android.synthetic.main.fragment_friend_circle.*

class FriendCircleFragment : BaseMvpFragment<MyCirclesPresenter>(), IMyCircleView {

    // Total count reported by the last response; load-more compares the list size against it.
    private var mTotalNum = 0
    private var mPageSize = 20
    private var mPageIndex = 1
    private var circleDisplayItems = arrayListOf<CircleDisplayItem>()
    private var adapter: CircleSummaryViewAdapter? = null
    private var userId = ""

    companion object{
        const val KEY_USERID = "key_userid"

        fun newInstance(userId: String): FriendCircleFragment{
            return FriendCircleFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_USERID, userId)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle or key leaves the id as an empty string, and that string is
        // still passed to every fetch.
        userId = arguments?.getString(KEY_USERID) ?: ""

        mPresenter = MyCirclesPresenter(this)
        mPresenter?.setLifecycleProvider(this)
        mPresenter?.setMRootView(this)
    }

    // Page 1 replaces the list and later pages append to it. Each reply also updates the stored
    // total and ends the load-more spinner.
    override fun updateFriendCircles(pageNum: Int, res: DataListRes<CircleDisplayItem>) {
        if (pageNum == 1){
            circleDisplayItems.clear()
        }
        mTotalNum = res.totalNum
        circleDisplayItems.addAll(res.list as ArrayList<CircleDisplayItem>)
        adapter?.notifyDataSetChanged()
        smartRefreshLayout.finishLoadMore()
    }

    override fun initView() {
        mPresenter?.fetchAllFriendCircle(userId, mPageSize, mPageIndex)
        smartRefreshLayout.setEnableRefresh(false)
        // With a page size of 20 and a total of 45, pages 2 and 3 are fetched. Once the list holds
        // 45 items, the next pull only ends the spinner.
        smartRefreshLayout.setOnLoadMoreListener { it ->
            if (circleDisplayItems.size < mTotalNum) {
                mPageIndex += 1
                mPresenter?.fetchAllFriendCircle(userId, mPageSize, mPageIndex)
            } else {
                smartRefreshLayout.finishLoadMore()
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // The adapter gets this same list object, so the clear and addAll calls in
        // updateFriendCircles change what it shows.
        adapter = CircleSummaryViewAdapter(this, circleDisplayItems)
        recyclerView.adapter = adapter
   }

    override fun setContentLayout(): Int {
        return R.layout.fragment_friend_circle
    }
}
