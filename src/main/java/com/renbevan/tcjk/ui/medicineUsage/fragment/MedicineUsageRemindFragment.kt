/*
 * Lists the medicine reminders of one kind page by page and sends the user's answer to a due
 * reminder. The type comes from the arguments and is also given to the adapter. The adapter
 * reports taps on a row's action views through a callback that carries the view and the position.
 * Taken and refused go to updateNoticeState; put-off goes to delayMedicinePlan. Every answer,
 * including onUpdateFalse, ends in reload, which fetches page 1 again, so the list shows the
 * server's current state.
 */
package com.renbevan.tcjk.ui.medicineUsage.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.mvplibrary.ui.fragment.BaseMvpLazyFragment2
import com.renbevan.provider.data.healthy.request.UpdateNoticeReq
import com.renbevan.provider.data.healthy.response.MedicineRemindRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicineUsage.adapter.MedicineUsageRemindAdapter
import com.renbevan.tcjk.ui.medicineUsage.presenter.MedicineUsageRemindFragmentPresenter
import com.renbevan.tcjk.ui.medicineUsage.view.MedicineUsageRemindFragmentView
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.fragment_medicine_usage_remind.*

/**
 * The medicine reminders of one kind: type 1 the user's own, 2 those of the family members the
 * user looks after. A due reminder can be marked taken or refused, or put off.
 */
class MedicineUsageRemindFragment : BaseMvpLazyFragment2<MedicineUsageRemindFragmentPresenter>(), MedicineUsageRemindFragmentView {

    companion object {
        private const val KEY_TYPE = "KEY_TYPE"

        /** Reminder status sent for "用药" and "拒绝". */
        private const val STATUS_TAKEN = 2
        private const val STATUS_REFUSED = 3

        /** Minutes a reminder is put off by. */
        private const val DELAY_MINUTES = 10

        /**
         * The type travels in the arguments bundle so that onCreate can read it back, also after
         * the fragment is recreated.
         */
        fun newInstance(type: Int): MedicineUsageRemindFragment {
            return MedicineUsageRemindFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_TYPE, type)
                }
            }
        }
    }

    private var type = 1
    private var pageNum = 1
    private val pageSize = 20
    private val reminds = ArrayList<MedicineRemindRes>()
    // It is built in initView because it needs requireContext(), so updateRemindList depends on
    // initView having run first.
    private lateinit var remindAdapter: MedicineUsageRemindAdapter

    override fun setContentLayout(): Int = R.layout.fragment_medicine_usage_remind

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt gives 0 for a missing key, so the fallback of 1 applies only when there
        // are no arguments at all.
        type = arguments?.getInt(KEY_TYPE) ?: 1
        mPresenter = MedicineUsageRemindFragmentPresenter(this)
        mPresenter.mRootView = this
    }

    override fun initView() {
        remindAdapter = MedicineUsageRemindAdapter(requireContext(), reminds, type) { view, position ->
            val remind = reminds[position]
            when (view.id) {
                // The status is passed twice: inside the request, and on its own so that the reply
                // can choose its message.
                R.id.tv_use -> mPresenter.updateNoticeState(UpdateNoticeReq(remind.planDetailId, STATUS_TAKEN), STATUS_TAKEN)
                R.id.tv_refuse -> mPresenter.updateNoticeState(UpdateNoticeReq(remind.planDetailId, STATUS_REFUSED), STATUS_REFUSED)
                // Putting a reminder off needs both the plan id and the detail id, while taken and
                // refused need only the detail id.
                R.id.tv_remind -> mPresenter.delayMedicinePlan(DELAY_MINUTES, remind.medicationPlanId, remind.planDetailId)
            }
        }
        myRecycler.layoutManager = LinearLayoutManager(context)
        myRecycler.adapter = remindAdapter
        smartRefreshLayout.setOnRefreshListener { reload() }
        // Asks for the next page; updateRemindList adds it to the list because pageNum is then
        // above 1.
        smartRefreshLayout.setOnLoadMoreListener {
            pageNum += 1
            mPresenter.getRemindList(type, pageNum, pageSize)
        }
    }

    override fun firstOnResume() {
        mPresenter.getRemindList(type, pageNum, pageSize)
    }

    // Starting again at page 1 makes updateRemindList clear reminds before adding, so reminds that
    // have been handled drop out of the list.
    private fun reload() {
        pageNum = 1
        mPresenter.getRemindList(type, pageNum, pageSize)
    }

    override fun updateRemindList(data: DataListRes<MedicineRemindRes>) {
        val list = data.list ?: arrayListOf()
        if (pageNum == 1) reminds.clear()
        reminds.addAll(list)
        remindAdapter.notifyDataSetChanged()
        smartRefreshLayout.finishRefresh()
        // A short page, e.g. 12 rows when pageSize is 20, marks the end, so load-more stops
        // offering more.
        if (list.size < pageSize) smartRefreshLayout.finishLoadMoreWithNoMoreData() else smartRefreshLayout.finishLoadMore()
        val empty = reminds.isEmpty()
        empty_notice_layout.visibility = if (empty) View.VISIBLE else View.GONE
        smartRefreshLayout.visibility = if (empty) View.GONE else View.VISIBLE
    }

    // isSuccess is not read. status alone picks the message, so any status other than STATUS_TAKEN
    // reads as refused.
    override fun updateNoticeState(isSuccess: Boolean?, status: Int) {
        ToastUtils.show(if (status == STATUS_TAKEN) "已记录用药" else "已拒绝本次用药")
        reload()
    }

    override fun onUpdateFalse() {
        ToastUtils.show("该提醒已处理")
        reload()
    }

    override fun delayMedicineSuccess() {
        ToastUtils.show("已推迟${DELAY_MINUTES}分钟提醒")
        reload()
    }
}
