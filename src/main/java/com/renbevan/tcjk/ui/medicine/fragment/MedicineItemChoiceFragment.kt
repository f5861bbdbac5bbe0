/*
 * Lists medicines of one type for selection inside FirstDosageActivity. The adapter shares the
 * activity's mChoiceMedicineList, so selections are kept in the host. initView loads the list
 * through the presenter, and updateMedicineList appends the results to medicineInfoItems. EventBus
 * delivers events between onCreate and onDestroy. A FirstDosageChangeEvent redraws the list, and a
 * DeleteDosageChangeEvent removes items by commodityId before redrawing.
 */
package com.renbevan.tcjk.ui.medicine.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.data.healthy.response.MedicineEntity
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.DeleteDosageChangeEvent
import com.renbevan.tcjk.eventbus.FirstDosageChangeEvent
import com.renbevan.tcjk.ui.medicine.activity.FirstDosageActivity
import com.renbevan.tcjk.ui.medicine.adapter.DosageChoiceAdapter
import com.renbevan.tcjk.ui.medicine.presenter.IMedicineChoiceView
import com.renbevan.tcjk.ui.medicine.presenter.MedicineChoicePresenter
import kotlinx.android.synthetic.main.fragment_medicine_list.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MedicineItemChoiceFragment : BaseMvpFragment<MedicineChoicePresenter>(), IMedicineChoiceView {

    var medicineDisplayAdapter: DosageChoiceAdapter? = null
    /**
     * A val that is only changed in place, so the list given to the adapter stays the one that
     * later updates add to and remove from.
     */
    private val medicineInfoItems = arrayListOf<MedicineEntity>()

    override fun initView() {
        requireView().recyclerView.layoutManager = LinearLayoutManager(activity!!)
        // The cast throws ClassCastException if the host is not a FirstDosageActivity.
        val mActivity = activity as FirstDosageActivity

        medicineDisplayAdapter = DosageChoiceAdapter(activity!!, medicineInfoItems, mActivity.mChoiceMedicineList)
        requireView().recyclerView.adapter = medicineDisplayAdapter
        mPresenter = MedicineChoicePresenter(this)
        mPresenter.setMRootView(this)
        val bundle = arguments
        if (bundle != null) {
            // The !! throws if arguments exist but have no type name.
            val medicineTypeName = bundle.getString(KEY_MEDICINE_TYPE)!!
            // The user id comes from the application's mUserInfoRes.
            mPresenter.fetchAllMedicine((activity!!.application as HealthApplication).mUserInfoRes.id, null, 1, 10, medicineTypeName)
        }
    }

    override fun updateMedicineList(list: ArrayList<MedicineEntity>) {
        // An empty result leaves the current items as they are. A non-empty result is appended,
        // not swapped in, so a repeated load adds the same entries again.
        if (list.size > 0) {
            medicineInfoItems.addAll(list)
            medicineDisplayAdapter?.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy, so events also arrive while there
        // is no view; the handlers touch only the adapter.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: FirstDosageChangeEvent) {
        medicineDisplayAdapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: DeleteDosageChangeEvent) {

        // For each commodityId, only the first matching entry is removed, and ids not in the list
        // are ignored. For example, items [A, B, A] with event [A] become [B, A]. A null list only
        // triggers the redraw.
        myEvent.medicineItems?.forEach { id ->
            if (medicineInfoItems.any { it.commodityId == id }) {
                val deleteItem = medicineInfoItems.filter { it.commodityId == id }
                medicineInfoItems.remove(deleteItem[0])
            }
        }
        medicineDisplayAdapter?.notifyDataSetChanged()
    }

    override fun isShowLoading(): Boolean = false

    override fun setContentLayout(): Int {
        return R.layout.fragment_medicine_list
    }

    companion object {
        private const val KEY_MEDICINE_TYPE = "medicine_type"

        @JvmStatic
        fun newInstance(typeName: String): MedicineItemChoiceFragment {
            return MedicineItemChoiceFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_MEDICINE_TYPE, typeName)
                }
            }
        }
    }
}
