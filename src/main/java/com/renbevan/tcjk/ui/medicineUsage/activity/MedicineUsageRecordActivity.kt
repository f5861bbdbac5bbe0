/*
 * Shows the dose records of one medication plan. show() passes the plan id through the intent, and
 * onCreate wires a presenter with this activity as both its view and its lifecycle provider. It
 * requests the records only when an id is present. The presenter answers through getPlanRecord,
 * which switches between an empty notice and the content, fills the user's avatar and name, and
 * replaces the list that the adapter shares.
 */
package com.renbevan.tcjk.ui.medicineUsage.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.renbevan.basemodule.ext.dip2px
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.response.Detail
import com.renbevan.provider.data.healthy.response.MedicineUsageRecordRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadHeadPortrait
import com.renbevan.tcjk.ui.medicineUsage.adapter.MedicineUsageRecordAdapter
import com.renbevan.tcjk.ui.medicineUsage.presenter.MedicineUsageRecordActivityPresenter
import com.renbevan.tcjk.ui.medicineUsage.view.MedicineUsageRecordActivityView

import kotlinx.android.synthetic.main.activity_medicine_usage_record.*

class MedicineUsageRecordActivity :
    BaseMvpActivity<MedicineUsageRecordActivityPresenter>(), MedicineUsageRecordActivityView {

    companion object {
        private const val KEY_PLAN_ID = "KEY_PLAN_ID"

        /**
         * planId may be null; in that case onCreate makes no request and the layout stays as
         * inflated.
         */
        fun show(context: Context, planId: String?) {
            val intent = Intent(context, MedicineUsageRecordActivity::class.java).apply {
                putExtra(KEY_PLAN_ID, planId)
            }
            context.startActivity(intent)
        }
    }

    private var planId: String? = null
    private lateinit var medicineUsageRecordAdapter: MedicineUsageRecordAdapter
    // Owned here and handed to the adapter; it is changed in place so the adapter sees new rows
    // after notifyDataSetChanged.
    private val records = arrayListOf<Detail>()

    override fun setContentLayoutId(): Int = R.layout.activity_medicine_usage_record

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        planId = intent.getStringExtra(KEY_PLAN_ID)
        // Presenter is set up before initViews and the request, so that its results can reach this
        // view.
        mPresenter = MedicineUsageRecordActivityPresenter(this).apply {
            mRootView = this@MedicineUsageRecordActivity
            lifecycleProvider = this@MedicineUsageRecordActivity
        }
        initViews()
        planId?.let {
            mPresenter.getPlanRecord(it)
        }
    }

    private fun initViews() {
        // The item click callback is empty; tapping a record does nothing.
        medicineUsageRecordAdapter = MedicineUsageRecordAdapter(this, records) {}
        myRecycler.layoutManager = LinearLayoutManager(this)
        // Adds 25dp of spacing, converted to pixels, through SpacesItemDecoration.
        myRecycler.addItemDecoration(SpacesItemDecoration(dip2px(25f)))
        myRecycler.adapter = medicineUsageRecordAdapter
    }

    override fun getPlanRecord(data: MedicineUsageRecordRes) {
        data.details.let {
            // A null or empty details list shows the empty notice and leaves the avatar, name and
            // old rows untouched.
            if (it.isNullOrEmpty()) {
                empty_notice_layout.visibility = View.VISIBLE
                content_layout.visibility = View.GONE
            } else {
                empty_notice_layout.visibility = View.GONE
                content_layout.visibility = View.VISIBLE
                avatar.loadHeadPortrait(data.medicationUserImage)
                tv_nickname.text = data.medicationUserName
                // Clearing before addAll replaces the rows, so a repeated response does not
                // duplicate entries.
                records.clear()
                records.addAll(it)
                medicineUsageRecordAdapter.notifyDataSetChanged()
            }
        }
    }

}
