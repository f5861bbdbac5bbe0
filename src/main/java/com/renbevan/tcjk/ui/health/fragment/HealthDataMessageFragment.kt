/*
 * Shows a paged list of health data messages for one plan type and lets the user open one.
 * onCreate reads the type and builds the presenter, initView wires the adapter and the refresh and
 * load-more listeners, and firstOnResume asks for the first page. The presenter answers through
 * updateMessageList and updateMessageRead. pageNum, totalNum and dataList are shared between the
 * listeners and these callbacks.
 */
package com.renbevan.tcjk.ui.health.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.renbevan.mvplibrary.ui.fragment.BaseMvpLazyFragment2
import com.renbevan.provider.data.healthy.response.HealthDataMessage
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.health.adapter.HealthDataMessageAdapter
import com.renbevan.tcjk.ui.health.presenter.HealthDataMessageFragmentPresenter
import com.renbevan.tcjk.ui.health.presenter.HealthDataMessageFragmentView
import com.renbevan.tcjk.ui.healthfile.activity.MyHealthyDatailActivity
import com.renbevan.tcjk.util.LiveDataBus
import kotlinx.android.synthetic.main.fragment_health_data_message.*

class HealthDataMessageFragment : BaseMvpLazyFragment2<HealthDataMessageFragmentPresenter>(), HealthDataMessageFragmentView {

    private lateinit var adapter: HealthDataMessageAdapter

    /**
     * 0 伙伴计划
     * 1 家庭计划
     *
     */
    private var type = 0

    // Pages are 1-based. Refresh resets this to 1 and load-more increments it, and
    // updateMessageList treats page 1 as a replace rather than an append.
    private var pageNum = 1

    private var pageSize = 10

    // Taken from the last response. Load-more stops once dataList holds this many items.
    private var totalNum = 0

    // The adapter gets this same list, so changing it and then notifying the adapter updates the
    // rows.
    private val dataList = ArrayList<HealthDataMessage>()

    override fun firstOnResume() {
        loadData()
    }

    override fun setContentLayout(): Int = R.layout.fragment_health_data_message

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing argument falls back to type 0.
            type = it.getInt(KEY_TYPE, 0)
        }

        mPresenter = HealthDataMessageFragmentPresenter(this)
        mPresenter.setMRootView(this)
    }

    override fun initView() {
        // Only clicks on the check view are handled.
        adapter = HealthDataMessageAdapter(requireActivity(), dataList, type) { position ->
            when (this.id) {
                R.id.check -> {
                   val dataMessage = dataList[position]
                    // The item is marked read locally first, so the row redraws right away. A null
                    // id is sent to the presenter as an empty string.
                    dataMessage.isRead = 1
                   adapter.notifyItemChanged(position)
                    mPresenter.getUpdateReadType(dataMessage.id ?: "")
                    // A missing healthType opens the detail with type 1.
                    MyHealthyDatailActivity.navigation(requireContext(), dataMessage.userId?.toString() ?: "", dataMessage.healthType ?: 1)
                }
            }
        }
        myRecycler.layoutManager = LinearLayoutManager(context)
        myRecycler.adapter = adapter
        smartRefreshLayout.setOnRefreshListener {
            pageNum = 1
            loadData()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            // With totalNum 25, page 2 leaves 20 items, so page 3 loads. After that 25 ≥ 25, and
            // the list shows no more data.
            if (dataList.size >= totalNum) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                pageNum++
                loadData()
            }
        }
    }

    override fun updateMessageList(data: DataListRes<HealthDataMessage>) {
        totalNum = data.totalNum
        data.list?.let {
            if (it.isNotEmpty()) {
                empty_notice_layout.visibility = View.GONE
                myRecycler.visibility = View.VISIBLE
                // Page 1 replaces the list and later pages append to it.
                if (pageNum == 1) {
                    dataList.clear()
                }
                dataList.addAll(it)
                adapter.notifyDataSetChanged()
            } else {
                // An empty later page keeps the rows already shown.
                if (pageNum == 1) {
                    empty_notice_layout.visibility = View.VISIBLE
                    myRecycler.visibility = View.GONE
                }
            }
        } ?: kotlin.run {
            if (pageNum == 1) {
                empty_notice_layout.visibility = View.VISIBLE
                myRecycler.visibility = View.GONE
            }
        }
        // Both indicators are closed after a 2000 ms delay, whatever the result.
        smartRefreshLayout.finishRefresh(2000)
        smartRefreshLayout.finishLoadMore(2000)
    }

    private fun loadData() {
        // Type values other than 0 and 1 load nothing.
        when (type) {
            0 -> {
                mPresenter.getHealthMessage("-1", pageNum, pageSize)
            }
            1 -> {
                mPresenter.getHealthMessage(GlobalHelper.getUserInfo().familyId, pageNum, pageSize)
            }
        }
    }

    override fun updateMessageRead() {
        // Only the family-plan list posts the read event on the bus.
        if (type == 1) {
            LiveDataBus.get().with(LiveDataBus.KEY_HEALTH_DATA_READ).value = true
        }
    }

    companion object {
        private const val KEY_TYPE = "KEY_TYPE"
        /**
         * planType is stored in the arguments and read back in onCreate.
         */
        fun newInstance(planType: Int): HealthDataMessageFragment {
            val fragment = HealthDataMessageFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_TYPE, planType)
            fragment.arguments = bundle
            return fragment
        }
    }

}
