/*
 * Runs a four-step form that gathers a new family member's details into one FamilyMemberShipReq
 * and submits it through AddFamilyMemberPresenter. onCreate adds all step fragments to a single
 * container and hides every one except the role step. After that, switchFragment only hides one
 * fragment and shows another, with currentFragmentIndex as the shared position.
 * updateTxtButtonStatus and the txt_next branch of onClick check the same request fields for the
 * current step before moving on. The presenter's success callback, addFamilyMember, posts an
 * event, opens the success screen and closes this one.
 */
package com.renbevan.tcjk.ui.family.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.FamilyItem
import com.renbevan.provider.data.healthy.request.FamilyMemberShipReq
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.JoinFamilyEvent
import com.renbevan.tcjk.ui.completematerial.fragment.ImproveFamilyRoleFragment
import com.renbevan.tcjk.ui.completematerial.fragment.ImproveHeightAndWeightFragment
import com.renbevan.tcjk.ui.completematerial.fragment.ImproveNameAndProfileFragment
import com.renbevan.tcjk.ui.completematerial.fragment.ImproveSexAndBirthdayFragment
import com.renbevan.tcjk.ui.family.presenter.AddFamilyMemberPresenter
import com.renbevan.tcjk.ui.family.presenter.IAddFamilyMemberView
import com.renbevan.toast.ToastUtils

