package com.renbevan.provider.repository.healthy

import com.renbevan.provider.api.healthyapi.TianChenHealthyApi
import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.common.EmptyResp
import com.renbevan.provider.data.healthy.request.AnchorEntity
import com.renbevan.provider.data.healthy.request.ChangeChestStatusReq
import com.renbevan.provider.data.healthy.request.CloseLiveStreamReq
import com.renbevan.provider.data.healthy.request.CreateCircleOrderReq
import com.renbevan.provider.data.healthy.request.CreateLiveStreamOrderReq
import com.renbevan.provider.data.healthy.request.ExpertCircleOwnerReq
import com.renbevan.provider.data.healthy.request.ExpertCreateOrderReq
import com.renbevan.provider.data.healthy.request.ExpertFinishOrderReq
import com.renbevan.provider.data.healthy.request.ExpertQualificateDetailRes
import com.renbevan.provider.data.healthy.request.ExpertRefusePayReq
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.data.healthy.request.ShopAddCarReq
import com.renbevan.provider.data.healthy.request.ShopCheckPayReq
import com.renbevan.provider.data.healthy.response.AnchorStateRes
import com.renbevan.provider.data.healthy.response.ChestInfoRes
import com.renbevan.provider.data.healthy.response.CreateLiveStreamOrderRes
import com.renbevan.provider.data.healthy.response.ExpertDepartmentRes
import com.renbevan.provider.data.healthy.response.ExpertDetailRes
import com.renbevan.provider.data.healthy.response.ExpertFamilyPatientRes
import com.renbevan.provider.data.healthy.response.ExpertOrderDetailRes
import com.renbevan.provider.data.healthy.response.ExpertOrderRes
import com.renbevan.provider.data.healthy.response.ExpertRecommendRes
import com.renbevan.provider.data.healthy.response.GetBindFamilyRes
import com.renbevan.provider.data.healthy.response.GetEvalutionsRes
import com.renbevan.provider.data.healthy.response.GetShopFirstClassRes
import com.renbevan.provider.data.healthy.response.GetShopRecommendRes
import com.renbevan.provider.data.healthy.response.HotAndPrecastRes
import com.renbevan.provider.data.healthy.response.HuoDongRes
import com.renbevan.provider.data.healthy.response.MyLiveStreamRes
import com.renbevan.provider.data.healthy.response.ShopCheckPayRes
import com.renbevan.provider.data.healthy.response.ShopGetCarsRes
import com.renbevan.provider.data.healthy.response.ShopGoodRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.repository.BaseRepository
import io.reactivex.Observable

/**
 * Every method builds a fresh TianChenHealthyApi service through RetrofitFactory.instance and
 * returns its Observable untouched, so no request is sent until a caller subscribes. Errors,
 * threading and retries are left to the subscriber.
 */
class HealthyRepository : BaseRepository() {

    fun shopAddShopCar(shopAddCarReq: ShopAddCarReq): Observable<EmptyResp> {
        // Request objects go through getRequestJsonBody from BaseRepository and are sent as a JSON
        // body. Methods that take plain values pass them straight to the API as separate
        // arguments.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).shopAddShopCar(getRequestJsonBody(shopAddCarReq))
    }

