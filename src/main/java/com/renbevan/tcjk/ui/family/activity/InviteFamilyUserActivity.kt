/*
 * Lets the user invite someone to a family by entering a phone number and choosing a relationship
 * role and a role picture. onCreate reads the family passed in through the intent, sets up the
 * role and picture grids and starts a chain of presenter calls: member roles, then already-invited
 * roles, then the husband or wife role list, which ends in setData. setData filters out roles that
 * are taken and preselects the first one left. Taps on the two grids and edits to the phone field
 * write to mRegisterRoleRes and re-check the send button. Sending asks for confirmation and calls
 * familyInvite, whose success or error comes back through the updata callbacks.
 */
package com.renbevan.tcjk.ui.family.activity

import android.content.Intent
import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.photopicker.view.GridSpacingItemDecoration
import com.renbevan.basemodule.ext.getDp2Px
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.FamilyItem
import com.renbevan.provider.data.healthy.request.FamilyInviteReq
import com.renbevan.provider.data.healthy.response.Characters
import com.renbevan.provider.data.healthy.response.FamilyMemberRoleResNew
import com.renbevan.provider.data.healthy.response.RegisterRoleRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.dialog.NoticeDialog
import com.renbevan.tcjk.ui.family.adapter.AddFamilyMemmerRoleTxtAdapter
import com.renbevan.tcjk.ui.family.presenter.AddFamilyMemberPresenter
import com.renbevan.tcjk.ui.family.presenter.IAddFamilyMemberView
import com.renbevan.tcjk.ui.login.adapter.RegisterRoleAdapter

@InitPresenter(values = [AddFamilyMemberPresenter::class])
class InviteFamilyUserActivity : BaseMvpActivity<AddFamilyMemberPresenter>(), IAddFamilyMemberView {
    /**
     * show and onCreate both use FAMILY_ITEM_KEY; when no FamilyItem is passed, every request
     * falls back to an empty familyId.
     */
    companion object {
        const val FAMILY_ITEM_KEY = "family_item"
        fun show(activity: Activity, familyItem: FamilyItem? = null) {
            val intent = Intent(activity, InviteFamilyUserActivity::class.java)
            intent.putExtra(FAMILY_ITEM_KEY, familyItem)
            activity.startActivity(intent)
        }
    }

    var mFamilyItem: FamilyItem? = null
    /**
     * Null until getFamilyMemberRoleNew arrives; setData reads it to drop roles held by adults and
     * to count existing children.
     */
    var mFamilyMemberRoleRes: FamilyMemberRoleResNew? = null

    /**
     * Both lists are assigned in onCreate before the grids are set up, and the lazy adapters
     * capture them at that point, so nothing may touch an adapter before those assignments.
     */
    lateinit var mRoleList: ArrayList<RegisterRoleRes>
    lateinit var mRolePicList: ArrayList<Characters>

    /**
     * Holds the current choice: name, sex and role from the role grid, plus one picture in
     * character. updataBtnState and the send dialog read it.
     */
    var mRegisterRoleRes = RegisterRoleRes()

    /**
     * Filled by updataInviteRoles before the role data is requested, so setData always sees the
     * current invited roles.
     */
    val mInviteRoles = arrayListOf<Int>()

    /**
     * Tapping a role copies its fields and makes it the only selected row. It then replaces the
     * picture grid with that role's characters and selects and records the first one. For example,
     * tapping a role with three characters shows those three, with index 0 selected. A role with
     * no character list leaves the picture grid empty.
     */
    private val mRoleAdapter: AddFamilyMemmerRoleTxtAdapter by lazy {
        AddFamilyMemmerRoleTxtAdapter(R.layout.item_person_role_select_txt, mRoleList) { position ->
            mRegisterRoleRes.name = mRoleList[position].name
            mRegisterRoleRes.sex = mRoleList[position].sex
            mRegisterRoleRes.role = mRoleList[position].role
            mRoleList.forEach { it.isSelect = false }
            mRoleList[position].isSelect = true
            mRoleAdapter.notifyDataSetChanged()
            mRolePicList.clear()
            val character = mRoleList[position].character
            if (character != null) {
                mRolePicList.addAll(character)
                // The same Characters objects come back when a role is tapped again, so flags left
                // over from an earlier pick are cleared first.
                mRolePicList.forEach { characters -> characters.isSelect = false }
                mRolePicList[0].isSelect = true
                mRegisterRoleRes.character?.clear()
                mRegisterRoleRes.character?.add(character[0])
            }
            mRolePicAdapter.notifyDataSetChanged()

            updataBtnState()
        }
    }

