/*
 * Shows one medicine category as a two-column grid whose items can be deleted. initView builds the
 * presenter, stores the id and type from the arguments and asks for the list, and the presenter
 * answers through updateMedicineList. A delete goes through deleteSelfMedicine, and
 * deleteMedicineSuccessit then reloads with the same stored id and type.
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
import kotlinx.android.synthetic.main.fragment_medicine_recyclerview_grid.*

/**
 * 药品II 的网格页面
 */
class MedicineManageGridViewFragment : BaseMvpFragment<MedicineDisplayPresenter>(),
    IMedicineDisplayView {

    var medicineDisplayAdapter: MedicineDisplayAdapter? = null
    private var medicineId = ""
    private  var medicineType = ""
    // The reload after a delete relies on medicineId and medicineType set in initView; with no
    // arguments both stay empty strings.
    override fun deleteMedicineSuccessit() {
        mPresenter.displayMedicine(medicineId , medicineType , null)

    }

    override fun setContentLayout(): Int = R.layout.fragment_medicine_recyclerview_grid

    override fun isShowLoading(): Boolean = false
    // Each answer builds a fresh adapter and GridLayoutManager, and the same manager is handed to
    // both the adapter and the RecyclerView.
    override fun updateMedicineList(it: MedicinesSourceList) {
        val layoutManager = GridLayoutManager(activity!!, 2)
        medicineDisplayAdapter = MedicineDisplayAdapter(
            childFragmentManager, activity!!, it, layoutManager,
            {
                // The delete passes both the entry id and its commodityId to the presenter.
                mPresenter.deleteSelfMedicine(it.id, it.commodityId)

            },
        )

        val spacesItemDecoration = SpacesItemDecoration(resources.getDimension(R.dimen.dp_10).toInt())
        recyclerView.addItemDecoration(spacesItemDecoration);
        recyclerView.adapter = medicineDisplayAdapter
        recyclerView.layoutManager = layoutManager
    }

    override fun initView() {
        // The presenter is made here and given this view as mRootView before the first load, so
        // its callbacks reach this fragment.
        mPresenter = MedicineDisplayPresenter(this)
        mPresenter.mRootView = this
        arguments?.let {
            medicineId = it.getString(KEY_CODING)?: ""
            medicineType = it.getString(KEY_MEDICINE_TYPE_ID)?: ""
            // Nothing is loaded when the fragment has no arguments.
            mPresenter.displayMedicine(medicineId ,  medicineType ,null)
        }
    }

    companion object {
        private const val KEY_CODING = "key_coding"
        private const val KEY_MEDICINE_TYPE_ID = "medicine_type"
        @JvmStatic
        fun newInstance(medicineId:String , medicineTypeCode:String) =
            MedicineManageGridViewFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_CODING,medicineId)
                    putString(KEY_MEDICINE_TYPE_ID,medicineTypeCode)
                }
            }
    }
}
