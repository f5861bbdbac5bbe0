/*
 * Lets the user pick a family relationship role and then a picture for that role, in one of three
 * modes chosen by the KEY_FROM extra. Setup runs as a chain of presenter round trips: onCreate
 * requests the family's member roles, that callback requests the invite roles, and that callback
 * requests one of two role lists. setData then drops roles that are already used and preselects
 * the first remaining one. The two lazy adapters write the user's taps into mRegisterRoleRes,
 * which the confirm button later uses to return a result, join a family or send an invite.
 */
package com.renbevan.tcjk.ui.family.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.photopicker.view.GridSpacingItemDecoration
import com.renbevan.basemodule.basedata.UserInfoHelper
import com.renbevan.basemodule.ext.getDp2Px
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.Characters
import com.renbevan.provider.data.healthy.response.FamilyGetUserByTelRes
import com.renbevan.provider.data.healthy.response.FamilyMemberRoleResNew
import com.renbevan.provider.data.healthy.response.RegisterRoleRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.JoinFamilyEvent
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.family.adapter.AddFamilyMemmerRoleTxtAdapter
import com.renbevan.tcjk.ui.family.presenter.AddFamilyMemberPresenter
import com.renbevan.tcjk.ui.family.presenter.IAddFamilyMemberView
import com.renbevan.tcjk.ui.login.adapter.RegisterRoleAdapter
import com.renbevan.tcjk.util.LiveDataBus
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_select_family_relationship.*
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

