/*
 * Lets the user pick one family member from a list and returns that member to the caller as an
 * activity result. The caller may pass the current choice under KEY_MEMBER_SHIP_ITEM. onCreate
 * reads that choice, wires the presenter, builds the list and then asks the presenter for the
 * members of the logged-in user's family. The presenter answers through updateFamilyItemList,
 * which fills the shared members list and marks the matching entry as checked. Tapping a row puts
 * that member back under the same key with RESULT_OK and closes the screen.
 */
package com.renbevan.tcjk.ui.medicineUsage.activity

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicineUsage.adapter.ChooseFamilyMemberAdapter
import com.renbevan.tcjk.ui.medicineUsage.presenter.ChooseFamilyMemberActivityPresenter
import com.renbevan.tcjk.ui.medicineUsage.view.ChooseFamilyMemberView
import kotlinx.android.synthetic.main.activity_choose_family_member.*

class ChooseFamilyMemberActivity : BaseMvpActivity<ChooseFamilyMemberActivityPresenter>(),
    ChooseFamilyMemberView {

    companion object {
        const val KEY_MEMBER_SHIP_ITEM = "KEY_MEMBER_SHIP_ITEM"
    }

    private var selectedMember: FamilyMemberShipItem? = null

    override fun setContentLayoutId(): Int = R.layout.activity_choose_family_member

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        selectedMember = intent.getParcelableExtra(KEY_MEMBER_SHIP_ITEM)

        mPresenter = ChooseFamilyMemberActivityPresenter(this)
        mPresenter.setLifecycleProvider(this)
        mPresenter.setMRootView(this)

        // The lateinit adapter must exist before any updateFamilyItemList call, so views are built
        // before the fetch is started.
        initViews()

        mPresenter.fetchAllFamilyMember(
            (application as HealthApplication).mUserInfoRes.familyId,
            (application as HealthApplication).mUserInfoRes.userId
        )
    }

    private lateinit var chooseFamilyMemberAdapter: ChooseFamilyMemberAdapter

    private val members = ArrayList<FamilyMemberShipItem>()

    override fun updateFamilyItemList(list: ArrayList<FamilyMemberShipItem>?) {
        // A null result leaves the current list and checked row untouched.
        list ?: return

        members.clear()
        members.addAll(list)

        // Matching is by id rather than by object, so the parcelled copy from the intent still
        // finds its row; if no id matches, checkedPosition keeps whatever value it already had.
        if (selectedMember != null) {
            val selectedMemberId = selectedMember?.id
            for (index in 0 until members.size) {
                if (members[index].id == selectedMemberId) {
                    chooseFamilyMemberAdapter.checkedPosition = index
                    break
                }
            }
        }

        chooseFamilyMemberAdapter.notifyDataSetChanged()
    }

    private fun initViews() {
        // The adapter is given the same members list, so clearing and refilling that list and then
        // calling notifyDataSetChanged is enough to refresh it; the callback receives the tapped
        // position.
        chooseFamilyMemberAdapter = ChooseFamilyMemberAdapter(this, members) {
            selectedMember = members[it]
            val intent = Intent()
            intent.putExtra(KEY_MEMBER_SHIP_ITEM, selectedMember)
            setResult(RESULT_OK, intent)
            finish()
        }

        myRecycler.layoutManager = LinearLayoutManager(this)
        myRecycler.addItemDecoration(SpacesItemDecoration(dip2px(25f)))
        myRecycler.adapter = chooseFamilyMemberAdapter
    }
}
