package com.renbevan.provider.repository.healthy

import com.renbevan.provider.api.healthyapi.TianChenHealthyApi
import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.common.EmptyResp
import com.renbevan.provider.data.healthy.request.ActiveCreateOrderReq
import com.renbevan.provider.data.healthy.request.ActiveReleaseReq
import com.renbevan.provider.data.healthy.request.AddCallLogReq
import com.renbevan.provider.data.healthy.request.AddInvoiceReq
import com.renbevan.provider.data.healthy.request.AddUserRecordReq
import com.renbevan.provider.data.healthy.request.ApplyGiftReq
import com.renbevan.provider.data.healthy.request.ChangePriceReq
import com.renbevan.provider.data.healthy.request.EvaluateReq
import com.renbevan.provider.data.healthy.request.LotteryRecordReq
import com.renbevan.provider.data.healthy.request.PayOrderReq
import com.renbevan.provider.data.healthy.request.ProctolReq
import com.renbevan.provider.data.healthy.request.SureReceiveReq
import com.renbevan.provider.data.healthy.response.ActiveCreateOrderRes
import com.renbevan.provider.data.healthy.response.ActiveDoneeRes
import com.renbevan.provider.data.healthy.response.ActivityOrderDetailRes
import com.renbevan.provider.data.healthy.response.ActivityOrdersRes
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.AdvertizimentRes2
import com.renbevan.provider.data.healthy.response.ChangePriceRes
import com.renbevan.provider.data.healthy.response.CustomerDoctorInfoRes
import com.renbevan.provider.data.healthy.response.GetSaleDetail
import com.renbevan.provider.data.healthy.response.GetVersionRes
import com.renbevan.provider.data.healthy.response.GiverOrderRecoedRes
import com.renbevan.provider.data.healthy.response.HealthInquiryRecordRes
import com.renbevan.provider.data.healthy.response.HealthRecordItemRes
import com.renbevan.provider.data.healthy.response.HelpCentreRes
import com.renbevan.provider.data.healthy.response.IndexRemindRes
import com.renbevan.provider.data.healthy.response.InvoiceDetail
import com.renbevan.provider.data.healthy.response.InvoicePageRes
import com.renbevan.provider.data.healthy.response.InvoiceRes
import com.renbevan.provider.data.healthy.response.IsFriendRes
import com.renbevan.provider.data.healthy.response.LastGetLoveInfoRes
import com.renbevan.provider.data.healthy.response.LastRecordRes
import com.renbevan.provider.data.healthy.response.LogisticRes3
import com.renbevan.provider.data.healthy.response.LotteryRecordRes
import com.renbevan.provider.data.healthy.response.LotteryTask
import com.renbevan.provider.data.healthy.response.OfferLoveActiveRes
import com.renbevan.provider.data.healthy.response.RankDataRes
import com.renbevan.provider.data.healthy.response.ServiceProtocolRes
import com.renbevan.provider.data.healthy.response.SubjectRes
import com.renbevan.provider.data.healthy.response.VipDurationRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.repository.BaseRepository
import io.reactivex.Observable
import java.util.ArrayList

/**
 * Each method is a thin pass-through: it builds a TianChenHealthyApi service from the shared
 * RetrofitFactory and returns the Observable without subscribing, so no request is sent until the
 * caller subscribes, and threading and error handling are left to the caller.
 */
