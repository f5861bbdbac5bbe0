/*
 * Shows a family invitation received as a Serializable FamilyInviteRes: the inviter's nickname,
 * their avatar and the family name. Tapping agree asks the AddFamilyMemberPresenter named in
 * @InitPresenter to add the current user to that family with the invited role. Both success
 * callbacks show the same toast and close the screen.
 */
package com.renbevan.tcjk.ui.family.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.glide.Glide
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.FamilyInviteRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.family.presenter.AddFamilyMemberPresenter
import com.renbevan.tcjk.ui.family.presenter.IAddFamilyMemberView
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_confirm_join_family.*

/**
 *  说明 : 确认加入家庭
 */
@InitPresenter(values = [AddFamilyMemberPresenter::class])
class ConfirmJoinFamilyActivity : BaseMvpActivity<AddFamilyMemberPresenter>(), IAddFamilyMemberView {

    companion object {
        private const val DATA = "data"
        fun show(activity: Activity, data: FamilyInviteRes) {
            Intent(activity, ConfirmJoinFamilyActivity::class.java).apply {
                // FamilyInviteRes goes in as a Serializable extra and is read back with
                // getSerializableExtra in onCreate.
                putExtra(DATA, data)
            }.run {
                activity.startActivity(this)
            }
        }
    }

    // Stays null if the extra is missing or of another type.
    private var mData: FamilyInviteRes? = null

    override fun setContentLayoutId(): Int = R.layout.activity_confirm_join_family

    override fun addFamilyMember(id: Long) {
        ToastUtils.show("成功加入家庭")
        finish()
    }

    override fun successChangeName(id: Long) {
        ToastUtils.show("成功加入家庭")
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast gives null instead of throwing. In that case the header stays empty and
        // tapping agree does nothing.
        mData = intent.getSerializableExtra(DATA) as? FamilyInviteRes
        mData?.let {
            subtitle.text = "${it.nickName}邀请你加入他的家庭"
            Glide.with(this).load(it.headImgUrl).into(iv_head)
            tv_name.text = it.familyName
        }
        tv_agree.singleClick {
            // Sends an empty first argument, the logged-in user's id, and the invitation's family
            // id, role and role URL, each id converted to Long.
            mData?.let { data ->
                mPresenter.addFamilyMember("", (BaseApplication.context as HealthApplication).mUserInfoRes.userId.toLong(), data.familyId.toLong(), data.role, data.roleUrl)
            }
        }
    }

}
