/*
 * Confirms that a family invitation was sent, with a message chosen by an integer extra: 0 for an
 * SMS invite, 2 for an in-app invite. The continue button closes the screen and the home button
 * opens MainActivity. Both clicks, and the opening of the screen, are reported with ZGEvent.track.
 */
package com.renbevan.tcjk.ui.family.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.AppCompatTextView

import com.renbevan.mvplibrary.presenter.BasePresenter
import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.main.activity.MainActivity

import org.jetbrains.anko.startActivity

class FamilyInviteSuccessActivity : BaseMvpActivity<BasePresenter<BaseView>>() {

    // 邀请结果，0代表发送短信，2代表发送应用内邀请信息
    var inviteResult = 0

    companion object {
        const val KEY_RESULT = "key_result"
        /**
         * @param activity who to start
         */
        fun show(activity: Activity, inviteResult: Int) {
            activity.startActivity(
                Intent(activity, FamilyInviteSuccessActivity::class.java)
                    .putExtra(KEY_RESULT, inviteResult)
            )
        }
    }

    override fun setContentLayoutId(): Int = R.layout.activity_family_invite_success

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate. A missing extra defaults to 0, which shows the SMS message.
        inviteResult = intent.getIntExtra(KEY_RESULT, 0)

        super.onCreate(savedInstanceState)

        // Any other value, such as 1, leaves the title and text that the layout defines.
        when(inviteResult) {
            0 -> {
                findViewById<AppCompatTextView>(R.id.noticeTitle).text = "已发送邀请短信"
                findViewById<AppCompatTextView>(R.id.noticeText).text = "请家人打开邀请短信中的链接，在页面完成手机号验证。"
            }
            2 -> {
                findViewById<AppCompatTextView>(R.id.noticeTitle).text = "已发送邀请信息"
                findViewById<AppCompatTextView>(R.id.noticeText).text = "请家人打开示例APP确认加入家庭"
            }
        }

        findViewById<AppCompatTextView>(R.id.tv_finish).singleClick {
            ZGEvent.track(this, ZGEvent.family_continue_click_event)
            finish()
        }

        findViewById<AppCompatTextView>(R.id.tv_back_home).singleClick {
            ZGEvent.track(this, ZGEvent.family_back_click_event)
            // MainActivity is started without calling finish, so this screen stays on the back
            // stack.
            startActivity<MainActivity>()
        }

        ZGEvent.track(this, ZGEvent.family_invite_send_event)
    }
}
