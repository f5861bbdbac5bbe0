/*
 * Shows a two-column grid of the user's self-stored medicines for one medicine type. The rows come
 * from MedicineManageFragmentPresenter and are kept in mClassificationList. On activity creation
 * the fragment registers with EventBus, builds the grid and adapter, wires item-child clicks, then
 * creates the presenter and requests the list. The presenter answers through the
 * IMedicineManageView callbacks quickMedicineCommonList and deleteSuccess. EventBus delete events
 * redraw rows on the main thread, and the fragment unregisters from EventBus in onDestroyView.
 */
package com.renbevan.tcjk.ui.medicine.fragment

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.data.healthy.response.DeleteAllShoppingMedicineData
import com.renbevan.provider.data.healthy.response.DeleteStatusData
import com.renbevan.provider.data.healthy.response.MedicineClassificationInfo
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.medicine.activity.MedicineDetailActivity
import com.renbevan.tcjk.ui.medicine.adapter.MedicationGridAdapter
import com.renbevan.tcjk.ui.medicine.presenter.IMedicineManageView
import com.renbevan.tcjk.ui.medicine.presenter.MedicineManageFragmentPresenter
import kotlinx.android.synthetic.main.fragment_medication_grid_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MedicationGridFragment : BaseMvpFragment<MedicineManageFragmentPresenter>(), IMedicineManageView {
    companion object {
        private const val KEY_MEDICINE_TYPE_ID = "medicine_type_code"

        @JvmStatic
        fun newInstance(medicineTypeCode: String? = null) = MedicationGridFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_MEDICINE_TYPE_ID, medicineTypeCode)
            }
        }
    }

    /**
     * Replaced in initView by the argument value, so it becomes null when no code was passed.
     */
    var medicineTypeCode: String? = ""
    private var mAdapter: MedicationGridAdapter? = null
    var mClassificationList = arrayListOf<MedicineClassificationInfo>()

    override fun setContentLayout(): Int {
        return R.layout.fragment_medication_grid_layout
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Paired with the unregister call in onDestroyView, so delete events reach only a fragment
        // whose views exist.
        EventBus.getDefault().register(this)
        // initView must run before initListener, because mAdapter stays null until then and the ?.
        // call would silently attach no listener.
        initView()
        initListener()
        initPresenter()
    }

    override fun isShowLoading(): Boolean = false

    private fun initListener() {
        // i is the adapter position. The delete branch reads ids from the adapter data, while the
        // select branch indexes mClassificationList, so both rely on the same row order.
        mAdapter?.setOnItemChildClickListener { adapter, view, i ->
            when (view.id) {
                R.id.ic_image_delete -> run {
                    // A missing id or medicineId is passed on as an empty string rather than
                    // failing here.
                    var esId = mAdapter!!.data[i].id ?: ""
                    var medicineId = mAdapter!!.data[i].medicineId ?: ""
                    backlogic(esId, medicineId)

                }
                R.id.ventory -> run {
                    mClassificationList[i].isSelect = !mClassificationList[i].isSelect
                    mAdapter?.notifyDataSetChanged()
                }
                else -> {
                }
            }
        }
    }

    /**
     * 刷新与被删除药品对应的条目
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateStatus(status: DeleteStatusData) {
        // The any check keeps indexOfFirst from returning -1, which would be passed to
        // notifyItemChanged.
        if (mClassificationList.any { it.commodityId == status.medicineId }) {
            mClassificationList.indexOfFirst { it.commodityId == status.medicineId }.let {
                mAdapter?.notifyItemChanged(it)
            }
        }
    }

    /**
     * 购物车清空后刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteMedicine(status: DeleteAllShoppingMedicineData) {
        mAdapter?.notifyDataSetChanged()
    }

    private fun backlogic(esId: String, medicineId: String) {
        // The list is not touched here. A row only leaves the grid when the presenter reports
        // success through deleteSuccess, and cancelling does nothing.
        var commentFrag = CommonStringDialog.newInstance("是否删除自储药", object : CommonStringDialog.OnClickListener {
            override fun onConfirmClickListener() {
                mPresenter.deleteUserMedicine(esId, medicineId)
            }

            override fun onCancelClickListener() {
            }

        })
        // Needs the fragment to be attached, otherwise fragmentManager!! throws.
        commentFrag.show(fragmentManager!!, "medicine_pass")
    }

    override fun initView() {
        medicineTypeCode = arguments?.getString(KEY_MEDICINE_TYPE_ID)
        recyclerView.layoutManager = GridLayoutManager(activity!!, 2)
        val dp10 = resources.getDimension(R.dimen.dp_10).toInt()
        recyclerView.addItemDecoration(SpacesItemDecoration(dp10))
        // Tapping a card opens the detail screen. commodityId, medicineType and id must all be
        // non-null, or the !! operators throw.
        mAdapter = MedicationGridAdapter(R.layout.item_medication_display, null, { info: MedicineClassificationInfo ->
            MedicineDetailActivity.show(activity!!, info.commodityId!!, info.medicineType!!, info.id!!)
        })
        recyclerView.adapter = mAdapter
    }

    private fun initPresenter() {
        setMPresenter(MedicineManageFragmentPresenter(this))
        mPresenter.setMRootView(this)
        // The box id comes from the logged-in user's info held by the application object, and the
        // type code filters the list.
        mPresenter.quickMedicineCommonList((activity!!.application as HealthApplication).getMUserInfoRes().medicineBoxId, null, medicineTypeCode ?: "", null)
    }

    override fun quickMedicineCommonList(list: ArrayList<MedicineClassificationInfo>) {
        // Replaces the earlier rows, so a second load shows each medicine once.
        mClassificationList.clear()
        mClassificationList.addAll(list)
        mAdapter?.apply {
            replaceData(mClassificationList)
            notifyDataSetChanged()
        }
    }

    override fun deleteSuccess(id: String) {
        // Finds the first row whose commodityId equals id, then redraws the whole grid after
        // removing it.
        val indexOfFirst = mClassificationList.indexOfFirst { it.commodityId == id }
        mClassificationList.removeAt(indexOfFirst)
        mAdapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
}
