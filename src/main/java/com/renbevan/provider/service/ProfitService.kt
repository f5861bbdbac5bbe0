package com.renbevan.provider.service

import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.common.EmptyResp
import com.renbevan.provider.data.common.SmsVO
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.data.partner.response.IncomeRes
import com.renbevan.provider.data.profit.response.IncomeBreakdownRes
import com.renbevan.provider.data.profit.response.NewIncomeRes
import com.renbevan.provider.data.profit.response.SettlementIncomeRes
import com.renbevan.provider.data.profit.BindBankInfo
import com.renbevan.provider.data.profit.CashInfo
import com.renbevan.provider.data.profit.CashRecord
import io.reactivex.Observable

/**
 * 收益相关
 */
interface ProfitService {
    /**
     * 我的收益
     */
    fun myIncome(): Observable<BaseResp<NewIncomeRes>>

    /**
     * 收益明细
     */
    fun incomeBreakdownList(
            pageNum: Int,
            pageSize: Int,
            date: String?,
            type: Int?
    ): Observable<BaseResp<IncomeRes<SettlementIncomeRes>>>

    /**
     * 根据收益id查询详情
     */
    fun settlementDetailsById(settlementId: Long): Observable<BaseResp<IncomeBreakdownRes>>

    /**
     * 我的账单
     */
    fun billList(
            pageNum: Int,
            pageSize: Int
    ): Observable<BaseResp<DataListRes<IncomeBreakdownRes>>>

    /**
     * 绑定银行卡
     */
    fun bindBankCard(bindBankInfo: BindBankInfo): Observable<EmptyResp>

    /**
     * 解绑银行卡
     */
    fun unbindBankCard(bankCardId: Long): Observable<EmptyResp>

    /**
     * 银行卡列表
     */
    fun bankCardList(): Observable<BaseResp<List<BindBankInfo>>>

    /**
     * 发送验证码
     */
    fun sendCaptcha(smsVO: SmsVO): Observable<EmptyResp>

    /**
     * 发起提现申请
     */
    fun cashApply(cashInfo: CashInfo): Observable<BaseResp<Boolean>>

    /**
     * 提现列表
     */
    fun cashRecordList(
            pageNum: Int,
            pageSize: Int
    ): Observable<BaseResp<DataListRes<CashRecord>>>


    /**
     * 收益 明细 结算
     */
    fun detailedListOfBenefits(
            pageNum: Int,
            pageSize: Int,
            startTime: String,
            endTime: String,
            serviceType: Int,
            serviceId: Long
    ): Observable<BaseResp<DataListRes<SettlementIncomeRes>>>
}
