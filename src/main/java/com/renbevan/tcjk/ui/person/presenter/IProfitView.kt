/*
 * Callbacks for profit, income, bank-card and withdrawal screens. Every member has an empty
 * default body, so an implementing view overrides only the results it shows, and one interface can
 * serve several screens.
 */
package com.renbevan.tcjk.ui.person.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.profit.BindBankCodeRes
import com.renbevan.provider.data.profit.response.IncomeBreakdownRes
import com.renbevan.provider.data.profit.response.IncomeRecordDetailRes
import com.renbevan.provider.data.profit.response.NewIncomeRes
import com.renbevan.provider.data.profit.response.UserIdenAuthenInfo
import com.renbevan.provider.data.profit.BindBankInfo

interface IProfitView : BaseView {
    /**
     * Income, bank card, breakdown, result flag, authentication flag and identity info all arrive
     * nullable, so overrides must accept null.
     */
    fun refreshProfit(incomeRes: NewIncomeRes?){

    }
    fun getIncomeDetail(info: IncomeRecordDetailRes){
    }
    fun selectedBankCard(bindBankInfo: BindBankInfo?){}
    fun statementDetail(incomeBreakdownRes: IncomeBreakdownRes?){}
    fun cashWithdrawalDetail(){}
    fun profitOrderDetail(){}
    fun refreshView(type:Int){

    }

    fun sendBindBankCode(info: BindBankCodeRes) {
    }
    fun result(success: Boolean?){}
    fun deleteBankSuccess(position: Int){
    }
    fun success(){}
    fun getAmount(amount: String){}
    fun isAuthen(data : Boolean?){}
    fun authentication(userIdenAuthenInfo : UserIdenAuthenInfo?){

    }
    fun updateViewForSMSCode() {
    }
}
