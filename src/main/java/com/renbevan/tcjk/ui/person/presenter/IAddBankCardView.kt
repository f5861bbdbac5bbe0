/*
 * Callbacks an add-bank-card screen implements. All three are abstract and required.
 */
package com.renbevan.tcjk.ui.person.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView

interface IAddBankCardView: BaseView {
    fun setBankName(bankName:String)
    fun addBankCardSuccess()
    fun getVerifyCodeSuccess()
}
