package com.renbevan.provider.repository.healthy

import com.renbevan.basemodule.basedata.SmartDeviceInfo
import com.renbevan.provider.api.healthyapi.TianChenHealthyApi
import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.common.EmptyResp
import com.renbevan.provider.data.healthy.request.AddBloodPressureReq
import com.renbevan.provider.data.healthy.request.AddBloodSugarReq
import com.renbevan.provider.data.healthy.request.AddHeightWeightReq
import com.renbevan.provider.data.healthy.request.AddSleepReq
import com.renbevan.provider.data.healthy.request.AgreeOrRefuseInviteReq
import com.renbevan.provider.data.healthy.request.CancelAccountReq
import com.renbevan.provider.data.healthy.request.CircleAdminAddReq
import com.renbevan.provider.data.healthy.request.CircleAdminRemoveReq
import com.renbevan.provider.data.healthy.request.CircleSolutionReq
import com.renbevan.provider.data.healthy.request.CircleVoiceReq
import com.renbevan.provider.data.healthy.request.FamilyInviteReq
import com.renbevan.provider.data.healthy.request.IdReq
import com.renbevan.provider.data.healthy.request.JPushCallReq
import com.renbevan.provider.data.healthy.request.JPushCallbackReq
import com.renbevan.provider.data.healthy.request.JPushMessageReq
import com.renbevan.provider.data.healthy.request.PrescriptionRefusePayReq
import com.renbevan.provider.data.healthy.request.PushLoginReq
import com.renbevan.provider.data.healthy.request.SaveDeviceReq
import com.renbevan.provider.data.healthy.request.UserDrawTimesReq
import com.renbevan.provider.data.healthy.request.YfCancelOrderReq
import com.renbevan.provider.data.healthy.request.YfCreateOrderReq
import com.renbevan.provider.data.healthy.response.CircleAdminAddRes
import com.renbevan.provider.data.healthy.response.CircleAdminRes
import com.renbevan.provider.data.healthy.response.CircleAskRes
import com.renbevan.provider.data.healthy.response.CircleSelectionDetailRes
import com.renbevan.provider.data.healthy.response.CircleSelectionSolutionListRes
import com.renbevan.provider.data.healthy.response.CircleVoiceRes
import com.renbevan.provider.data.healthy.response.FamilyInviteDetailRes
import com.renbevan.provider.data.healthy.response.FamilyInviteRecordRes
import com.renbevan.provider.data.healthy.response.JPushMessageHintRes
import com.renbevan.provider.data.healthy.response.JPushMessageRes
import com.renbevan.provider.data.healthy.response.MedicineRemindNoticeRes
import com.renbevan.provider.data.healthy.response.MedicineRemindRes
import com.renbevan.provider.data.healthy.response.PrescriptionProductRes
import com.renbevan.provider.data.healthy.response.PrscriptionDetailRes
import com.renbevan.provider.data.healthy.response.YfCheckRes
import com.renbevan.provider.data.healthy.response.YfCreatOrderRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.data.profit.AuthParam
import com.renbevan.provider.data.profit.response.UserIdenAuthenInfo
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.repository.BaseRepository

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

/**
 * Repository over TianChenHealthyApi. Every method builds the API service through RetrofitFactory
 * on each call and returns the Observable unchanged, with no caching, retry, threading or error
 * mapping here; callers choose schedulers and handle failures themselves.
 */
class HealthyRepository : BaseRepository() {

    //是否为新功能
    fun deleteRedPoint(key: String): Observable<EmptyResp> {
        // Only the key is sent; the caller keeps track of which red point it stands for.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .deleteRedPoint(key)
    }

    //获取用户识别信息
    fun getUserOcrInfo(): Observable<BaseResp<UserIdenAuthenInfo>> {
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .getUserOcrInfo()
    }

    //认证请求
    fun auth(authParam: AuthParam): Observable<BaseResp<UserIdenAuthenInfo>> {
        // Request objects go through getRequestJsonBody before the call, while methods such as
        // addCircleAdmin pass the object straight to the API. Keep each method's style, because
        // the API interface declares which body type it expects.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .auth(getRequestJsonBody(authParam))
    }

    //认证信息更新
    fun updateAuth(userIdenAuthenInfo: UserIdenAuthenInfo): Observable<EmptyResp> {
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .updateAuth(getRequestJsonBody(userIdenAuthenInfo))
    }



