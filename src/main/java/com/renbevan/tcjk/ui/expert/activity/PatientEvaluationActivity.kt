/*
 * Shows a paged list of patient evaluations for the id in the launching intent's "medicalId"
 * extra, with pull-to-refresh and load-more. initView wires both listeners, creates the list,
 * attaches the adapter and requests page 1 through the presenter, and the getEvalutionList(res)
 * callback replaces or appends rows. The listeners and that callback share mPageIndex,
 * mIsCanLoadMore and mExpertList: the listeners reset or advance the page, and the callback
 * decides whether another page may exist.
 */
package com.renbevan.tcjk.ui.expert.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.AdvertizimentRes2
import com.renbevan.provider.data.healthy.response.DoorCareProjectRes
import com.renbevan.provider.data.healthy.response.DoorCareProjectTypeRes
import com.renbevan.provider.data.healthy.response.ExpertDepartmentRes
import com.renbevan.provider.data.healthy.response.ExpertDetailRes
import com.renbevan.provider.data.healthy.response.ExpertRecommendRes
import com.renbevan.provider.data.healthy.response.GetEvalutionsRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.expert.adapter.ExpertEvaluationAdapter
import com.renbevan.tcjk.ui.expert.presenter.ExpertHomePresenter
import com.renbevan.tcjk.ui.expert.presenter.IExpertHomeView

@InitPresenter(values = [ExpertHomePresenter::class])
class PatientEvaluationActivity : BaseMvpActivity<ExpertHomePresenter>(), IExpertHomeView {

    /**
     * The lazy adapter reads this list, so it must be assigned before the adapter is first
     * accessed.
     */
    lateinit var mExpertList: ArrayList<GetEvalutionsRes.Data>

    /**
     * Holds the same list instance as mExpertList, so clearing or adding to that list and then
     * calling notifyDataSetChanged updates the rows.
     */
    private val mExpertEvaluationAdapter: ExpertEvaluationAdapter by lazy {
        ExpertEvaluationAdapter(R.layout.item_expert_evaluation, mExpertList)
    }

    /**
     * Each response sets this, and when it is false, load-more shows the no-more-data state
     * instead of requesting.
     */
    private var mIsCanLoadMore: Boolean = true

    var mPageSize = 10
    /**
     * Pages start at 1. Refresh resets this to 1, and load-more increments it before requesting.
     */
    var mPageIndex = 1

    override fun setContentLayoutId(): Int {
        return R.layout.activity_patient_evaluation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<TextView>(R.id.header_title).text = "患者评价"

        initView()
    }

    private fun initView() {

        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            mIsCanLoadMore = true
            mPageIndex = 1
            mPresenter.getEvalutionList(intent.getStringExtra("medicalId"), mPageIndex, mPageSize)
        }

        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            if (mIsCanLoadMore) {
                mPageIndex += 1
                mPresenter.getEvalutionList(intent.getStringExtra("medicalId"), mPageIndex, mPageSize)
            } else {
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMoreWithNoMoreData()
            }
        }

        // This assignment must come before the adapter is set below, since that first access
        // builds the lazy adapter from this list.
        mExpertList = arrayListOf()
        with(findViewById<RecyclerView>(R.id.rv_evaluation)) {
            layoutManager = LinearLayoutManager(this@PatientEvaluationActivity)
            adapter = mExpertEvaluationAdapter
        }

        mPresenter.getEvalutionList(intent.getStringExtra("medicalId"), mPageIndex, mPageSize)
    }
    override fun getEvalutionList(res: GetEvalutionsRes) {
        // A full page means more results may follow
        mIsCanLoadMore = (res.list?.size ?: 0) >= mPageSize
        // Only page 1 switches between the empty view and the list and clears old rows, while
        // later pages append. For example, 10 rows on page 1 allow load-more, and 4 rows on page 2
        // make 14 rows and disable it.
        if (mPageIndex == 1) {
            if (res.list.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.layout_empty).visibility = View.VISIBLE
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.layout_empty).visibility = View.GONE
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility = View.VISIBLE
            }
            mExpertList.clear()
        }

        with(mExpertList) {
            res.list?.let { addAll(it) }

        }


        mExpertEvaluationAdapter?.notifyDataSetChanged()

        // Both calls run whichever action started the request, each delayed by 2000 ms.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore(2000)
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh(2000)
    }
}
