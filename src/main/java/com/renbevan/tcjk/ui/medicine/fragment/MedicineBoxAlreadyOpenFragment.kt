/*
 * Screen for a medicine box that is already open, built through newInstance with a phone number
 * stored under the "tel" argument. onCreate runs three init steps with empty bodies, then adds
 * four fixed strings to list and passes them to GsonUtils.toJson.
 */
package com.renbevan.tcjk.ui.medicine.fragment

import android.os.Bundle
import com.blankj.utilcode.util.GsonUtils
import com.renbevan.mvplibrary.ui.fragment.BaseMvpLazyFragment
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicine.presenter.MedicineManagePresenter

class MedicineBoxAlreadyOpenFragment : BaseMvpLazyFragment<MedicineManagePresenter>() {

    /**
     * Filled with "1" to "4" in onCreate.
     */
    var list = mutableListOf<String>()

    companion object {
        private const val KEY_PHONE = "tel"

        @JvmStatic
        fun newInstance(phone: String) = MedicineBoxAlreadyOpenFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_PHONE, phone)
            }
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_already_open
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
        initPresenter()
        list.add("1")
        list.add("2")
        list.add("3")
        list.add("4")
        GsonUtils.toJson(list)
    }

    private fun initView() {

    }

    private fun initListener() {

    }

    private fun initPresenter() {

    }


}
