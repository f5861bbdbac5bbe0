/*
 * Shows a paged list of recommended content in a RecyclerView, fetched through MainPagePresenter
 * and extended one page at a time as the user scrolls to the bottom. An optional code passed to
 * newInstance is kept in the arguments bundle and, when non-empty, is sent with each request. The
 * presenter hands each page back through getContentPageList. That method clears the list on page
 * 1, switches between the empty layout and the list, appends the rows and uses the page size to
 * decide whether more pages may exist. Pull-to-refresh is turned off, and a LiveDataBus event
 * scrolls the list back to the top.
 */
package com.renbevan.tcjk.ui.main.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.FamilyItem
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.AdvertizimentRes
import com.renbevan.provider.data.healthy.response.AdvertizimentRes2
import com.renbevan.provider.data.healthy.response.DailyNoticeRes
import com.renbevan.provider.data.healthy.response.DailyNoticeResNew
import com.renbevan.provider.data.healthy.response.ExpertRecommendRes
import com.renbevan.provider.data.healthy.response.FamilyMemberRoleRes
import com.renbevan.provider.data.healthy.response.FamilyMemberRoleResNew
import com.renbevan.provider.data.healthy.response.HeadLineTypeRes
import com.renbevan.provider.data.healthy.response.HealthInquiryRecordRes
import com.renbevan.provider.data.healthy.response.HomeFamilyRoleRes
import com.renbevan.provider.data.healthy.response.IndexRemindRes
import com.renbevan.provider.data.healthy.response.JPushMessageHintRes
import com.renbevan.provider.data.healthy.response.JoinCircleInfoRes
import com.renbevan.provider.data.healthy.response.LastRecordRes
import com.renbevan.provider.data.healthy.response.MainItemRes
import com.renbevan.provider.data.healthy.response.MainPageUserInfo
import com.renbevan.provider.data.healthy.response.MainRecommodRes
import com.renbevan.provider.data.healthy.response.MarkReadTypeNewRes
import com.renbevan.provider.data.healthy.response.MarkReadTypeRes
import com.renbevan.provider.data.healthy.response.RecommodContentRes
import com.renbevan.provider.data.healthy.response.RecommodHomeContentRes
import com.renbevan.provider.data.healthy.response.ServiceProtocolRes
import com.renbevan.provider.data.healthy.response.VipDurationRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.main.adapter.RecommendHeadlinesAdapter
import com.renbevan.tcjk.ui.main.presenter.IMainPageView
import com.renbevan.tcjk.ui.main.presenter.MainPagePresenter
import com.renbevan.tcjk.util.LiveDataBus
import kotlinx.android.synthetic.main.head_line_frag_layout.*

@InitPresenter(values = [MainPagePresenter::class])
class HeadLineFragment : BaseMvpFragment<MainPagePresenter>(), IMainPageView {
    // The adapter keeps this same list instance, so the list must be assigned before the lazy
    // adapter is first read.
    lateinit var mRecommodContentList: ArrayList<RecommodContentRes>
    // One-based page number, read by getContentPageList to tell a first page from the pages that
    // follow it.
    var mPageIndex: Int = 1
    private var mPageSize: Int = 20
    // Built on first access, which captures the list assigned at that moment; activity!! throws if
    // the fragment is not attached to an activity then.
    private val mRecommendHeadlinesAdapter: RecommendHeadlinesAdapter by lazy { RecommendHeadlinesAdapter(activity!!, mRecommodContentList) }
    // Becomes false when a page comes back short, e.g. 12 items against a page size of 20 ends
    // paging.
    var mIsCanLoadMore: Boolean = true
    private var mCode: String = ""

    override fun initView() {
        arguments?.let {
            (it.getString(KEY_STATUS_CODE) ?: "").let {
                mCode = it
            }
        }

        // The posted value is ignored, so any event scrolls to the first row; observing with this
        // fragment ties the observer to its lifecycle.
        LiveDataBus.get().with(LiveDataBus.KEY_LIST_TO_TOP_NOTI, Boolean::class.java).observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                rv_headLine.scrollToPosition(0)
            }
        })
        // Must run before the adapter is set below, because that first access creates the adapter
        // around this list.
        this.mRecommodContentList = ArrayList()
        rv_headLine.layoutManager = LinearLayoutManager(activity)
        rv_headLine.adapter = mRecommendHeadlinesAdapter
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (mIsCanLoadMore) {
                    // The index moves forward before the request, so the callback sees a page
                    // above 1 and appends instead of clearing.
                    mPageIndex++
                    initData()
                } else {
                    // Shows the no-more-data footer instead of sending another request.
                    smartRefreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        })
        initData()
    }

    private fun initData() {
        // An empty code uses the two-argument call, and any other code is passed as the third
        // argument.
        if (mCode.isEmpty())
            mPresenter.getContentPageList(mPageIndex, mPageSize)
        else
            mPresenter.getContentPageList(mPageIndex, mPageSize, mCode)
    }

    override fun getContentPageList(res: RecommodHomeContentRes) {
        // Only the first page resets the list and chooses between the empty layout and the list.
        if (mPageIndex == 1) {
            mRecommodContentList.clear()
            if (res.list.isNullOrEmpty()) {
                layout_empty.visibility = View.VISIBLE
                smartRefreshLayout.visibility = View.GONE
            } else {
                layout_empty.visibility = View.GONE
                smartRefreshLayout.visibility = View.VISIBLE
            }
        }

        mRecommodContentList.addAll(res.list)
        // A full page of 20 or more items counts as a sign that another page may follow.
        mIsCanLoadMore = res.list.size >= mPageSize
        mRecommendHeadlinesAdapter.notifyDataSetChanged()
        smartRefreshLayout.finishLoadMore()
        smartRefreshLayout.finishRefresh()
    }

    companion object {
        private const val KEY_STATUS_CODE = "KEY_STATUS_CODE"

        /**
         * Keeps the code in the fragment's arguments, so the fragment still has it when Android
         * recreates it.
         */
        @JvmStatic
        fun newInstance(code: String) =
            HeadLineFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_STATUS_CODE, code)
                }
            }
    }


    override fun setContentLayout(): Int {
        return R.layout.head_line_frag_layout
    }


}
