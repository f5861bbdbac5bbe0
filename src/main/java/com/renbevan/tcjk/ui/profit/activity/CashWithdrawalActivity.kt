/*
 * Screen for withdrawing earnings to a bank card. The available balance is kept in `money` and
 * comes from the launching intent on each resume; when that is zero, it is fetched through the
 * presenter and arrives in `refreshProfit`. The bound card comes either from the presenter's
 * `selectedBankCard` or from the result of `BankCardManagerActivity`. `checkData` sets the submit
 * button's selected state on every text change without prompts, and shows toasts when the button
 * is pressed. A valid submission multiplies the typed amount by 100 and sends it, with the card id
 * and balance, through `mPresenter.cashWithdrawal`, whose outcome arrives in `result`.
 */
package com.renbevan.tcjk.ui.profit.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import com.renbevan.provider.data.profit.response.NewIncomeRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadImageUrl
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.util.EditInputFilterUtil
import com.renbevan.tcjk.util.MoneyUtils
import com.renbevan.toast.ToastUtils
import com.renbevan.provider.data.profit.BindBankInfo
import com.renbevan.provider.data.profit.CashInfo
import kotlinx.android.synthetic.main.activity_cash_withdrawal.*
import java.math.BigDecimal

//收益提现
class CashWithdrawalActivity : ProfitBaseActivity() {

    /**
     * Balance in hundredths of the typed unit, since typed amounts are multiplied by 100 before
     * being compared with it.
     */
    private var money: Long = 0L
    /**
     * Sent with the withdrawal request; it is only set by `setCardData`.
     */
    private var bankCardId: Long = 0L
    /**
     * Becomes true once a card arrives from the presenter or the card picker; nothing here sets it
     * back to false.
     */
    private var hasCard: Boolean = false
    override fun setContentLayoutId(): Int {
        return R.layout.activity_cash_withdrawal
    }

