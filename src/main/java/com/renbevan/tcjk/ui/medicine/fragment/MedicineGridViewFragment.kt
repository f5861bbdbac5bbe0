/*
 * Shows medicines for one id and optional type in a two-column grid, with both values passed in
 * through the fragment arguments. initView creates the presenter and asks it to load. The
 * presenter answers through updateMedicineList, which builds a new adapter each time. The
 * adapter's delete callback goes back to the presenter, and a successful delete reloads the same
 * query. mPresenter is set in initView, so presenter callbacks are expected only after it has run.
 */
package com.renbevan.tcjk.ui.medicine.fragment

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.data.healthy.response.MedicinesSourceList
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicine.adapter.MedicineDisplayAdapter
import com.renbevan.tcjk.ui.medicine.presenter.IMedicineDisplayView
import com.renbevan.tcjk.ui.medicine.presenter.MedicineDisplayPresenter
import kotlinx.android.synthetic.main.fragment_medicine_recyclerview_grid.view.*

class MedicineGridViewFragment : BaseMvpFragment<MedicineDisplayPresenter>(), IMedicineDisplayView {

    // Kept so that the reload after a delete uses the same query; it falls back to an empty string
    // when the argument is missing.
    private var medicineId: String = ""
    private var medicineType: String? = null

    var medicineDisplayAdapter: MedicineDisplayAdapter? = null

    override fun initView() {
        mPresenter = MedicineDisplayPresenter(this)
        mPresenter.setMRootView(this)
        val bundle = arguments
        if (bundle != null) {
            medicineId = bundle.getString(KEY_CODING) ?: ""
            medicineType = bundle.getString(KEY_MEDICINE_TYPE_ID)
            // Without arguments, nothing is loaded and the grid stays empty.
            mPresenter.displayMedicine(medicineId, medicineType, null)
        }
    }

    override fun updateMedicineList(list: MedicinesSourceList) {
        // A new two-span layout manager is built on each update and handed to both the adapter and
        // the RecyclerView.
        val mGridLayoutManager = GridLayoutManager(activity!!, 2)
        medicineDisplayAdapter = MedicineDisplayAdapter(
            childFragmentManager,
            activity!!,
            list,
            mGridLayoutManager
        ) {
            // Passes the clicked item's id and commodityId; the list is refreshed later, in
            // deleteMedicineSuccessit.
            mPresenter.deleteSelfMedicine(it.id, it.commodityId)
        }

        // The spacing decoration is added only once per view, so repeated updates keep the same
        // spacing.
        if (requireView().recyclerView.itemDecorationCount == 0) {
            requireView().recyclerView.addItemDecoration(SpacesItemDecoration(resources.getDimension(R.dimen.dp_10).toInt()))
        }
        requireView().recyclerView.adapter = medicineDisplayAdapter
        requireView().recyclerView.layoutManager = mGridLayoutManager
    }

    override fun isShowLoading(): Boolean = false

    override fun deleteMedicineSuccessit() {
        // Reloads the whole list rather than removing one row, so the next updateMedicineList
        // replaces the adapter.
        mPresenter.displayMedicine(medicineId, medicineType, null)
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_medicine_recyclerview_grid
    }

    companion object {
        private const val KEY_CODING = "key_coding"
        private const val KEY_MEDICINE_TYPE_ID = "medicine_type"

        /**
         * A null type code is stored as is and read back as null in initView.
         */
        @JvmStatic
        fun newInstance(medicineId: String, medicineTypeCode: String?): MedicineGridViewFragment {
            return MedicineGridViewFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_CODING, medicineId)
                    putString(KEY_MEDICINE_TYPE_ID, medicineTypeCode)
                }
            }
        }
    }
}
