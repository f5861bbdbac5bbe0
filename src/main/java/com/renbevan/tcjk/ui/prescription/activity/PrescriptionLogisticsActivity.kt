/*
 * Shows delivery tracking for a prescription order. The screen fills its header from intent extras
 * and asks the presenter for delivery records by company name and order number. The records come
 * back as a JSON string in getPrescriptionDelivery, which appends the parsed entries to a list
 * shared with the adapter.
 */
package com.renbevan.tcjk.ui.prescription.activity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.response.PrescriptionDeliveryRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.prescription.adapter.PrecriptionLogistiAdapter
import com.renbevan.tcjk.ui.prescription.presenter.IPrescriptionView
import com.renbevan.tcjk.ui.prescription.presenter.PrescriptionPresenter
import kotlinx.android.synthetic.main.activity_prescription_logistics.*

@InitPresenter(values = [PrescriptionPresenter::class])
class PrescriptionLogisticsActivity : BaseMvpActivity<PrescriptionPresenter>(), IPrescriptionView {

    // The adapter holds this list by reference, so it must be assigned before the adapter is first
    // read. Later additions show only after a notify call.
    lateinit var mList : ArrayList<PrescriptionDeliveryRes>
    private val mLogistiAdapter by lazy {
        PrecriptionLogistiAdapter(mList)
    }

    override fun initActivityDatas() {
        val companyName = intent.getStringExtra("companyName")?:""
        val orderNum = intent.getStringExtra("orderNum")?:""
        mPresenter.getPrescriptionDelivery(companyName, orderNum)
    }

    override fun initActivityView() {
        header_title.text = "物流信息"
        intent.getStringExtra("waybillName")?.let {
            tv_conpany.text = it
        }
        intent.getStringExtra("orderNum")?.let {
            tv_number.text = "快递单号： $it"
        }
        // This is assigned just before the next line, which is the first read of the lazy adapter,
        // so the adapter is built around this list.
        mList = arrayListOf()
        RecyclerViewUtil.initNoDecoration(this, rv_logist, mLogistiAdapter)
    }

    override fun setContentLayoutId() = R.layout.activity_prescription_logistics

    override fun getPrescriptionDelivery(res: String) {
        val listType = object : TypeToken<List<PrescriptionDeliveryRes>>() {}.type
        // A null parse result ends the call and leaves the list untouched. Entries are appended,
        // not replaced, so a second response adds to the first.
        val list : List<PrescriptionDeliveryRes> = Gson().fromJson<List<PrescriptionDeliveryRes>?>(res, listType) ?: return
        mList.addAll(list)
        mLogistiAdapter.notifyDataSetChanged()
    }
}
