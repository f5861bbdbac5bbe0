/*
 * Shows a paged list of circles for one type that comes in through the fragment arguments, loaded
 * through the presenter with the location held by the application. initView reads the type,
 * reloads page 1 on each square-pull notification from LiveDataBus, sets up load-more, asks for
 * the first page, and then binds the list. The presenter answers through fetchCirclesResult, which
 * replaces or extends the shared list, shows or hides the empty view, and stops the loading
 * indicators. The totalNum of the latest response decides whether load-more asks for another page.
 */
package com.renbevan.tcjk.ui.main.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.main.adapter.CircleSummaryViewAdapter
import com.renbevan.tcjk.ui.main.presenter.CircleRecommendPresenter
import com.renbevan.tcjk.ui.main.presenter.ICircleRecommend
import com.renbevan.tcjk.util.LiveDataBus
import kotlinx.android.synthetic.main.squre_circle_frag_layout.*

@InitPresenter(values = arrayOf(CircleRecommendPresenter::class))
class SqureCircleKindFragment : BaseMvpFragment<CircleRecommendPresenter>(),
    ICircleRecommend {

    companion object {
        private const val KEY_STATUS_CODE = "order_status"
        @JvmStatic
        fun newInstance(status : Int): SqureCircleKindFragment {
            return SqureCircleKindFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_STATUS_CODE, status)
                }
            }
        }
    }

    // Circle type sent with every fetch, taken from the arguments in initView.
    private var mType : Int = 0;
    // Server's total item count from the latest response, used to stop paging.
    private var total_num = 0;

    lateinit var mCilcleList : ArrayList<CircleDisplayItem>

    // Lazy, so it takes the list object that mCilcleList holds when the adapter is first read.
    private val mCircleSummaryViewAdapter: CircleSummaryViewAdapter by lazy {
        CircleSummaryViewAdapter(this, mCilcleList)
    }

    override fun initView() {
        arguments?.let {
            mType = it.getInt(KEY_STATUS_CODE, 0)
        }
        // Each notification reloads from page 1 with 20 items, which makes fetchCirclesResult
        // clear the list.
        LiveDataBus.get().with(LiveDataBus.KEY_CIRCLE_SQUARE_PULL_NOTI, Boolean::class.java).observe(this, Observer {
            mPresenter.apply {
                fetchAllCircles((activity!!.application as HealthApplication).aMapLocation?.latitude, (activity!!.application as HealthApplication).aMapLocation?.longitude, 1, 20,mType)
            }
        })

        // Only paging is offered here, since pull-to-refresh is turned off.
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setOnLoadMoreListener {
            // The next page comes from the loaded count, with 20 items per page: 40 loaded of 55
            // gives 40/20+1 = page 3.
            if (mCilcleList.size < total_num) {
                mPresenter.apply {
                    fetchAllCircles((activity!!.application as HealthApplication).aMapLocation?.latitude,
                        (activity!!.application as HealthApplication).aMapLocation?.longitude,
                        mCilcleList.size / 20 + 1,
                        20,mType)
                }
            } else {
                smartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }

        initData()

        // Must be assigned before the adapter is read on the next lines, because the lazy adapter
        // keeps this list.
        mCilcleList = ArrayList<CircleDisplayItem>()
        rv_circles.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = mCircleSummaryViewAdapter
        }

    }

    private fun initData() {
        mPresenter.apply {
            fetchAllCircles((activity!!.application as HealthApplication).aMapLocation?.latitude, (activity!!.application as HealthApplication).aMapLocation?.longitude, 1, 20, mType)
        }
    }

    override fun fetchCirclesResult(
        pageNum: Int,
        it: DataListRes<CircleDisplayItem>
    ){
        total_num = it.totalNum;
        // Page 1 replaces the list and clears the no-more-data state left by earlier paging.
        if (pageNum == 1) {
            mCilcleList?.clear()
            smartRefreshLayout.resetNoMoreData()
        }
        it?.let {
            if (!it.list.isNullOrEmpty()) {
                mCilcleList?.addAll(it.list!!)
            }
        }
        // An empty list hides the refresh layout and shows the empty layout instead.
        if (mCilcleList?.isNullOrEmpty() == true) {
            /*优化UI键入空布局判断*/
            layout_empty.visibility = View.VISIBLE
            smartRefreshLayout.visibility = View.GONE
        } else {
            layout_empty.visibility = View.GONE
            smartRefreshLayout.visibility = View.VISIBLE
        }
        mCircleSummaryViewAdapter.notifyDataSetChanged()
        // Both are called on every response, whichever gesture started the load.
        smartRefreshLayout.finishLoadMore()
        smartRefreshLayout.finishRefresh()
    }

    override fun setContentLayout(): Int {
        return R.layout.squre_circle_frag_layout
    }

}