    //根据deviceid删除手表设备
    fun deleteDeviceById(
        id: Long
    ): Observable<BaseResp<Boolean>> {
        // Ids travel as Long here, while invite lookups such as findInviteById take a String.
        // Convert at the call site instead of changing these signatures.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .deleteDeviceById(id)
    }

    //根据用户id查询手表列表
    fun getDeviceListByUserId(
        userId: Long
    ): Observable<BaseResp<ArrayList<SmartDeviceInfo>>> {
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .getDeviceListByUserId(userId)
    }

    //绑定设备
    fun saveDevice(
        saveDeviceReq: SaveDeviceReq
    ): Observable<BaseResp<Boolean>> {
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .saveDevice(getRequestJsonBody(saveDeviceReq))
    }


    /**
     * 圈精选-列表
     */
    fun getCircleSelectionList(info: CircleSolutionReq): Observable<BaseResp<DataListRes<CircleSelectionSolutionListRes>>> {
        // This call returns one page inside DataListRes. The paging fields are read from
        // CircleSolutionReq, not from separate arguments.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .getCircleSelectionList(getRequestJsonBody(info))
    }

    /**
     * 圈精选-详情
     */
    fun getCircleSelectionDetail(url: String): Observable<BaseResp<CircleSelectionDetailRes>> {
        // The argument is passed through exactly as given. Any path or query building belongs to
        // the caller or the API declaration.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .getCircleSelectionDetail(url)
    }

    /**
     * 圈精选-是否有新消息
     */
    fun isHaveNewCircleSelectionInfo(url: String): Observable<BaseResp<CircleAskRes>> {
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .isHaveNewCircleSelectionInfo(url)
    }

    /**
     * 添加管理员
     */
    fun addCircleAdmin(req: CircleAdminAddReq): Observable<BaseResp<CircleAdminAddRes>> {
        // The request object is handed over without getRequestJsonBody, so it is serialised the
        // way the API method declares.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .addCircleAdmin(req)
    }

    /**
     * 移除管理员
     */
    fun removeCircleAdmin(req: CircleAdminRemoveReq): Observable<BaseResp<Boolean>> {
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .removeCircleAdmin(req)
    }

    /**
     * 群内管理员查询
     */
    fun getCircleAdmin(groupIdIm: String): Observable<BaseResp<ArrayList<CircleAdminRes>>> {
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .getCircleAdmin(groupIdIm)
    }

    /**
     * 添加名称
     */
    fun addCircleVoice(voice: CircleVoiceReq): Observable<BaseResp<Boolean>> {
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .addCircleVoice(voice)
    }

    /**
     * 删除名称
     */
    fun deleteCircleVoices(ids: List<String>): Observable<BaseResp<Boolean>> {
        // The whole id list goes in one call. An empty list is still forwarded, and the server
        // decides what that means.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .deleteCircleVoices(ids)
    }

    /**
     * 编辑名称
     */
    fun updateCircleVoices(id: String, name: String): Observable<BaseResp<Boolean>> {
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .updateCircleVoices(id, name)
    }

    /**
     * 获取名称列表
     */
    fun getCircleVoices(
        groupId: String,
        pageNum: Int,
        pageSize: Int
    ): Observable<BaseResp<DataListRes<CircleVoiceRes>>> {
        // Paging arguments keep the order groupId, pageNum, pageSize, matching the API method.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .getCircleVoices(groupId, pageNum, pageSize)
    }

    /**
     * 获取圈名称数量
     */
    fun getCircleNameNumber(groupId: String): Observable<BaseResp<Int>> {
        // This maps to the API's getCircleVoiceName even though the method here is named for a
        // count. The result is read as an Int.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .getCircleVoiceName(groupId)
    }

    /**
     * 发起邀请-家庭邀请信息
     */
    fun queryInviteListByFamilyId(familyId: String, pageNum: Int, pageSize: Int): Observable<BaseResp<DataListRes<FamilyInviteRecordRes>>> {
        // Here pageNum comes before pageSize. getYfOrderList and getMyPrescriptionList use the
        // reverse order, so check the order when adding paged calls.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .queryInviteListByFamilyId(familyId, pageNum, pageSize)
    }

    /**
     * 获取邀请加入家庭详情
     */
    fun findInviteById(id: String): Observable<BaseResp<FamilyInviteDetailRes>>{
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .findInviteById(id)
    }

    /**
     * 删除邀请信息
     */
    fun deleteInviteById(id: Long): Observable<EmptyResp>{
        // The Long id is wrapped in IdReq before sending. deleteInviteById and withdrawInvite
        // share this shape and differ only in the endpoint and the response type.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .deleteInviteById(IdReq(id))
    }