    override fun initView() {

        setTitleText("收益提现")
        setRightTitleClick(R.string.title_right_cash_withdrawal, View.OnClickListener { startActivity(Intent(this,CashWithdrawalRecordActivity::class.java)) })

        EditInputFilterUtil.setFilter(money_actual, 0, 2)
        money_actual.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // An empty field uses 13sp plain text, and any input switches it to 25sp fake
                // bold.
                if (s.isNullOrEmpty()) {
                    money_actual.setTextSize(TypedValue.COMPLEX_UNIT_SP,13f)
                    money_actual.paint.isFakeBoldText = false
                } else{
                    money_actual.setTextSize(TypedValue.COMPLEX_UNIT_SP,25f)
                    money_actual.paint.isFakeBoldText = true
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.toString() != ""){
                    // Passes false so typing updates only the button state, but the over-balance
                    // branch of `checkData` still toasts and rewrites the text, which runs this
                    // watcher again.
                    sure_cash_withdrawal.isSelected = checkData(false)
                }else{
                    sure_cash_withdrawal.isSelected = false
                }
            }

        })

        // `onActivityResult` accepts any RESULT_OK result that carries data and does not compare
        // the request code with 1000.
        cash_withdrawal_card_layout.singleClick{
            val intent = Intent(this,BankCardManagerActivity::class.java)
            intent.putExtra("comeType",1)
            startActivityForResult(intent,1000)
        }
        all_cash_withdrawal.singleClick{
            val maxMoney = MoneyUtils.formatMoney(money)
            money_actual.setText(maxMoney)
            money_actual.setSelection(maxMoney.length)
        }
        sure_cash_withdrawal.singleClick{
            if(!checkData(true)){
                return@singleClick
            }
            val cashWithdrawInfo = CashInfo()
            cashWithdrawInfo.bankCardId = bankCardId
            // Converts the typed amount to the balance's unit, e.g. "150.5" times 100 gives 15050.
            cashWithdrawInfo.applyAmount = money_actual.text.trim().toString().toBigDecimal().multiply(100.toBigDecimal()).toLong()
            cashWithdrawInfo.amountAvailable = money
            mPresenter.cashWithdrawal(cashWithdrawInfo)
        }
        // `refreshBankCardView` runs here with `hasCard` still false, so the add-card layout shows
        // until `selectedBankCard` delivers a card.
        mPresenter.selectedBankCard()
        refreshBankCardView()
    }

    override fun onResume() {
        super.onResume()
        // A zero extra means the balance is fetched from the presenter, and `refreshProfit`
        // overwrites `money` when it arrives.
        money = intent.getLongExtra("money",0L)
        if (money == 0L){
            mPresenter.myProfit()
        }else{
            money_available.text = "可提现金额${MoneyUtils.formatMoney(money)}元，"
        }
    }

    override fun refreshProfit(incomeRes: NewIncomeRes?) {
        // A null response or a null `doing` leaves the balance at 0.
        money = incomeRes?.doing ?: 0L
        money_available.text = "可提现金额${MoneyUtils.formatMoney(incomeRes?.doing)}元，"
    }

    private fun refreshBankCardView(){
        if (hasCard) {
            cash_withdrawal_card_add.visibility = View.GONE
            cash_withdrawal_card_one.visibility = View.VISIBLE
        }else{
            cash_withdrawal_card_add.visibility = View.VISIBLE
            cash_withdrawal_card_one.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && resultCode== Activity.RESULT_OK){
            hasCard = true
            refreshBankCardView()
            val bankInfo: BindBankInfo = data.getParcelableExtra("bankInfo")
            setCardData(bankInfo)
            sure_cash_withdrawal.isSelected = checkData(false)
        }
    }

    private fun setCardData(bankInfo:BindBankInfo){
        bankCardId = bankInfo.bankCardBindingId!!
        bank_card_logo.loadImageUrl(bankInfo.icon,R.drawable.ic_bank_card_management)
        bank_card_name.text = bankInfo.bankName
        val bankCard = bankInfo.bankCard
        if (!bankCard.isNullOrEmpty()) {
            // Only numbers longer than four characters are shown, e.g. "6222001234" becomes
            // "尾号1234储蓄卡"; shorter numbers leave the previous text in place.
            if (bankCard.isNotEmpty() && bankCard.length > 4) {
                bank_card_number.text =
                    "尾号" + bankCard.subSequence(bankCard.length - 4, bankCard.length) + "储蓄卡"
            }
        }
    }

    /**
     * Checks run in order: empty input, over balance, no card, below the minimum; the first
     * failure returns false.
     */
    private fun checkData(isShow: Boolean) : Boolean{
        if (money_actual.text.trim().isEmpty()) {
            if (isShow) {
                ToastUtils.show("请输入提现金额")
            }
            return false
        }
        // a lone "." is treated like an amount above the available balance
        if (money_actual.text.trim().toString() == "." || money_actual.text.trim().toString().toBigDecimal()
                .multiply(100.toBigDecimal()) > BigDecimal(money)
        ) {
            // This toast ignores isShow; for example, with a balance of 5000 and input "60", 6000
            // exceeds 5000, so the field is reset to the formatted full balance.
            ToastUtils.show("提现金额不能超过可提现金额")
            money_actual.setText(MoneyUtils.formatMoney(money))
            money_actual.setSelection(money_actual.length())
            return false
        }
        if (!hasCard){
            if (isShow) {
                ToastUtils.show("请添加银行卡")
            }
            return false
        }

        // The minimum is compared in the typed unit as a Float, so "99.99" fails and "100" passes.
        if (money_actual.text.trim().toString() == "." || money_actual.text.trim().toString().toFloat()<100){
            if (isShow) {
                ToastUtils.show("最低提现金额为100.00元")
            }
            return false
        }
        return true
    }

    /**
     * Any value other than true, including null, opens the dialog that leads to
     * OCRExplainActivity.
     */
    override fun result(success: Boolean?) {
        if (success == true){
            startActivity(Intent(this,CashWithdrawalSuccessActivity::class.java))
            finish()
        }else{
            HealthBaseDialog.newInstance("","身份证即将过期，请重新上传身份证",
                isCancel = true,comfirmText = "去上传", onClick = {
                    startActivity(Intent(this@CashWithdrawalActivity,OCRExplainActivity::class.java))
                }).show(supportFragmentManager,"")
        }
    }

    override fun selectedBankCard(bindBankInfo: BindBankInfo?) {
        // A null card leaves `hasCard` and the add-card layout unchanged.
        if (bindBankInfo != null){
            hasCard = true
            refreshBankCardView()
            setCardData(bindBankInfo)
        }
    }
}
