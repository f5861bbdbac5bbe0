/*
 * Drives the add-bank-card screen. It looks up which bank a card number belongs to, sends an SMS
 * captcha to a phone, and submits the binding request, and each call reports back to the view
 * through its success callback. The three calls are independent of each other, so the view decides
 * the order in which they run.
 */
package com.renbevan.tcjk.ui.person.presenter

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.data.common.SmsVO
import com.renbevan.provider.data.healthy.request.AddBankCardReq
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl
import com.renbevan.provider.service.impl.CommonServiceImpl

class AddBankCardPresenter constructor(fragment: BaseFragment) : BaseFragmentPresenter<IAddBankCardView>(fragment) {
    /**
     * Both services are lazy, so each one is created only when one of its calls first runs.
     */
    private val healthyService: HealthyServiceImpl by lazy { HealthyServiceImpl() }
    private val commonService: CommonServiceImpl by lazy { CommonServiceImpl() }

    fun getCardBelongToBank(cardNumber: String) {
        healthyService.getCardNumBelongToBank(cardNumber).submit(
                DefaultObserver(mContext, lifecycleProvider, mRootView, {
                    mRootView.setBankName(it)
                })
        )
    }

    fun getVerifyCode(phone:String){
        // The fixed arguments here match those used for captchas in BindNewPhonePresenter.
        commonService.sendCaptcha(SmsVO("ca",phone,4)).submit(
                DefaultEmptyObserver(mContext, lifecycleProvider, mRootView, {
                    // The callback only signals success and reads nothing from the response.
                    mRootView.getVerifyCodeSuccess()
                })
        )
    }

    fun bindBankCard(addBankCardReq: AddBankCardReq) {
        healthyService.addBankCard(addBankCardReq).submit(
                DefaultEmptyObserver(mContext, lifecycleProvider, mRootView, {
                    mRootView.addBankCardSuccess()
                })
        )
    }
}
