package com.renbevan.provider.repository.healthy

import com.renbevan.provider.api.healthyapi.TianChenHealthyApi
import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.common.EmptyResp
import com.renbevan.provider.data.healthy.request.AuthenDataReq
import com.renbevan.provider.data.healthy.request.CircleWithTagReq
import com.renbevan.provider.data.healthy.request.ContentBaseEntity
import com.renbevan.provider.data.healthy.request.CreateMedicineUsagePlanReq
import com.renbevan.provider.data.healthy.request.InputMedicineReq
import com.renbevan.provider.data.healthy.request.ShopCheckPayReq
import com.renbevan.provider.data.healthy.request.ShopDeleteCarReq
import com.renbevan.provider.data.healthy.request.ShopRefusePayReq
import com.renbevan.provider.data.healthy.request.UpdateNoticeReq
import com.renbevan.provider.data.healthy.response.AuthenticationRes
import com.renbevan.provider.data.healthy.response.CircleSetMealRes
import com.renbevan.provider.data.healthy.response.DailyNoticeRes
import com.renbevan.provider.data.healthy.response.DailyNoticeResNew
import com.renbevan.provider.data.healthy.response.FamilyMedicineListRes
import com.renbevan.provider.data.healthy.response.GetShopRecommendRes
import com.renbevan.provider.data.healthy.response.HeadLineTypeRes
import com.renbevan.provider.data.healthy.response.MainRecommodRes
import com.renbevan.provider.data.healthy.response.MedicineAllDetailRes
import com.renbevan.provider.data.healthy.response.MedicineDetailRes
import com.renbevan.provider.data.healthy.response.MedicineDetailsRes
import com.renbevan.provider.data.healthy.response.MedicineKindRes
import com.renbevan.provider.data.healthy.response.MedicineSearchRes
import com.renbevan.provider.data.healthy.response.MedicineUsageNoticeDetailRes
import com.renbevan.provider.data.healthy.response.MedicineUsageNoticeWithDay
import com.renbevan.provider.data.healthy.response.MedicineUsageNoticeWithPlan2
import com.renbevan.provider.data.healthy.response.MedicineUsagePlanDetailRes
import com.renbevan.provider.data.healthy.response.MedicineUsagePlanRes
import com.renbevan.provider.data.healthy.response.MedicineUsageRecordRes
import com.renbevan.provider.data.healthy.response.RecommodHomeContentRes
import com.renbevan.provider.data.healthy.response.ShopCreateOrderRes
import com.renbevan.provider.data.healthy.response.ShopGetOrderDetailsRes
import com.renbevan.provider.data.healthy.response.ShopGoodRes
import com.renbevan.provider.data.healthy.response.ShopLogisticsRes
import com.renbevan.provider.data.healthy.response.ShopSearchRes
import com.renbevan.provider.data.healthy.response.SicknessDetailRes
import com.renbevan.provider.data.healthy.response.SicknessRelatedRes
import com.renbevan.provider.data.healthy.response.WikiSecondDataRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.data.profit.response.UserIdenAuthenInfo
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.repository.BaseRepository

import io.reactivex.Observable

import java.util.ArrayList

import okhttp3.RequestBody

/**
 * Every method builds its service through RetrofitFactory.getInstance().createApiService on each
 * call and returns the Observable without subscribing, so no request is sent until the caller
 * subscribes, and threading is left to the caller.
 */