class HealthyRepository : BaseRepository() {
    /**
     * code is forwarded unchanged; the result is a list, which may be empty if the server returns
     * none.
     */
    fun getAdByCode(code: String): Observable<BaseResp<List<AdvertiseRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getAdByCode(code)
    }

    fun getAdByType2(advertType: String): Observable<BaseResp<AdvertizimentRes2>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getAdByType2(advertType)
    }

    fun getInvoiceOrders(): Observable<BaseResp<List<InvoiceRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getInvoiceOrders()
    }

    /**
     * All three ids are forwarded in the declared order; they are Strings, so a swapped argument
     * still compiles.
     */
    fun getIndexRemind(
        familyId: String,
        remindType: String,
        userId: String
    ): Observable<BaseResp<List<IndexRemindRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getIndexRemind(familyId, remindType, userId)
    }

    /**
     * Request objects are not sent as-is; each is turned into a JSON body by its own
     * getRequestJsonBody() before the call, and the same pattern holds for every method taking a
     * *Req parameter.
     */
    fun addInvoice(addInvoiceReq: AddInvoiceReq): Observable<BaseResp<Boolean>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .addInvoice(addInvoiceReq.getRequestJsonBody())
    }

    /**
     * pageNum and pageSize are forwarded unchanged with no bounds check; zero or negative values
     * reach the API as given. The same holds for every paged method below.
     */
    fun getInvoicesPage(pageNum: Int, pageSize: Int): Observable<BaseResp<InvoicePageRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getInvoicesPage(pageNum, pageSize)
    }

    fun getInvoiceDetail(invoiceId: String): Observable<BaseResp<InvoiceDetail>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getInvoiceDetail(invoiceId)
    }

    fun getSaleDetail(afterSaleNum: String): Observable<BaseResp<GetSaleDetail>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getSaleDetail(afterSaleNum)
    }

    /**
     * The parameter type is the response model GetSaleDetail, reused as the request; its
     * getRequestJsonBody() output is what gets sent, so changes to that model also change this
     * request body.
     */
    fun fillOrderNumber(fillNumberReq: GetSaleDetail): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .fillOrderNumber(fillNumberReq.getRequestJsonBody())
    }

    fun selectPricesByIds(changePriceReq: ChangePriceReq): Observable<BaseResp<List<ChangePriceRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .selectPricesByIds(changePriceReq.getRequestJsonBody())
    }

    fun getProtcol(userId: String): Observable<BaseResp<String>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getProtcol(userId)
    }

    fun updateProtcol(proctolReq: ProctolReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .updateProtcol(proctolReq.getRequestJsonBody())
    }

    /**
     * Returns the shared paging wrapper DataListRes rather than a list, so callers read items and
     * paging data from that wrapper.
     */
    fun getInquiryRecord(
        pageNum: Int,
        pageSize: Int
    ): Observable<BaseResp<DataListRes<HealthInquiryRecordRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getInquiryRecord(pageNum, pageSize)
    }

    fun getInquiryRecordDetail(doctorTableId: Long): Observable<BaseResp<HealthInquiryRecordRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getInquiryRecordDetail(doctorTableId)
    }

    fun getHealthOrderRecordsUsing(
        pageNum: Int,
        pageSize: Int
    ): Observable<BaseResp<DataListRes<HealthRecordItemRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getHealthOrderRecordsUsing(pageNum, pageSize)
    }

    /**
     * Callers supply the version without any platform suffix, because the suffix is added below.
     */
    fun getAppVersion(version: String): Observable<BaseResp<GetVersionRes>> {
        // The caller passes only the bare version string; this method fixes the first argument to
        // "ca" and appends "_Android", so passing "1.2.0" sends "1.2.0_Android". Passing a value
        // that already ends in "_Android" would duplicate the suffix.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getAppVersion("ca", "${version}_Android")
    }

    fun addUserRecordFromAPP(addUserRecordReq: AddUserRecordReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .addUserRecordFromAPP(addUserRecordReq.getRequestJsonBody())
    }

    /**
     * doctorTableId is nullable here and forwarded unchanged, while getEvaluate takes a non-null
     * String and getInquiryRecordDetail a Long for the same name; the null check is left to the
     * caller or the API declaration.
     */
    fun unlockTimes(doctorTableId: String?): Observable<BaseResp<Any>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .unlockTimes(doctorTableId)
    }

    fun getCustomerDoctorInfo(imuserId: String): Observable<BaseResp<CustomerDoctorInfoRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getCustomerDoctorInfo(imuserId)
    }

    /**
     * Both identifiers may be null and are forwarded unchanged; this method adds no check of its
     * own.
     */
    fun cancelQueue(doctorTableId: String?, sessionId: String?): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .cancelQueue(doctorTableId, sessionId)
    }

    /**
     * type is forwarded unchanged as an Int; this method gives it no meaning and applies no range
     * check.
     */
    fun confirmQueueSuccessful(doctorTableId: String?, type: Int): Observable<BaseResp<Any>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .confirmQueueSuccessful(doctorTableId, type)
    }

    /**
     * Returns java.util.ArrayList rather than a Kotlin List, which the import above makes
     * explicit; callers relying on the mutable type depend on this signature.
     */
    fun getHelpCentreInfo(): Observable<BaseResp<ArrayList<HelpCentreRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getHelpCentreInfo()
    }

    fun getServiceProtocolList(): Observable<BaseResp<ArrayList<ServiceProtocolRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getServiceProtocolList()
    }

    fun getServiceProtocolDetail(agreementId: String): Observable<BaseResp<ServiceProtocolRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getServiceProtocolDetail(agreementId)
    }

    fun getCommontProtocol(agreementId: String): Observable<BaseResp<ServiceProtocolRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getCommontProtocol(agreementId)
    }

    fun addNoDisturbCircle(groupIdIm: String): Observable<BaseResp<Any>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .addNoDisturbCircle(groupIdIm)
    }

    /**
     * The public name differs from the API method it calls (cancleMesDisturb); renaming either
     * side needs the matching change in TianChenHealthyApi.
     */
    fun cancelMesDisturb(groupIdIm: String): Observable<BaseResp<Any>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .cancleMesDisturb(groupIdIm)
    }

    /**
     * Same java.util.ArrayList return type as getHelpCentreInfo, here holding plain strings.
     */
    fun getAllDisturbMsgId(): Observable<BaseResp<ArrayList<String>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getAllDisturbMsgId()
    }

    fun addCallLog(addCallLogReq: AddCallLogReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .addCallLog(addCallLogReq.getRequestJsonBody())
    }

    fun addEvaluate(evaluateReq: EvaluateReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .addEvaluate(evaluateReq.getRequestJsonBody())
    }

    fun getEvaluate(doctorTableId: String): Observable<BaseResp<List<SubjectRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getEvaluate(doctorTableId)
    }

    fun getSubjects(): Observable<BaseResp<List<SubjectRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getSubjects()
    }

    fun getConsultationTime(): Observable<BaseResp<VipDurationRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getConsultationTime()
    }

    fun selectActivity(): Observable<BaseResp<OfferLoveActiveRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .selectActivity()
    }

    fun topEight(): Observable<BaseResp<List<ActiveDoneeRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .topEight()
    }

    fun getShareInvitationUrl(): Observable<BaseResp<String>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getShareInvitationUrl()
    }

    /**
     * activityId is a Long here but a String in getLotteryTaskList, so callers convert between the
     * two forms.
     */
    fun activeCheckPay(activityId: Long): Observable<BaseResp<String>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .activeCheckPay(activityId)
    }

    fun activeCreateOrder(activeCreateOrderReq: ActiveCreateOrderReq): Observable<BaseResp<ActiveCreateOrderRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .activeCreateOrder(activeCreateOrderReq.getRequestJsonBody())
    }

    fun activePayOrder(payOrderReq: PayOrderReq): Observable<BaseResp<String>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .activePayOrder(payOrderReq.getRequestJsonBody())
    }

    fun getCountWithOutGive(): Observable<BaseResp<Int>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getCountWithOutGive()
    }

    fun activeReleaseAll(activeReleaseReq: ActiveReleaseReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .activeReleaseAll(activeReleaseReq.getRequestJsonBody())
    }

    /**
     * Parameter order here must match the API declaration exactly, since giveId and payId are both
     * Strings and swapping them would still compile.
     */
    fun getActivityList(
        giveId: String,
        pageNum: Int,
        pageSize: Int,
        payId: String
    ): Observable<BaseResp<ActivityOrdersRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getActivityList(giveId, pageNum, pageSize, payId)
    }

    fun getActivityDetail(orderNum: String): Observable<BaseResp<ActivityOrderDetailRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getActivityDetail(orderNum)
    }

    fun sureReceive(sureReceiveReq: SureReceiveReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .sureReceive(sureReceiveReq.getRequestJsonBody())
    }

    fun getGiverOrderList(
        pageNum: Int,
        pageSize: Int
    ): Observable<BaseResp<GiverOrderRecoedRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getGiverOrderList(pageNum, pageSize)
    }

    /**
     * All three values are Strings, so a mismatch in argument order would compile without error;
     * keep the order in step with the API declaration.
     */
    fun getLogistics(
        waybillId: String,
        waybillNum: String,
        receivingPhone: String
    ): Observable<BaseResp<LogisticRes3>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getLogistics(waybillId, waybillNum, receivingPhone)
    }

    /**
     * Returns a Long payload wrapped in BaseResp, unlike the other submit calls, which return
     * EmptyResp.
     */
    fun applyGift(req: ApplyGiftReq): Observable<BaseResp<Long>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .applyGift(req.getRequestJsonBody())
    }

    fun getRankData(): Observable<BaseResp<RankDataRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getRankData()
    }

    /**
     * Returns the state as a raw Int; this class does not map it to named values.
     */
    fun getOrderPayState(orderNum: String): Observable<BaseResp<Int>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getOrderPayState(orderNum)
    }

    fun applyShare(applyId: String): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .applyShare(applyId)
    }

    fun getLastGetLoveInfo(): Observable<BaseResp<LastGetLoveInfoRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getLastGetLoveInfo()
    }

    fun getLotteryTaskList(activityId: String): Observable<BaseResp<LotteryTask>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getLotteryTaskList(activityId)
    }

    fun getLotteryRecord(
        pageNum: Int,
        pageSize: Int
    ): Observable<BaseResp<DataListRes<LotteryRecordRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getLotteryRecord(pageNum, pageSize)
    }

    fun updateRecordConsigneeInfo(lotteryRecordReq: LotteryRecordReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .updateRecordConsigneeInfo(lotteryRecordReq.getRequestJsonBody())
    }

    fun completeFirstVideo(): Observable<BaseResp<Any>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .completeFirstVideo()
    }

    fun isFriend(customerAccount: String): Observable<BaseResp<IsFriendRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .isFriend(customerAccount)
    }

    fun getLastRecord(): Observable<BaseResp<LastRecordRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getLastRecord()
    }

    /**
     * Both ids are nullable Longs forwarded unchanged, so a null reaches the API call rather than
     * failing here.
     */
    fun verificationBeforeJoinQueue(
        familyId: Long?,
        departmentId: Long?
    ): Observable<BaseResp<Any>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .verificationBeforeJoinQueue(familyId, departmentId)
    }
}
