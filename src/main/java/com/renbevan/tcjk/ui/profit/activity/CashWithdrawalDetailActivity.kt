/*
 * Shows the detail of one cash withdrawal. onCreate reads the cashId extra and asks the presenter
 * for that record, and the presenter answers through getIncomeDetail. That callback sets the
 * status icon, status text and section visibility from the status code, fills in the ids, bank
 * label, time and amount, and hands the cash items to the lazily created adapter that initView
 * attaches to the list.
 */
package com.renbevan.tcjk.ui.profit.activity

import android.os.Bundle
import android.view.View

import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.provider.data.profit.response.IncomeRecordDetailRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadImageUrl
import com.renbevan.tcjk.ui.profit.adapter.CashWithDrawalDetailAdapter
import com.renbevan.tcjk.util.MoneyUtils
import kotlinx.android.synthetic.main.activity_payment_withdrawal_detial.*

class CashWithdrawalDetailActivity : ProfitBaseActivity() {

    private val mAdapter by lazy { CashWithDrawalDetailAdapter(R.layout.item_cash_withdrawal_detail) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText("提现详情")
        // A missing "cashId" extra falls back to 0, and that 0 is still sent to the presenter.
        val cashId = intent.getLongExtra("cashId", 0)
        mPresenter.getIncomeDetail(cashId)
    }

    override fun initView() {

        RecyclerViewUtil.init(this,rvIncomeList,mAdapter)

    }

    override fun getIncomeDetail(info: IncomeRecordDetailRes) {
        // Status 1 hides the amount, list and description, and 2 to 4 show them; any other code
        // leaves the visibility and status text as they are.
        if (info.status == 1){
            realMoneyLayout.visibility = View.GONE
            rvIncomeList.visibility = View.GONE
            tvDes.visibility = View.GONE
            detail_status_image.loadImageUrl(R.drawable.ic_wait_examine)
            detail_status.text = "待审核"
        }else if (info.status == 2){
            realMoneyLayout.visibility = View.VISIBLE
            rvIncomeList.visibility = View.VISIBLE
            tvDes.visibility = View.VISIBLE
            detail_status_image.loadImageUrl(R.drawable.ic_yunongtongcaozuochenggong)
            detail_status.text = "提现中"
        }else if (info.status == 3){
            realMoneyLayout.visibility = View.VISIBLE
            rvIncomeList.visibility = View.VISIBLE
            tvDes.visibility = View.VISIBLE
            detail_status_image.loadImageUrl(R.mipmap.ic_pay_success)
            detail_status.text = "提现成功"
        }else if (info.status == 4) {
            realMoneyLayout.visibility = View.VISIBLE
            rvIncomeList.visibility = View.VISIBLE
            tvDes.visibility = View.VISIBLE
            detail_status_image.loadImageUrl(R.mipmap.ic_bind_medicine_box_false)
            detail_status.text = "提现失败"
        }
        detail_code.text = info.cashId.toString()
        user_id.text = info.applyUserId.toString()
        val bankCard = info.bankCard
        // Only the last four characters of the card are shown, so "6222021234" gives "1234";
        // anything shorter than four characters shows "****".
        val lastFourDigits= if (bankCard.isNotEmpty()&& bankCard.length>=4){
            bankCard.substring(bankCard.length - 4, bankCard.length)
        }else{
            "****"
        }
        detail_bank.text = "${info.bankAccount}($lastFourDigits)"

        detail_time.text = info.createTime

        // The adapter's rows are swapped for this record's item list, and the whole list is then
        // redrawn.
        mAdapter.replaceData(info.cashItemList)
        mAdapter.notifyDataSetChanged()
        // The formatted actual amount always gets a leading "+".
        real_money.text = "+${MoneyUtils.formatMoney(info.actualAmount)}"

    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_payment_withdrawal_detial
    }
}