    fun shopGetShopCar(userId: String, areaId: String): Observable<BaseResp<List<ShopGetCarsRes>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).shopGetShopCar(userId, areaId)
    }

    /**
     * The edit call takes a ShopGoodRes, a response type, rather than a request class. A cart item
     * read from shopGetShopCar can therefore be changed and sent back without conversion.
     */
    fun shopEditShopCar(shopEditCarReq: ShopGoodRes): Observable<EmptyResp> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).shopEditShopCar(getRequestJsonBody(shopEditCarReq))
    }

    fun shopCheckPay(shopCheckPayReq: ShopCheckPayReq): Observable<BaseResp<ShopCheckPayRes>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).shopCheckPay(getRequestJsonBody(shopCheckPayReq))
    }

    /**
     * Paged calls return a DataListRes wrapper. pageNum and pageSize go to the API unchanged, so
     * their ranges and starting index are whatever the server expects.
     */
    fun getHuoDongList(
        status: Int,
        pageNum: Int,
        pageSize: Int
    ): Observable<BaseResp<DataListRes<HuoDongRes>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getHuoDongList(status, pageNum, pageSize)
    }

    /**
     * The six values are passed to the API in the order declared here. price and sell are strings,
     * not numbers or flags, so callers must supply the exact text the server accepts.
     */
    fun getShopSecondClassGoods(
        pageNum: Int,
        pageSize: Int,
        price: String,
        firstClassifyId: String,
        secondClassifyId: String,
        sell: String
    ): Observable<BaseResp<GetShopRecommendRes>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getShopSecondClassGoods(
            pageNum,
            pageSize,
            price,
            firstClassifyId,
            secondClassifyId,
            sell
        )
    }

    fun getShopFirstClass(): Observable<BaseResp<List<GetShopFirstClassRes>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getShopFirstClass()
    }

    fun getShopRecommend(pageNum: Int, pageSize: Int): Observable<BaseResp<GetShopRecommendRes>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getShopRecommend(pageNum, pageSize)
    }

    fun getShopSecondClass(firstClassifyId: String): Observable<BaseResp<List<GetShopFirstClassRes>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getShopSecondClass(firstClassifyId)
    }

    /**
     * The count comes back as a Long inside BaseResp. No user id is passed, so the server must
     * decide whose cart it is from the request itself.
     */
    fun getShopCarCount(): Observable<BaseResp<Long>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getShopCarCount()
    }

    /**
     * Binding and updating both send a ChestInfoRes, the same shape that getChestInfo returns. A
     * fetched record can be edited and posted back as it is.
     */
    fun bindMedicineBox(req: ChestInfoRes): Observable<EmptyResp> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).bindMedicineBox(getRequestJsonBody(req))
    }

    fun changeMedicineStatus(req: ChangeChestStatusReq): Observable<EmptyResp> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).changeMedicineStatus(getRequestJsonBody(req))
    }

    /**
     * addFamily sends a GetBindFamilyRes and receives a Long. That is the same type getBindFamily
     * returns.
     */
    fun addFamily(req: GetBindFamilyRes): Observable<BaseResp<Long>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).addFamily(getRequestJsonBody(req))
    }

    fun getChestInfo(sn: String): Observable<BaseResp<ChestInfoRes>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getChestInfo(sn)
    }

    fun getChestInfoByFamily(familyId: String): Observable<BaseResp<ChestInfoRes>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getChestInfoByFamily(familyId)
    }

    fun getBindFamily(): Observable<BaseResp<GetBindFamilyRes>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getBindFamily()
    }

    fun updateChestInfo(req: ChestInfoRes): Observable<EmptyResp> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).updateChestInfo(getRequestJsonBody(req))
    }


    /**
     * Applying and modifying take the same LiveStreamingEntity and both return a String in
     * BaseResp. The two calls differ only in the API method used.
     */
    fun applyForLiveSteaming(liveStreaming: LiveStreamingEntity): Observable<BaseResp<String>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).applyForLiveSteaming(getRequestJsonBody(liveStreaming))
    }

    fun modifyLiveStreamMaterial(liveStreaming: LiveStreamingEntity): Observable<BaseResp<String>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).modifyLiveStreamMaterial(getRequestJsonBody(liveStreaming))
    }


    fun applyForExpertCircleOwner(request: ExpertCircleOwnerReq): Observable<BaseResp<String>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).applyForExpertCircleOwner(getRequestJsonBody(request))
    }

    fun getExpertQualificateDetail(userId: String): Observable<BaseResp<ExpertQualificateDetailRes>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getExpertQualificateDetail(userId)
    }

    fun applyForAnchor(anchorEntity: AnchorEntity): Observable<BaseResp<String>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).applyForAnchor(getRequestJsonBody(anchorEntity))
    }

    fun getAnchorByUserId(): Observable<BaseResp<AnchorStateRes>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getAnchorByUserId()
    }

    fun getMyLiveStream(): Observable<BaseResp<MyLiveStreamRes>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getMyLiveStream()
    }

    /**
     * Live stream history, classify lists and detail share LiveStreamingEntity as their item type.
     * That one class describes a stream in every live listing.
     */
    fun gitLiveStreamHistory(
        pageNum: Int,
        pageSize: Int
    ): Observable<BaseResp<DataListRes<LiveStreamingEntity>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).gitLiveStreamHistory(pageNum, pageSize)
    }

    /**
     * liveId is nullable and is passed through without a check. A null value reaches the API call
     * as it is.
     */
    fun getLiveStreamDetail(liveId: Long?): Observable<BaseResp<LiveStreamingEntity>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getLiveStreamDetail(liveId)
    }


    fun closeLiveStream(request: CloseLiveStreamReq): Observable<BaseResp<Boolean>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).closeLiveStream(getRequestJsonBody(request))
    }

    fun checkBeforeSpecialCircle(): Observable<BaseResp<Int>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).checkBeforeSpecialCircle()
    }

    fun getHotAndPrecast(): Observable<BaseResp<HotAndPrecastRes>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getHotAndPrecast()
    }


    /**
     * keyWord may be null and is forwarded unchanged alongside the paging values.
     */
    fun getClassifyList(
        state: Int,
        pageNum: Int,
        pageSize: Int,
        keyWord: String?
    ): Observable<BaseResp<DataListRes<LiveStreamingEntity>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getClassifyList(state, pageNum, pageSize, keyWord)
    }

    /**
     * All three reservation values are strings, liveId included. Elsewhere in this class liveId is
     * a Long?, so callers must convert it before calling.
     */
    fun reserveLiveStream(
        type: String,
        liveId: String,
        regId: String
    ): Observable<BaseResp<Int>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).reserveLiveStream(type, liveId, regId)
    }


    /**
     * Live and circle orders both return CreateLiveStreamOrderRes from order creation.
     */
    fun createLiveStreamOrder(request: CreateLiveStreamOrderReq): Observable<BaseResp<CreateLiveStreamOrderRes>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).createLiveStreamOrder(getRequestJsonBody(request))
    }

    fun createCircleOrder(request: CreateCircleOrderReq): Observable<BaseResp<CreateLiveStreamOrderRes>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).createCircleOrder(getRequestJsonBody(request))
    }

    fun liveAuthority(liveId: Long?): Observable<BaseResp<Int>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).liveAuthority(liveId)
    }

    /**
     * Order detail and list calls return the request types CreateLiveStreamOrderReq and
     * CreateCircleOrderReq. The same classes serve both for creating an order and for reading one
     * back.
     */
    fun getLiveOrderDetail(orderNum: String?): Observable<BaseResp<CreateLiveStreamOrderReq>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getLiveOrderDetail(orderNum)
    }

    fun getCircleOrderDetail(orderNum: String?): Observable<BaseResp<CreateCircleOrderReq>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getCircleOrderDetail(orderNum)
    }

    /**
     * The parameter order here is pageSize then pageNum. That is the reverse of most paged calls
     * in this class, and both are Ints, so swapped arguments still compile.
     */
    fun getLiveOrderList(
        pageSize: Int,
        pageNum: Int
    ): Observable<BaseResp<DataListRes<CreateLiveStreamOrderReq>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getLiveOrderList(pageSize, pageNum)
    }

    fun getCircleOrderList(
        pageSize: Int,
        pageNum: Int
    ): Observable<BaseResp<DataListRes<CreateCircleOrderReq>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getCircleOrderList(pageSize, pageNum)
    }

    /**
     * Deleting a live order returns a String, while deleting a circle order returns a Boolean. The
     * two results need different checks.
     */
    fun deleteLiveOrder(orderNum: String?): Observable<BaseResp<String>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).deleteLiveOrder(orderNum)
    }

    fun deleteCircleOrder(orderNum: String?): Observable<BaseResp<Boolean>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).deleteCircleOrder(orderNum)
    }

    //专家
    fun getMedicalList(
        pageSize: Int,
        pageNum: Int,
        cityId: String,
        departmentId: String,
        oneDepartmentId: String,
        sortType: String
    ): Observable<BaseResp<DataListRes<ExpertRecommendRes>>> {
        // The parameters are again pageSize first. cityId, departmentId, oneDepartmentId and
        // sortType are all Strings and easy to mix up, so keep the argument order exactly as the
        // API declares it.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getMedicalList(
            pageSize,
            pageNum,
            cityId,
            departmentId,
            oneDepartmentId,
            sortType
        )
    }

    fun getMedicalDepartment(): Observable<BaseResp<List<ExpertDepartmentRes>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getMedicalDepartment()
    }

    fun getMedicalDetail(medicalCommodityId: String): Observable<BaseResp<ExpertDetailRes>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getMedicalDetail(medicalCommodityId)
    }

    fun getRecommendList(): Observable<BaseResp<DataListRes<ExpertRecommendRes>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getRecommendList()
    }

    /**
     * Cancel, auto-cancel, delete and evaluation all send an ExpertOrderDetailRes body. Which
     * fields matter to each call is decided by the server, not here.
     */
    fun cancelExpertOrder(request: ExpertOrderDetailRes): Observable<EmptyResp> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).cancelExpertOrder(getRequestJsonBody(request))
    }

    fun autoCancelExpertOrder(request: ExpertOrderDetailRes): Observable<EmptyResp> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).autoCancelExpertOrder(getRequestJsonBody(request))
    }

    fun expertRefusePay(request: ExpertRefusePayReq): Observable<EmptyResp> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).expertRefusePay(getRequestJsonBody(request))
    }

    /**
     * type is an Int and the two ids are Strings. The String returned in BaseResp is passed back
     * to the caller as is.
     */
    fun postCheckOrder(
        type: Int,
        doctorId: String,
        medicalCommodityId: String
    ): Observable<BaseResp<String>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).postCheckOrder(type, doctorId, medicalCommodityId)
    }

    fun createExpertOrder(request: ExpertCreateOrderReq): Observable<BaseResp<ExpertOrderRes>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).createExpertOrder(getRequestJsonBody(request))
    }

    fun deleteExpertOrder(request: ExpertOrderDetailRes): Observable<EmptyResp> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).deleteExpertOrder(getRequestJsonBody(request))
    }

    /**
     * Payment takes the ExpertOrderRes that createExpertOrder returned, so those two calls are
     * normally chained in that order.
     */
    fun expertDoPay(request: ExpertOrderRes): Observable<BaseResp<String>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).expertDoPay(getRequestJsonBody(request))
    }

    fun expertOrderEvalution(request: ExpertOrderDetailRes): Observable<EmptyResp> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).expertOrderEvalution(getRequestJsonBody(request))
    }

    fun getExpertPatientList(familyId: String): Observable<BaseResp<List<ExpertFamilyPatientRes>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getExpertPatientList(familyId)
    }

    /**
     * Unlike the other paged calls, this one returns GetEvalutionsRes instead of a DataListRes
     * wrapper.
     */
    fun getEvalutionList(
        doctorId: String,
        pageNum: Int,
        pageSize: Int
    ): Observable<BaseResp<GetEvalutionsRes>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getEvalutionList(doctorId, pageNum, pageSize)
    }

    fun expertFinishOrder(request: ExpertFinishOrderReq): Observable<EmptyResp> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).expertFinishOrder(getRequestJsonBody(request))
    }

    /**
     * Both arguments may be null and are forwarded unchanged. The Boolean result comes from the
     * server.
     */
    fun callbackConfirm(doctorTableId: String?, uniqueMark: String?): Observable<BaseResp<Boolean>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).callbackConfirm(doctorTableId, uniqueMark)
    }

    /**
     * The latest order is looked up by doctorId and patientId together and returned as an
     * ExpertOrderDetailRes. That is the same type the cancel and delete calls send.
     */
    fun getExpertLatestOrder(doctorId: String, patientId: String): Observable<BaseResp<ExpertOrderDetailRes>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getExpertLatestOrder(doctorId, patientId)
    }


}
