package com.renbevan.provider.repository.healthy

import com.renbevan.provider.api.healthyapi.TianChenHealthyApi
import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.common.EmptyResp
import com.renbevan.provider.data.healthy.request.AddCaseHistoryReq
import com.renbevan.provider.data.healthy.request.CardRechargeReq
import com.renbevan.provider.data.healthy.request.ChatRoomReq
import com.renbevan.provider.data.healthy.request.DonateRequest
import com.renbevan.provider.data.healthy.request.DoorCareCreateOrderReq
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.data.healthy.request.MedicineVideoConversationReq
import com.renbevan.provider.data.healthy.request.ModifyUserSendCodeReq
import com.renbevan.provider.data.healthy.request.PhoneReq
import com.renbevan.provider.data.healthy.request.SendVisualCallReq
import com.renbevan.provider.data.healthy.request.VideoRechargeOrderReq
import com.renbevan.provider.data.healthy.response.CallPreJudgmentRes
import com.renbevan.provider.data.healthy.response.CallUsageRecordRes
import com.renbevan.provider.data.healthy.response.ChatRoomRes
import com.renbevan.provider.data.healthy.response.ChestBaseInfoRes
import com.renbevan.provider.data.healthy.response.DepartmentsRes
import com.renbevan.provider.data.healthy.response.DoorCareCreateOrderRes
import com.renbevan.provider.data.healthy.response.DoorCareEvalutionsRes
import com.renbevan.provider.data.healthy.response.DoorCareOrderListRes
import com.renbevan.provider.data.healthy.response.DoorCareProjectRes
import com.renbevan.provider.data.healthy.response.ExpertDetailRes
import com.renbevan.provider.data.healthy.response.ExpertFamilyPatientRes
import com.renbevan.provider.data.healthy.response.ExpertOrderDetailRes
import com.renbevan.provider.data.healthy.response.ExpertOrderListRes
import com.renbevan.provider.data.healthy.response.FamilyGetUserByTelRes
import com.renbevan.provider.data.healthy.response.GetDoorCarDetailRes
import com.renbevan.provider.data.healthy.response.GetDoorCareTimeRes
import com.renbevan.provider.data.healthy.response.RechargeHisRes
import com.renbevan.provider.data.healthy.response.RechargrGoodRes
import com.renbevan.provider.data.healthy.response.RedPoint
import com.renbevan.provider.data.healthy.response.StreamUrlRes
import com.renbevan.provider.data.healthy.response.VideoCardInfoRes
import com.renbevan.provider.data.healthy.response.VideoRechargeRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.repository.BaseRepository
import io.reactivex.Observable

/**
 * Thin repository over TianChenHealthyApi. Every method builds the service through RetrofitFactory
 * on each call and returns the Retrofit Observable untouched, so no request is sent until a caller
 * subscribes, and threading, retries and error mapping are the caller's job.
 */
class HealthyRepository : BaseRepository(){
    fun getExpertOrderDetail(orderNum: String): Observable<BaseResp<ExpertOrderDetailRes>> {
        return RetrofitFactory.getInstance().createApiService(
            TianChenHealthyApi::class.java
        ).getExpertOrderDetail(orderNum)
    }

    fun getExpertOrderList(
        pageNum: Int,
        pageSize: Int,
        status: String
    ): Observable<BaseResp<ExpertOrderListRes>> {
        return RetrofitFactory.getInstance().createApiService(
            TianChenHealthyApi::class.java
        ).getExpertOrderList(pageNum, pageSize, status)
    }

    /**
     * The body is serialized from an ExpertFamilyPatientRes, so the patient is posted as JSON in
     * the same shape the endpoint returns it.
     */
    fun expertSavePatient(request: ExpertFamilyPatientRes): Observable<BaseResp<ExpertFamilyPatientRes>> {
        return RetrofitFactory.getInstance().createApiService(
            TianChenHealthyApi::class.java
        ).expertSavePatient(getRequestJsonBody(request))
    }

    fun openLiveStream(request: ChatRoomReq): Observable<BaseResp<ChatRoomRes>> {
        return RetrofitFactory.getInstance().createApiService(
            TianChenHealthyApi::class.java
        ).openLiveStream(getRequestJsonBody(request))
    }

