/*
 * Lists the medication plans of one state page by page, and opens a plan's detail page when it is
 * tapped. onCreate reads the type from the arguments and builds the presenter, and firstOnResume
 * asks for page 1. Pull-to-refresh sets pageNum back to 1 and load-more raises it, each just
 * before its request. The presenter answers through getPlanList, which reads pageNum to decide
 * whether the shared plans list is replaced or added to, so pageNum must be set before the request
 * it belongs to. The adapter wraps that same list, so notifying it is enough to redraw.
 */
package com.renbevan.tcjk.ui.medicineUsage.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.mvplibrary.ui.fragment.BaseMvpLazyFragment2
import com.renbevan.provider.data.healthy.response.MedicineUsagePlanRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadHeadPortrait
import com.renbevan.tcjk.ui.medicineUsage.activity.MedicineUsagePlanDetailActivity
import com.renbevan.tcjk.ui.medicineUsage.presenter.MedicineUsagePlanFragmentPresenter
import com.renbevan.tcjk.ui.medicineUsage.view.MedicineUsagePlanFragmentView
import kotlinx.android.synthetic.main.fragment_medicine_usage_plan.*

/**
 * 用药计划 of one state: type "1" the plans under way, "2" the finished ones. A plan opens its
 * detail page.
 */
class MedicineUsagePlanFragment : BaseMvpLazyFragment2<MedicineUsagePlanFragmentPresenter>(), MedicineUsagePlanFragmentView {

    companion object {
        private const val KEY_TYPE = "KEY_TYPE"

        /**
         * The type travels in the arguments bundle so that onCreate can read it back, also after
         * the fragment is recreated.
         */
        fun newInstance(type: String): MedicineUsagePlanFragment {
            return MedicineUsagePlanFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_TYPE, type)
                }
            }
        }
    }

    // Stays "1" when the fragment has no arguments.
    private var type = "1"
    // This is a 1-based page index; getPlanList reads it to tell a first page from a later one.
    private var pageNum = 1
    private val pageSize = 20
    private val plans = ArrayList<MedicineUsagePlanRes>()
    // Wraps plans itself, so changing plans and then calling notifyDataSetChanged is what updates
    // the list on screen.
    private val planAdapter by lazy { PlanAdapter(plans) }

    override fun setContentLayout(): Int = R.layout.fragment_medicine_usage_plan

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = arguments?.getString(KEY_TYPE) ?: "1"
        mPresenter = MedicineUsagePlanFragmentPresenter(this)
        mPresenter.mRootView = this
    }

    override fun initView() {
        myRecycler.layoutManager = LinearLayoutManager(context)
        myRecycler.adapter = planAdapter
        // position indexes plans directly, because the adapter shows that same list; a null planId
        // is passed on as null.
        planAdapter.setOnItemClickListener { _, _, position ->
            MedicineUsagePlanDetailActivity.show(context, plans[position].planId?.toString())
        }
        smartRefreshLayout.setOnRefreshListener {
            pageNum = 1
            mPresenter.getPlanList(type, pageNum, pageSize)
        }
        smartRefreshLayout.setOnLoadMoreListener {
            pageNum += 1
            mPresenter.getPlanList(type, pageNum, pageSize)
        }
    }

    override fun firstOnResume() {
        mPresenter.getPlanList(type, pageNum, pageSize)
    }

    override fun getPlanList(data: DataListRes<MedicineUsagePlanRes>) {
        val list = data.list ?: arrayListOf()
        // A first page, from the initial load or a refresh, replaces the list, and any later page
        // is added to it. For example, with pageSize 20, page 1 brings 20 rows; load-more sets
        // pageNum to 2, and 7 more rows make 27 and end load-more.
        if (pageNum == 1) plans.clear()
        plans.addAll(list)
        planAdapter.notifyDataSetChanged()
        smartRefreshLayout.finishRefresh()
        // A page shorter than pageSize is the last one.
        if (list.size < pageSize) smartRefreshLayout.finishLoadMoreWithNoMoreData() else smartRefreshLayout.finishLoadMore()
        // With no plans at all, the empty notice takes the place of the whole refresh layout, and
        // it goes away again once a page brings rows.
        val empty = plans.isEmpty()
        empty_notice_layout.visibility = if (empty) View.VISIBLE else View.GONE
        smartRefreshLayout.visibility = if (empty) View.GONE else View.VISIBLE
    }

    /**
     * One plan: who takes it, which medicines, since when and how many of its days have passed.
     */
    class PlanAdapter(data: List<MedicineUsagePlanRes>) :
        BaseQuickAdapter<MedicineUsagePlanRes, BaseViewHolder>(R.layout.item_medicine_usage_plan, data) {
        override fun convert(helper: BaseViewHolder, item: MedicineUsagePlanRes) {
            helper.getView<ImageView>(R.id.avatar).loadHeadPortrait(item.medicineUserImg)
            helper.setText(R.id.tv_nickname, item.medicineUser ?: "")
            // Medicines with no name are dropped and the rest are joined with 、; a plan with no
            // medicine info shows an empty text.
            helper.setText(R.id.tv_medicines, item.medicineInfo?.mapNotNull { it.medicationName }?.joinToString("、") ?: "")
            helper.setText(R.id.tv_start_time, "开始时间：${item.startTime ?: ""}")
            // Shows elapsed days over planned days, e.g. 3/14天, with 0 in place of a missing
            // number.
            helper.setText(R.id.tv_days, "${item.currentDays ?: 0}/${item.plannedDays ?: 0}天")
        }
    }
}