    /**
     * Tapping a picture replaces the recorded character, so at most one is kept. This lambda does
     * not change the isSelect flags in the list.
     */
    private val mRolePicAdapter: RegisterRoleAdapter by lazy {
        RegisterRoleAdapter(R.layout.item_person_role_select, mRolePicList) { position ->
            mRegisterRoleRes.character?.clear()
            mRegisterRoleRes.character?.add(mRolePicList[position])

            updataBtnState()
        }
    }

    override fun setContentLayoutId(): Int = R.layout.activity_invite_family_user

    override fun onCreate(savedInstanceState: Bundle?) {
        intent?.let {
            @Suppress("DEPRECATION")
            mFamilyItem = it.getSerializableExtra(FAMILY_ITEM_KEY) as FamilyItem?
        }
        super.onCreate(savedInstanceState)

        mRoleList = arrayListOf()
        mRolePicList = arrayListOf()

        findViewById<RelativeLayout>(R.id.rl_back).singleClick {
            finish()
        }

        // The role grid has four columns and the picture grid has three, each with its own dp
        // spacing.
        RecyclerViewUtil.initGrid(this, findViewById(R.id.rv_relationShip), mRoleAdapter, 4)
        findViewById<RecyclerView>(R.id.rv_relationShip).addItemDecoration(
                GridSpacingItemDecoration(4, resources.getDp2Px(R.dimen.dp_10), false))

        RecyclerViewUtil.initGrid(this, findViewById(R.id.rv_rolePic), mRolePicAdapter, 3)
        findViewById<RecyclerView>(R.id.rv_rolePic).addItemDecoration(
                GridSpacingItemDecoration(3, resources.getDp2Px(R.dimen.dp_15), false))

        findViewById<TextView>(R.id.tv_send).singleClick {
            // The confirmation text is the role name (empty if none is chosen) followed by the raw
            // text typed in the phone field.
            val content = StringBuilder("${mRegisterRoleRes.name ?: ""}，手机号:").append(findViewById<EditText>(R.id.et_phone).text).toString()
            // On confirm, the event is tracked and familyInvite is sent with these fallbacks:
            // empty familyId, role 0, the first recorded character's image or an empty string, and
            // the user id as a string.
            NoticeDialog.Builder()
                .setTitle("请确认信息正确")
                    .setMessage(content)
                .setCancleButton(getString(R.string.cancel), listener = { dialog, _ -> dialog.dismiss() })
                .setSureButton(getString(R.string.confirm), listener = { dialog, _ ->
                        dialog.dismiss()

                        ZGEvent.track(this@InviteFamilyUserActivity, ZGEvent.family_invite_send_click_event)

                        mPresenter.familyInvite(FamilyInviteReq(mFamilyItem?.familyId ?: ""
                                , findViewById<EditText>(R.id.et_phone).text.toString()
                                , mRegisterRoleRes.name ?: ""
                                , mRegisterRoleRes.role ?: 0
                                , mRegisterRoleRes.character?.get(0)?.image ?: ""
                                , "${GlobalHelper.getUserId()}"))
                    })
                .build().show(supportFragmentManager, "")
        }

        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // The button is re-checked after every edit, so a phone number that is deleted or
            // changed disables sending again.
            override fun afterTextChanged(s: Editable?) {
                updataBtnState()
            }
        })

        // Starts the load chain; setData runs only after three more presenter callbacks.
        mPresenter.getFamilyMemberRoleNew(mFamilyItem?.familyId ?: "")

        ZGEvent.track(this@InviteFamilyUserActivity, ZGEvent.family_invite_event)
    }

    private fun updataBtnState() {
        // Sending is allowed only when the phone text is exactly 11 characters long, a name and
        // role are set, and a picture is recorded. Ten digits keep the button disabled whatever
        // role is chosen.
        val isEnable = findViewById<EditText>(R.id.et_phone).text.length == 11
                && mRegisterRoleRes.name != null
                && mRegisterRoleRes.role != null
                && mRegisterRoleRes.character?.isNotEmpty() == true
        findViewById<TextView>(R.id.tv_send).isEnabled = isEnable
    }

    override fun getFamilyMemberRoleNew(res: FamilyMemberRoleResNew) {
        // Stored before the next request because setData, reached later in the chain, reads it.
        mFamilyMemberRoleRes = res
        mPresenter.findInviteRoles(mFamilyItem?.familyId ?: "")
    }

    override fun updataInviteRoles(roles: ArrayList<Int>) {
        mInviteRoles.clear()
        mInviteRoles.addAll(roles)


        // When the current user's sex is "1", the husband role data is requested, otherwise the
        // wife role data; both paths end in setData.
        if ((this.application as HealthApplication).mUserInfoRes.sex == "1") {
            mPresenter.getAddFamilyHusbandRoleData()
        } else {
            mPresenter.getAddFamilyWifeRoleData()
        }
    }

    override fun getAddFamilyHusbandRoleData(res: List<RegisterRoleRes>) {
        setData(res)
    }

    override fun getAddFamilyWifeRoleData(res: List<RegisterRoleRes>) {
        setData(res)
    }

    fun setData(res: List<RegisterRoleRes>) {
        // Appends to mRoleList, then marks roles as deleted in three passes and rebuilds the list
        // from the rows that are not marked.
        mRoleList.addAll(res)

        // First pass: any role already held by an adult member is removed.
        mFamilyMemberRoleRes?.adultList?.forEach { fmbn ->
            mRoleList.forEach { roleRes ->
                if (roleRes.role == fmbn.role) {
                    roleRes.isDelete = true
                }
            }
        }

        //判断邀请成员是否存在与列表中
        val list = arrayListOf<Int>()
        // Invited roles 11 and 12 go to kidList and are counted together; all other invited roles
        // are removed one by one.
        val kidList = arrayListOf<Int>()

        //将已邀请，除已存在的二宝孩子以外的角色过滤出来，用于和已存在的角色进行比较。
        mInviteRoles.forEach { role ->
            if (role == 11 || role == 12) {
                kidList.add(role)
            } else {
                list.add(role)
            }
        }
        list.forEach { role ->
            mRoleList.forEach { roleRes ->
                if (roleRes.role == role) {
                    roleRes.isDelete = true
                }
            }
        }
        // Example: one existing child plus one pending invite for role 12 gives 1 + 1 = 2, so both
        // 11 and 12 are removed. With no children and one pending invite the total is 1, and both
        // stay.
        if ((mFamilyMemberRoleRes?.childList?.size ?: 0) + kidList.size >= 2) {
            mRoleList.forEach { roleRes ->
                if (roleRes.role == 11 || roleRes.role == 12) {
                    roleRes.isDelete = true
                }
            }
        }

        val roleList = arrayListOf<RegisterRoleRes>()
        mRoleList.forEach {
            // A null isDelete counts as kept, because only an explicit true is filtered out.
            if (it.isDelete != true) {
                roleList.add(it)
            }
        }

        mRoleList.clear()
        mRoleList.addAll(roleList)
        // If every role is filtered out, the grid is refreshed to show nothing and the method
        // returns before writing to mRegisterRoleRes.
        if (mRoleList.isEmpty()) {
            mRoleAdapter.notifyDataSetChanged()
            return
        }

        // When every role was filtered out as taken, nothing is preselected; otherwise the first
        // remaining role is.
        mRoleList[0].isSelect = true
        mRoleAdapter.notifyDataSetChanged()

        val character = mRoleList[0].character

        if (character != null) {
            mRolePicList.addAll(character)
            mRolePicList[0].isSelect = true
        }
        // Mirrors a tap on the first role, so the button check sees a complete role without any
        // user input.
        mRegisterRoleRes.name = mRoleList[0].name
        mRegisterRoleRes.sex = mRoleList[0].sex
        mRegisterRoleRes.role = mRoleList[0].role
        // When the first role has no characters, the list is empty and no picture is recorded.
        // The add is skipped if character on mRegisterRoleRes is null.
        mRolePicList.firstOrNull()?.let { mRegisterRoleRes.character?.add(it) }

        mRolePicAdapter.notifyDataSetChanged()
    }

    override fun updataFamilyInvite(it: Int) {
        // The returned int is passed to the success screen, and this form is closed so Back does
        // not return to it.
        FamilyInviteSuccessActivity.show(this, it)
        finish()
    }

    override fun updataFamilyInviteError(msg: String) {
        // The error message appears in a dialog with only a confirm button; the form keeps its
        // state, so the user can send again.
        NoticeDialog.Builder()
            .setTitle("邀请失败")
            .setMessage(msg)
            .setSureButton(getString(R.string.confirm), listener = { dialog, _ ->
                dialog.dismiss()
            })
            .build().show(supportFragmentManager, "")
    }
}