    /**
     * 撤回邀请信息
     */
    fun withdrawInvite(id: Long): Observable<BaseResp<Boolean>>{
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .withdrawInvite(IdReq(id))
    }

    /**
     * 发起家庭邀请
     */
    fun familyInvite(req: FamilyInviteReq): Observable<BaseResp<Int>>{
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .familyInvite(req)
    }

    /**
     * Both values are forwarded unchanged, and the result carries no data beyond success or
     * failure.
     */
    fun sendJoinVisit(id: String, phone: String): Observable<EmptyResp>{
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .sendJoinVisit(id, phone)
    }

    /**
     * 同意或者拒绝家庭邀请
     */
    fun agreeOrRefuseFamilyInvite(req: AgreeOrRefuseInviteReq): Observable<BaseResp<Boolean>>{
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .agreeOrRefuseFamilyInvite(req)
    }

    /**
     * Returns a list of Int codes for the family, exactly as the server sends them.
     */
    fun findInviteRoles(familyId: String): Observable<BaseResp<ArrayList<Int>>>{
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .findInviteRoles(familyId)
    }

    /**
     * The PushLoginReq object is passed through without conversion, and the server result is not
     * examined here.
     */
    fun pushLogin(req: PushLoginReq): Observable<EmptyResp>{
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .pushLogin(req)
    }

    /**
     * 提醒列表
     */
    fun getMedicineReminds(type: Int, pageNum: Int, pageSize: Int): Observable<BaseResp<DataListRes<MedicineRemindRes>>>{
        // The type value is forwarded untouched, so its meaning is set by the server.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .getMedicineReminds(type, pageNum, pageSize)
    }

    /**
     * 延时
     */
    fun delayMedicinePlan(delay: Int, medicationPlanId: Long, planDetailId: Long): Observable<EmptyResp>{
        // Arguments keep the order delay, medicationPlanId, planDetailId. Swapping the two Long
        // ids would not fail at compile time.
        return   RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
                .delayMedicinePlan(delay, medicationPlanId, planDetailId)
    }

    /**
     * 查询通知
     */
    fun getMedicineNotices(userId: String?, remindTime: String?): Observable<BaseResp<ArrayList<MedicineRemindNoticeRes>>>{
        // Both parameters may be null and are passed on as null. How a missing value is treated is
        // decided by the API declaration and the server.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .getMedicineNotices(userId, remindTime)
    }

    /**
     * 未读消息数量查询
     */
    fun getMedicineMessageCount(userId: String): Observable<BaseResp<Int>>{
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .getMedicineMessageCount(userId)
    }

    /**
     * 查看右上角红点
     */
    fun updateJPushMessageRead( type: HashMap<String, Int>): Observable<EmptyResp>{
        // The map is serialised as a JSON body, so each entry becomes one field of the request.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .updateJPushMessageRead(getRequestJsonBody(type))
    }

    /**
     * 提醒通知应用
     */
    fun updateJPushMessageReadApply(): Observable<EmptyResp>{
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .updateJPushMessageReadApply()
    }
    /**
     * 消息列表接口
     */
    fun getJPushMessages(req: JPushMessageReq): Observable<BaseResp<DataListRes<JPushMessageRes>>>{
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .getJPushMessages(req)
    }

    /**
     * 消息管理界面
     */
    fun getJPUSHMessageHint(familyId: String, channel: String): Observable<BaseResp<ArrayList<JPushMessageHintRes>>>{
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .getJPUSHMessageHint(familyId, channel)
    }

    /**
     * 认证信息查询状态
     */
    fun getJPUSHMessageApply(): Observable<BaseResp<Boolean>>{
        // Takes no arguments, and the result is a single Boolean flag.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .getJPUSHMessageApply()
    }

    /**
     * 免费抽奖次数保存
     */
    fun userDrawTimesSave(req: UserDrawTimesReq): Observable<BaseResp<Int>> {
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .userDrawTimesSave(req)
    }

    /**
     * 语音告知通知接口 (呼☎️)
     */
    fun jpushCall(req: JPushCallReq): Observable<EmptyResp>{
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .jpushCall(req)
    }

    /**
     * 语音告知回调保存接口
     */
    fun jpushCallback(req: JPushCallbackReq): Observable<EmptyResp>{
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .jpushCallback(req)
    }

    /** --------------------------------- 医生处方区域 ---------------------------------*/









