package com.renbevan.provider.repository.healthy

import com.renbevan.basemodule.basedata.LoginResponse
import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.provider.api.healthyapi.TianChenHealthyApi
import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.common.BindPh
import com.renbevan.provider.data.common.EmptyResp
import com.renbevan.provider.data.healthy.data.MonthPeriod
import com.renbevan.provider.data.healthy.request.AddFriendReq
import com.renbevan.provider.data.healthy.request.AddGroupExpendReq
import com.renbevan.provider.data.healthy.request.AddGroupExpendsReq
import com.renbevan.provider.data.healthy.request.AddMedicineRemainReq
import com.renbevan.provider.data.healthy.request.AgreeFriendApplyReq
import com.renbevan.provider.data.healthy.request.CaptchaReq
import com.renbevan.provider.data.healthy.request.CheckCaptchaReq
import com.renbevan.provider.data.healthy.request.ComplaintCircleReq
import com.renbevan.provider.data.healthy.request.ComplaintFriendReq
import com.renbevan.provider.data.healthy.request.CompleteUserInfoVO
import com.renbevan.provider.data.healthy.request.CreateCircleReq
import com.renbevan.provider.data.healthy.request.DoorCareRefusePayReq
import com.renbevan.provider.data.healthy.request.ForgetPasswordReq
import com.renbevan.provider.data.healthy.request.GetGroupExpireTimeReq
import com.renbevan.provider.data.healthy.request.GetIsGroupMemberReq
import com.renbevan.provider.data.healthy.request.GroupTypeChangeReq
import com.renbevan.provider.data.healthy.request.LoginReq
import com.renbevan.provider.data.healthy.request.LoginRequest
import com.renbevan.provider.data.healthy.request.RegisterReq
import com.renbevan.provider.data.healthy.request.SetJoinConfimReq
import com.renbevan.provider.data.healthy.request.SmsVO
import com.renbevan.provider.data.healthy.request.UpdateCircleMemberNameReq
import com.renbevan.provider.data.healthy.request.UpdateCircleMetaInfoReq
import com.renbevan.provider.data.healthy.response.CheckCaptchaRes
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.data.healthy.response.CircleTagEntity
import com.renbevan.provider.data.healthy.response.FriendApplyItem
import com.renbevan.provider.data.healthy.response.FriendInfoRes
import com.renbevan.provider.data.healthy.response.GetDoorCareCheckRes
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.provider.data.healthy.response.RecommendFriendRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.repository.BaseRepository

import io.reactivex.Observable

import java.util.ArrayList

/**
 * Network calls for captchas, passwords, friends, circles, group expenses,
 * login and phone binding.
 */
