/*
 * Shows a dialog that lists the detail fields of one medicine. newInstance stores the id in the
 * arguments. initView reads that id and asks the presenter to load the details. The presenter
 * replies through getMedicineDetails, which appends label/value rows to the list the adapter
 * already wraps and then refreshes it. initView calls mPresenter, so initPresenter must have
 * assigned it before initView runs.
 */
package com.renbevan.tcjk.ui.dialog

import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.data.healthy.response.GoodsDatailBean
import com.renbevan.provider.data.healthy.response.MedicineAllDetailRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.adapter.GoodsDetailsAdapter
import com.renbevan.tcjk.ui.medicine.presenter.DrugDetailPresenter
import com.renbevan.tcjk.ui.medicine.presenter.IDrugDetailView

class MedicineDetailDialog : BaseDialogFragment<DrugDetailPresenter>(), IDrugDetailView {
    lateinit var medicineId: String
    /**
     * Wraps the same list instance as mDetailList, so adding to that list and notifying is enough
     * to update the view. It is created on first access through requireActivity, so it needs the
     * fragment to be attached.
     */
    private val mShopGoodsAdapter: GoodsDetailsAdapter by lazy { GoodsDetailsAdapter(requireActivity(), mDetailList) }
    var mDetailList = arrayListOf<GoodsDatailBean>()
    override fun initView() {
        // With no id argument, no request is made and the list stays empty.
        arguments?.getString("medicineId")?.let { mPresenter.getMedicineDetail(requireActivity(), it) }
        requireView().findViewById<RecyclerView>(R.id.rv_details).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_details).adapter = mShopGoodsAdapter
        // Allows closing even after the host has saved its state.
        requireView().findViewById<ImageView>(R.id.iv_close).singleClick { dismissAllowingStateLoss() }
    }

    override fun initPresenter() {
        mPresenter = DrugDetailPresenter()
        mPresenter.setLifecycleProvider(this)
        mPresenter.setMRootView(this)
    }

    override fun getMedicineDetails(result: MedicineAllDetailRes) {
        // A null medicineMongoDTO adds nothing. Each call appends ten rows without clearing the
        // list, so repeated responses add rows again.
        result.medicineMongoDTO?.let {
            // The three type parts are joined with no separator, and a string template prints a
            // null part as the text "null"; the other rows use "--" instead.
            mDetailList.add(GoodsDatailBean("药品分类:", "${it.firstType}${it.secondType}${it.type}"))
            mDetailList.add(GoodsDatailBean("商品名称:", it.commodityName ?: "--"))
            mDetailList.add(GoodsDatailBean("生产厂家:", it.manufacturer ?: "--"))
            mDetailList.add(GoodsDatailBean("批准文号:", it.pzwh ?: "--"))
            mDetailList.add(GoodsDatailBean("含量规格:", it.dosageFormat ?: "--"))
            mDetailList.add(GoodsDatailBean("包装规格:", it.packageFormat ?: "--"))
            mDetailList.add(GoodsDatailBean("剂量:",it.content ?: "--"))
            mDetailList.add(GoodsDatailBean("用法:", it.usage ?: "--"))
            mDetailList.add(GoodsDatailBean("用量:", it.dosage ?: "--"))
            mDetailList.add(GoodsDatailBean("适应症:", it.indication ?: "--"))
            mShopGoodsAdapter.notifyDataSetChanged()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_medicine_detail
    }

    companion object {
        fun newInstance(medicineId: String): MedicineDetailDialog {
            val args = Bundle()
            args.putString("medicineId", medicineId)
            val fragment = MedicineDetailDialog()
            fragment.arguments = args
            // Set on the new instance, so back or an outside tap can close the dialog.
            fragment.isCancelable = true
            return fragment
        }
    }
}
