/*
 * Shows a bottom dialog listing medication-day options in a RecyclerView and reports the option
 * the user taps to a caller-supplied listener. When the view is bound, initView fills the adapter,
 * either with four fixed entries when type is 1 or with the caller's list, and initListener wires
 * single-choice selection. Callers set type, list and the listener before showing the dialog
 * through showDialog.
 */
package com.renbevan.tcjk.ui.dialog

import android.view.View

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.GsonUtils
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.PlanData
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicine.DrinkDrugsData
import com.renbevan.tcjk.ui.medicine.adapter.DrinkDrugsDaysAdapter
import com.renbevan.tcjk.ui.medicine.presenter.IMedicineManageView
import com.renbevan.tcjk.ui.medicine.presenter.MedicineManagePresenter
import kotlinx.android.synthetic.main.dialog_need_drink_drug_day.*

class NeedDrinkMedicineDaysDialog:BaseCustomBottomBackgroundDialog<MedicineManagePresenter>(),IMedicineManageView {
    private var onClickListener: OnClickListener? = null
    var type:Int = 0//需要药天数类型
    // Only setId writes this, because the private setter blocks direct assignment from outside.
    var id_2: String? = ""
        private set
    var planList:MutableList<PlanData> = mutableListOf()
    var familyId: String? = ""
    private val mAdapter by lazy {
        DrinkDrugsDaysAdapter(R.layout.item_drink_drug_days_dialog)
    }
    // When type is 1, initView clears this and refills it with four fixed entries. For any other
    // type it is shown exactly as the caller filled it, so it must be populated before the view is
    // bound.
    var list = mutableListOf<DrinkDrugsData>()
    override fun getLayoutRes() = R.layout.dialog_need_drink_drug_day
    override fun bindView(v: View) {
        initView()
        initListener()
    }

    fun setId(id_2: String?) {
        this.id_2 = id_2
    }

    private fun initPresenter() {
        mPresenter = MedicineManagePresenter(activity!! as BaseActivity)
        mPresenter.mRootView = this
        val json = GsonUtils.toJson(planList)
        mPresenter.calculateMedicationPlan(json)
    }

    private fun initListener() {
        // Single choice: every item is unchecked first, then the tapped one is checked, and the
        // full refresh redraws both the old and the new mark.
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.data.forEach {
                it.isChecked = false
            }
            mAdapter.data[position].isChecked = true
            mAdapter.notifyDataSetChanged()
            // The listener must be set before any tap, because the non-null assertion throws if it
            // is missing.
            onClickListener!!.onClick(mAdapter.data[position])
        }
    }

    private fun initView() {
        rvDrinkDays.layoutManager = LinearLayoutManager(activity)
        rvDrinkDays.adapter = mAdapter
        if(type == 1){
            tvDes.setText("需服药天数")
            if(this.list.size > 0){
                this.list.clear()
            }
            this.list.add(DrinkDrugsData(1,"仅本次",""))
            this.list.add(DrinkDrugsData(1,"3\u5929",""))
            this.list.add(DrinkDrugsData(1,"5\u5929",""))
            this.list.add(DrinkDrugsData(1,"7\u5929",""))
            mAdapter.replaceData(this.list)
            mAdapter.notifyDataSetChanged()
        }else{
            mAdapter.replaceData(this.list)
            mAdapter.notifyDataSetChanged()
        }
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    fun showDialog(fragmentManager: FragmentManager,tag:String){
        // Returns without showing if this dialog is already added or the manager already holds a
        // fragment under the given tag, so repeated calls do not stack copies.
        if(isAdded || fragmentManager.findFragmentByTag(tag) != null){
            return
        }else{
            show(fragmentManager,fragmentTag)
        }
    }

    interface OnClickListener {
        fun onClick(data: DrinkDrugsData)
    }

    override fun onError(errorMessage: String) {
    }

}