class HealthyRepository constructor() : BaseRepository() {
    // A fresh service instance is created for every call.
    private val healthyApi get() = RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)

    /**
     * Request objects are wrapped by getRequestJsonBody before being sent. Calls that take plain
     * ids or numbers pass them to the API directly.
     */
    fun checkCaptcha(checkCaptchaReq: CheckCaptchaReq): Observable<BaseResp<CheckCaptchaRes>> = healthyApi.checkCaptcha(getRequestJsonBody(checkCaptchaReq))

    fun forgetPwd(request: ForgetPasswordReq): Observable<EmptyResp> = healthyApi.forgetPwd(getRequestJsonBody(request))

    fun doorCareRefuse(req: DoorCareRefusePayReq): Observable<EmptyResp> = healthyApi.doorCareRefuse(getRequestJsonBody(req))

    /**
     * Both ids are nullable and are forwarded unchanged to the API.
     */
    fun getDoorCareMedicalDetailCheck(doctorId: String?, projectId: String?): Observable<BaseResp<GetDoorCareCheckRes>> = healthyApi.getDoorCareMedicalDetailCheck(doctorId, projectId)

    fun fetchFriendInfo(imUserId: String): Observable<BaseResp<ArrayList<FriendInfoRes>>> = healthyApi.fetchFriendInfo(imUserId)

    fun fetchMonthPeriod(userId: Long): Observable<BaseResp<ArrayList<MonthPeriod>>> = healthyApi.fetchMonthPeriod(userId)

    fun saveMonthPeriod(monthPeriod: MonthPeriod): Observable<EmptyResp> = healthyApi.saveMonthPeriod(getRequestJsonBody(monthPeriod))

    fun fetchAllGroupId(groupId: String): Observable<BaseResp<ArrayList<FriendInfoRes>>> = healthyApi.fetchAllGroupId(groupId)

    /**
     * The user info comes back typed as RegisterReq, the same class that registerCompleteInfo
     * sends.
     */
    fun getUserInfo(userId: String): Observable<BaseResp<RegisterReq>> = healthyApi.getUserInfo(userId)

    fun completeInfo(completeUserInfoVO: CompleteUserInfoVO): Observable<BaseResp<PeopleInfoEntity>> = healthyApi.completeInfo(getRequestJsonBody(completeUserInfoVO))

    fun registerCompleteInfo(registerReq: RegisterReq): Observable<BaseResp<PeopleInfoEntity>> = healthyApi.registerCompleteInfo(getRequestJsonBody(registerReq))

    fun addMedicineChestRemindMsg(addMedicineRemainReq: AddMedicineRemainReq): Observable<EmptyResp> =
        healthyApi.addMedicineChestRemindMsg(getRequestJsonBody(addMedicineRemainReq))

    /**
     * complaintGroup yields BaseResp<Any>, while complaintFriend yields EmptyResp, so callers have
     * to handle the two results differently.
     */
    fun complaintGroup(complaintCircleReq: ComplaintCircleReq): Observable<BaseResp<Any>> = healthyApi.complaintGroup(getRequestJsonBody(complaintCircleReq))

    fun complaintFriend(complaintFriendReq: ComplaintFriendReq): Observable<EmptyResp> = healthyApi.complaintFriend(getRequestJsonBody(complaintFriendReq))

    fun fetchFriendInCircleInfo(imUserId: String, groupIdIm: String): Observable<BaseResp<ArrayList<FriendInfoRes>>> = healthyApi.fetchFriendInCircleInfo(imUserId, groupIdIm)

    fun getCircleDetail(groupIdIm: String): Observable<BaseResp<CircleDetailRes>> = healthyApi.getCircleDetail(groupIdIm)

    /**
     * Paging arguments come in the order pageNum, then pageSize. userCreatedGroup takes them the
     * other way round.
     */
    fun getFriendApplyList(imUserId: String, pageNum: Int, pageSize: Int): Observable<BaseResp<DataListRes<FriendApplyItem>>> = healthyApi.getFriendApplyList(imUserId, pageNum, pageSize)

    fun getCircleTag(): Observable<BaseResp<ArrayList<CircleTagEntity>>> = healthyApi.getCircleTag()

    fun groupAddCount(groupIdIm: String): Observable<EmptyResp> = healthyApi.groupAddCount(groupIdIm)

    /**
     * The paging arguments come in the order pageSize, then pageNum. This is the reverse of
     * getFriendApplyList and fetchAllCircles, so swapping two Ints here compiles but requests the
     * wrong page.
     */
    fun userCreatedGroup(userId: String, pageSize: Int, pageNum: Int): Observable<BaseResp<DataListRes<CircleDisplayItem>>> = healthyApi.userCreatedGroup(userId, pageSize, pageNum)

    fun privateMessage(buyUserId: String, serviceUserId: String): Observable<BaseResp<Boolean>> = healthyApi.privateMessage(buyUserId, serviceUserId)

    fun fetchRecommendFriends(): Observable<BaseResp<ArrayList<RecommendFriendRes>>> = healthyApi.fetchRecommendFriends()

    fun agreeFriendApply(agreeFriendApplyReq: AgreeFriendApplyReq): Observable<EmptyResp> = healthyApi.agreeFriendApply(getRequestJsonBody(agreeFriendApplyReq))

    fun setJoinConfirm(setJoinConfimReq: SetJoinConfimReq): Observable<EmptyResp> = healthyApi.setJoinConfirm(getRequestJsonBody(setJoinConfimReq))

    fun addFriend(addFriendReq: AddFriendReq): Observable<EmptyResp> = healthyApi.addFriend(getRequestJsonBody(addFriendReq))

    fun createCircle(createCircleReq: CreateCircleReq): Observable<BaseResp<CircleDetailRes>> = healthyApi.createCircle(getRequestJsonBody(createCircleReq))

    fun searchFriend(param: String): Observable<BaseResp<MyFriendItem>> = healthyApi.searchFriend(param)

    /**
     * Only lat and lng may be null. search_key is required and is passed through as is.
     */
    fun searchNearbyCircle(lat: Double?, lng: Double?, search_key: String): Observable<BaseResp<ArrayList<CircleDisplayItem>>> = healthyApi.searchNearbyCircle(lat, lng, search_key)

    fun logoutCircle(groupIdIm: String): Observable<EmptyResp> = healthyApi.logoutCircle(groupIdIm)

    fun recommendCircles(): Observable<BaseResp<ArrayList<CircleDisplayItem>>> = healthyApi.recommendCircles()

    fun checkIsForbidden(groupIdIm: String): Observable<BaseResp<Int>> = healthyApi.checkIsForbidden(groupIdIm)

    /**
     * Every argument is nullable and is forwarded in the same order. currentType and forwardType
     * come first, then the source group, then the target group or user.
     */
    fun translateConfirm(currentType: String?, forwardType: String?, groupId: String?, toGroupId: String?, toUserId: String?): Observable<BaseResp<Boolean>> =
        healthyApi.translateConfirm(currentType, forwardType, groupId, toGroupId, toUserId)

    /**
     * This is the same call shape as translateConfirm, but without the current type or source
     * group.
     */
    fun shareConfirm(forwardType: String?, toGroupId: String?, toUserId: String?): Observable<BaseResp<Boolean>> =
        healthyApi.shareConfirm(forwardType, toGroupId, toUserId)

    /**
     * lat, lng and type are nullable and are forwarded unchanged. pageNum and pageSize must always
     * be given.
     */
    fun fetchAllCircles(lat: Double?, lng: Double?, pageNum: Int, pageSize: Int, type: Int?): Observable<BaseResp<DataListRes<CircleDisplayItem>>> =
        healthyApi.fetchAllCircles(lat, lng, pageNum, pageSize, type)

    fun updateNickNameInCircle(updateCircleMemberNameReq: UpdateCircleMemberNameReq): Observable<EmptyResp> =
        healthyApi.updateNickNameInCircle(getRequestJsonBody(updateCircleMemberNameReq))

    /**
     * changCircleName, changeCircleSummary and changeCircleInfo share one request type and differ
     * only in the API method they call.
     */
    fun changCircleName(updateCircleMetaInfoReq: UpdateCircleMetaInfoReq): Observable<EmptyResp> =
        healthyApi.changCircleName(getRequestJsonBody(updateCircleMetaInfoReq))

    fun fetchMyCircle(): Observable<BaseResp<ArrayList<CircleDisplayItem>>> = healthyApi.fetchMyCircle()

    /**
     * This takes the plural AddGroupExpendsReq. Single items of AddGroupExpendReq appear only in
     * getListGroupExpand.
     */
    fun addGroupExpands(addGroupExpendsReq: AddGroupExpendsReq): Observable<EmptyResp> = healthyApi.addGroupExpands(getRequestJsonBody(addGroupExpendsReq))

    /**
     * The request is sent as a JSON body even though the result is a single Int.
     */
    fun getGroupExpireTime(getGroupExpireTimeReq: GetGroupExpireTimeReq): Observable<BaseResp<Int>> = healthyApi.getGroupExpireTime(getRequestJsonBody(getGroupExpireTimeReq))

    /**
     * The request is sent as a JSON body, and the result is only a Boolean.
     */
    fun getIsGroupMember(getIsGroupMemberReq: GetIsGroupMemberReq): Observable<BaseResp<Boolean>> = healthyApi.getIsGroupMember(getRequestJsonBody(getIsGroupMemberReq))

    /**
     * The list elements are typed as AddGroupExpendReq, the request class, and not as a separate
     * response type.
     */
    fun getListGroupExpand(groupIdIm: String): Observable<BaseResp<ArrayList<AddGroupExpendReq>>> = healthyApi.getListGroupExpand(groupIdIm)

    /**
     * Both imUserId and medicineBoxId are required, non-null strings.
     */
    fun fetchMyFriend(imUserId: String, medicineBoxId: String): Observable<BaseResp<ArrayList<MyFriendItem>>> = healthyApi.fetchMyFriend(imUserId, medicineBoxId)

    fun changeCircleSummary(updateCircleMetaInfoReq: UpdateCircleMetaInfoReq): Observable<EmptyResp> =
        healthyApi.changeCircleSummary(getRequestJsonBody(updateCircleMetaInfoReq))

    fun changeCircleInfo(updateCircleMetaInfoReq: UpdateCircleMetaInfoReq): Observable<EmptyResp> =
        healthyApi.changeCircleInfo(getRequestJsonBody(updateCircleMetaInfoReq))

    fun groupTypeChange(request: GroupTypeChangeReq): Observable<EmptyResp> = healthyApi.groupTypeChange(getRequestJsonBody(request))

    /**
     * This reuses UpdateCircleMetaInfoReq as the request body, the same type used by
     * changCircleName, changeCircleSummary and changeCircleInfo. It only returns a Boolean and
     * sends no update itself.
     */
    fun groupIsAbleEdit(request: UpdateCircleMetaInfoReq): Observable<BaseResp<Boolean>> = healthyApi.groupIsAbleEdit(getRequestJsonBody(request))

    /**
     * groupIdIm may be null, while type is a required Int. Passing a null id is left to the API
     * layer.
     */
    fun groupTyeChangeJudgment(groupIdIm: String?, type: Int): Observable<BaseResp<Boolean>> = healthyApi.groupTyeChangeJudgment(groupIdIm, type)

    /**
     * sendCaptcha is overloaded. Both variants forward to the same API method, and only the
     * serialized request type differs (CaptchaReq here, SmsVO below).
     */
    fun sendCaptcha(captchaReq: CaptchaReq): Observable<EmptyResp> = healthyApi.sendCaptcha(getRequestJsonBody(captchaReq))

    /**
     * Two login overloads exist. This one takes a LoginReq, calls the API's onLogin and yields a
     * PeopleInfoEntity. The LoginRequest overload below calls login and yields a LoginResponse.
     * The argument type decides which endpoint is hit.
     */
    fun login(loginReq: LoginReq): Observable<BaseResp<PeopleInfoEntity>> = healthyApi.onLogin(getRequestJsonBody(loginReq))

    /**
     * This overload is picked only for a LoginRequest argument. Its result is a LoginResponse, not
     * the PeopleInfoEntity that the LoginReq variant returns.
     */
    fun login(request: LoginRequest): Observable<BaseResp<LoginResponse>> = healthyApi.login(getRequestJsonBody(request))

    /**
     * This variant takes an SmsVO and otherwise matches sendCaptcha(CaptchaReq). A caller holding
     * either type gets the matching overload at compile time.
     */
    fun sendCaptcha(smsVO: SmsVO): Observable<EmptyResp> = healthyApi.sendCaptcha(getRequestJsonBody(smsVO))

    fun bindphone(bindPh: BindPh): Observable<BaseResp<PeopleInfoEntity>> = healthyApi.bindphone(getRequestJsonBody(bindPh))
}
