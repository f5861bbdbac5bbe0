/*
 * Lets the user either invite an existing user or create a new member for the family passed in as
 * a Serializable extra. Creating a member first asks FamilyListPresenter for all current members.
 * The result comes back through updateFamilyItemList, which opens AddFamilyMemberNewActivity only
 * while the family has fewer than 10 members. A true value on the LiveDataBus family-update
 * channel closes this screen, and ZGEvent records the entry and each option click.
 */
package com.renbevan.tcjk.ui.family.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer

import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.FamilyItem
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.family.presenter.FamilyListPresenter
import com.renbevan.tcjk.ui.family.presenter.IFamilyListView
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_select_add_family_member.*

@InitPresenter(values = [FamilyListPresenter::class])
class SelectAddFamilyMemberActivity : BaseMvpActivity<FamilyListPresenter>(),IFamilyListView {

    companion object {
        const val FAMILY_ITEM_KEY = "family_item"

        /**
         * familyItem may be null and is stored as a Serializable extra under FAMILY_ITEM_KEY.
         */
        fun show(activity: Activity, familyItem: FamilyItem? = null) {
            val intent = Intent(activity, SelectAddFamilyMemberActivity::class.java)
            intent.putExtra(FAMILY_ITEM_KEY, familyItem)
            activity.startActivity(intent)
        }
    }

    var familyItem: FamilyItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extra is read before super.onCreate, so it is already set when initView runs; a
        // missing extra gives null.
        familyItem = intent?.getSerializableExtra(FAMILY_ITEM_KEY) as FamilyItem?
        super.onCreate(savedInstanceState)
        initView()

        // The observer is bound to this activity's lifecycle, and a false value is ignored.
        LiveDataBus.get().with(LiveDataBus.KEY_FAMILY_UPDATE,Boolean::class.java).observe(this, Observer<Boolean> {
            if (it){
                finish()
            }
        })
    }

    private fun initView() {
        ll_invite_join.singleClick{
            ZGEvent.track(this,ZGEvent.family_invite_click_event)
            InviteFamilyUserActivity.show(this,familyItem)
        }

        ll_create_member.singleClick{
            // Without a familyItem nothing is fetched, yet the click is still tracked; a null
            // familyId is sent as an empty string.
            familyItem?.let { mPresenter.fetchAllFamilyMember(it.familyId ?: "",GlobalHelper.userId.toString()) }
            ZGEvent.track(this,ZGEvent.family_create_click_event)
        }

        iv_close.singleClick{
            finish()
        }
        ZGEvent.track(this, ZGEvent.family_into_add_event)
    }

    override fun setContentLayoutId(): Int = R.layout.activity_select_add_family_member

    // This receives the member list from the fetch: a null list or 9 members opens the add screen,
    // while 10 or more shows the full toast.
    override fun updateFamilyItemList(list: ArrayList<FamilyMemberShipItem>?) {
        //判断是否超过10人 如果超过10名不能添加
        if (list != null && list.size>= 10) {
            ToastUtils.show("当前家庭成员已满10人")
        } else {
            AddFamilyMemberNewActivity.show(this,familyItem)
        }
    }
}