    // 获取我已开具的处方
    fun getYfOrderList(pageSize: Int, pageNum: Int, type: String, status: String): Observable<BaseResp<DataListRes<YfCreateOrderReq>>> {
        // pageSize comes before pageNum here. The list items are typed as YfCreateOrderReq, the
        // same class used to create orders.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .getYfOrderList(pageSize, pageNum, type, status)
    }


    /**
     * 取消订单
     * */
    fun yfCancelOrder(req: YfCancelOrderReq): Observable<BaseResp<Boolean>> {
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .yfCancelOrder(req)
    }

    /**
     * 注销账户
     * */
    fun cancellationAccount(req: CancelAccountReq): Observable<BaseResp<Boolean>> {
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .cancellationAccount(req)
    }


    /**
     * 订单校验/通过处方ID出订单
     * */
    fun getYfCheck(req: YfCreateOrderReq): Observable<BaseResp<YfCheckRes>> {
        // Uses the same YfCreateOrderReq as yfCreateOrder, so a checked request can be reused to
        // create the order.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .getYfCheck(req)
    }

    /**
     * 确定订单
     * */
    fun yfConfirmOrder(req: YfCancelOrderReq): Observable<BaseResp<Boolean>> {
        // Cancel, confirm and delete all take YfCancelOrderReq; only the endpoint differs.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .yfConfirmOrder(req)
    }


     /**
     * 创建订单接口
      */
     fun yfCreateOrder(req: YfCreateOrderReq): Observable<BaseResp<YfCreatOrderRes>> {
         return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
             .yfCreateOrder(req)
     }

    /**
     * 删除订单
     * */
    fun yfDeleteOrder(req: YfCancelOrderReq): Observable<BaseResp<Boolean>> {
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .yfDeleteOrder(req)
    }


    /**
     * 支付订单
     * */
    fun yfPayOrder(req: YfCreatOrderRes): Observable<BaseResp<String>> {
        // Takes the YfCreatOrderRes returned by yfCreateOrder as its request, so payment follows
        // creation. The String result is passed back without parsing.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .yfPayOrder(req)
    }

    /**
     * 处方订单详情接口
     * */
    fun getYfOrderDetail(orderNum: String): Observable<BaseResp<YfCreateOrderReq>> {
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .getYfOrderDetail(orderNum)
    }

    // 根据id获取处方信息详情
    fun getPrescriptionById(id: String): Observable<BaseResp<PrscriptionDetailRes>> {
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .getPrescriptionById(id)
    }

    //获取我的处方列表
    fun getMyPrescriptionList(pageSize: Int, pageNum: Int): Observable<BaseResp<DataListRes<PrscriptionDetailRes>>> {
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .getMyPrescriptionList(pageSize, pageNum)
    }

    //获取推送的处方详情
    fun getPrescriptionDetail(code: String): Observable<BaseResp<PrescriptionProductRes>> {
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .getPrescriptionDetail(code)
    }


    //拒绝购买接口
    fun prescriptionRefusePay(prescriptionRefusePayReq: PrescriptionRefusePayReq): Observable<EmptyResp> {
        // This is the only prescription call here that wraps its request with getRequestJsonBody.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .prescriptionRefusePay(getRequestJsonBody(prescriptionRefusePayReq))
    }

    //获取物流信息
    fun getPrescriptionDelivery(companyName:String,orderNum: String): Observable<BaseResp<String>> {
        // Arguments are forwarded in the order companyName, orderNum. The result is a raw String
        // that the caller has to parse.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .getPrescriptionDelivery(companyName,orderNum)
    }

    fun getPrescriptionByPrecriptionId(prescriptionNoteId: String): Observable<BaseResp<YfCreateOrderReq>> {
        // The response reuses YfCreateOrderReq, the same type getYfOrderDetail returns.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .getPrescriptionByPrecriptionId(prescriptionNoteId)
    }

    //添加体重
    fun addHeightAndWeight(req: AddHeightWeightReq): Observable<EmptyResp> {
        // This and the three methods below each send one health record and return EmptyResp, so
        // only success or failure reaches the caller.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .addHeightAndWeight(req)
    }

    //添加血糖
    fun addBloodSugar(req: AddBloodSugarReq): Observable<EmptyResp> {
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .addBloodSugar(req)
    }

    //添加血压
    fun addBloodPressure(req: AddBloodPressureReq): Observable<EmptyResp> {
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .addBloodPressure(req)
    }

    //添加睡眠
    fun addSleepDuration(req: AddSleepReq): Observable<EmptyResp> {
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .addSleepDuration(req)
    }

}
