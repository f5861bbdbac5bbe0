/*
 * Shows a family's medicines in a two-column grid and lets each one be deleted through the
 * presenter. newInstance puts a type code into the arguments, and initView builds the list and
 * grid before initData reads the code and requests the list. The presenter answers through
 * getFamilyMedicineList, which refills mGoodsList (the list the adapter draws from), and through
 * deleteMedicine after a delete.
 */
package com.renbevan.tcjk.ui.medicine.fragment

import android.os.Bundle
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.ext.CommonExt
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.basemodule.widgets.GridItemDecoration
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.response.FamilyMedicineListRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicine.adapter.MedicineManageAdapter
import com.renbevan.tcjk.ui.medicine.presenter.IMedicineManageNewView
import com.renbevan.tcjk.ui.medicine.presenter.MedicineManageFragmentNewPresenter
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.medicine_manage_frag_layout.*

@InitPresenter(values = [MedicineManageFragmentNewPresenter::class])
class MedicineManageFragment : BaseMvpFragment<MedicineManageFragmentNewPresenter>(),
    IMedicineManageNewView {
    lateinit var mGoodsList: ArrayList<FamilyMedicineListRes>
    var mMedicineTypeCode: String? = ""
    // The adapter is built on first use with mGoodsList, so mGoodsList must be assigned before
    // anything touches the adapter. The click callback gets a position and deletes that item's id,
    // which must not be null.
    private val mShopGoodsAdapter: MedicineManageAdapter by lazy {
        MedicineManageAdapter(R.layout.item_medicine_manage, mGoodsList) {
            //删除
            mPresenter.deleteMedicine(mGoodsList[it].id!!)
        }
    }

    // Presenter callback after a delete; it only shows a toast and leaves mGoodsList as it is.
    override fun deleteMedicine() {
        ToastUtils.show("删除成功")
    }

    override fun initView() {
        // This must come before the next line, which first reads the lazy adapter; otherwise the
        // lateinit list is still unset and throws.
        mGoodsList = ArrayList()
        // Sets up the grid with two columns.
        RecyclerViewUtil.initGrid(activity!!, rv_goods, mShopGoodsAdapter, 2)
        rv_goods.addItemDecoration(
            GridItemDecoration.Builder(requireContext())
                .color(R.color.transparent)
                .size(CommonExt.dip2px(context!!, 15f))
                .isExistHead(false)
                .showLastDivider(false)
                .showHeadDivider(false)
                .build()
        )
        initData()


    }

    override fun getFamilyMedicineList(res: List<FamilyMedicineListRes>) {
        // Only the first page is asked for, so each answer replaces the list.
        mGoodsList.clear()
        mGoodsList.addAll(res)
        mShopGoodsAdapter.notifyDataSetChanged()
    }

    private fun initData() {
        arguments?.let {
            // getString gives null when the key is missing, and that null replaces the default
            // empty string.
            mMedicineTypeCode = it.getString(KEY_MEDICINE_TYPE_CODE)
        }
        // A code equal to "全部" is sent as an empty string, and any other code is sent as is. A
        // null code also becomes empty, so newInstance(null) sends "".
        when (mMedicineTypeCode == "全部") {
            true -> {
                mPresenter.getFamilyMedicineList((BaseApplication.context as HealthApplication).mUserInfoRes.familyId,1,10,"")
            }
            else -> {
                mPresenter.getFamilyMedicineList((BaseApplication.context as HealthApplication).mUserInfoRes.familyId,1,10,mMedicineTypeCode ?: "")
            }
        }
    }

    override fun setContentLayout(): Int = R.layout.medicine_manage_frag_layout

    companion object {
        private const val KEY_MEDICINE_TYPE_CODE = "medicine_type_code"

        @JvmStatic
        fun newInstance(medicineTypeCode: String?) =
            MedicineManageFragment().apply {
                val bundle = Bundle()
                bundle.putString(KEY_MEDICINE_TYPE_CODE, medicineTypeCode)
                arguments = bundle
            }
    }
}
