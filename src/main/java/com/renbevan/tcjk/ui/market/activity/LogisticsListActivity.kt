/*
 * Shows the tracking steps for one waybill. onCreate sets the title and presenter, then initView
 * copies the name and number from the intent, creates mList, attaches the adapter and requests
 * data. The request uses the waybillId, waybillNum and receivingPhone extras. getLogistics then
 * shows the traces, or the empty layout.
 */
package com.renbevan.tcjk.ui.market.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.response.LogisticRes3
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.adapter.LogistiAdapter
import com.renbevan.tcjk.ui.market.presenter.ActivityLogisticPresenter
import com.renbevan.tcjk.ui.market.presenter.IActivityLogisticView

import kotlinx.android.synthetic.main.activity_logistics_list.*

class LogisticsListActivity : BaseMvpActivity<ActivityLogisticPresenter>(), IActivityLogisticView {

    lateinit var mList: ArrayList<LogisticRes3.Traces>
    // The lazy adapter captures mList on first access, so mList must be assigned before
    // rv_logist.adapter is set; initView keeps that order.
    private val mLogistiAdapter by lazy { LogistiAdapter(mList) }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_logistics_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.header_title).text = "查看物流"

        // Set before initView, because initView ends by calling the presenter through getData.
        mPresenter = ActivityLogisticPresenter(this)
        mPresenter.mRootView = this

        initView()
    }

    private fun initView() {
        intent.getStringExtra("waybillName")?.let {
            tv_name.text = it
        }
        intent.getStringExtra("waybillNum")?.let {
            tv_num.text = "快递单号： $it"
        }
        mList = ArrayList()
        rv_logist.layoutManager = LinearLayoutManager(this)
        rv_logist.adapter = mLogistiAdapter
        getData()
    }

    // The empty layout is shown in three cases: traces is null, traces is empty, or an exception
    // is thrown while filling the list. Otherwise the traces are appended to mList, which is then
    // handed to the adapter.
    override fun getLogistics(res: LogisticRes3) {
        try {
            res.traces?.let {
                if (it.isNullOrEmpty()) {
                    layout_empty.visibility = View.VISIBLE
                    rv_logist.visibility = View.GONE
                } else {
                    layout_empty.visibility = View.GONE
                    rv_logist.visibility = View.VISIBLE
                    mList.addAll(it)
                    mLogistiAdapter.replaceData(mList)
                }
            } ?: let {
                layout_empty.visibility = View.VISIBLE
                rv_logist.visibility = View.GONE
            }
        } catch (e: Exception) {
            layout_empty.visibility = View.VISIBLE
            rv_logist.visibility = View.GONE
        }
    }

    // Missing extras are sent as empty strings instead of null.
    private fun getData() {
        mPresenter.getLogistics(
            intent.getStringExtra("waybillId") ?: "",
            intent.getStringExtra("waybillNum") ?: "",
            intent.getStringExtra("receivingPhone") ?: ""
        )
    }
}
