/*
 * Confirmation step for adding a bank card: it receives a BindBankInfo from its Intent, collects
 * the reserved phone and SMS code, and submits the completed record through the presenter.
 * InputEditTextCheckHelper gates the confirm and send-code buttons through their selected state.
 * On success the screen returns RESULT_OK to its caller.
 */
package com.renbevan.tcjk.ui.profit.activity

import android.os.Parcelable
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.InputEditTextCheckHelper
import com.renbevan.tcjk.ui.setting.timer.MineCountTimer
import com.renbevan.toast.ToastUtils
import com.renbevan.provider.data.profit.BindBankInfo
import kotlinx.android.synthetic.main.activity_bank_card_add_sure.*

class BankCardAddSureActivity : ProfitBaseActivity() {
    override fun setContentLayoutId(): Int {
        return R.layout.activity_bank_card_add_sure
    }

    override fun initView() {
        setTitleText("新增银行卡")
        InputEditTextCheckHelper.getInstance()
            .addView(bank_card_phone, "请输入手机号", 11, "手机号至少11位", bank_card_send_code)
            .addView(bank_card_code, "请输入验证码", 6, "请输入正确的验证码")
            .setCheckChangeListener(object : InputEditTextCheckHelper.CheckDataInterface {
                override fun checkNull(isNull: Boolean) {
                    bank_card_add_sure.isSelected = isNull
                }
            })
            .setCheckSubmitListener(
                bank_card_add_sure,
                object : InputEditTextCheckHelper.CheckDataInterface {
                    override fun checkNull(isNull: Boolean) {
                        if (!isNull)
                            return
                        // The caller must put a BindBankInfo under the key "bindBankInfo"; a
                        // missing extra or another type makes this cast throw.
                        val bankInfo =
                            intent.getParcelableExtra<Parcelable>("bindBankInfo") as BindBankInfo
                        // The phone and code typed here replace any values already in the received
                        // record.
                        bankInfo.reservedCall = bank_card_phone.text.toString()
                        bankInfo.smsCode = bank_card_code.text.toString()
                        mPresenter.bindBankCard(bankInfo)
                    }
                })
        bank_card_send_code.singleClick {
            if (!bank_card_send_code.isSelected)
                return@singleClick
            bank_card_code.requestFocus()
            // 7: captcha type for binding a bank card
            mPresenter.sendCaptcha(
                bank_card_phone.text.toString(),
                7
            )
        }
    }

    // 60000 ms in 1000 ms steps gives a 60-second countdown on the send-code button.
    override fun updateViewForSMSCode() {
        val timer1 = MineCountTimer(
            bank_card_send_code,
            60000,
            1000,
            R.string.achieve_captcha1
        )
        timer1.start()
    }

    override fun success() {
        ToastUtils.show("银行卡绑定成功")
        // RESULT_OK lets the starting activity tell a completed binding apart from a back press.
        setResult(RESULT_OK)
        finish()
    }
}