import kotlinx.android.synthetic.main.activity_add_family_members.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class AddFamilyMemberActivity : BaseMvpActivity<AddFamilyMemberPresenter>(), IAddFamilyMemberView {
    companion object {
        /**
         * Extra key under which show stores the optional FamilyItem; addFamilyMember reads it back
         * as a Serializable.
         */
        const val FAMILY_ITEM_KEY = "family_ID"

        /**
         * familyItem may be null; it is not used here except to be forwarded to the success screen
         * once the member is added.
         */
        fun show(activity: Activity, familyItem: FamilyItem? = null) {
            val intent = Intent(activity, AddFamilyMemberActivity::class.java)
            intent.putExtra(FAMILY_ITEM_KEY, familyItem)
            activity.startActivity(intent)
        }
    }

    /**
     * The order here fixes each step's index: 0 role, 1 sex and birthday, 2 height and weight, 3
     * name and profile. With four entries, the size - 2 and size - 1 checks below are steps 2 and
     * 3.
     */
    val fragments = ArrayList<Fragment>()
    /**
     * Collects the answers from every step; onCreate fills appFamilyId and editId from the
     * logged-in user's info before any step is shown.
     */
    var familyMemberShipReq = FamilyMemberShipReq()

    /**
     * 当前显示的fragment index
     */
    private var currentFragmentIndex = 0

    override fun setContentLayoutId(): Int {
        return R.layout.activity_add_family_members
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mRootView is set right after creating the presenter so that it can report back through
        // addFamilyMember.
        mPresenter = AddFamilyMemberPresenter(this)

        mPresenter.mRootView = this
        familyMemberShipReq.appFamilyId = (application as HealthApplication).mUserInfoRes.familyId
        familyMemberShipReq.editId = (application as HealthApplication).mUserInfoRes.id

        val supportFragmentManager = supportFragmentManager
        fragments.add(ImproveFamilyRoleFragment.newInstance())
        fragments.add(ImproveSexAndBirthdayFragment.newInstance(true))
        fragments.add(ImproveHeightAndWeightFragment.newInstance(true))
        fragments.add(ImproveNameAndProfileFragment.newInstance(true))
        val transaction = supportFragmentManager.beginTransaction()

        // All fragments are added in one transaction, each tagged with its class name. Later steps
        // only hide and show them, so each step's fragment stays alive between switches.
        for (fragment in fragments) {
            transaction.add(R.id.fragment, fragment, fragment::class.java.name)
            if (fragment !is ImproveFamilyRoleFragment) {
                transaction.hide(fragment)
            }
        }

        currentFragmentIndex = 0

        transaction.commit()

        // With four fragments at index 0, the else branch runs and formats next_step_ with 1 and
        // 4; "完成" is only chosen here if the list has a single fragment.
        if (currentFragmentIndex == fragments.size - 1) {
            txt_next.text = "完成"
        } else {
            txt_next.text = getString(R.string.next_step_, currentFragmentIndex + 1, fragments.size)
        }
        // Every tracked event carries the current user's phone as the family_phone property.
        trackEvent(ZGEvent.family_add_event)
    }

    private fun trackEvent(eventName: String) {
        ZGEvent.track(applicationContext, eventName, JSONObject().put(ZGEvent.family_phone, (application as HealthApplication).mUserInfoRes.tel))
    }

    /**
     * Does nothing for the current index. Otherwise it hides the current fragment, shows the
     * target, relabels the button and recomputes whether it is enabled.
     */
    private fun switchFragment(nextFragmentIndex: Int) {
        if (currentFragmentIndex == nextFragmentIndex) {
            return
        }

        supportFragmentManager.beginTransaction().hide(fragments[currentFragmentIndex]).show(fragments[nextFragmentIndex]).commit()

        currentFragmentIndex = nextFragmentIndex

        // For example, moving to index 3 of 4 shows "完成", while moving to index 2 shows next_step_
        // with 3 and 4.
        if (nextFragmentIndex == fragments.size - 1) {
            txt_next.text = "完成"
        } else {
            txt_next.text = getString(R.string.next_step_, currentFragmentIndex + 1, fragments.size)
        }

        updateTxtButtonStatus()
    }

    /**
     * 更新底部的下一步按钮状态
     */
    fun updateTxtButtonStatus() {
        if (currentFragmentIndex > fragments.size - 1) {
            return
        }

        // Each branch checks the same fields that onClick validates for that step, so the button
        // is enabled only when pressing it would pass the checks. A sex of 0 counts as not chosen.
        if (currentFragmentIndex == 0) {
            txt_next.isEnabled = !familyMemberShipReq.relationship.isNullOrBlank()
        } else if (currentFragmentIndex == 1) {
            txt_next.isEnabled = (familyMemberShipReq.sex != 0 && !familyMemberShipReq.birthday.isNullOrBlank())
        } else if (currentFragmentIndex == fragments.size - 2) {
            txt_next.isEnabled = (!familyMemberShipReq.weight.isNullOrEmpty() && !familyMemberShipReq.height.isNullOrEmpty())
        } else if (currentFragmentIndex == fragments.size - 1) {
            txt_next.isEnabled = (!familyMemberShipReq.headImgUrl.isNullOrBlank() && !familyMemberShipReq.realName.isNullOrBlank())
        }
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.txt_backup -> {
                // Back moves one step earlier; on the first step it closes the activity.
                if (currentFragmentIndex > 0) {
                    switchFragment(currentFragmentIndex - 1)

                    // view2, view3 and view4 are made visible one more per step reached. Going
                    // back hides those past the new step; for example, returning to step 1 hides
                    // view3 and view4.
                    if (currentFragmentIndex == 0) {
                        view4.visibility = View.GONE
                        view3.visibility = View.GONE
                        view2.visibility = View.GONE
                    }
                    if (currentFragmentIndex == 1) {
                        view3.visibility = View.GONE
                        view4.visibility = View.GONE
                    }
                    if (currentFragmentIndex == 2) {
                        view4.visibility = View.GONE
                    }
                } else {
                    finish()
                }
            }
            R.id.txt_next -> {
                if (currentFragmentIndex > fragments.size - 1) {
                    return
                }

                // On each step, a missing field shows a toast naming it and the step stays. Only
                // when every check passes does it advance.
                if (currentFragmentIndex == 0) {
                    if (familyMemberShipReq.relationship.isNullOrBlank()) {
                        ToastUtils.show("请选择家庭关系")
                        return
                    }
                    switchFragment(currentFragmentIndex + 1)
                    if (currentFragmentIndex == 1) {
                        view2.visibility = View.VISIBLE
                    }
                } else if (currentFragmentIndex == 1) {
                    if (familyMemberShipReq.sex == 0) {
                        ToastUtils.show("请选择性别")
                        return
                    }
                    if (familyMemberShipReq.birthday == null || "" == familyMemberShipReq.birthday) {
                        ToastUtils.show("请选择出生日期")
                        return
                    }
                    switchFragment(currentFragmentIndex + 1)
                    if (currentFragmentIndex == 2) {
                        view2.visibility = View.VISIBLE
                        view3.visibility = View.VISIBLE
                    }
                } else if (currentFragmentIndex == fragments.size - 2) {
                    if (familyMemberShipReq.weight.isNullOrEmpty()) {
                        ToastUtils.show("请选择你的体重")
                        return
                    }
                    if (familyMemberShipReq.height.isNullOrEmpty()) {
                        ToastUtils.show("请选择你的身高")
                        return
                    }
                    switchFragment(currentFragmentIndex + 1)
                    if (currentFragmentIndex == 3) {
                        view2.visibility = View.VISIBLE
                        view3.visibility = View.VISIBLE
                        view4.visibility = View.VISIBLE
                    }
                } else if (currentFragmentIndex == fragments.size - 1) {
                    // The last step never switches fragments: after its checks pass it tracks the
                    // click and asks the presenter to submit, and the screen stays open until the
                    // presenter calls back.
                    if (familyMemberShipReq.headImgUrl == null || "" == familyMemberShipReq.headImgUrl) {
                        ToastUtils.show("请上传您的头像")
                        return
                    }
                    if (familyMemberShipReq.realName == null || "" == familyMemberShipReq.realName) {
                        ToastUtils.show("请输入您的称呼")
                        return
                    }
                    trackEvent(ZGEvent.family_add_click_event)
                    mPresenter.addFamilyMember(familyMemberShipReq)
                }
            }
        }
    }

    /**
     * Called by the presenter when the member has been added. It posts JoinFamilyEvent for any
     * subscribers, then opens the success screen with TYPE_NO_PHONE and the FamilyItem from the
     * launch intent, which may be null. finish runs only inside apply, so if the intent has no
     * extras this activity stays open.
     */
    override fun addFamilyMember(familyMember: Long) {
        EventBus.getDefault().post(JoinFamilyEvent())
        intent?.extras?.apply {
            val familyItem = this.getSerializable(FAMILY_ITEM_KEY) as FamilyItem?
            CreateFamilySuccessActivity.show(this@AddFamilyMemberActivity, CreateFamilySuccessActivity.TYPE_NO_PHONE, familyItem)
            finish()
        }
    }
}
