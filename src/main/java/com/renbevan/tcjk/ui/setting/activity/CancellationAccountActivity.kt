/*
 * Lets the user apply to cancel their account. Clicking tv_applyCancellation opens
 * AccountCancelDialog, and the dialog's callback value is sent with the current user id through
 * SettingPresenter.cancellationAccount. The presenter answers through the ISettingView callback
 * cancellationAccount, which moves on to the success screen.
 */
package com.renbevan.tcjk.ui.setting.activity

import android.widget.TextView
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.request.CancelAccountReq
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.dialog.AccountCancelDialog
import com.renbevan.tcjk.ui.setting.presenter.ISettingView
import com.renbevan.tcjk.ui.setting.presenter.SettingPresenter
import kotlinx.android.synthetic.main.activity_cancellation_account.*
import org.jetbrains.anko.startActivity

/**
 * 注销账户界面
 */
@InitPresenter(values = [SettingPresenter::class])
class CancellationAccountActivity : BaseMvpActivity<SettingPresenter>(), ISettingView {
    override fun setContentLayoutId(): Int {
        return R.layout.activity_cancellation_account
    }

    override fun initActivityView() {
        findViewById<TextView>(R.id.header_title).text = "注销账户"
        tv_applyCancellation.singleClick {
            // The lambda's argument from the dialog becomes the request's content. The dialog is
            // shown under the tag CountDialog.
            AccountCancelDialog.newInstance(this) {
                mPresenter.cancellationAccount(CancelAccountReq().apply {
                    content = it
                    // GlobalHelper.userId goes through toString, so the request carries the id as
                    // text.
                    userId = GlobalHelper.userId.toString()
                })
            }.show(supportFragmentManager, "CountDialog")
        }
    }

    override fun initActivityDatas() {
    }

    /**
     * res is not read, so any callback opens the success screen. This screen is not finished and
     * stays beneath it.
     */
    override fun cancellationAccount(res: Boolean) {
        startActivity<CancellationAccountSuccessActivity>()
    }
}
