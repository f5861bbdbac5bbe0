/*
 * Shows the account security screen with its header title set, and opens the account cancellation
 * screen when the row ll_cancellationAccount is clicked. SettingPresenter is attached through the
 * InitPresenter annotation, but this screen makes no presenter call.
 */
package com.renbevan.tcjk.ui.setting.activity

import android.widget.TextView
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.setting.presenter.ISettingView
import com.renbevan.tcjk.ui.setting.presenter.SettingPresenter
import kotlinx.android.synthetic.main.activity_account_security.*
import org.jetbrains.anko.startActivity

/**
 * 账户安全界面
 */
@InitPresenter(values = [SettingPresenter::class])
class AccountSecurityActivity : BaseMvpActivity<SettingPresenter>(), ISettingView {
    override fun setContentLayoutId(): Int {
        return R.layout.activity_account_security
    }

    override fun initActivityView() {
        findViewById<TextView>(R.id.header_title).text = "账户安全"
        ll_cancellationAccount.singleClick {
            // Anko's startActivity opens CancellationAccountActivity with no extras, and this
            // screen is not finished.
            startActivity<CancellationAccountActivity>()
        }
    }

}