    //获取直播推流地址
    fun getPublishStreamUrl(liveRoomId: String?): Observable<BaseResp<StreamUrlRes>> {
        return RetrofitFactory.getInstance().createApiService(
            TianChenHealthyApi::class.java
        ).getPublishStreamUrl(liveRoomId)
    }

    //获取直播拉流地址
    fun getPlayStreamUrl(liveRoomId: String?): Observable<BaseResp<StreamUrlRes>> {
        return RetrofitFactory.getInstance().createApiService(
            TianChenHealthyApi::class.java
        ).getPlayStreamUrl(liveRoomId)
    }

    //获取直播间详情
    fun getLiveRoomDetail(liveRoomId: String?): Observable<BaseResp<ChatRoomRes>> {
        return RetrofitFactory.getInstance().createApiService(
            TianChenHealthyApi::class.java
        ).getLiveRoomDetail(liveRoomId)
    }

    /**
     * Takes no arguments, so whatever identifies the live stream comes from state the API layer
     * adds, not from this call.
     */
    fun liveException(): Observable<BaseResp<LiveStreamingEntity>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .liveException()
    }

    /**
     * liveId is nullable and handed through as is; a null id is not rejected here.
     */
    fun getLiveStreamDetail2(liveId: Long?): Observable<BaseResp<LiveStreamingEntity>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getLiveStreamDetail2(liveId)
    }
    fun livePermissions(): Observable<BaseResp<Boolean>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .livePermissions()
    }


    fun getCardInfo(serialNumber: String): Observable<BaseResp<VideoCardInfoRes>> {
        return RetrofitFactory.getInstance().createApiService(
            TianChenHealthyApi::class.java
        ).getCardInfo(serialNumber)
    }

    fun getOrderStatus(orderNum: String): Observable<BaseResp<String>> {
        return RetrofitFactory.getInstance().createApiService(
            TianChenHealthyApi::class.java
        ).getOrderStatus(orderNum)
    }

    fun getRechargeGoods(): Observable<BaseResp<List<RechargrGoodRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getRechargeGoods()
    }

    fun getRechargeHistory(pageNum: Int, pageSize: Int): Observable<BaseResp<RechargeHisRes>> {
        return RetrofitFactory.getInstance().createApiService(
            TianChenHealthyApi::class.java
        ).getRechargeHistory(pageNum, pageSize)
    }

    /**
     * The Int in the response is passed back unchanged; its meaning is set by the endpoint.
     */
    fun rechargeCard(request: CardRechargeReq): Observable<BaseResp<Int>> {
        return RetrofitFactory.getInstance().createApiService(
            TianChenHealthyApi::class.java
        ).rechargeCard(getRequestJsonBody(request))
    }

    fun videoRechargeCreateOrder(request: VideoRechargeOrderReq): Observable<BaseResp<VideoRechargeRes>> {
        return RetrofitFactory.getInstance().createApiService(
            TianChenHealthyApi::class.java
        ).videoRechargeCreateOrder(getRequestJsonBody(request))
    }

    /**
     * Takes no arguments and returns a bare Int count from the endpoint.
     */
    fun getCardTimes(): Observable<BaseResp<Int>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getCardTimes()
    }

    /**
     * id and pageNum may be null and are forwarded unchecked, while pageSize must always be given.
     */
    fun getCallUsageRecordList(id: Long?, pageNum: Int?,pageSize :Int): Observable<BaseResp<DataListRes<CallUsageRecordRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getCallUsageRecordList(id,pageNum, pageSize)
    }

    fun findByMedicalId(medicalId: String): Observable<BaseResp<String>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .findByMedicalId(medicalId)
    }

    fun findById(medicalId: String): Observable<BaseResp<ExpertDetailRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .findById(medicalId)
    }

    fun sendVisualCallTimes(request: SendVisualCallReq): Observable<BaseResp<Boolean>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .sendVisualCallTimes(getRequestJsonBody(request))
    }

    fun getDepartments(familyId: Long?): Observable<BaseResp<DepartmentsRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getDepartments(familyId)
    }

    /**
     * Every filter is nullable and forwarded in this order, and it must match the parameter order
     * of the API method, since all three location values are Strings and a swap would still
     * compile.
     */
    fun getDoorCareMedicalList(cityId: String?,
        latitude: String?,
        longitude: String?,
        orderRule: String?,
        pageNum: Int?,
        pageSize: Int?,
        projectId: String?): Observable<BaseResp<DataListRes<GetDoorCarDetailRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getDoorCareMedicalList(cityId,latitude, longitude, orderRule, pageNum, pageSize, projectId)
    }

    fun getDoorCareMedicalDetail(medicalCommodityId: String?): Observable<BaseResp<GetDoorCarDetailRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getDoorCareMedicalDetail(medicalCommodityId)
    }

    fun getDoorCareProjectType(): Observable<BaseResp<List<String>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getDoorCareProjectType()
    }

    /**
     * Latitude and longitude go as Strings, in that order; swapping them compiles but sends the
     * wrong point.
     */
    fun getDoorCareRemandMedicals(
        latitude: String?,
        longitude: String?
    ): Observable<BaseResp<List<GetDoorCarDetailRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getDoorCareRemandMedicals(latitude, longitude)
    }

    //其余参数使用接口默认值
    fun getDoorCareProjectList(type: String?,pageNum: Int,pageSize: Int): Observable<BaseResp<DataListRes<DoorCareProjectRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getDoorCareProjectList(type,pageNum,pageSize)
    }

    /**
     * The whole DoorCareOrderListRes.Data item from the order list is sent as the JSON body, so
     * any field added to that class is also sent on cancel, delete and evaluation.
     */
    fun doorCareCancelOrder(request: DoorCareOrderListRes.Data): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .doorCareCancelOrder(getRequestJsonBody(request))
    }

    /**
     * Returns the open slots for one date, medic and project; doorCareCheckTime then confirms a
     * single picked slot before an order is made.
     */
    fun getDoorCareChoiceTime(
        date: String?,
        medicalId: String?,
        projectId: String?
    ): Observable<BaseResp<List<GetDoorCareTimeRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getDoorCareChoiceTime(date, medicalId, projectId)
    }

    /**
     * The Boolean reports whether the chosen appointment time is still usable for this doctor and
     * project.
     */
    fun getDoorCareCheckTime(
        appointmentTime: String?,
        doctorId: String?,
        projectId: String?
    ): Observable<BaseResp<Boolean>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getDoorCareCheckTime(appointmentTime, doctorId, projectId)
    }

    /**
     * The DoorCareCreateOrderRes returned here is what doorCarePay expects as its request, so
     * create must finish before pay.
     */
    fun doorCareCreateOrder(request: DoorCareCreateOrderReq): Observable<BaseResp<DoorCareCreateOrderRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .doorCareCreateOrder(getRequestJsonBody(request))
    }

    fun doorCareDeleteOrder(request: DoorCareOrderListRes.Data): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .doorCareDeleteOrder(getRequestJsonBody(request))
    }

    /**
     * The body is the create-order response sent back as JSON, and the String in the reply is
     * handed to the caller unchanged.
     */
    fun doorCarePay(request: DoorCareCreateOrderRes): Observable<BaseResp<String>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .doorCarePay(getRequestJsonBody(request))
    }

    /**
     * Evaluation reuses the list item class, so the caller fills the evaluation fields on the same
     * Data object before this call.
     */
    fun doorCareEvalution(request: DoorCareOrderListRes.Data): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .doorCareEvalution(getRequestJsonBody(request))
    }

    fun doorCareGetEvalutionList(
        doctorId: String?,
        pageNum: Int?,
        pageSize: Int
    ): Observable<BaseResp<DoorCareEvalutionsRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .doorCareGetEvalutionList(doctorId, pageNum, pageSize)
    }

    fun doorCareGetDoctorPhone(doctorId: String?): Observable<BaseResp<String>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .doorCareGetDoctorPhone(doctorId)
    }

    fun doorCareGetMedicalGood(medicalId: String?): Observable<BaseResp<String>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .doorCareGetMedicalGood(medicalId)
    }

    /**
     * Returns one order as DoorCareOrderListRes.Data, the same type used for list items, so the
     * detail screen can feed it straight into cancel, delete or evaluation.
     */
    fun doorCareGetOrderDetail(orderNum: String?): Observable<BaseResp<DoorCareOrderListRes.Data>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .doorCareGetOrderDetail(orderNum)
    }

    /**
     * pageNum may be null; pageSize and status are required.
     */
    fun doorCareGetOrders(
        pageNum: Int?,
        pageSize: Int,
        status: String
    ): Observable<BaseResp<DoorCareOrderListRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .doorCareGetOrders(pageNum, pageSize, status)
    }

    /******************** 病历 相关 ***********************/
    //上传病历数据
    fun uploadCaseHistory(request: AddCaseHistoryReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .uploadCaseHistory(getRequestJsonBody(request))
    }

    //获取病历详情
    fun getCaseDetail(id: Long): Observable<BaseResp<AddCaseHistoryReq>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getCaseDetail(id)
    }

    //病历列表
    fun getCaseHistoryList(
        userId: Long?,
        isGuardian: Boolean?,
        pageNum: Int,
        pageSize: Int,
        caseType: String,
        departmentId: String,
        sortType: String
    ): Observable<BaseResp<DataListRes<AddCaseHistoryReq>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getCaseHistoryList(userId, isGuardian, pageNum, pageSize, caseType, departmentId, sortType)
    }
    //更新病历AI分析
    fun getUpdateAnalysis(id: Long): Observable<BaseResp<String>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getUpdateAnalysis(id)
    }
    //删除病历
    fun deleteCaseHistory(id: Long?): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .deleteCaseHistory(id)
    }
    /******************** BOX 相关 ***********************/
    //检测设备是否绑定
    fun checkMedicineBindStatus(sn: String): Observable<BaseResp<Boolean>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .checkMedicineBindStatus(sn)
    }

    //药匣扫码登录
    fun scanCodeLoginChest(sn: String, ts: String): Observable<BaseResp<Any>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .scanCodeLoginChest(sn, ts)
    }

    //获取药箱设备信息
    fun getChestBaseInfo(sn: String, ts: String): Observable<BaseResp<ChestBaseInfoRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getChestBaseInfo(sn, ts)
    }

    //请求免费时间等判断
    fun callPreJudgment(request: MedicineVideoConversationReq): Observable<BaseResp<CallPreJudgmentRes>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .callPreJudgment(getRequestJsonBody(request))
    }

    /**
     * All four ids are nullable and sent unchecked. The order is sn, meetingId, caller IM id,
     * callee IM id, and swapping the two IM ids still compiles.
     */
    fun cancelWithMQTT(
        sn: String?, meetingId: String?, myUserImId: String?, toUserImId: String?
    ): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .cancelWithMQTT(sn, meetingId, myUserImId, toUserImId)
    }

    /******************** 捐助 ***********************/
    // 申请捐助
    fun applyForDonate(requestObj: DonateRequest): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .applyForDonate(getRequestJsonBody(requestObj))
    }

    //根据手机号获取用户
    fun getUserByTel(phone: String): Observable<BaseResp<FamilyGetUserByTelRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getUserByTel(phone)
    }

    //获取家庭监护人
    fun getFamilyGuardian(familyId: String): Observable<BaseResp<String>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getFamilyGuardian(familyId)
    }

    //发送家庭邀请信息
    fun familySendInviteInfo(
        familyId: String, role: String, userId: String, roleUrl: String
    ): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .familySendInviteInfo(familyId, role, userId, roleUrl)
    }

    // 向手机号发送短信
    fun familySendSms(phone: String): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .familySendSms(phone)
    }
    //判断是否重复邀请
    fun getIsExist(familyId: String, phone: String): Observable<BaseResp<Boolean>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getIsExist(familyId, phone)
    }
    fun remindSendCode(phoneReq: PhoneReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .remindSendCode(getRequestJsonBody(phoneReq))
    }

    /**
     * Sends the code; modifyUserCheckCode below posts the same request type to verify it, so the
     * caller keeps the object between the two steps.
     */
    fun modifyUserSendCode(modifyUserSendCodeReq: ModifyUserSendCodeReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .modifyUserSendCode(getRequestJsonBody(modifyUserSendCodeReq))
    }

    fun modifyUserCheckCode(modifyUserSendCodeReq: ModifyUserSendCodeReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .modifyUserCheckCode(getRequestJsonBody(modifyUserSendCodeReq))
    }

    //获取红点状态
    fun getRedPoint(): Observable<BaseResp<RedPoint>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getRedPoint()
    }

}
