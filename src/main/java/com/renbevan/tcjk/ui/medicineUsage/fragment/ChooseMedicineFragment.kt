/*
 * Shows one medicine type's family medicines in a two-column grid and keeps each item's selection
 * status in step with the host ChooseMedicineActivity. The type arrives through newInstance
 * arguments, the list loads through the presenter on first resume, and getFamilyMedicineList wraps
 * each result in a SelectableMedicineBean. Toggling an item posts its bean on EventBus; each
 * subscriber, this fragment included, copies the status onto the item with the matching id. Forbid
 * and permit events switch unselected items between 0 and 2, and refreshSelectedStatus rebuilds
 * all statuses from the activity's selectedMedicines on every resume and after each load.
 */
package com.renbevan.tcjk.ui.medicineUsage.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renbevan.mvplibrary.ui.fragment.BaseMvpLazyFragment2
import com.renbevan.provider.data.healthy.response.FamilyMedicineListRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.ForbidSelectMedicineEvent
import com.renbevan.tcjk.eventbus.PermitSelectMedicineEvent
import com.renbevan.tcjk.ui.medicine.activity.MedicineDetailsActivity
import com.renbevan.tcjk.ui.medicineUsage.activity.ChooseMedicineActivity
import com.renbevan.tcjk.ui.medicineUsage.adapter.ChooseMedicineAdapter
import com.renbevan.tcjk.ui.medicineUsage.adapter.SelectableMedicineBean
import com.renbevan.tcjk.ui.medicineUsage.presenter.ChooseMedicineFragmentPresenter
import com.renbevan.tcjk.ui.medicineUsage.view.ChooseMedicineFragmentView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChooseMedicineFragment : BaseMvpLazyFragment2<ChooseMedicineFragmentPresenter>(), ChooseMedicineFragmentView {

    private lateinit var chooseMedicineAdapter: ChooseMedicineAdapter
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and then the
     * adapter is notified; the list is never replaced.
     */
    private val medicines = arrayListOf<SelectableMedicineBean>()
    private var medicineType: String? = null

    companion object {
        private const val KEY_MEDICINE_TYPE = "KEY_MEDICINE_TYPE"

        fun newInstance(medicineType: String): ChooseMedicineFragment {
            val fragment = ChooseMedicineFragment()
            val args = Bundle()
            args.putString(KEY_MEDICINE_TYPE, medicineType)
            fragment.arguments = args

            return fragment
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, so the fragment keeps receiving selection
        // events while it is paused or off screen.
        EventBus.getDefault().register(this)

        mPresenter = ChooseMedicineFragmentPresenter(this)
        mPresenter.mRootView = this
        mPresenter.lifecycleProvider = this

        // Without arguments, medicineType stays null and firstOnResume loads nothing. If the
        // arguments lack the key, the value falls back to the empty string.
        medicineType = arguments?.getString(KEY_MEDICINE_TYPE, "")
    }

    override fun onResume() {
        // Statuses are recomputed on every resume, so selection changes made elsewhere in the
        // activity appear here.
        refreshSelectedStatus()
        super.onResume()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_choose_medicine
    }

    override fun firstOnResume() {
        if (medicineType != null){
            // The cast requires the application to be a HealthApplication. The family id, two
            // zeros and the type are passed to the presenter as given.
            mPresenter.getFamilyMedicineList((activity?.application as HealthApplication).mUserInfoRes.familyId,
                0, 0, medicineType!!)
        }

    }

    override fun initView() {
        chooseMedicineAdapter = ChooseMedicineAdapter(context, medicines,
                { position ->
                    val medicineId = medicines[position].medicine.id
                    if (activity != null && medicineId != null) {  // 点击查看药品详情
                        MedicineDetailsActivity.show(activity!!, medicineId)
                    }
                },
                { position, status ->  // 用户改变了某个药品的选中状态，通过EventBus通知
                    val item = medicines[position]
                    EventBus.getDefault().post(item)
                })

        requireView().findViewById<RecyclerView>(R.id.myRecycler).layoutManager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.myRecycler).adapter = chooseMedicineAdapter
    }

    override fun getFamilyMedicineList(res: List<FamilyMedicineListRes>) {
        // An empty result only switches which view is visible. medicines keeps its previous
        // contents and the adapter is not notified.
        if (res.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.empty_notice_layout).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.myRecycler).visibility = View.GONE
        }
        else {
            requireView().findViewById<LinearLayout>(R.id.empty_notice_layout).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.myRecycler).visibility = View.VISIBLE
            medicines.clear()
            res.forEach {
                val medicine = SelectableMedicineBean(it)
                medicines.add(medicine)
            }

            // New beans start with status 0, so statuses are rebuilt from the activity's
            // selection, and the adapter is notified inside refreshSelectedStatus.
            refreshSelectedStatus()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMedicineSelectChanged(medicineBean: SelectableMedicineBean) {  // 收到药品选中状态变化的EventBus
        // Items are matched by medicine id and only the first match is handled. In the fragment
        // that posted the bean, the item is that same object, so the statuses are already equal
        // and nothing is redrawn.
        for ((i, item) in medicines.withIndex()) {
            if (item.medicine.id != medicineBean.medicine.id) {
                continue
            }
            if (item.selectedStatus != medicineBean.selectedStatus) {
                item.selectedStatus = medicineBean.selectedStatus
                chooseMedicineAdapter?.notifyItemChanged(i)
            }
            break
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMedicineForbidSelect(forbidSelectMedicineEvent: ForbidSelectMedicineEvent) {  // 收到EventBus通知：禁止选择药品
        // Selected items (status 1) are left unchanged.
        for (item in medicines) {
            // 0：未选中，2：禁止选择
            if (item.selectedStatus == 0) {
                item.selectedStatus = 2
            }
        }

        chooseMedicineAdapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMedicinePermitSelect(permitSelectMedicineEvent: PermitSelectMedicineEvent) {  // 收到EventBus通知：允许选择药品
        // Reverses the forbid event: only items at 2 return to 0, and selected items stay at 1.
        for (item in medicines) {
            if (item.selectedStatus == 2) {
                item.selectedStatus = 0
            }
        }

        chooseMedicineAdapter?.notifyDataSetChanged()
    }

    private fun refreshSelectedStatus() { // 刷新自己的页面
        // The host must be ChooseMedicineActivity, or the cast throws. Each item is compared by
        // medicine id against the whole selectedMedicines list.
        val selectedMedicines = (activity as ChooseMedicineActivity).selectedMedicines
        for (item in medicines) {
            var selected = false
            for (selectedItem in selectedMedicines) {
                if (selectedItem.medicine.id == item.medicine.id) {
                    selected = true
                    break
                }
            }
            // 已经有10个选中药品，其余未选药品为禁止选择
            val selectedStatus = if (selectedMedicines.size < 10 || selected) (if (selected) 1 else 0) else 2
            item.selectedStatus = selectedStatus
        }

        chooseMedicineAdapter?.notifyDataSetChanged()
    }


}
