/*
 * Lets the user pick up to ten medicines across tabs, with one tab per medicine kind plus an "all"
 * tab, and then passes the picks on to the dosage screen. The presenter loads the kinds for the
 * user's family and calls getMedicineTypes, which builds the pages and tab titles. Selection
 * changes arrive as SelectableMedicineBean events on the main thread. onMedicineSelectChanged
 * keeps selectedMedicines in sync, posts forbid or permit events around the limit, and refreshes
 * the count, the next button and the summary of selected kinds. The bus registration in onCreate
 * is undone in onDestroy.
 */
package com.renbevan.tcjk.ui.medicineUsage.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.MedicineKindRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.ForbidSelectMedicineEvent
import com.renbevan.tcjk.eventbus.PermitSelectMedicineEvent
import com.renbevan.tcjk.ui.medicineUsage.adapter.SelectableMedicineBean
import com.renbevan.tcjk.ui.medicineUsage.fragment.ChooseMedicineFragment
import com.renbevan.tcjk.ui.medicineUsage.fragment.SelectedMedicineClassifyFragment
import com.renbevan.tcjk.ui.medicineUsage.presenter.ChooseMedicineActivityPresenter
import com.renbevan.tcjk.ui.medicineUsage.view.ChooseMedicineActivityView
import com.renbevan.tcjk.util.UsualFragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_choose_medicine.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChooseMedicineActivity : BaseMvpActivity<ChooseMedicineActivityPresenter>(),
    ChooseMedicineActivityView {

    override fun setContentLayoutId(): Int = R.layout.activity_choose_medicine

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must stay paired with the unregister in onDestroy, or the bus keeps delivering to and
        // referencing a destroyed activity.
        EventBus.getDefault().register(this)

        mPresenter = ChooseMedicineActivityPresenter(this)
        mPresenter.setMRootView(this)
        mPresenter.setLifecycleProvider(this)

        initViews()

        mPresenter.getMedicineTypes((application as HealthApplication).mUserInfoRes.familyId)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun initViews() {
        tv_select_count.text = "已选：0"
        tv_selected_classify.text = "您还未选择任何药品"

        ll_selected.singleClick {
            SelectedMedicineClassifyFragment.newInstance(selectedMedicines).show(
                supportFragmentManager, "SelectedMedicineClassifyFragment"
            )
        }

        btn_next.singleClick {
            // An empty selection does nothing here; onMedicineSelectChanged also disables the
            // button whenever the selection becomes empty.
            if (selectedMedicines.size > 0) {
                MedicineDosageActivity2.show(this, selectedMedicines)
            }
        }
    }

    override fun getMedicineTypes(res: List<MedicineKindRes>) {
        val medicineTypes = ArrayList<String>()
        val fragments = ArrayList<Fragment>()

        var sum = 0
        // Position 0 is the unfiltered page with an empty type name; tabs, fragments and titles
        // are then added in the same order, so index i means the same kind in each.
        fragments.add(ChooseMedicineFragment.newInstance(""))
        myTabLayout.addTab(myTabLayout.newTab())
        for (item in res) {
            sum += item.typeNum
            medicineTypes.add("${item.typeName}(${item.typeNum})")
            myTabLayout.addTab(myTabLayout.newTab())
            fragments.add(ChooseMedicineFragment.newInstance(item.typeName))
        }
        // The "all" title is inserted at the front after the loop because its count is the sum,
        // e.g. kinds with 3 and 5 give 全部(8), then each kind with its own count.
        medicineTypes.add(0, "全部($sum)")

        myViewPager.adapter = UsualFragmentPagerAdapter(
            supportFragmentManager, fragments, medicineTypes
        )
        // setupWithViewPager removes the blank tabs added above and recreates them from the
        // adapter's page titles.
        myTabLayout.setupWithViewPager(myViewPager)
    }

    /**
     * Kept in selection order, with at most 10 entries and no two sharing a medicine.id.
     */
    val selectedMedicines = ArrayList<SelectableMedicineBean>()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMedicineSelectChanged(medicineBean: SelectableMedicineBean) {
        // Status 1 means selected; any other value is treated as a deselection.
        when (medicineBean.selectedStatus) {
            1 -> {
                // Adding past 10, or adding a medicine that is already present, is ignored.
                if (selectedMedicines.size < 10) {
                    if (selectedMedicines.none { selectBean -> selectBean.medicine.id == medicineBean.medicine.id }) {
                        selectedMedicines.add(medicineBean)
                    }
                }
            }
            else -> {
                // Removal is by id, so a different bean instance for the same medicine still
                // removes the stored one; an unknown id changes nothing.
                selectedMedicines.firstOrNull { selectBean -> selectBean.medicine.id == medicineBean.medicine.id }
                    ?.let { selectedMedicines.remove(it) }
            }
        }

        // 最大选择数为10，达到10后禁止继续添加
        if (medicineBean.selectedStatus == 1 && selectedMedicines.size == 10) {
            // This also fires again when a select is ignored because 10 are already chosen.
            EventBus.getDefault().post(ForbidSelectMedicineEvent())
        }
        // Sent whenever a status-0 event leaves exactly 9 entries, which is the state just after
        // dropping back below the limit.
        if (medicineBean.selectedStatus == 0 && selectedMedicines.size == 9) {
            EventBus.getDefault().post(PermitSelectMedicineEvent())
        }

        tv_select_count.text = "已选：${selectedMedicines.size}"
        if (selectedMedicines.size > 0) {
            btn_next.isEnabled = true

            // Kinds appear once each, in order of first selection, e.g. picks of types A, B, A
            // give "A、B"; a null type is appended as the text null.
            val selectedClassifyKinds = ArrayList<String?>()
            selectedMedicines.forEach { selectBean ->
                if (!selectedClassifyKinds.contains(selectBean.medicine.type)) {
                    selectedClassifyKinds.add(selectBean.medicine.type)
                }
            }

            val strBuilder = StringBuilder()
            for (i in 0 until selectedClassifyKinds.size) {
                if (i == 0) {
                    strBuilder.append(selectedClassifyKinds[i])
                } else {
                    strBuilder.append("、" + selectedClassifyKinds[i])
                }
            }
            tv_selected_classify.text = strBuilder.toString()
        } else {
            btn_next.isEnabled = false
            tv_selected_classify.text = "您还未选择任何药品"
        }
    }
}
