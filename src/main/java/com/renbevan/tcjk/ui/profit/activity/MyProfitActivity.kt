/*
 * Shows the user's profit figures and links to the withdrawal, bank card, income detail and
 * statement screens. Each onResume asks the presenter for the figures, and refreshProfit receives
 * them. It writes three formatted amounts to the labels and caches two raw values. The withdrawal
 * and detail screens get those cached values as extras, so they get 0 until the first response
 * arrives.
 */
package com.renbevan.tcjk.ui.profit.activity

import android.content.Intent
import com.renbevan.provider.data.profit.response.NewIncomeRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.util.MoneyUtils
import kotlinx.android.synthetic.main.activity_my_profit.*
import org.jetbrains.anko.intentFor

class MyProfitActivity: ProfitBaseActivity() {

    /**
     * Caches the doing amount from the last response and is passed as the "money" extra to the
     * withdrawal screen.
     */
    private var money: Long? = 0
    private var totalIncome: Long? = 0


    override fun keepStatusBarHeight(): Boolean {
        return false
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_my_profit
    }

    override fun initView() {
        cash_withdrawal.singleClick {
            val intent = Intent(this, CashWithdrawalActivity::class.java)
            intent.putExtra("money",money)
            startActivity(intent)
        }
        bank_card_management.singleClick {
            startActivity(Intent(this, BankCardManagerActivity::class.java))
        }
        income_details.singleClick {
            startActivity(intentFor<ProfitDetailActivity>(
                "totalIncome" to totalIncome
            ))
        }
        statement.singleClick {
            startActivity(Intent(this, CashWithdrawalRecordActivity::class.java))
        }
        // All three tip icons open the same notice dialog, which differs only in its fragment tag.
        ivWithdrawnTip.singleClick {
            HealthBaseDialog.newInstance(
                "",
                "根据当前税率预估金额，实际以到账为准。",
                false,
                "我知道了"
            ) {}.show(supportFragmentManager, "withdrawn")
        }
        ivSettledTip.singleClick {
            HealthBaseDialog.newInstance(
                "",
                "根据当前税率预估金额，实际以到账为准。",
                false,
                "我知道了"
            ) {}.show(supportFragmentManager, "settled")
        }
        ivProfileAllTip.singleClick {
            HealthBaseDialog.newInstance(
                "",
                "根据当前税率预估金额，实际以到账为准。",
                false,
                "我知道了"
            ) {}.show(supportFragmentManager, "all")
        }
    }

    override fun onResume() {
        super.onResume()
        // Fetching here rather than in initView means the figures are requested again each time
        // the screen comes back to the foreground.
        mPresenter.myProfit()
    }


    override fun refreshProfit(incomeRes: NewIncomeRes?) {
        // A null response leaves the labels and both cached values as they were.
        incomeRes?.let {
            to_be_withdrawn.text = MoneyUtils.formatMoney(it.doing)
            to_be_settled.text = MoneyUtils.formatMoney(it.todo)
            profile_all.text = MoneyUtils.formatMoney(it.done)
            money = it.doing
            totalIncome = it.total
        }
    }

}
