/*
 * Shows a screen for reporting a contact, identified by a group id passed in the launching Intent.
 * Each of five reason labels sends a complaint through ComplaintFriendPresenter, and the presenter
 * reports success back through IComplaintView, which closes the screen. The user info behind the
 * complaint is read once in onCreate and captured by every click handler.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.renbevan.basemodule.basedata.ImUserInfoDaoHelper
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.getTrimText
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.ComplaintFriendReq
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.presenter.ComplaintFriendPresenter
import com.renbevan.tcjk.ui.circle.presenter.IComplaintView
import com.renbevan.toast.ToastUtils

class ComplaintFriendActivity: BaseMvpActivity<ComplaintFriendPresenter>() ,IComplaintView{
    
    companion object {
        private const val KEY_GROUP_ID = "gourpId"
        /**
         * Starts this screen with groupId stored under KEY_GROUP_ID, which onCreate reads back.
         */
        fun show(activity: Activity, groupId:String) {
            val intent = Intent(activity, ComplaintFriendActivity::class.java)
            intent!!.putExtra(KEY_GROUP_ID, groupId);
            activity.startActivity(intent)
        }
    }
    
    override fun setContentLayoutId(): Int {
        return R.layout.activity_complaint_friend
    }

    /**
     * Runs when the presenter reports the complaint was sent. The success layout is set before
     * show so this message uses it, and then the screen closes.
     */
    override fun complaintCircleSuccess() {
        ToastUtils.setView(R.layout.layout_toast_show_success)
        ToastUtils.show(R.string.complaint_content_sended)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hands this activity to ToastUtils after teardown, following the layout change made in
        // complaintCircleSuccess.
        ToastUtils.setCustomView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val headerTitle: TextView = findViewById(R.id.header_title)
        headerTitle.text = "举报"
        // The presenter is built and given this view before any click handler is attached, so taps
        // always reach a wired presenter.
        mPresenter = ComplaintFriendPresenter(this)
        mPresenter!!.mRootView = this

        if (intent != null &&intent.extras != null){
            // The `!!` throws if extras exist but lack KEY_GROUP_ID.
            val gourpId = intent.extras!!.getString(KEY_GROUP_ID)!!
            // Looks up the contact by groupId within the current user's medicineBoxId.
            val info = ImUserInfoDaoHelper.fetchUserInfoFromDao(applicationContext, gourpId, (application as HealthApplication).mUserInfoRes.medicineBoxId)
            // With no stored info, no handlers are attached and the reason labels do nothing.
            if (info != null){
                // Each handler is a singleClick handler. The content sent is the clicked label's
                // trimmed text, e.g. the text of illegal_info.
                findViewById<TextView>(R.id.illegal_info).singleClick {
                    val toUserId = info.imUserId
                    val toUserName = info.nickName
                    val content = findViewById<TextView>(R.id.illegal_info).getTrimText()
                    // All five requests share the same recipient fields, nulls and the value 4.
                    // Only content differs.
                    mPresenter.complaintFriend(ComplaintFriendReq(toUserId, toUserName, content, null, null, 4))
                }
                findViewById<TextView>(R.id.gambling_behavior).singleClick {
                    val toUserId = info.imUserId
                    val toUserName = info.nickName
                    val content = findViewById<TextView>(R.id.gambling_behavior).getTrimText()
                    mPresenter.complaintFriend(ComplaintFriendReq(toUserId, toUserName, content, null, null, 4))
                }
                findViewById<TextView>(R.id.cheat_behavior).singleClick {
                    val toUserId = info.imUserId
                    val toUserName = info.nickName
                    val content = findViewById<TextView>(R.id.cheat_behavior).getTrimText()
                    mPresenter.complaintFriend(ComplaintFriendReq(toUserId, toUserName, content, null, null, 4))
                }
                findViewById<TextView>(R.id.other).singleClick {
                    val toUserId = info.imUserId
                    val toUserName = info.nickName
                    val content = findViewById<TextView>(R.id.other).getTrimText()
                    mPresenter.complaintFriend(ComplaintFriendReq(toUserId, toUserName, content, null, null, 4))
                }
                findViewById<TextView>(R.id.rubbish_ad_info).singleClick {
                    val toUserId = info.imUserId
                    val toUserName = info.nickName
                    val content = findViewById<TextView>(R.id.rubbish_ad_info).getTrimText()
                    mPresenter.complaintFriend(ComplaintFriendReq(toUserId, toUserName, content, null, null, 4))
                }
            }

        }
    }
}
