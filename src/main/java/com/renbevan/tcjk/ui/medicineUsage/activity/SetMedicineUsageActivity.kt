/*
 * Builds a CreateMedicineUsagePlanReq from the medicines passed in, the family member picked on
 * ChooseFamilyMemberActivity and the day count, and sends it through the presenter that onCreate
 * wires by hand. The member comes back through onActivityResult. The day count changes only
 * through the minus and plus buttons. createPlanSuccess opens the success page and closes this
 * one.
 */
package com.renbevan.tcjk.ui.medicineUsage.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.request.CreateMedicineUsagePlanReq
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.provider.data.healthy.response.Medication
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicineUsage.adapter.SetMedicineUsageAdapter
import com.renbevan.tcjk.ui.medicineUsage.presenter.SetMedicineUsageActivityPresenter
import com.renbevan.tcjk.ui.medicineUsage.view.SetMedicineUsageActivityView
import com.renbevan.toast.ToastUtils

/**
 * 设置用药计划: the medicines with their dosage, who takes them and for how many days. Creating
 * the plan opens the success page.
 */
class SetMedicineUsageActivity : BaseMvpActivity<SetMedicineUsageActivityPresenter>(), SetMedicineUsageActivityView {

    companion object {
        private const val KEY_MEDICINES = "KEY_MEDICINES"
        /**
         * Identifies the member chooser's answer in onActivityResult.
         */
        private const val REQUEST_MEMBER = 1001

        fun show(context: Context, medicines: ArrayList<Medication>) {
            context.startActivity(Intent(context, SetMedicineUsageActivity::class.java).apply {
                putParcelableArrayListExtra(KEY_MEDICINES, medicines)
            })
        }
    }

    private val medicines = ArrayList<Medication>()
    /**
     * Null until a member is picked; createPlan refuses to send without one.
     */
    private var member: FamilyMemberShipItem? = null
    /**
     * Starts at seven days, which showDays shows as 7天.
     */
    private var plannedDays = 7

    override fun setContentLayoutId(): Int = R.layout.activity_set_medicine_usage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = SetMedicineUsageActivityPresenter(this)
        mPresenter.lifecycleProvider = this
        mPresenter.mRootView = this
        // A missing extra leaves the list empty.
        intent.getParcelableArrayListExtra<Medication>(KEY_MEDICINES)?.let { medicines.addAll(it) }
        initViews()
    }

    private fun initViews() {
        findViewById<TextView>(R.id.header_title).text = "设置用药计划"
        findViewById<RecyclerView>(R.id.myRecycler).apply {
            layoutManager = LinearLayoutManager(this@SetMedicineUsageActivity)
            // A tap on a medicine goes back to the dosage page to change it.
            adapter = SetMedicineUsageAdapter(this@SetMedicineUsageActivity, medicines) { finish() }
        }
        // The current member, which may be null, goes to the chooser under the same key that its
        // answer is read from.
        findViewById<LinearLayout>(R.id.ll_member).singleClick {
            val intent = Intent(this, ChooseFamilyMemberActivity::class.java)
            intent.putExtra(ChooseFamilyMemberActivity.KEY_MEMBER_SHIP_ITEM, member)
            startActivityForResult(intent, REQUEST_MEMBER)
        }
        showDays()
        // A plan runs 1 to 365 days.
        findViewById<ImageView>(R.id.iv_days_minus).singleClick {
            // Example: at 1 the minus button keeps 1, and at 365 the plus button keeps 365.
            plannedDays = (plannedDays - 1).coerceIn(1, 365)
            showDays()
        }
        findViewById<ImageView>(R.id.iv_days_plus).singleClick {
            plannedDays = (plannedDays + 1).coerceIn(1, 365)
            showDays()
        }
        findViewById<TextView>(R.id.btn_submit).singleClick { createPlan() }
    }

    private fun showDays() {
        findViewById<TextView>(R.id.tv_days).text = "${plannedDays}天"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled choice keeps the previous member; an OK answer without the extra clears the
        // member and blanks the label.
        if (requestCode == REQUEST_MEMBER && resultCode == Activity.RESULT_OK) {
            member = data?.getParcelableExtra(ChooseFamilyMemberActivity.KEY_MEMBER_SHIP_ITEM)
            findViewById<TextView>(R.id.tv_member).text = member?.name ?: ""
        }
    }

    private fun createPlan() {
        // Copied to a local value so the null check holds for the rest of the method.
        val chosen = member
        if (chosen == null) {
            ToastUtils.show("请选择用药人")
            return
        }
        val userInfo = (application as HealthApplication).mUserInfoRes
        // The user, family and member ids go out as Long, and the medicines list object is sent as
        // it stands.
        mPresenter.createMedicineUsagePlan(
            CreateMedicineUsagePlanReq(
                userInfo.userId.toLong(),
                userInfo.familyId.toLong(),
                userInfo.medicineBoxId,
                chosen.name,
                chosen.userId.toLong(),
                medicines,
                // 1 is a plan under way.
                1,
                plannedDays
            )
        )
    }

    override fun createPlanSuccess(data: Long?) {
        startActivity(Intent(this, CreateMedicineUsagePlanSucceedActivity::class.java))
        // Finishing means going back from the success page does not return to this form.
        finish()
    }
}
