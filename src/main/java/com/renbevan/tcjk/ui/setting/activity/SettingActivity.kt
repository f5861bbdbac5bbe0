/*
 * Sends each settings entry to its screen and handles signing out. Tapping sign-out only asks the
 * presenter to log out. The local cleanup waits for the presenter to call logoutSuccess, so the
 * stored token stays in place unless the server logout succeeds.
 */
package com.renbevan.tcjk.ui.setting.activity

import android.content.Intent
import android.widget.TextView
import com.renbevan.basemodule.basedata.TokenHelper
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.EaseMobClient
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.login.activity.LoginNewActivity
import com.renbevan.tcjk.ui.person.activity.AboutActivity
import com.renbevan.tcjk.ui.setting.presenter.ISettingView
import com.renbevan.tcjk.ui.setting.presenter.SettingPresenter
import org.jetbrains.anko.startActivity

/**
 * 设置界面: account security, password, general settings, about, and signing out.
 */
@InitPresenter(values = [SettingPresenter::class])
class SettingActivity : BaseMvpActivity<SettingPresenter>(), ISettingView {

    override fun setContentLayoutId(): Int = R.layout.activity_setting

    override fun initActivityView() {
        findViewById<TextView>(R.id.header_title).text = "设置"
        findViewById<TextView>(R.id.tv_account_security).singleClick { startActivity<AccountSecurityActivity>() }
        findViewById<TextView>(R.id.tv_change_password).singleClick { startActivity<ChangePasswordActivity>() }
        findViewById<TextView>(R.id.tv_currency_setting).singleClick { startActivity<CurrencySettingActivity>() }
        findViewById<TextView>(R.id.tv_about).singleClick { startActivity<AboutActivity>() }
        // Nothing local is cleared here; that happens in logoutSuccess.
        findViewById<TextView>(R.id.tv_logout).singleClick { mPresenter.logout() }
    }

    /**
     * The server session is closed: chat signs out, the token is dropped, and login becomes the
     * only screen.
     */
    override fun logoutSuccess() {
        // Chat sign-out and token clearing come before the new task starts, so the login screen
        // opens with no stored authorization.
        EaseMobClient.logout(this)
        TokenHelper.clearAuthorization(this)
        val intent = Intent(this, LoginNewActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }
}
