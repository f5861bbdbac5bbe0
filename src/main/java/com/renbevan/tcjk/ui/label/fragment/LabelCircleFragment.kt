/*
 * Lists circles that match a search label, ten per page, with pull-to-refresh and load-more.
 * newInstance puts the label in the arguments and onCreate reads it back and wires up the
 * presenter. The first page is requested in firstOnResume. Each response arrives in
 * getImGroupByLabel, which replaces or extends circleList, the list the adapter reads. A tap
 * fetches the circle's detail, and updateCircleDetail then either shows a toast or opens the
 * summary screen.
 */
package com.renbevan.tcjk.ui.label.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.renbevan.mvplibrary.ui.fragment.BaseMvpLazyFragment2
import com.renbevan.provider.data.healthy.request.CircleWithTagReq
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.activity.CircleSummaryActivity
import com.renbevan.tcjk.ui.label.adapter.CircleListAdapter
import com.renbevan.tcjk.ui.label.presenter.LabelResultCirclePresenter
import com.renbevan.tcjk.ui.label.view.ILabelResultCircleView
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.fragment_label_result_circle.*

class LabelCircleFragment : BaseMvpLazyFragment2<LabelResultCirclePresenter>(), ILabelResultCircleView {

    private lateinit var circleListAdapter: CircleListAdapter
    // The server-reported total from the latest response, used to decide when load-more has
    // nothing left.
    private var totalNumber: Int = 0
    // This value is 1-based, and a response that arrives while it is 1 replaces the list instead
    // of appending.
    private var currentPageNumber: Int = 1
    private val pageSize = 10
    private val circleList = arrayListOf<CircleWithTagReq>()
    private var label: String = "" //搜索关键字

    companion object {
        fun newInstance(label: String): LabelCircleFragment {
            val bundle = Bundle()
            bundle.putString(KEY_LABEL, label)
            return LabelCircleFragment().apply {
                arguments = bundle
            }
        }

        const val KEY_LABEL = "KEY_LABEL"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter, its view and its lifecycle are set here, before firstOnResume issues the
        // first request.
        mPresenter = LabelResultCirclePresenter(this)
        mPresenter.mRootView = this
        mPresenter.setLifecycleProvider(this)
        label = arguments?.getString(KEY_LABEL, "")!!
    }

    override fun firstOnResume() {
        mPresenter.getImGroupByLabel(label, currentPageNumber, pageSize)
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_label_result_circle
    }

    override fun initView() {
        //设置列表
        val layoutManager = LinearLayoutManager(context)
        myRecycler.layoutManager = layoutManager
        // A tapped row triggers a detail fetch only when it has a groupIdIm, so rows without one
        // do nothing.
        circleListAdapter = CircleListAdapter(circleList, activity!!, itemClickListener = {
            it.groupIdIm?.let { groupIdIm ->
                mPresenter.fetchCircleDetail(groupIdIm)
            }
        })
        myRecycler.adapter = circleListAdapter
        smartRefreshLayout.setOnRefreshListener {
            // Resetting to page 1 makes the response handler clear the list before adding the
            // results.
            currentPageNumber = 1
            mPresenter.getImGroupByLabel(label, currentPageNumber, pageSize)
        }
        smartRefreshLayout.setOnLoadMoreListener {
            // For example, with a total of 23 and 20 loaded, page 3 is requested. Once 23 are
            // loaded, no-more-data is shown.
            if (circleList.size >= totalNumber) {
                it.finishLoadMoreWithNoMoreData()
            } else {
                // The page is advanced before the request because the response handler uses it to
                // choose between clearing and appending.
                currentPageNumber++
                mPresenter.getImGroupByLabel(label, currentPageNumber, pageSize)
            }
        }
    }

    override fun getImGroupByLabel(list: DataListRes<CircleWithTagReq>) {
        totalNumber = list.totalNum
        // An empty or null page leaves the current items untouched.
        if (!list.list.isNullOrEmpty()) {
            if (currentPageNumber == 1) {
                circleList.clear()
            }
            list.list!!.forEach {
                circleList.add(it)
            }
            circleListAdapter.notifyDataSetChanged()
        }
        //show ui
        if (list.list.isNullOrEmpty() && currentPageNumber == 1) {
            empty_notice_layout.visibility = View.VISIBLE
            myRecycler.visibility = View.GONE
        } else {
            empty_notice_layout.visibility = View.GONE
            myRecycler.visibility = View.VISIBLE
        }
        // The refresh and load-more indicators are ended after 2000 ms. The ?. calls allow for the
        // view being gone by then.
        smartRefreshLayout.postDelayed({
            smartRefreshLayout?.finishRefresh()
            smartRefreshLayout?.finishLoadMore()
        }, 2000)
    }

    override fun updateCircleDetail(it: CircleDetailRes) {
        // A circle with no members is treated as disbanded and is not opened.
        if (it.memberList.isNullOrEmpty()) {
            ToastUtils.show("圈子已经解散")
        } else {
            activity?.let { activity ->
                CircleSummaryActivity.show(activity, it.groupIdIm)
            }
        }
    }

    override fun isShowLoading(): Boolean {
        return false
    }
}