class HealthyRepository : BaseRepository() {
    /**
     * The three fields are wrapped in an AuthenDataReq and serialized as a JSON body via
     * getRequestJsonBody; userId is passed by name and may be null, so its presence in the body
     * depends on how that serializer treats null.
     */
    fun authen(idNo: String, name: String, userId: String?): Observable<BaseResp<AuthenticationRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .authen(getRequestJsonBody(AuthenDataReq(idNo, name, userId = userId)))
    }

    fun userIdenAuthenInfo(): Observable<BaseResp<UserIdenAuthenInfo>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).userIdenAuthenInfo()
    }

    fun getSetMeal(): Observable<BaseResp<CircleSetMealRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getSetMeal()
    }

    fun isAuthen(): Observable<BaseResp<Boolean>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).isAuthen()
    }

    fun isForbidenVideo(userId: String): Observable<BaseResp<Any>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).isForbidenVideo(userId)
    }

    fun recommendImGroupContent(): Observable<BaseResp<MainRecommodRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).recommendImGroupContent()
    }

    /**
     * categoryId defaults to null, so callers that omit it send no category filter value.
     */
    fun getContentPageList(pageNumber: Int, pageSize: Int, categoryId: String? = null): Observable<BaseResp<RecommodHomeContentRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getContentPageList(pageNumber, pageSize, categoryId)
    }

    fun getContentTypeList(): Observable<BaseResp<ArrayList<HeadLineTypeRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getContentTypeList()
    }

    fun getImGroupByLabel(label: String, pageNumber: Int, pageSize: Int): Observable<BaseResp<DataListRes<CircleWithTagReq>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getImGroupByLabel(label, pageNumber, pageSize)
    }

    fun getContentByLabel(label: String, pageNumber: Int, pageSize: Int): Observable<BaseResp<DataListRes<ContentBaseEntity>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getContentByLabel(label, pageNumber, pageSize)
    }

    /**
     * Returns EmptyResp rather than BaseResp, so there is no payload to read, only the status.
     */
    fun deleteHealthRecord(id: String): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).deleteHealthRecord(id)
    }

    fun getFirstWikiLevel(wikiType: Int): Observable<BaseResp<ArrayList<String>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getFirstWikiLevel(wikiType)
    }

    /**
     * firstLevelName is one of the strings returned by getFirstWikiLevel for the same wikiType.
     */
    fun getSecondWikiLevel(
        firstLevelName: String,
        wikiType: Int,
        pageNum: Int,
        pageSize: Int
    ): Observable<BaseResp<DataListRes<WikiSecondDataRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getSecondWikiLevel(firstLevelName, wikiType, pageNum, pageSize)
    }

    fun getSicknessDetail(
        sicknessId: String
    ): Observable<BaseResp<SicknessDetailRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getSicknessDetail(sicknessId)
    }

    /**
     * diseaseId is nullable and forwarded unchanged; a null id still issues the request.
     */
    fun getRecommendForDisease(
        diseaseId: String?
    ): Observable<BaseResp<SicknessRelatedRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getRecommendForDisease(diseaseId)
    }

    fun getMedicineDetail(
        medicineId: String
    ): Observable<BaseResp<MedicineDetailRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getMedicineDetail(medicineId)
    }

    /**
     * mId is nullable and forwarded unchanged to the recommendation query.
     */
    fun getMedicalRecommend(
        mId: String?, pageNum: Int, pageSize: Int
    ): Observable<BaseResp<DataListRes<GetShopRecommendRes.Data>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getMedicalRecommend(mId, pageNum, pageSize)
    }

    fun getResultByNames(
        name: String,
        wikiType: Int,
        pageNum: Int,
        pageSize: Int
    ): Observable<BaseResp<DataListRes<WikiSecondDataRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getResultByNames(name, wikiType, pageNum, pageSize)
    }

    // 获取用药通知列表
    fun getNoticeList(date: String): Observable<BaseResp<java.util.ArrayList<DailyNoticeRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getNoticeList(date)
    }

    fun getPlanList(type: String, pageNum: Int, pageSize: Int): Observable<BaseResp<DataListRes<MedicineUsagePlanRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getPlanList(type, pageNum, pageSize)
    }

    fun createMedicineUsagePlan(requestObj: CreateMedicineUsagePlanReq): Observable<BaseResp<String>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .createMedicineUsagePlan(getRequestJsonBody(requestObj))
    }

    fun getNoticeListByPlanId(planId: String): Observable<BaseResp<java.util.ArrayList<MedicineUsageNoticeWithDay>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getNoticeListByPlanId(planId)
    }

    /**
     * Returns a single MedicineUsageNoticeWithPlan2 for the plan, where getNoticeListByPlanId
     * returns a list of MedicineUsageNoticeWithDay; the two differ in result shape, not only in
     * name.
     */
    fun getNoticeListByPlanId2(planId: String): Observable<BaseResp<MedicineUsageNoticeWithPlan2>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getNoticeListByPlanId2(planId)
    }

    /**
     * Takes no user argument, so the user is not supplied by this call.
     */
    fun getNoticeListByUserId(): Observable<BaseResp<java.util.ArrayList<MedicineUsageNoticeWithPlan2>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getNoticeListByUserId()
    }

    fun getPlanRecord(planId: String): Observable<BaseResp<MedicineUsageRecordRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getPlanRecord(planId)
    }

    fun getPlanDetail(planId: String): Observable<BaseResp<MedicineUsagePlanDetailRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getPlanDetail(planId)
    }

    fun deletePlan(planId: String): Observable<BaseResp<Any>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).deletePlan(planId)
    }

    fun discontinuePlan(planId: String, reason: String): Observable<BaseResp<Any>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).discontinuePlan(planId, reason)
    }

    /**
     * num is passed as a String alongside planId to pick one notice within the plan.
     */
    fun getNoticeDetail(planId: String, num: String): Observable<BaseResp<MedicineUsageNoticeDetailRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getNoticeDetail(planId, num)
    }

    /**
     * Unlike the other POST-style calls, this one takes a ready-made RequestBody and passes it
     * through untouched, so the caller owns its content type and serialization.
     */
    fun getNotices(requestBody: RequestBody): Observable<BaseResp<java.util.ArrayList<MedicineUsageNoticeDetailRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getNotices(requestBody)
    }

    /**
     * The request object is serialized to JSON; the Boolean result is passed through to the caller
     * as returned.
     */
    fun updateNoticeState(request: UpdateNoticeReq): Observable<BaseResp<Boolean>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).updateNoticeState(getRequestJsonBody(request))
    }

    /**
     * Takes an explicit userId, whereas getMedicineUsageNoticeNew takes none and returns
     * DailyNoticeResNew items instead of DailyNoticeRes.
     */
    fun getMedicineUsageNotice(userId: String) :Observable<BaseResp<java.util.ArrayList<DailyNoticeRes>>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getMedicineUsageNotice(userId)
    }
    fun getMedicineUsageNoticeNew(): Observable<BaseResp<java.util.ArrayList<DailyNoticeResNew>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getMedicineUsageNoticeNew()
    }

    /**
     * Returns the same DailyNoticeResNew list type as getMedicineUsageNoticeNew, narrowed by
     * familyId.
     */
    fun getMainPageNotice(familyId:String) :Observable<BaseResp<java.util.ArrayList<DailyNoticeResNew>>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getMainPageNotice(familyId)
    }

    fun inputMedicine(inputMedicineReq: InputMedicineReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).inputMedicine(getRequestJsonBody(inputMedicineReq))
    }

    fun deleteMedicine(id: String): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).deleteMedicine(id)
    }

    /**
     * The barcode is forwarded as a plain String; no format check is done here.
     */
    fun findBarByCode(barCode: String): Observable<BaseResp<MedicineDetailsRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).findBarByCode(barCode)
    }

    fun findMedicineByName(name: String, pageNum: Int, pageSize: Int): Observable<BaseResp<MedicineSearchRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).findMedicineByName(name, pageNum, pageSize)
    }

    fun getMedicineDetails(id: String): Observable<BaseResp<MedicineAllDetailRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getMedicineDetails(id)
    }

    /**
     * pageNum and pageSize are accepted but never forwarded; only familyId and type reach the
     * service, so the full list comes back regardless of paging and callers must not rely on page
     * boundaries here.
     */
    fun getFamilyMedicineList(familyId: String, pageNum: Int, pageSize: Int, type: String): Observable<BaseResp<List<FamilyMedicineListRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getFamilyMedicineList(familyId, type)
    }

    fun getMedicineTypes(familyId: String): Observable<BaseResp<List<MedicineKindRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getMedicineTypes(familyId)
    }

    /**
     * 取消订单
     */
    fun shopCancelOrder(req: ShopGetOrderDetailsRes): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).shopCancelOrder(getRequestJsonBody(req))
    }

    /**
     * 确认收货
     */
    fun shopSureReceive(shopConfirmReceiveReq: ShopGetOrderDetailsRes): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).shopSureReceive(getRequestJsonBody(shopConfirmReceiveReq))
    }

    /**
     * 结算支付
     */
    fun shopSubmitOrder(shopSubmitOrderReq: ShopCheckPayReq): Observable<BaseResp<ShopCreateOrderRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).shopSubmitOrder(getRequestJsonBody(shopSubmitOrderReq))
    }

    /**
     * 删除订单
     */
    fun shopDeleteOrder(shopConfirmReceiveReq: ShopGetOrderDetailsRes): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).shopDeleteOrder(getRequestJsonBody(shopConfirmReceiveReq))
    }

    /**
     * 付款
     */
    fun shopPayOrder(shopPayReq: ShopCreateOrderRes): Observable<BaseResp<String>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).shopPayOrder(getRequestJsonBody(shopPayReq))
    }

    /**
     * 获取订单详情
     */
    fun shopGetOrderDetails(orderNum: String): Observable<BaseResp<ShopGetOrderDetailsRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).shopGetOrderDetails(orderNum)
    }

    /**
     * 获取订单列表
     */
    fun shopGetOrderList(
        pageNum: Int?, pageSize: Int?, type: String?, status: String?
    ): Observable<BaseResp<DataListRes<ShopGetOrderDetailsRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).shopGetOrderList(pageNum, pageSize, type, status)
    }

    /**
     * 获取物流信息
     */
    fun shopGetLogisticInfo(
        waybillId: String, waybillNum: String, receivingPhone: String
    ): Observable<BaseResp<ShopLogisticsRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).shopGetLogisticInfo(waybillId, waybillNum, receivingPhone)
    }

    /**
     * 拒绝付款
     * */
    fun shopRefusePay(shopRefusePayReq: ShopRefusePayReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).shopRefusePay(getRequestJsonBody(shopRefusePayReq))
    }

    /**
     * 商品列表
     * */
    fun shopSearchGood(pageNum: Int, pageSize: Int, name: String): Observable<BaseResp<ShopSearchRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).shopSearchGood(pageNum, pageSize, name)
    }

    /**
     * 商品详情
     * */
    fun shopGetGoodDetails(commodityId: String, areaId: String): Observable<BaseResp<ShopGoodRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).shopGetGoodDetails(commodityId, areaId)
    }

    /**
     * 从购物车删除商品
     * */
    fun shopDeleteCar(commodityMongoDTOList: ShopDeleteCarReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).shopDeleteCar(getRequestJsonBody(commodityMongoDTOList))
    }

}
