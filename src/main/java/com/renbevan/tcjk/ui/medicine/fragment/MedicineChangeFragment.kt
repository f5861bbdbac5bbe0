/*
 * Shows a two-column grid of one medicine type's entries for the user's medicine box and swaps
 * chosen replacements into them. initView reads the type code, binds a presenter to the host
 * MedicineChangeActivity, requests the list and subscribes to replacement picks on the LiveDataBus
 * channel. getMedicineTypeList receives the list, adds its count to the matching tab title and
 * builds the adapter over that same list instance. Bus events edit the entries in place and redraw
 * the grid. The host must be a MedicineChangeActivity and must set mCrruentId and mLocation before
 * a pick is posted.
 */
package com.renbevan.tcjk.ui.medicine.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.data.healthy.response.MedicineChangeTypeListRes
import com.renbevan.provider.data.healthy.response.MedicineTargetRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicine.activity.MedicineChangeActivity
import com.renbevan.tcjk.ui.medicine.adapter.MedicineChangeFraAdapter
import com.renbevan.tcjk.ui.medicine.presenter.IMedicineChangeView
import com.renbevan.tcjk.ui.medicine.presenter.MedicineChangePresenter
import com.renbevan.tcjk.util.LiveDataBus
import kotlinx.android.synthetic.main.fragment_medicine_change.view.*

class MedicineChangeFragment: BaseMvpFragment<MedicineChangePresenter>(), IMedicineChangeView {
    // Replaced by getMedicineTypeList and then shared with the adapter, so later edits here show
    // after a notify; bus events that arrive before the load loop over an empty list.
    var mMedicineList: ArrayList<MedicineChangeTypeListRes.MedicineList> = arrayListOf()
    var mMedicineChangeFraAdapter: MedicineChangeFraAdapter? = null
    // Null if the argument was stored as null.
    var mMedicineTypeCode: String? = ""
    companion object {
        private const val KEY_MEDICINE_TYPE_CODE = "medicine_type_code"
        @JvmStatic
        fun newInstance(medicineTypeCode: String?) = MedicineChangeFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_MEDICINE_TYPE_CODE, medicineTypeCode)
            }
        }
    }

    override fun isShowLoading(): Boolean {
        return false
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_medicine_change
    }

    override fun initView() {
        arguments?.let {
            mMedicineTypeCode = it.getString(KEY_MEDICINE_TYPE_CODE)
        }
        // The presenter is tied to the host activity, and this cast fails if the fragment is
        // hosted by any other activity.
        mPresenter = MedicineChangePresenter(activity as MedicineChangeActivity)
        mPresenter?.mRootView = this
        // The request uses the medicine box id of the logged-in user held by the application
        // object.
        mPresenter?.getMedicineTypeList(((activity!!.application  as HealthApplication).mUserInfoRes.medicineBoxId)
            , mMedicineTypeCode)

        // Swap the chosen replacement into the entry at the current location
        LiveDataBus.get().with("medicind_change", MedicineTargetRes.DataList::class.java).observe(activity as MedicineChangeActivity, Observer {
            // An entry is rewritten only when both its commodity id, compared as a string, and its
            // location match the host's current slot. A matching id alone is enough to reveal the
            // confirm button.
            for (index in mMedicineList.indices) {
                if (mMedicineList[index].commodityId.toString() == (activity!! as MedicineChangeActivity).mCrruentId) {
                    if (mMedicineList[index].location == (activity!! as MedicineChangeActivity).mLocation) {
                        mMedicineList[index].isReplace = true
                        mMedicineList[index].image = (it.image as MedicineTargetRes.DataList.Image?)?.let { image ->
                            MedicineChangeTypeListRes.MedicineList.Image(image.length, image.name, image.url)
                        }
                        // Keeps the first original id across repeated swaps. For example, if id 5
                        // is replaced by 7 and then 9, backCommodityId stays 5.
                        if (mMedicineList[index].backCommodityId == null) {
                            mMedicineList[index].backCommodityId = mMedicineList[index].commodityId
                        }
                        mMedicineList[index].commodityId = it.commodityId
                        mMedicineList[index].salesName = it.salesName
                    }
                    (activity!! as MedicineChangeActivity).findViewById<TextView>(R.id.tv_sureChange).visibility =
                        View.VISIBLE
                }

            }
            mMedicineChangeFraAdapter?.notifyDataSetChanged()
        })
    }

    override fun getMedicineTypeList(res: MedicineChangeTypeListRes) {
        // The cast requires the response list to be an ArrayList.
        mMedicineList = res.medicineList as ArrayList<MedicineChangeTypeListRes.MedicineList>
        for (i in (activity!! as  MedicineChangeActivity).mTypeDataList) {
            if (mMedicineTypeCode == i.typeCode) {
                // For example, a tab named "Cold" with 3 entries becomes "Cold(3)".
                i.typeName = i.typeName + "(" + mMedicineList.size + ")"
            }
        }
        (activity!! as MedicineChangeActivity).commonNavigatorAdapter.notifyDataSetChanged()

        arguments?.also {
            // The grid and adapter are built only when arguments exist.
            val layoutManager = GridLayoutManager(activity!!, 2)
            mMedicineChangeFraAdapter = MedicineChangeFraAdapter(mMedicineTypeCode, this, activity!! as Activity, mMedicineList, {
            })
            view!!.recyclerView .addItemDecoration(SpacesItemDecoration(resources.getDimension(R.dimen.dp_10).toInt()))
            view!!.recyclerView.adapter = mMedicineChangeFraAdapter
            view!!.recyclerView.layoutManager = layoutManager
        }
    }

    override fun submitMedicineListSuccess() {
    }
}
