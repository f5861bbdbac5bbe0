/*
 * Shows a bottom dialog that lists family members in a RecyclerView so one can be picked. Tapping
 * a row marks only that member as checked, redraws the list and passes the member to the
 * OnClickListener set from outside. The list is filled from personList when the view is bound, and
 * getFamilyMember can later replace it with the presenter's result. showDialog keeps repeated
 * calls from opening a second copy.
 */
package com.renbevan.tcjk.ui.dialog

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.response.FamilyMemberData
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicine.adapter.ChangePersonAdapter
import com.renbevan.tcjk.ui.medicine.presenter.IMedicineManageView
import com.renbevan.tcjk.ui.medicine.presenter.MedicineManagePresenter

/**
 * 更改用药人 dialog
 */
class DrinkDrugsPersonDialog : BaseCustomBottomBackgroundDialog<MedicineManagePresenter>(), IMedicineManageView {
    /**
     * Assign this before the view is bound, because initView copies it into the adapter only once.
     */
    var personList: ArrayList<FamilyMemberData> = arrayListOf()
    var familyId: String? = ""
    override fun getLayoutRes(): Int {
        return R.layout.dialog_need_drink_drug_day
    }

    private val mAdapter: ChangePersonAdapter by lazy {
        ChangePersonAdapter(R.layout.item_change_person)
    }
    private var onClickListener: OnClickListener? = null

    override fun bindView(v: View) {
        val title = requireView().findViewById<TextView>(R.id.tvDes)
        title.text = "更改用药人"
        initView()
        initListener()
    }

    private fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rvDrinkDays).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvDrinkDays).adapter = mAdapter
        mAdapter.replaceData(personList)
    }

    private fun initListener() {
        //设置item的点击
        mAdapter.setOnItemClickListener { adapter, view, position ->
            //点击之前要把全部设置为false
            mAdapter.data.forEach {
                (it as FamilyMemberData).isChecked = false
            }
            (mAdapter.data[position] as FamilyMemberData).isChecked = true
            // Redraws every row, not just the tapped one, so the row that was checked before loses
            // its mark as well.
            mAdapter.notifyDataSetChanged()
            // setOnClickListener must be called before any row is tapped, since the listener is
            // dereferenced with !! and a tap without one throws.
            onClickListener!!.onClick(mAdapter.data[position] as FamilyMemberData)
        }
    }

    interface OnClickListener {
        fun onClick(data: FamilyMemberData)
    }

    private fun initPresenter() {
        // Needs the dialog to be attached to an activity that is a BaseActivity, and the presenter
        // reports back through this dialog as its view.
        mPresenter = MedicineManagePresenter(activity!! as BaseActivity)
        mPresenter.mRootView = this
        // familyId must be non-null here, and the user id is read from the HealthApplication's
        // current user info.
        mPresenter.getFamilyMember(familyId!!, (activity!!.application as HealthApplication).mUserInfoRes.id)
    }

    override fun getFamilyMember(infoList: ArrayList<FamilyMemberData>) {
        mAdapter.replaceData(infoList)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 点击回调
     */
    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    /**
     * 显示dialog
     */
    fun showDialog(fragmentManager: FragmentManager, tag: String) {
        // Does nothing if this instance is already added or the manager already holds a fragment
        // under the given tag.
        if (!isAdded && null == fragmentManager.findFragmentByTag(tag)) {
            show(fragmentManager, this.fragmentTag)
        }
    }

    override fun getIsAllowChangeMedicine(res: Boolean) {
    }

    override fun onError(errorMessage: String) {
    }
}
