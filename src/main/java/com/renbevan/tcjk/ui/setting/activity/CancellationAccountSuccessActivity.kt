/*
 * Confirms that the cancellation application was sent. It sets the header title to the success
 * text and has one button, tv_backToHome, that starts MainActivity.
 */
package com.renbevan.tcjk.ui.setting.activity

import android.widget.TextView
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.tcjk.ui.setting.presenter.SettingPresenter
import kotlinx.android.synthetic.main.activity_cancellation_account_success.*
import org.jetbrains.anko.startActivity

/**
 * 注销账户成功界面
 */
@InitPresenter(values = [SettingPresenter::class])
class CancellationAccountSuccessActivity : BaseMvpActivity<SettingPresenter>() {
    override fun setContentLayoutId(): Int {
        return R.layout.activity_cancellation_account_success
    }

    override fun initActivityView() {
        findViewById<TextView>(R.id.header_title).text = "申请成功"
        tv_backToHome.singleClick {
            // Uses Anko's startActivity with no extras or flags, and this screen is not finished
            // here.
            startActivity<MainActivity>()
        }
    }

}
