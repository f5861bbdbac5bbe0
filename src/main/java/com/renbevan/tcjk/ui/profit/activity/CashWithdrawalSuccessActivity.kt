/*
 * Screen shown after a successful withdrawal, with a white status bar and two buttons. "Continue
 * withdrawing" opens CashWithdrawalActivity and closes this screen.
 */
package com.renbevan.tcjk.ui.profit.activity

import android.content.Intent
import android.os.Bundle

import com.renbevan.basemodule.StatusBarUtil
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import kotlinx.android.synthetic.main.activity_cash_withdrawal_success.*

class CashWithdrawalSuccessActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarColor(this,resources.getColor(R.color.white))

        go_on_cash_withdrawal.singleClick{
            startActivity(Intent(this, CashWithdrawalActivity::class.java))
            finish()
        }
        // This screen is not finished here, so back from My Profit returns to it.
        go_my_profit.singleClick{
            startActivity(Intent(this, MyProfitActivity::class.java))
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_cash_withdrawal_success
    }
}
