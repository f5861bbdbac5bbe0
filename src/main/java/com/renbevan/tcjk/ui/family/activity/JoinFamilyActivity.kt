package com.renbevan.tcjk.ui.family.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.response.FamilyInviteDetailRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.JoinFamilyEvent
import com.renbevan.tcjk.ext.loadAliCirclePortrait
import com.renbevan.tcjk.ui.dialog.NoticeDialog
import com.renbevan.tcjk.ui.family.presenter.IJoinFamilyView
import com.renbevan.tcjk.ui.family.presenter.JoinFamilyPresenter
import com.renbevan.toast.ToastUtils

import kotlinx.android.synthetic.main.activity_join_family.*

import org.greenrobot.eventbus.EventBus

/**
 * 同意加入家庭
 */
class JoinFamilyActivity : BaseMvpActivity<JoinFamilyPresenter>(), IJoinFamilyView {

    companion object {
        const val INVITE_ID_KEY = "invite_id"
        const val FROM_KEY = "from"

        /**
         * "from" defaults to empty, which any caller other than "push" treats as the message
         * entry.
         */
        fun show(activity: Activity, inviteId: String, from: String = "") {
            val intent = Intent(activity, JoinFamilyActivity::class.java)
            intent.putExtra(INVITE_ID_KEY, inviteId)
            intent.putExtra(FROM_KEY, from)

            activity.startActivity(intent)
        }
    }

    var inviteId: String = ""
    var familyInviteDetailRes: FamilyInviteDetailRes? = null

    //来源
    var from: String = ""

    override fun setContentLayoutId(): Int {
        return R.layout.activity_join_family
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = JoinFamilyPresenter(this)
        mPresenter.mRootView = this
        // Missing extras become empty strings, so "from" compares safely against "push" and the
        // lookup is still made with an empty id.
        from = intent.getStringExtra(FROM_KEY) ?: ""
        inviteId = intent.getStringExtra(INVITE_ID_KEY) ?: ""

        rl_back.singleClick {
            finish()
        }

        tv_agree_join.singleClick {
            if (from == "push") {
                ZGEvent.track(this@JoinFamilyActivity, ZGEvent.family_push_agree_click_event)
            } else {
                ZGEvent.track(this@JoinFamilyActivity, ZGEvent.family_message_agree_click_event)
            }
            // Agree is ignored until findInviteById has delivered the detail, and the request uses
            // the detail's id rather than the inviteId extra.
            familyInviteDetailRes?.let {
                mPresenter.agreeInvite(it.id)
            }
        }

        // A push entry hides the back arrow (INVISIBLE keeps its space) and the second button only
        // closes the screen, while a message entry shows back and asks for confirmation before
        // refusing.
        if (from == "push") {
            rl_back.visibility = View.INVISIBLE
            tv_refuse_invite.text = "再想一下"
            tv_refuse_invite.singleClick {
                ZGEvent.track(this@JoinFamilyActivity, ZGEvent.family_push_think_click_event)
                finish()
            }
            ZGEvent.track(this, ZGEvent.family_push_event)
        } else {
            rl_back.visibility = View.VISIBLE
            tv_refuse_invite.text = "回绝邀请"
            tv_refuse_invite.singleClick {
                ZGEvent.track(this@JoinFamilyActivity, ZGEvent.family_message_refuse_click_event)
                NoticeDialog.Builder()
                    .setTitle("确认回绝邀请？")
                    .setCancleButton(getString(R.string.cancel)) { dialog, which ->
                        ZGEvent.track(this@JoinFamilyActivity, ZGEvent.family_message_cancel_click_event)
                        dialog.dismiss()
                    }
                    .setSureButton(getString(R.string.confirm)) { dialog, which ->
                        ZGEvent.track(this@JoinFamilyActivity, ZGEvent.family_message_sure_click_event)
                        dialog.dismiss()
                        // The dialog is dismissed first, and refusing is skipped when the detail
                        // has not loaded yet.
                        familyInviteDetailRes?.let {
                            mPresenter.refuseInvite(it.id)
                        }
                    }.build()
                    .show(supportFragmentManager, "")
            }
            ZGEvent.track(this, ZGEvent.family_message_event)
        }

        //获取邀请信息
        mPresenter.findInviteById(inviteId)
    }

    override fun updataInviteDetail(detail: FamilyInviteDetailRes) {
        familyInviteDetailRes = detail

        iv_head.loadAliCirclePortrait(detail.headImgUrl)
        tv_name.text = detail.realName
        tv_phone.text = detail.phone
        tv_expiration_time.text = "${detail.expirationDate}过期"

        // Push entries keep the buttons set in onCreate and never switch to a state label, so a
        // push user can still tap agree or "think again" after the invite is handled.
        if (from == "push") {
            return
        }

        //状态
        when (detail.state) {
            0 -> {
                tv_agree_join.visibility = View.VISIBLE
                tv_refuse_invite.visibility = View.VISIBLE
                tv_status.visibility = View.GONE
                tv_expiration_time.visibility = View.VISIBLE
            }
            1 -> {
                tv_agree_join.visibility = View.GONE
                tv_refuse_invite.visibility = View.GONE
                tv_status.visibility = View.VISIBLE
                tv_status.text = "已加入"
                tv_expiration_time.visibility = View.INVISIBLE
            }
            2 -> {
                tv_agree_join.visibility = View.GONE
                tv_refuse_invite.visibility = View.GONE
                tv_status.visibility = View.VISIBLE
                tv_status.text = "已拒绝"
                tv_expiration_time.visibility = View.INVISIBLE
            }
            3 -> {
                tv_agree_join.visibility = View.GONE
                tv_refuse_invite.visibility = View.GONE
                tv_status.visibility = View.VISIBLE
                tv_status.text = "已失效"
                tv_expiration_time.visibility = View.INVISIBLE
            }
        }
    }

    override fun updataJoinFamily(result: Boolean, msg: String) {
        if (result) {
            // Listeners are told about the join before the screen closes or reloads.
            EventBus.getDefault().post(JoinFamilyEvent())
            ToastUtils.show(msg)
            if (from == "push") {
                finish()
            } else {
                // The detail is reloaded so the state switch hides the buttons and shows the
                // "joined" label.
                mPresenter.findInviteById(inviteId)
            }
        } else {
            NoticeDialog.Builder()
                .setTitle("加入失败")
                .setMessage(msg)
                .setSureButton(getString(R.string.confirm)) { dialog, which ->
                    dialog.dismiss()
                    if (from == "push") {
                        finish()
                    } else {
                        // The detail is reloaded even after a failure, so the view follows the
                        // invite's real state, for example when it has expired.
                        mPresenter.findInviteById(inviteId)
                    }
                }
                .build()
                .show(supportFragmentManager, "")
        }
    }

    override fun updataRefuseInvite() {
        ToastUtils.show("邀请已回绝")
        // After refusing, the detail is reloaded so state 2 replaces the buttons with the
        // "refused" label.
        mPresenter.findInviteById(inviteId)
    }

}
