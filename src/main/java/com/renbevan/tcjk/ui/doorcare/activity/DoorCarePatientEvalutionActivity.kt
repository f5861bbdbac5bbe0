/*
 * Shows a paged list of patient evaluations for the "medicalId" string extra, fetched through
 * DoorCareHomePresenter in pages of mPageSize. initView wires pull-to-refresh, which resets to
 * page 1, and load-more, which advances the page, then requests page 1. The presenter answers
 * through doorCareGetEvalutionList, which replaces or extends mExpertList, the list shared with
 * the adapter, and then redraws it.
 */
package com.renbevan.tcjk.ui.doorcare.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.response.DoorCareEvalutionsRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.doorcare.adapter.DoorCareEvaluationAdapter
import com.renbevan.tcjk.ui.doorcare.presenter.DoorCareHomePresenter
import com.renbevan.tcjk.ui.doorcare.presenter.IDoorCareHomeView
import kotlinx.android.synthetic.main.activity_door_care_patient_evalution.*

@InitPresenter(values = [DoorCareHomePresenter::class])
class DoorCarePatientEvalutionActivity : BaseMvpActivity<DoorCareHomePresenter>(), IDoorCareHomeView {
    lateinit var mExpertList: ArrayList<DoorCareEvalutionsRes.Data>
    private var mIsCanLoadMore: Boolean = true
    var mPageSize: Int = 10
    var mPageIndex: Int = 1

    //专家详情评价列表
    private val mExpertEvaluationAdapter by lazy { DoorCareEvaluationAdapter(R.layout.item_expert_evaluation, mExpertList) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        header_title.text = "患者评价"
        initView()
    }

    override fun doorCareGetEvalutionList(res: DoorCareEvalutionsRes) {
        // A full page means more may exist. For example, with mPageSize 10, a reply of 7 items
        // sets this to false, so the next load-more stops with no more data.
        mIsCanLoadMore = (res.list?.size ?: 0) >= mPageSize
        // Page 1 replaces the list and switches between the empty layout and the list; later pages
        // only append.
        if (mPageIndex == 1) {
            if (res.list == null || res.list.isEmpty()) {
                layout_empty.visibility = View.VISIBLE
                smartRefreshLayout.visibility = View.GONE
            } else {
                layout_empty.visibility = View.GONE
                smartRefreshLayout.visibility = View.VISIBLE
            }
            mExpertList.clear()
        }
        res.list?.let { mExpertList.addAll(it) }

        mExpertEvaluationAdapter.notifyDataSetChanged()
        // Both indicators are closed because this callback does not know whether a refresh or a
        // load-more started the request.
        smartRefreshLayout?.finishLoadMore(2000/*刷新事件作延时2S*/)
        smartRefreshLayout?.finishRefresh(2000/*刷新事件作延时2S*/)
    }

    private fun initView() {
        smartRefreshLayout.setOnRefreshListener { it->
            mIsCanLoadMore = true
            mPageIndex = 1
            mPresenter.doorCareGetEvalutionList(intent.getStringExtra("medicalId"), mPageIndex, mPageSize)
        }
        smartRefreshLayout.setOnLoadMoreListener { it ->
            if (mIsCanLoadMore) {
                mPageIndex++
                mPresenter.doorCareGetEvalutionList(intent.getStringExtra("medicalId"), mPageIndex, mPageSize)
            } else {
                smartRefreshLayout.finishLoadMoreWithNoMoreData()//设置之后，将不会再触发加载事件
            }

        }
        mExpertList = ArrayList<DoorCareEvalutionsRes.Data>()
        rv_evaluation.layoutManager = LinearLayoutManager(this)
        rv_evaluation.adapter = mExpertEvaluationAdapter
        mPresenter.doorCareGetEvalutionList(intent.getStringExtra("medicalId"), mPageIndex, mPageSize)

    }

    override fun setContentLayoutId(): Int = R.layout.activity_door_care_patient_evalution


}
