/*
 * Shows one of two medicine lists held by the hosting UseMedicineSearchActivity in a two-column
 * grid. The list is picked by a type code read from the fragment arguments: 0 means
 * partnerMedicineList, and any other value means shopMedicineList. Tapping an item's ventory view
 * toggles its selection and keeps the activity's drugsList in step with it. EventBus messages on
 * the main thread refresh the grid when selections or deletions change elsewhere. The host must be
 * a UseMedicineSearchActivity, because every path casts to it.
 */
package com.renbevan.tcjk.ui.medicine.fragment

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.data.healthy.response.DeleteChoiceMedicine
import com.renbevan.provider.data.healthy.response.SearchMedicineDeleteStatusData
import com.renbevan.provider.data.healthy.response.UpdateSearchMedicineData
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicine.activity.MedicineDetailActivity
import com.renbevan.tcjk.ui.medicine.activity.UseMedicineSearchActivity
import com.renbevan.tcjk.ui.medicine.adapter.MedicationSearchGridAdapter
import com.renbevan.tcjk.ui.medicine.presenter.MedicineManageFragmentPresenter
import kotlinx.android.synthetic.main.fragment_medication_grid_layout.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 搜索药品 格子布局
 */

class SearchMedicineGridFragment : BaseMvpFragment<MedicineManageFragmentPresenter>() {

    /**
     * 0 selects the partner list and any other value selects the shop list; initView overwrites it
     * from the arguments.
     */
    var medicineTypeCode = 0
    /**
     * Null until initView runs, so the ?. calls before then do nothing.
     */
    private var mAdapter: MedicationSearchGridAdapter? = null

    override fun setContentLayout(): Int {
        return R.layout.fragment_medication_grid_layout
    }

    override fun isShowLoading(): Boolean {
        return false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registration here is paired with unregister in onDestroyView, so events stop once the
        // view is gone.
        EventBus.getDefault().register(this)
        // initView must run first, because initListener attaches to mAdapter, which initView
        // creates; in the other order mAdapter is null and no listener would be set.
        initView()
        initListener()
    }

    private fun initListener() {
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.ventory -> {
                    if (medicineTypeCode == 0) {
                        val medicineActivity = activity as UseMedicineSearchActivity
                        // Membership in drugsList follows the flag. A selected item is removed and
                        // an unselected one is added, then the flag flips; for example, an
                        // unselected item is added and then becomes selected.
                        if (medicineActivity.partnerMedicineList[position].isSelect) {
                            medicineActivity.drugsList.remove(medicineActivity.partnerMedicineList[position])
                        } else {
                            medicineActivity.drugsList.add(medicineActivity.partnerMedicineList[position])
                        }
                        medicineActivity.partnerMedicineList[position].isSelect = !medicineActivity.partnerMedicineList[position].isSelect
                    } else {
                        val medicineActivity = activity as UseMedicineSearchActivity
                        if (medicineActivity.shopMedicineList[position].isSelect) {
                            medicineActivity.drugsList.remove(medicineActivity.shopMedicineList[position])
                        } else {
                            medicineActivity.drugsList.add(medicineActivity.shopMedicineList[position])
                        }
                        medicineActivity.shopMedicineList[position].isSelect = !medicineActivity.shopMedicineList[position].isSelect
                    }
                    // Redraws the whole grid for the new flag, then lets the activity react to the
                    // changed drugsList.
                    mAdapter?.notifyDataSetChanged()
                    (activity as UseMedicineSearchActivity).notifyDataChange()
                }
            }
        }
    }

    /**
     * 通知adapter已经改变选中和未选中的状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateStatus(status: UpdateSearchMedicineData) {
        mAdapter?.notifyDataSetChanged()
    }


    /**
     * 刷新被删除药品对应的条目
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateStatus(status: SearchMedicineDeleteStatusData) {
        if (medicineTypeCode == 0) {
            val partnerMedicineList = (activity as UseMedicineSearchActivity).partnerMedicineList
            // The any check makes sure find returns a match, so indexOf gives the position of the
            // first item whose commodityId matches rather than -1.
            if (partnerMedicineList.any { it.commodityId == status.medicineId }) {
                val index = partnerMedicineList.indexOf(partnerMedicineList.find { it.commodityId == status.medicineId })
                mAdapter?.notifyItemChanged(index)
            }
        } else {
            // Despite its name, this variable holds the shop list in this branch.
            val partnerMedicineList = (activity as UseMedicineSearchActivity).shopMedicineList
            if (partnerMedicineList.any { it.commodityId == status.medicineId }) {
                val index = partnerMedicineList.indexOf(partnerMedicineList.find { it.commodityId == status.medicineId })
                mAdapter?.notifyItemChanged(index)
            }
        }
    }


    /**
     * 删除选中药品的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteMedicine(status: DeleteChoiceMedicine) {
        mAdapter?.notifyDataSetChanged()
    }

    override fun initView() {
        // Falls back to 0 when the key is missing; arguments!! throws if the fragment was created
        // without arguments, as happens when newInstance is bypassed.
        medicineTypeCode = arguments!!.getInt(KEY_MEDICINE_TYPE_ID, 0)
        view!!.recyclerView.layoutManager = GridLayoutManager(activity!!, 2)
        view!!.recyclerView.addItemDecoration(SpacesItemDecoration(resources.getDimension(R.dimen.dp_10).toInt()))
        // The item click opens the detail screen using the item's commodityId and medicineId; both
        // are force-unwrapped, so a null in either one throws.
        mAdapter = MedicationSearchGridAdapter(medicineTypeCode, R.layout.item_medication_display) {
            MedicineDetailActivity.show(activity!!, it.commodityId!!, 1, it.medicineId!!)
        }

        if (medicineTypeCode == 0) {
            mAdapter?.setNewData((activity as UseMedicineSearchActivity).partnerMedicineList)
        } else {
            mAdapter?.setNewData((activity as UseMedicineSearchActivity).shopMedicineList)
        }
        view!!.recyclerView.adapter = mAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    companion object {

        private const val KEY_MEDICINE_TYPE_ID = "medicine_type_code"

        @JvmStatic
        fun newInstance(medicineTypeCode: Int): SearchMedicineGridFragment {
            return SearchMedicineGridFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_MEDICINE_TYPE_ID, medicineTypeCode)
                }
            }
        }
    }
}
