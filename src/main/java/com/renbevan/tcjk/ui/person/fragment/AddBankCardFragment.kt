/*
 * Collects the fields for binding a bank card and passes them to the presenter in three steps.
 * Leaving the card-number field with at least 16 characters asks for the card's bank, which comes
 * back through setBankName into tv_bankName. A phone of at least 11 characters can request an SMS
 * code, and success starts a countdown on the send button. The presenter is created in
 * onViewCreated, before any listener can reach it.
 */
package com.renbevan.tcjk.ui.person.fragment

import android.os.Bundle
import android.view.View
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.data.healthy.request.AddBankCardReq
import com.renbevan.provider.singleClick
import com.renbevan.provider.getTrimText
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.person.presenter.AddBankCardPresenter
import com.renbevan.tcjk.ui.person.presenter.IAddBankCardView
import com.renbevan.tcjk.ui.setting.timer.MyCountTimer
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.fragment_add_bank_card.*

/**
 * description : 添加银行卡: holder, card number (its bank is looked up when the field is left),
 * the phone the bank knows and the SMS code sent to it.
 */
class AddBankCardFragment : BaseMvpFragment<AddBankCardPresenter>(), IAddBankCardView {

    override fun setContentLayout() = R.layout.fragment_add_bank_card

    // Left empty: all setup is done in onViewCreated, where the views are already available.
    override fun initView() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter = AddBankCardPresenter(this)
        mPresenter.mRootView = this
        et_cardNumber.setOnFocusChangeListener { _, hasFocus ->
            // Card numbers have at least 16 digits.
            if (!hasFocus && et_cardNumber.getTrimText().length >= 16) {
                mPresenter.getCardBelongToBank(et_cardNumber.getTrimText())
            }
        }
        send_captcha.singleClick {
            if (et_phone.getTrimText().length < 11) {
                ToastUtils.show("请输入正确的手机号")
            } else {
                mPresenter.getVerifyCode(et_phone.getTrimText())
            }
        }
        submit.singleClick {
            // The checks run top to bottom and only the first failure is shown; for example, an
            // empty holder name is reported even if the card number is also short.
            when {
                et_cardHolder.getTrimText().isEmpty() -> ToastUtils.show("请输入持卡人姓名")
                et_cardNumber.getTrimText().length < 16 -> ToastUtils.show("银行卡卡号至少16位")
                // tv_bankName is filled only by setBankName, so this check fails until the bank
                // lookup for the card number has answered.
                tv_bankName.getTrimText().isEmpty() -> ToastUtils.show("未能识别开户行")
                et_phone.getTrimText().length < 11 -> ToastUtils.show("请输入正确的手机号")
                et_captcha.getTrimText().isEmpty() -> ToastUtils.show("请输入验证码")
                else -> mPresenter.bindBankCard(
                    AddBankCardReq(
                        et_cardHolder.getTrimText(),
                        et_cardNumber.getTrimText(),
                        tv_bankName.getTrimText(),
                        et_phone.getTrimText(),
                        et_captcha.getTrimText()
                    )
                )
            }
        }
    }

    override fun setBankName(bankName: String) {
        tv_bankName.text = bankName
    }

    override fun getVerifyCodeSuccess() {
        // Runs for 60 * 1000 ms with a 1000 ms tick, i.e. a 60-second countdown on send_captcha.
        MyCountTimer(send_captcha, 60 * 1000, 1000).start()
    }

    override fun addBankCardSuccess() {
        ToastUtils.show("银行卡添加成功")
        // Closes the activity that hosts this fragment, not only the fragment.
        activity?.finish()
    }
}
