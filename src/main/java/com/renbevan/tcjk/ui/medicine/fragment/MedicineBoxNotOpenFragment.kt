/*
 * Shown when the medicine box is not opened. newInstance stores a phone number under the "tel"
 * argument key. The fragment itself only supplies its layout, and initView does nothing.
 */
package com.renbevan.tcjk.ui.medicine.fragment

import android.os.Bundle
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.tcjk.R

/**
 * 药箱未开启
 */
class MedicineBoxNotOpenFragment: BaseFragment() {

    private var phoneText: String? = null

    companion object {
        private const val KEY_PHONE = "tel"
        @JvmStatic fun newInstance(phone: String): MedicineBoxNotOpenFragment {
            return MedicineBoxNotOpenFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_PHONE, phone)
                }
            }
        }
    }

    override fun initView() {
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_medicine_box_un_open
    }
}
