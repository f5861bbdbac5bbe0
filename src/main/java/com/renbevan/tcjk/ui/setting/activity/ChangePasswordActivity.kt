/*
 * Runs the change-password flow as two fragments swapped into R.id.content. SendCaptchaFragment
 * comes first, built with the user's phone number from HealthApplication.mUserInfoRes.
 * ChangePasswordFragment replaces it when replaceChangePassword is given an SMS code, and it gets
 * the same number. The replaces are committed without a back stack, so the header back icon and
 * the hardware back key both branch on isChangePasswordFragment. jumpToLoginPage clears the stored
 * authorization and restarts at the login screen.
 */
package com.renbevan.tcjk.ui.setting.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView
import com.renbevan.basemodule.basedata.TokenHelper
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.login.activity.LoginNewActivity
import com.renbevan.tcjk.ui.setting.fragment.ChangePasswordFragment
import com.renbevan.tcjk.ui.setting.fragment.SendCaptchaFragment
import kotlinx.android.synthetic.main.activity_change_password.*

class ChangePasswordActivity : BaseActivity() {
    override fun keepStatusBarHeight(): Boolean {
        return true
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_change_password
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.header_title).text = getString(R.string.change_password)
        iv_back.singleClick {
            if (isChangePasswordFragment()) {
                finish()
            } else {
                initSendCaptcha()
            }
        }
        // Every onCreate starts on the captcha step.
        initSendCaptcha()
    }

    fun initSendCaptcha() {
        val app = application as HealthApplication
        supportFragmentManager.beginTransaction()
            .replace(R.id.content, SendCaptchaFragment.newInstance(app.mUserInfoRes.tel), "send_captcha")
            .commit()
    }

    fun replaceChangePassword(smsCode: String) {
        val app = application as HealthApplication
        supportFragmentManager.beginTransaction()
            .replace(R.id.content, ChangePasswordFragment.newInstance(smsCode, app.mUserInfoRes.tel), "change_password").commit()
    }

    // The back key is consumed by returning true, so default back handling never runs for it.
    // Other keys go to the base class.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isChangePasswordFragment()) {
                finish()
            } else {
                initSendCaptcha()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 跳转到登录界面
     */
    fun jumpToLoginPage() {
        val intent = Intent(this@ChangePasswordActivity, LoginNewActivity::class.java)
        // CLEAR_TASK together with NEW_TASK clears the existing task before the login screen
        // starts, so back cannot return to the signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        TokenHelper.clearAuthorization(this)
        startActivity(intent)
        finish()
    }

    // Returns true when no fragment tagged change_password is attached, that is, while the captcha
    // step shows. In that case back closes the activity; otherwise back returns to the captcha
    // step.
    private fun isChangePasswordFragment(): Boolean {
        val changePasswordFragment = supportFragmentManager.findFragmentByTag("change_password")
        return if (changePasswordFragment == null || !changePasswordFragment.isAdded) {
            true
        } else {
            false
        }
    }

}
