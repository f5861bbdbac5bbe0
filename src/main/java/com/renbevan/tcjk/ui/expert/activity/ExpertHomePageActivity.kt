/*
 * Fills two lists from two independent presenter calls made in onCreate. Departments arrive in
 * getMedicalDepartment and recommended experts in getRecommendList, in whatever order the
 * presenter answers. Each adapter is bound lazily to its own backing list, so the callbacks clear
 * and refill that list in place and then notify.
 */
package com.renbevan.tcjk.ui.expert.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.response.ExpertDepartmentRes
import com.renbevan.provider.data.healthy.response.ExpertRecommendRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.expert.adapter.ExpendItemAdapter
import com.renbevan.tcjk.ui.expert.adapter.ExpertAdapter
import com.renbevan.tcjk.ui.expert.presenter.ExpertHomePresenter
import com.renbevan.tcjk.ui.expert.presenter.IExpertHomeView

/**
 * 专家首页: the departments to choose from and the recommended experts. A department opens the
 * expert list filtered by it; "more" opens the whole list or the department picker.
 */
@InitPresenter(values = [ExpertHomePresenter::class])
class ExpertHomePageActivity : BaseMvpActivity<ExpertHomePresenter>(), IExpertHomeView {

    private val mDepartmentList = arrayListOf<ExpertDepartmentRes>()
    private val mExpertList = arrayListOf<ExpertRecommendRes>()
    /**
     * Both adapters hold the lists declared above; assigning a new list instead of refilling these
     * would leave the adapter showing the old rows.
     */
    private val mDepartmentAdapter: ExpendItemAdapter by lazy { ExpendItemAdapter(R.layout.item_expert_department, mDepartmentList) }
    private val mExpertAdapter: ExpertAdapter by lazy { ExpertAdapter(R.layout.item_expert_list, mExpertList) }

    override fun setContentLayoutId(): Int = R.layout.activity_expert_home_page

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // The order of the two answers does not matter, since each one only touches its own list
        // and adapter.
        mPresenter.getMedicalDepartment()
        mPresenter.getRecommendList()
    }

    private fun initView() {
        findViewById<TextView>(R.id.header_title).text = "专家问诊"
        // Four columns, which is why the department callback keeps eight items.
        RecyclerViewUtil.initGrid(this, findViewById<RecyclerView>(R.id.rv_kind), mDepartmentAdapter, 4)
        RecyclerViewUtil.initNoDecoration(this, findViewById<RecyclerView>(R.id.rv_expert), mExpertAdapter)
        findViewById<TextView>(R.id.tv_moreKeShi).singleClick {
            // "2" is the department picker; from home it opens the expert list with the choice.
            ExpertFilterSelectActivity.newInstance(this, "2", "1")
        }
        findViewById<TextView>(R.id.tv_moreExpert).singleClick {
            // Opens the list with no extra, so it starts without a department filter.
            startActivity(Intent(this, ExperListActivity::class.java))
        }
    }

    override fun getMedicalDepartment(res: List<ExpertDepartmentRes>) {
        // Two rows of four; the rest stay behind "more".
        mDepartmentList.clear()
        // take(8) returns the whole list when it is shorter; for example, 5 departments fill one
        // row and part of a second.
        mDepartmentList.addAll(res.take(8))
        mDepartmentAdapter.notifyDataSetChanged()
    }

    override fun getRecommendList(res: List<ExpertRecommendRes>) {
        // Each answer replaces all the experts; an empty answer leaves the section empty.
        mExpertList.clear()
        mExpertList.addAll(res)
        mExpertAdapter.notifyDataSetChanged()
    }
}
