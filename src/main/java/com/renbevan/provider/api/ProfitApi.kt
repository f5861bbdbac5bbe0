package com.renbevan.provider.api

import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.common.EmptyResp
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.data.partner.response.IncomeRes
import com.renbevan.provider.data.profit.BindBankCodeRes
import com.renbevan.provider.data.profit.response.IncomeBreakdownRes
import com.renbevan.provider.data.profit.response.IncomeRecordDetailRes
import com.renbevan.provider.data.profit.response.NewIncomeRes
import com.renbevan.provider.data.profit.response.SettlementIncomeRes
import com.renbevan.provider.data.profit.BindBankInfo
import com.renbevan.provider.data.profit.CashRecord

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 收益相关的网络接口
 */
interface ProfitApi {

    /**
     * 获取我的权益，收益信息
     */
    @GET("api/ca/cashRef/getInComeById")
    fun myIncome(): Observable<BaseResp<NewIncomeRes>>

    /**
     * 收益明细
     */
    @GET("api/ca/cashRef/inComeDetail")
    fun incomeBreakdownList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("date") date: String?,
        @Query("type") type: Int?
    ): Observable<BaseResp<IncomeRes<SettlementIncomeRes>>>

    /**
     * 结算收益明细详情
     */
    @GET("api/ca/cash/settlementDetailsById")
    fun settlementDetailsById(@Query("settlementId") settlementId: Long): Observable<BaseResp<IncomeBreakdownRes>>

    /**
     * 提现记录列表
     */
    @GET("api/ca/cash/cashRecordList")
    fun cashRecordList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<BaseResp<DataListRes<CashRecord>>>

    /**
     * 提现记录详情
     */
    @GET("api/ca/cash/cashDetailById")
    fun getIncomeDetail(@Query("cashId") cashId: Long): Observable<BaseResp<IncomeRecordDetailRes>>

    /**
     * 发送解绑验证码
     */
    @POST("api/ca/cash/sendMsg")
    fun sendBindBankCode(@Body body: RequestBody): Observable<BaseResp<BindBankCodeRes>>

    /**
     * 解绑银行卡
     */
    @DELETE("api/ca/cash/unbindBankCard")
    fun unbindBankCard(@Query("bankCardId") bankCardId: Long): Observable<EmptyResp>

    /**
     * 绑定银行卡
     */
    @POST("api/ca/cash/bindBankCard")
    fun bindBankCard(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * 已绑定银行列表
     */
    @GET("api/ca/cash/bankCardList")
    fun bankCardList(): Observable<BaseResp<List<BindBankInfo>>>

    /**
     * 提现
     */
    @POST("api/ca/cash/cashApply")
    fun cashApply(@Body body: RequestBody): Observable<BaseResp<Boolean>>

    /**
     * 收益列表
     */
    @GET("api/ca/cash/detailedListOfBenefits")
    fun detailedListOfBenefits(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("startTime") startTime: String,
        @Query("endTime") endTime: String,
        @Query("serviceType") serviceType: Int,
        @Query("serviceId") serviceId:Long,
    ): Observable<BaseResp<DataListRes<SettlementIncomeRes>>>

    /**
     * 收款账单明细列表
     */
    @GET("api/ca/cash/billList")
    fun billList(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResp<DataListRes<IncomeBreakdownRes>>>

    /**
     * 获取验证码
     */
    @POST("api/ca/sms/send")
    fun sendCaptcha(@Body body: RequestBody): Observable<EmptyResp>

}
