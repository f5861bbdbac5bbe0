/*
 * Screen for entering a new bank card: holder name, card number, bank, branch, reserved phone and
 * SMS code. InputEditTextCheckHelper validates the fields, drives the selected state of the next
 * and send-code buttons, and calls back on submit. The submit callback packs the fields into a
 * BindBankInfo and passes it to the presenter. The presenter reports back through success,
 * authentication, sendBindBankCode and updateViewForSMSCode, which fill in the name and start the
 * resend countdown.
 */
package com.renbevan.tcjk.ui.profit.activity

import android.content.Intent
import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.basemodule.basedata.UserInfoHelper
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.profit.BankInfo
import com.renbevan.provider.data.profit.BindBankCodeRes
import com.renbevan.provider.data.profit.response.UserIdenAuthenInfo
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.BankInfoHelper
import com.renbevan.tcjk.helper.InputEditTextCheckHelper
import com.renbevan.tcjk.ui.setting.timer.MineCountTimer
import com.renbevan.tcjk.util.limitChineseOrEnglishNum
import com.renbevan.toast.ToastUtils
import com.renbevan.provider.data.profit.BindBankInfo
import kotlinx.android.synthetic.main.activity_bank_card_add.*

class BankCardAddActivity : ProfitBaseActivity() {
    // Local user record taken from the application; authentication writes the verified real name
    // into it and saves it.
    private var mInfo: PeopleInfoEntity? = null

    override fun setContentLayoutId(): Int {
        return R.layout.activity_bank_card_add
    }

    override fun initView() {
        setTitleText("新增银行卡")
        mInfo = (application as BaseApplication).mUserInfoRes
        bank_sub_name.limitChineseOrEnglishNum(30)
        bank_name.singleClick {
            // Request code 1000 must match the check in onActivityResult, which copies the chosen
            // bank name into bank_name.
            startActivityForResult(
                Intent(
                    this@BankCardAddActivity,
                    BankCardSelectForAddActivity::class.java
                ), 1000
            )
        }
        bank_card_send_code.singleClick {
            // The button's selected state serves as its enabled flag, so taps are ignored until it
            // is selected; the phone field is registered with this button in onResume.
            if (!bank_card_send_code.isSelected)
                return@singleClick
            bank_card_code.requestFocus()
            mPresenter.sendBindBankCode(bank_card_phone.text.toString())
        }
    }

    override fun onResume() {
        super.onResume()
        // Fields are registered on every resume, which runs after the bank-selection result has
        // arrived. Each entry pairs a field with its empty message and, where given, a minimum
        // length: 16 for the card number, 11 for the phone and 6 for the code.
        InputEditTextCheckHelper.getInstance()
            .addView(bank_card_name, "没有获取到您的姓名")
            .addView(bank_card_number, "请输入银行卡卡号", 16, "银行卡卡号至少16位")
            .addView(bank_name, "请选择开户行")
            .addView(bank_sub_name, "请输入支行名称")
            .addView(bank_card_phone, "请输入手机号", 11, "手机号至少11位", bank_card_send_code)
            .addView(bank_card_code, "请输入验证码", 6, "请输入正确的验证码")
            .setCheckChangeListener(object : InputEditTextCheckHelper.CheckDataInterface {
                override fun checkNull(isNull: Boolean) {
                    // The next button shows as selected exactly when the helper reports true.
                    bank_card_add_next.isSelected = isNull
                }
            })
            .setCheckSubmitListener(
                bank_card_add_next,
                object : InputEditTextCheckHelper.CheckDataInterface {
                    override fun checkNull(isNull: Boolean) {
                        // Submission goes on only when the helper passes true.
                        if (!isNull)
                            return
                        val intent = Intent(
                            this@BankCardAddActivity,
                            BankCardAddSureActivity::class.java
                        )
                        val bankInfo = BindBankInfo()
                        bankInfo.bankBranchName = bank_sub_name.text.toString()
                        bankInfo.bankCard = bank_card_number.text.toString()
                        bankInfo.bankName = bank_name.text.toString()
                        bankInfo.reservedCall = bank_card_phone.text.toString()
                        bankInfo.smsCode = bank_card_code.text.toString()
                        // The lookup uses the displayed bank name; a name missing from bankInfoMap
                        // leaves icon, code and background null.
                        val info = BankInfoHelper.bankInfoMap[bankInfo.bankName]
                        bankInfo.icon = info?.icon
                        bankInfo.code = info?.code
                        bankInfo.background = info?.background
                        mPresenter.bindBankCard(bankInfo)
                    }
                })
        // Asks the presenter for the verified identity on each resume; the answer arrives in
        // authentication.
        mPresenter.authentication()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                val bankInfo = data?.getParcelableExtra<BankInfo>("bankInfo")
                bank_name.text = bankInfo?.bankName;
            }
        }
    }


    override fun success() {
        ToastUtils.show("银行卡绑定成功")
        finish()
    }

    override fun updateViewForSMSCode() {
        // 60000 ms in 1000 ms steps gives a 60-second countdown on the send-code button.
        val timer1 = MineCountTimer(
            bank_card_send_code,
            60000,
            1000,
            R.string.achieve_captcha1
        )
        timer1.start()
    }

    override fun authentication(userIdenAuthenInfo: UserIdenAuthenInfo?) {
        // A null result leaves the name field and the stored user info untouched; otherwise the
        // real name is shown and saved, which needs mInfo to be non-null because of !!.
        if (userIdenAuthenInfo != null) {
            mInfo?.realName = userIdenAuthenInfo.realName
            bank_card_name.text = userIdenAuthenInfo.realName
            UserInfoHelper.updateUserInfo(mInfo!!, this)
        }
    }

    override fun sendBindBankCode(info: BindBankCodeRes) {
        // Starts the same 60-second countdown as updateViewForSMSCode.
        val timer1 = MineCountTimer(
            bank_card_send_code,
            60000,
            1000,
            R.string.achieve_captcha1
        )
        timer1.start()
    }
}