@InitPresenter(AddFamilyMemberPresenter::class)
class SelectFamilyRelationshipActivity : BaseMvpActivity<AddFamilyMemberPresenter>(),
    IAddFamilyMemberView {

    /**
     * Holds the member-role response between getFamilyMemberRoleNew and the later
     * updataInviteRoles and setData callbacks; it stays null until the first callback arrives.
     */
    var mFamilyMemberRoleRes: FamilyMemberRoleResNew? = null
    /**
     * Assigned in onCreate before the lazy role adapter is first touched, because that adapter
     * captures this list when it is built.
     */
    lateinit var mRoleList: ArrayList<RegisterRoleRes>
    lateinit var mRolePicList: ArrayList<Characters>
    /**
     * Holds the current selection: name, sex and role from the role grid, plus the chosen picture
     * as the first entry of its character list. setData may replace the whole object with one
     * passed in the intent.
     */
    var mRegisterRoleRes: RegisterRoleRes = RegisterRoleRes()
    /**
     * Filled by updataInviteRoles before setData reads it, so setData can also hide roles that
     * already have a pending invite.
     */
    val mInviteRoles = arrayListOf<Int>()
    /**
     * Tapping a role marks only that role as selected, refills the picture grid with that role's
     * characters, and preselects its first picture as the recorded choice.
     */
    private val mRoleAdapter: AddFamilyMemmerRoleTxtAdapter by lazy {
        AddFamilyMemmerRoleTxtAdapter(
            R.layout.item_person_role_select_txt,
            mRoleList
        ) {
            mRegisterRoleRes.name = mRoleList[it].name
            mRegisterRoleRes.sex = mRoleList[it].sex
            mRegisterRoleRes.role = mRoleList[it].role
            mRoleList.forEach { bean -> bean.isSelect = false }
            mRoleList[it].isSelect = true
            mRoleAdapter.notifyDataSetChanged()
            mRolePicList.clear()
            // When the tapped role has no character list, the picture grid is left empty and the
            // previously recorded picture is kept.
            mRoleList[it].character?.apply {
                mRolePicList.addAll(this)
                mRolePicList.forEach { bean -> bean.isSelect = false }
                mRolePicList[0].isSelect = true
                mRegisterRoleRes.character?.clear()
                mRegisterRoleRes.character?.add(this[0])
            }
            mRolePicAdapter.notifyDataSetChanged()
        }
    }
    /**
     * Tapping a picture replaces the single recorded character, so only one picture is ever
     * recorded by this path.
     */
    private val mRolePicAdapter: RegisterRoleAdapter by lazy {
        RegisterRoleAdapter(R.layout.item_person_role_select, mRolePicList) {
            mRegisterRoleRes.character?.clear()
            mRegisterRoleRes.character?.add(mRolePicList[it])
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any value posted under KEY_FAMILY_UPDATE closes this screen; the observer is bound to
        // this activity's lifecycle.
        LiveDataBus.get().with(LiveDataBus.KEY_FAMILY_UPDATE, Boolean::class.java).observe(this, {
            finish()
        })
        // An empty or missing KEY_FROM is the plain selection mode, whose button returns the
        // selection to the caller. KEY_SCAN_JOIN_FAMILY also rewrites the heading texts with the
        // inviter's nick name, and "phoneInput" changes only the button label.
        if (intent.getStringExtra(KEY_FROM).isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_sure).text = "确认"
        } else {
            when (intent.getStringExtra(KEY_FROM)) {
                KEY_SCAN_JOIN_FAMILY -> {
                    findViewById<TextView>(R.id.tv_sure).text = "确认加入家庭"
                    findViewById<TextView>(R.id.tv_txt1).text =
                        "天呈康康${intent.getStringExtra(NICK_NAME)}的家人"
                    findViewById<TextView>(R.id.tv_txt2).text = "请确认是否加入本家庭，并选择自己的家庭关系"
                    findViewById<TextView>(R.id.tv_txt3).text =
                        "你是${intent.getStringExtra(NICK_NAME)}的？"
                }
                "phoneInput" -> {
                    findViewById<TextView>(R.id.tv_sure).text = "发送邀请"
                }
            }

        }

        // Must come before initGrid on the next lines, because attaching the adapters builds the
        // lazy adapters, and they read these lateinit lists.
        mRoleList = arrayListOf()
        mRolePicList = arrayListOf()
        findViewById<RelativeLayout>(R.id.rl_back).singleClick { finish() }
        RecyclerViewUtil.initGrid(this, rv_relationShip, mRoleAdapter, 4)
        rv_relationShip.addItemDecoration(
            GridSpacingItemDecoration(
                4,
                resources.getDp2Px(R.dimen.dp_10),
                false
            )
        )
        RecyclerViewUtil.initGrid(this, rv_rolePic, mRolePicAdapter, 3)
        rv_rolePic.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                resources.getDp2Px(R.dimen.dp_15),
                false
            )
        )
        // The button does different work in each mode: in plain mode it posts mRegisterRoleRes on
        // KEY_ADD_FAMILY_MEMBER_RELATION and finishes at once. In scan mode it asks for
        // confirmation in a dialog before joining. In "phoneInput" mode it sends an invite, and
        // the presenter reply opens the success screen.
        tv_sure.singleClick {
            if (intent.getStringExtra(KEY_FROM).isNullOrEmpty()) {
                LiveDataBus.get().with(LiveDataBus.KEY_ADD_FAMILY_MEMBER_RELATION)
                    .value = mRegisterRoleRes
                finish()
            } else {
                when (intent.getStringExtra(KEY_FROM)) {
                    KEY_SCAN_JOIN_FAMILY -> {
                        // Records an analytics event before the confirmation dialog is shown.
                        MobclickAgent.onEvent(
                            this,
                            "family_invite_folk_confirm_count"
                        )
                        // The box number and family id are read from the launch extras written by
                        // the second show overload; nothing is sent until the dialog is confirmed.
                        intent?.extras?.apply {
                            val medicineBoxNo = getString(MEDICINE_BOX_NO_KEY)
                            val familyId = getString(FAMILY_ID_KEY)
                            CommonStringDialog.newInstance(
                                getString(R.string.confirm_relation_on_member_hint),
                                object : CommonStringDialog.OnClickListener {
                                    override fun onConfirmClickListener() {
                                        // Joins the current user to the family with the chosen
                                        // role. An empty string is sent as the image when no
                                        // picture was recorded.
                                        mPresenter.addFamilyMember(
                                            medicineBoxNo,
                                            (application as HealthApplication).mUserInfoRes.userId.toLong(),
                                            familyId?.toLong(),
                                            mRegisterRoleRes.role.toString(),
                                            mRegisterRoleRes.character?.firstOrNull()?.image ?: ""
                                        )
                                    }

                                    override fun onCancelClickListener() {
                                    }
                                }).show(supportFragmentManager, "medicine")
                        }
                    }
                    "phoneInput" -> {
                        // Reads back the user looked up by phone number, which the first show
                        // overload stored under KEY_DATA.
                        val userByTelRes =
                            intent.getSerializableExtra(KEY_DATA) as? FamilyGetUserByTelRes
                        mPresenter.familySendInviteInfo(
                            (application as HealthApplication).mUserInfoRes.familyId ?: "",
                            mRegisterRoleRes.role?.toString() ?: "",
                            userByTelRes?.userId.toString(),
                            mRegisterRoleRes.character?.firstOrNull()?.image ?: ""
                        )


                    }
                }
            }
        }
        // Starts the setup chain. In scan mode the family id comes from the launch extras;
        // otherwise it comes from the signed-in user's info, with an empty string when that is
        // absent.
        mPresenter.getFamilyMemberRoleNew(if (intent.getStringExtra(KEY_FROM) == KEY_SCAN_JOIN_FAMILY)
            intent.getStringExtra(FAMILY_ID_KEY) ?: ""
        else
            (application as HealthApplication).mUserInfoRes?.familyId ?: ""
        )
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_select_family_relationship
    }

    /**
     * Presenter reply after a successful join: it stores the returned id on the cached user info,
     * persists it, notifies EventBus subscribers with a JoinFamilyEvent and closes the screen.
     */
    override fun addFamilyMember(userId: Long) {
        val healthApplication = application as HealthApplication
        healthApplication.mUserInfoRes.id = userId.toString()
        UserInfoHelper.updateUserInfo(healthApplication.mUserInfoRes, healthApplication)
        EventBus.getDefault().post(JoinFamilyEvent())
        finish()
    }

    /**
     * Presenter reply after the invite is sent; it opens the success screen and leaves this
     * activity open.
     */
    override fun familySendInviteInfo() {
        CreateFamilySuccessActivity.show(this, CreateFamilySuccessActivity.TYPE_HAVE_PHONE, null)
    }

    /**
     * Second step of setup: it keeps the member roles for setData and asks for the invite roles of
     * the same family that onCreate used.
     */
    override fun getFamilyMemberRoleNew(res: FamilyMemberRoleResNew) {
        mFamilyMemberRoleRes = res
        when (intent.getStringExtra(KEY_FROM)){
            KEY_SCAN_JOIN_FAMILY->{
                mPresenter.findInviteRoles(intent.getStringExtra(FAMILY_ID_KEY)?:"")
            }else->{
            mPresenter.findInviteRoles(GlobalHelper.userInfo.familyId)

            }
        }
    }

    /**
     * Third step: it records the invite roles and chooses which role list to load. In scan mode,
     * sex comes from the first adult with isGuardian true, or "0" when there is none; otherwise it
     * comes from the signed-in user. For example, a guardian with sex 1 gives "1", which loads the
     * husband list, and anything else loads the wife list.
     */
    override fun updataInviteRoles(roles: ArrayList<Int>) {
        mInviteRoles.clear()
        mInviteRoles.addAll(roles)
        val sex = when (intent.getStringExtra(KEY_FROM)) {
            KEY_SCAN_JOIN_FAMILY -> {
                mFamilyMemberRoleRes?.adultList?.firstOrNull{it.isGuardian ==true}?.sex?.toString()?:"0"
            }else->{
                (application as HealthApplication).mUserInfoRes.sex
            }
            }
        if (sex == "1") {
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

    /**
     * Final step of setup; it is reached from both role-list callbacks. It marks roles for removal
     * with isDelete and then removes all of them in one pass.
     */
    fun setData(res: List<RegisterRoleRes>) {
        mRoleList.addAll(res)
        // Hides every role already held by an adult member.
        mFamilyMemberRoleRes?.adultList?.forEach {
            mRoleList.forEach { role ->
                if (role.role == it.role) {
                    role.isDelete = true
                }
            }
        }
        // Splits the invite roles into 11 and 12 and all others. For example, invites [3, 11] give
        // [11] and [3].
        val husbandOrLover = mutableListOf<Int>()
        val sonAndDaughter = mutableListOf<Int>()
        mInviteRoles.forEach {
            if (it == 11 || it == 12) {
                sonAndDaughter.add(it)
            } else {
                husbandOrLover.add(it)
            }
        }
        // Every other invited role is hidden outright. Roles 11 and 12 are handled by the count
        // check below instead.
        husbandOrLover.forEach {
            mRoleList.forEach { role ->
                if (role.role == it) {
                    role.isDelete = true
                }
            }
        }
        // Child roles are hidden once two children are present or invited
        if ((mFamilyMemberRoleRes?.childList?.size
                ?: 0) + sonAndDaughter.size >= 2
        ) {
            mRoleList.forEach { role ->
                if (role.role == 11 || role.role == 12) {
                    role.isDelete = true
                }
            }
        }
        // Removes all flagged roles in one step, after all marking is done, instead of removing
        // items while the list is being iterated.
        mRoleList.let {
            it.removeAll(it.filter {
                true == it.isDelete
            })
        }
        // If every role was removed, nothing is preselected.
        if (mRoleList.isEmpty()) {
            mRoleAdapter.notifyDataSetChanged()
            return
        }
        // Default selection: the first remaining role, and the first picture of that role when it
        // has one.
        mRoleList[0].isSelect = true
        mRoleAdapter.notifyDataSetChanged()
        mRoleList[0].character?.apply {
            mRolePicList.addAll(this)
            mRolePicList[0].isSelect = true
        }
        mRegisterRoleRes.name = mRoleList[0].name
        mRegisterRoleRes.sex = mRoleList[0].sex
        mRegisterRoleRes.role = mRoleList[0].role
        // When the first role has no character list, mRolePicList is still empty and no picture
        // is recorded.
        mRolePicList.firstOrNull()?.let { mRegisterRoleRes.character?.add(it) }
        mRolePicAdapter.notifyDataSetChanged()
        // The selection passed in under KEY_DATA overrides the default only when its first
        // character has a non-empty image. The role is then matched by role value and the picture
        // by image string, so a role that is no longer in the list leaves nothing selected.
        val registerRoleRes: RegisterRoleRes? =
            intent.getSerializableExtra(KEY_DATA) as? RegisterRoleRes
        registerRoleRes?.apply {
            if (registerRoleRes.character?.get(0)?.image.isNullOrEmpty()) {
            } else {
                mRegisterRoleRes = registerRoleRes
                mRoleList.forEach {  bean -> bean.isSelect = false}
                mRoleList.forEach { bean ->
                    if (bean.role == registerRoleRes.role) {
                        bean.isSelect = true
                        mRolePicList.clear()
                        mRolePicList.addAll(bean.character!!)
                        mRolePicList.forEach { bean -> bean.isSelect = false}
                        mRolePicList.forEach { it ->
                            if (it.image == registerRoleRes.character?.get(0)?.image) {
                                it.isSelect = true
                            }
                        }
                    }
                }
                mRoleAdapter.notifyDataSetChanged()
                mRolePicAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Extra keys shared by the two launch helpers and onCreate. KEY_FROM takes an empty value,
     * KEY_SCAN_JOIN_FAMILY or "phoneInput".
     */
    companion object {
         const val KEY_FROM = "from"
         const val KEY_DATA = "data"
         const val KEY_SCAN_JOIN_FAMILY="scanJoinFamily"
        private const val NICK_NAME = "nick_name"
        private const val MEDICINE_BOX_NO_KEY = "medicine_no"
        private const val FAMILY_ID_KEY = "family_ID"
        private const val MEDICINE_BOX_NAME = "family_name"

        /**
         * Launches in a non-scan mode with the user found by phone number. The cast yields null
         * when the data is not Serializable, and the reader at the confirm button then gets null
         * as well.
         */
        fun show(activity: Activity, from: String, data: FamilyGetUserByTelRes) {
            val intent = Intent(activity, SelectFamilyRelationshipActivity::class.java).apply {
                putExtra(KEY_FROM, from)
                putExtra(KEY_DATA, data as? Serializable)
            }
            activity.startActivity(intent)
        }

        /**
         * Launches the scan-to-join flow. It stores the family id as a string, which onCreate and
         * the confirm handler read back and parse.
         */
        fun show(
            activity: Activity,
             familyId:Long?,
             medicineBoxNo: String?,
             familyName: String?,
             nickName:String,
             from:String
        ) {
            val intent = Intent(activity, SelectFamilyRelationshipActivity::class.java).apply {
                putExtra(KEY_FROM,from)
                putExtra(MEDICINE_BOX_NO_KEY, medicineBoxNo)
                putExtra(FAMILY_ID_KEY, familyId.toString())
                putExtra(MEDICINE_BOX_NAME, familyName)
                putExtra(NICK_NAME,nickName)
            }
            activity.startActivity(intent)
        }
    }
}
