/*
 * Handles earnings, bank-card binding, withdrawals and settlement listings, plus a second
 * captcha-sending path, by forwarding every call to one ProfitRepository. Arguments reach the
 * repository exactly as received, and its Observable comes back untouched, so request building,
 * response unwrapping and errors are handled outside this class.
 */
package com.renbevan.provider.service.impl

import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.common.EmptyResp
import com.renbevan.provider.data.common.SmsVO
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.data.partner.response.IncomeRes
import com.renbevan.provider.data.profit.response.IncomeBreakdownRes
import com.renbevan.provider.data.profit.response.NewIncomeRes
import com.renbevan.provider.data.profit.response.SettlementIncomeRes
import com.renbevan.provider.repository.ProfitRepository
import com.renbevan.provider.service.ProfitService
import com.renbevan.provider.data.profit.BindBankInfo
import com.renbevan.provider.data.profit.CashInfo
import com.renbevan.provider.data.profit.CashRecord

import io.reactivex.Observable

class ProfitServiceImpl : ProfitService {
    /**
     * Created lazily on the first method call, not when the service is constructed.
     */
    private val profitRepository: ProfitRepository by lazy { ProfitRepository() }

    /**
     * Goes through ProfitRepository, not CommonRepository, so this captcha request is separate
     * from CommonServiceImpl.sendCaptcha.
     */
    override fun sendCaptcha(smsVO: SmsVO): Observable<EmptyResp> {
        return profitRepository.sendCaptcha(smsVO)
    }

    override fun bankCardList(): Observable<BaseResp<List<BindBankInfo>>> {
        return profitRepository.bankCardList()
    }

    override fun bindBankCard(bindBankInfo: BindBankInfo): Observable<EmptyResp> {
        return profitRepository.bindBankCard(bindBankInfo)
    }

    override fun unbindBankCard(bankCardId: Long): Observable<EmptyResp> {
        return profitRepository.unbindBankCard(bankCardId)
    }

    override fun cashApply(cashInfo: CashInfo): Observable<BaseResp<Boolean>> {
        return profitRepository.cashApply(cashInfo)
    }

    override fun myIncome(): Observable<BaseResp<NewIncomeRes>> {
        return profitRepository.myIncome()
    }

    /**
     * Both paged lists pass pageNum and pageSize straight through with no defaults or bounds, so a
     * value such as a zero page size reaches the repository as given.
     */
    override fun billList(pageNum: Int, pageSize: Int): Observable<BaseResp<DataListRes<IncomeBreakdownRes>>> {
        return profitRepository.billList(pageNum,pageSize)
    }

    override fun cashRecordList(pageNum: Int, pageSize: Int): Observable<BaseResp<DataListRes<CashRecord>>> {
        return profitRepository.cashRecordList(pageNum,pageSize)
    }

    override fun settlementDetailsById(settlementId: Long):Observable<BaseResp<IncomeBreakdownRes>> {
        return profitRepository.settlementDetailsById(settlementId)
    }

    /**
     * All six filters are required and are forwarded in the order they are declared, and empty
     * time strings are not replaced here.
     */
    override fun detailedListOfBenefits(pageNum:Int,pageSize:Int, startTime:String, endTime:String, serviceType:Int, serviceId:Long) : Observable<BaseResp<DataListRes<SettlementIncomeRes>>>{
        return profitRepository.detailedListOfBenefits(pageNum, pageSize, startTime, endTime, serviceType, serviceId)
    }

    /**
     * Unlike detailedListOfBenefits, date and type are nullable, and a null is forwarded
     * unchanged, so the repository decides what it means.
     */
    override fun incomeBreakdownList(pageNum:Int,pageSize:Int, date:String?, type:Int?):Observable<BaseResp<IncomeRes<SettlementIncomeRes>>> {
        return profitRepository.incomeBreakdownList(pageNum,pageSize, date, type)
    }

}
