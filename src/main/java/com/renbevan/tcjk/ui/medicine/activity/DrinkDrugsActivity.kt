/*
 * Lets the user confirm a reminder plan for one medicine: it reads the medicine, reminder times
 * and mode from the launching intent, picks who takes it and for how many days, and submits the
 * plan through MedicineManagePresenter. The presenter answers through the IMedicineManageView
 * callbacks: getFamilyMember preselects the first family member, calculateMedicationPlan builds
 * the day options, and createMedicationPlan opens the success screen. The two dialogs write back
 * into planDays, medicineUserName and the visible name, avatar and days label. The confirm button
 * reads that shared state to build the request.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.request.RequestOptions
import com.renbevan.basemodule.glide.Glide
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.request.CreateMedicationPlanData
import com.renbevan.provider.data.healthy.request.PlanData
import com.renbevan.provider.data.healthy.request.PlanDetailsBean
import com.renbevan.provider.data.healthy.response.DrinkDrugsPlanData
import com.renbevan.provider.data.healthy.response.DrinkMedicineListBean
import com.renbevan.provider.data.healthy.response.FamilyMemberData
import com.renbevan.provider.data.healthy.response.MedicineInfo
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.DrinkDrugsPersonDialog
import com.renbevan.tcjk.ui.dialog.NeedDrinkMedicineDaysDialog
import com.renbevan.tcjk.ui.medicine.DrinkDrugsData
import com.renbevan.tcjk.ui.medicine.adapter.DrinkDrugsAdapter
import com.renbevan.tcjk.ui.medicine.presenter.IMedicineManageView
import com.renbevan.tcjk.ui.medicine.presenter.MedicineManagePresenter
import kotlinx.android.synthetic.main.activity_drink_drugs_layout.*
import org.jetbrains.anko.startActivity

class DrinkDrugsActivity : BaseMvpActivity<MedicineManagePresenter>(), View.OnClickListener,
    IMedicineManageView {

    /**
     * Reminder times from the intent; the confirm button passes this list as-is and asserts it
     * non-null.
     */
    var timeList: List<String>? = null
    var medicineInfo: MedicineInfo? = null
    /**
     * Mode from the intent, 0 if absent; only 2 triggers the day-option calculation, and it is
     * forwarded to the days dialog and the success screen.
     */
    var type = 0
    private val mDialogDays by lazy { NeedDrinkMedicineDaysDialog() }
    private val mChangePersonDialog by lazy { DrinkDrugsPersonDialog() }
    var personList: ArrayList<FamilyMemberData>? = null
    var planList = mutableListOf<PlanDetailsBean>()
    var planDaysList = mutableListOf<PlanData>()
    var medicineUserName: String? = ""
    /**
     * Starts at 1 to agree with the single-dose label shown in tvNeedDays by initView.
     */
    var planDays: Int = 1
    var title: TextView? = null
    private val mAdapter: DrinkDrugsAdapter by lazy { DrinkDrugsAdapter(R.layout.item_drink_drugs) }
    var list: MutableList<DrinkMedicineListBean> = mutableListOf()
    var medicineId: String? = ""

    override fun setContentLayoutId(): Int {
        return R.layout.activity_drink_drugs_layout
    }

    /**
     * initView must run before initPresenter, since the presenter calls read type and
     * planDaysList, which initView fills from the intent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
        initPresenter()

    }

    private fun initPresenter() {
        mPresenter = MedicineManagePresenter(this)
        mPresenter!!.mRootView = this
        // Both IDs come from the logged-in user and are asserted non-null, so the activity needs a
        // loaded user before it starts.
        mPresenter!!.getFamilyMember(
            (application as HealthApplication).mUserInfoRes?.familyId!!,
            (application as HealthApplication).mUserInfoRes!!.id
        )
        // In mode 2 the single PlanData built in initView is sent as a JSON array; the reply
        // arrives in calculateMedicationPlan.
        if (type == 2) {
            val s = GsonUtils.toJson(planDaysList)
            mPresenter!!.calculateMedicationPlan(s)
        }


    }

    private fun initListener() {
        rlDrinkPerson.setOnClickListener(this)
        rlDays.setOnClickListener(this)
        tvSureDrinkDrugs.setOnClickListener(this)

        mAdapter.setOnItemClickListener { adapter, view, position ->

        }
        mDialogDays.setOnClickListener(object : NeedDrinkMedicineDaysDialog.OnClickListener {
            override fun onClick(data: DrinkDrugsData) {
                // Maps the chosen label to a day count; any other label leaves planDays unchanged.
                when (data.name) {
                    "仅本次" -> {
                        planDays = 1
                    }
                    "3天" -> {
                        planDays = 3
                    }
                    "5天" -> {
                        planDays = 5
                    }
                    "7天" -> {
                        planDays = 7
                    }
                }
                // A type 1 item only relabels the days row, while a type 2 item sets the shown
                // taker; avatar loading is skipped when the URL is null.
                if (data.type == 1) {//设置文案天数
                    tvNeedDays.text = data.name
                } else if (data.type == 2) {//设置用药人
                    tvName.text = data.name
                    if (data.ivHeadUrl != null) {
                        Glide.with(this@DrinkDrugsActivity)
                            .load(data.ivHeadUrl)
                            .apply(RequestOptions.circleCropTransform())
                            .into(ivHead)
                    }

                }
            }
        })
        mChangePersonDialog.setOnClickListener(object :
            DrinkDrugsPersonDialog.OnClickListener {

            // Picking a family member updates both the submitted name and the visible name and
            // avatar.
            override fun onClick(data: FamilyMemberData) {
                medicineUserName = data.userName
                tvName.text = data.userName
                if (data.headPortrait != null) {
                    Glide.with(this@DrinkDrugsActivity)
                        .load(data.headPortrait)
                        .apply(RequestOptions.circleCropTransform())
                        .into(ivHead)
                }
            }
        })
    }

    private fun initView() {
        timeList = intent.getStringArrayListExtra("medicineTimeList")
        medicineInfo = intent.getSerializableExtra("medicineInfo") as MedicineInfo?
        type = intent.getIntExtra("type", 0)
        medicineId = intent.getStringExtra("medicineId")

        // Cleared first so the list holds exactly one entry for the calculation request.
        planDaysList.clear()
        planDaysList.add(
            PlanData(
                medicineId, (application as HealthApplication).mUserInfoRes!!.medicineBoxId,
                "2", medicineInfo?.usageDays, medicineInfo?.usageTimes
            )
        )

        tvNeedDays.text = "仅本次"
        title = headerBar.findViewById<TextView>(com.necer.R.id.header_title)
        title!!.text = "服用药品"

        // The display name falls back from medicineName to name to an empty string; medicineInfo
        // itself is asserted non-null, so the intent must carry it.
        list.add(
            DrinkMedicineListBean(
                medicineInfo!!.url,
                medicineInfo?.medicineName ?: medicineInfo?.name ?: "",
                medicineInfo!!.indication,
                medicineInfo!!.usageDays,
                medicineInfo!!.usageTimes,
                medicineInfo!!.partnerPrice,
                medicineInfo!!.drugsNum,
                medicineInfo!!.units
            )
        )

        rvDrug.layoutManager = LinearLayoutManager(this)
        rvDrug.adapter = mAdapter
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Shows whatever listDays holds at tap time; it stays empty until
            // calculateMedicationPlan has run, which only happens in mode 2.
            R.id.rlDays -> {
                mDialogDays.type = type
                mDialogDays.list = listDays
                if (!isFinishing) mDialogDays.showDialog(supportFragmentManager, "NeedDrinkMedicineDaysDialog")

            }
            R.id.rlDrinkPerson -> {
                mChangePersonDialog.familyId =
                    (application as HealthApplication).mUserInfoRes?.familyId
                // personList is null until getFamilyMember returns. A tap before that point
                // does nothing.
                mChangePersonDialog.personList = personList ?: return
                if (!isFinishing) mChangePersonDialog.showDialog(
                    supportFragmentManager,
                    "DrinkDrugsPersonDialog"
                )
            }
            R.id.tvSureDrinkDrugs -> {
                // Total doses equal days of plan times usage days times doses per day, each usage
                // value defaulting to 1; for example 3 plan days, 2 usage days and 3 doses per day
                // give 18.
                val times = planDays * (medicineInfo!!.usageDays ?: 1) * (medicineInfo!!.usageTimes ?: 1)
                // Cleared so repeated taps send one plan entry, not an accumulating list.
                planList.clear()
                planList.add(
                    PlanDetailsBean(
                        medicineInfo!!.id.toString(),
                        medicineInfo!!.url ?: "",
                        (if (medicineInfo!!.medicineName != null) medicineInfo!!.medicineName else medicineInfo!!.name)
                            ?: "",
                        timeList!!,
                        69,
                        medicineInfo!!.units ?: "",
                        medicineInfo!!.usageDays ?: 1,
                        medicineInfo!!.usageTimes ?: 1,
                        times
                    )
                )

                // The taker name falls back to an empty string if no member was loaded or chosen.
                mPresenter!!.createMedicationPlan(
                    CreateMedicationPlanData(
                        (application as HealthApplication).mUserInfoRes?.id!!,
                        (application as HealthApplication).mUserInfoRes?.medicineBoxId!!,
                        medicineUserName ?: "",
                        planDays,
                        planList
                    )
                )
            }
        }
    }

    /**
     * The returned planId is not passed on; the success screen receives only the mode and the
     * medicine.
     */
    override fun createMedicationPlan(planId: String) {

        startActivity<DrinkDrugWarnSuccessActivity>(
            "type" to type,
            "medicineInfo" to medicineInfo
        )
    }

    /**
     * Stores the list for the person dialog and, when it is not empty, preselects the first member
     * as the taker.
     */
    override fun getFamilyMember(infoList: ArrayList<FamilyMemberData>) {
        personList = infoList
        if (infoList.size > 0) {
            Glide.with(this).load(infoList[0].headPortrait)
                .apply(RequestOptions.circleCropTransform())
                .into(ivHead)
            tvName.text = infoList[0].userName
            medicineUserName = infoList[0].userName
        }

    }

    /**
     * Filled only by calculateMedicationPlan and handed to the days dialog on each tap.
     */
    private var listDays = mutableListOf<DrinkDrugsData>()

    /**
     * Offers cumulative options from the first result's days: under 3 gives only the single-dose
     * label, 3 to 4 adds 3 days, 5 to 6 adds 5 days, 7 or more adds 7 days; for example days 5
     * yields three options. An empty reply leaves the list empty.
     */
    override fun calculateMedicationPlan(info: ArrayList<DrinkDrugsPlanData>) {
        listDays.clear()
        if(info.size > 0) {
            if (info[0].days < 3) {
                listDays.add(DrinkDrugsData(1, "仅本次",""))
            } else if (info[0].days in 3..4) {
                listDays.add(DrinkDrugsData(1, "仅本次",""))
                listDays.add(DrinkDrugsData(1, "3天",""))
            } else if (info[0].days in 5..6) {
                listDays.add(DrinkDrugsData(1, "仅本次",""))
                listDays.add(DrinkDrugsData(1, "3天",""))
                listDays.add(DrinkDrugsData(1, "5天",""))
            } else if (info[0].days >= 7) {
                listDays.add(DrinkDrugsData(1, "仅本次",""))
                listDays.add(DrinkDrugsData(1, "3天",""))
                listDays.add(DrinkDrugsData(1, "5天",""))
                listDays.add(DrinkDrugsData(1, "7天",""))
            }
        }
    }


}
