package com.renbevan.provider.repository

import com.renbevan.provider.api.ProfitApi
import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.common.EmptyResp
import com.renbevan.provider.data.common.SmsVO
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.data.partner.response.IncomeRes
import com.renbevan.provider.data.profit.BindBankCodeRes
import com.renbevan.provider.data.profit.response.IncomeBreakdownRes
import com.renbevan.provider.data.profit.response.IncomeRecordDetailRes
import com.renbevan.provider.data.profit.response.NewIncomeRes
import com.renbevan.provider.data.profit.response.SendBindBankCodeReq
import com.renbevan.provider.data.profit.response.SettlementIncomeRes
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.data.profit.BindBankInfo
import com.renbevan.provider.data.profit.CashInfo
import com.renbevan.provider.data.profit.CashRecord
import io.reactivex.Observable

class ProfitRepository :BaseRepository() {

    /**
     * 发送验证码
     */
   fun sendCaptcha (smsVO: SmsVO): Observable<EmptyResp> {
        // Uses ProfitApi rather than CommonApi, so this is a separate endpoint from the common
        // captcha sender.
        return RetrofitFactory.getInstance().createApiService(ProfitApi::class.java)
            .sendCaptcha(getRequestJsonBody(smsVO))
    }
    /**
     * 绑定列表
     */
  fun bankCardList():Observable<BaseResp<List<BindBankInfo>>>{
      val service = RetrofitFactory.getInstance().createApiService(ProfitApi::class.java)
      return service.bankCardList()
  }

    /**
     * 绑定银行卡
     */
  fun bindBankCard(bindBankInfo: BindBankInfo):Observable<EmptyResp>{
      val service = RetrofitFactory.getInstance().createApiService(ProfitApi::class.java)
      return service.bindBankCard(getRequestJsonBody(bindBankInfo))
  }

    /**
     * 解绑
     */
  fun unbindBankCard(bankCardId:Long):Observable<EmptyResp>{
      val service = RetrofitFactory.getInstance().createApiService(ProfitApi::class.java)
      // The card id is passed as a plain argument, not a JSON body.
      return service.unbindBankCard(bankCardId)
  }

    /**
     * 提交提现申请
     */
  fun cashApply(cashInfo: CashInfo):Observable<BaseResp<Boolean>>{
      val service = RetrofitFactory.getInstance().createApiService(ProfitApi::class.java)
      // The server reply is a BaseResp wrapping a Boolean rather than an EmptyResp.
      return service.cashApply(getRequestJsonBody(cashInfo))
  }

    /**
     * Paging values pass straight through; their base and size limits are set by the server, not
     * checked here.
     */
    fun cashRecordList(pageNum:Int,pageSize:Int):Observable<BaseResp<DataListRes<CashRecord>>>{
        val service = RetrofitFactory.getInstance().createApiService(ProfitApi::class.java)
        return service.cashRecordList(pageNum,pageSize)
  }

    /**
     * 获取收益信息
     */
    fun myIncome():Observable<BaseResp<NewIncomeRes>>{
        val service = RetrofitFactory.getInstance().createApiService(ProfitApi::class.java)
        return service.myIncome()
    }

    /**
     * 获取详细收益列表
     */
    fun billList(pageNum:Int,pageSize:Int):Observable<BaseResp<DataListRes<IncomeBreakdownRes>>>{
        val service = RetrofitFactory.getInstance().createApiService(ProfitApi::class.java)
        return service.billList(pageNum,pageSize)

    }

    /**
     * Looks up one settlement by id and returns it as the same IncomeBreakdownRes type used by
     * billList items.
     */
    fun settlementDetailsById(settlementId:Long):Observable<BaseResp<IncomeBreakdownRes>>{
        val service = RetrofitFactory.getInstance().createApiService(ProfitApi::class.java)
        return service.settlementDetailsById(settlementId)

    }

    /**
     * 根据id获取收益详情
     */
    fun getIncomeDetail(cashId:Long):Observable<BaseResp<IncomeRecordDetailRes>>{
        val service = RetrofitFactory.getInstance().createApiService(ProfitApi::class.java)
        return service.getIncomeDetail(cashId)
    }

    /**
     * All filters are required and passed unchanged; the time strings are forwarded without
     * parsing or format checks.
     */
    fun detailedListOfBenefits(pageNum:Int,pageSize:Int,startTime:String,endTime:String,serviceType: Int,serviceId: Long):Observable<BaseResp<DataListRes<SettlementIncomeRes>>>{
        val service = RetrofitFactory.getInstance().createApiService(ProfitApi::class.java)
        return service.detailedListOfBenefits(pageNum, pageSize, startTime, endTime, serviceType, serviceId)
    }

    /**
     * date and type may be null and are passed through as null, leaving their meaning to the API.
     */
    fun incomeBreakdownList(pageNum:Int,pageSize:Int,date:String?,type: Int?): Observable<BaseResp<IncomeRes<SettlementIncomeRes>>> {
        val service = RetrofitFactory.getInstance().createApiService(ProfitApi::class.java)
        return service.incomeBreakdownList(pageNum, pageSize, date, type)
    }

    /**
     * 发送验证码
     */
    fun sendBindBankCode(mobile: String): Observable<BaseResp<BindBankCodeRes>> {
        // Only the mobile number is sent, wrapped in SendBindBankCodeReq and serialized to JSON;
        // the reply is a BindBankCodeRes.
        return RetrofitFactory.getInstance().createApiService(ProfitApi::class.java)
                .sendBindBankCode(getRequestJsonBody(SendBindBankCodeReq(mobile)))
    }

}
