/*
 * Declares the operations offered for login and captchas, content feeds and follows, chat circles
 * and friends, families, health records and medicine kits. Each method returns an RxJava 2
 * Observable instead of a value, so the outcome reaches a caller only when it subscribes. Calls
 * with a result emit a BaseResp that wraps the typed payload. Calls without one emit EmptyResp.
 * Lists come back either as a bare ArrayList or, for paged queries driven by pageNum and pageSize,
 * as a DataListRes. Some ids are Long in one method and String in another, so a caller must
 * convert them to match each signature.
 */
package com.renbevan.provider.service.healthy

import com.renbevan.basemodule.basedata.LoginResponse
import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.network.retrofit.entity.request.PasswordVO
import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.common.BindPh
import com.renbevan.provider.data.common.EmptyResp
import com.renbevan.provider.data.healthy.FamilyItem
import com.renbevan.provider.data.healthy.data.MonthPeriod
import com.renbevan.provider.data.healthy.request.ActiveChestReq
import com.renbevan.provider.data.healthy.request.ActiveFamilyMemberByScan
import com.renbevan.provider.data.healthy.request.AddBankCardReq
import com.renbevan.provider.data.healthy.request.AddFriendReq
import com.renbevan.provider.data.healthy.request.AddMedicineRemainReq
import com.renbevan.provider.data.healthy.request.AddMyFavoriteTag
import com.renbevan.provider.data.healthy.request.AgreeFriendApplyReq
import com.renbevan.provider.data.healthy.request.BloodPressureReq
import com.renbevan.provider.data.healthy.request.BloodSugarReq
import com.renbevan.provider.data.healthy.request.CaptchaReq
import com.renbevan.provider.data.healthy.request.CheckCaptchaReq
import com.renbevan.provider.data.healthy.request.ComplaintCircleReq
import com.renbevan.provider.data.healthy.request.ComplaintContent
import com.renbevan.provider.data.healthy.request.ComplaintFriendReq
import com.renbevan.provider.data.healthy.request.CompleteUserInfoVO
import com.renbevan.provider.data.healthy.request.ContentBaseEntity
import com.renbevan.provider.data.healthy.request.ContentOperationReq
import com.renbevan.provider.data.healthy.request.CreateCircleReq
import com.renbevan.provider.data.healthy.request.CreateMedicationPlanData
import com.renbevan.provider.data.healthy.request.DefaultFamilyReq
import com.renbevan.provider.data.healthy.request.EditFamilyName
import com.renbevan.provider.data.healthy.request.EditUserProfile
import com.renbevan.provider.data.healthy.request.EndTakeMedicineReq
import com.renbevan.provider.data.healthy.request.FamilyMemberShipReq
import com.renbevan.provider.data.healthy.request.FirstDosageReq
import com.renbevan.provider.data.healthy.request.FocusPeopleReq
import com.renbevan.provider.data.healthy.request.ForgetPasswordReq
import com.renbevan.provider.data.healthy.request.InviteFriendReq
import com.renbevan.provider.data.healthy.request.LoginReq
import com.renbevan.provider.data.healthy.request.LoginRequest
import com.renbevan.provider.data.healthy.request.MedicineBoxInfo
import com.renbevan.provider.data.healthy.request.MedicinePlanReq
import com.renbevan.provider.data.healthy.request.OneKeySupplementReqInfo
import com.renbevan.provider.data.healthy.request.RemoveFriendReq
import com.renbevan.provider.data.healthy.request.SmsVO
import com.renbevan.provider.data.healthy.request.SubmitChangeMedicineReq
import com.renbevan.provider.data.healthy.request.TakeMedicineReq
import com.renbevan.provider.data.healthy.request.UpdateCircleMemberNameReq
import com.renbevan.provider.data.healthy.request.UpdateCircleMetaInfoReq
import com.renbevan.provider.data.healthy.request.UpdateFriendRemarkReq
import com.renbevan.provider.data.healthy.request.UpdateRemarkNameReq
import com.renbevan.provider.data.healthy.request.UseComplaint
import com.renbevan.provider.data.healthy.request.UserFansOrFacusNumEntity
import com.renbevan.provider.data.healthy.request.WeightItemReq
import com.renbevan.provider.data.healthy.response.ActiveMedicineRes
import com.renbevan.provider.data.healthy.response.AllMedicationRes
import com.renbevan.provider.data.healthy.response.BloodPressureItemRes
import com.renbevan.provider.data.healthy.response.BloodSugarItem
import com.renbevan.provider.data.healthy.response.ChangeMedicineOrderDetailRes
import com.renbevan.provider.data.healthy.response.ChangeMedicineOrdersRes
import com.renbevan.provider.data.healthy.response.CheckCaptchaRes
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.data.healthy.response.CircleTagEntity
import com.renbevan.provider.data.healthy.response.ContentPeopleHeadSummary
import com.renbevan.provider.data.healthy.response.DrinkDrugsPlanData
import com.renbevan.provider.data.healthy.response.DrugClassificationRes
import com.renbevan.provider.data.healthy.response.FamilyMemberData
import com.renbevan.provider.data.healthy.response.FamilyMemberRankItem
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.provider.data.healthy.response.FriendApplyItem
import com.renbevan.provider.data.healthy.response.FriendInfoNewRes
import com.renbevan.provider.data.healthy.response.FriendInfoRes
import com.renbevan.provider.data.healthy.response.HealthFileDataRes
import com.renbevan.provider.data.healthy.response.HealthRecordItem
import com.renbevan.provider.data.healthy.response.HealthScoreDetailRes
import com.renbevan.provider.data.healthy.response.HelpCentreRes
import com.renbevan.provider.data.healthy.response.InquiryGroupMembersRes
import com.renbevan.provider.data.healthy.response.InterestEntry
import com.renbevan.provider.data.healthy.response.IsFriendRes
import com.renbevan.provider.data.healthy.response.KitConnectionStatusRes
import com.renbevan.provider.data.healthy.response.KitStatusRes
import com.renbevan.provider.data.healthy.response.MainPageUserInfo
import com.renbevan.provider.data.healthy.response.MedicineCategoryItem
import com.renbevan.provider.data.healthy.response.MedicineChangeTypeListRes
import com.renbevan.provider.data.healthy.response.MedicineDosageEntity
import com.renbevan.provider.data.healthy.response.MedicineEntity
import com.renbevan.provider.data.healthy.response.MedicineInfo
import com.renbevan.provider.data.healthy.response.MedicineReqInfo
import com.renbevan.provider.data.healthy.response.MedicineTargetRes
import com.renbevan.provider.data.healthy.response.MedicineTypeRes
import com.renbevan.provider.data.healthy.response.MedicinesSourceList
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.provider.data.healthy.response.PersonContentSummary
import com.renbevan.provider.data.healthy.response.PersonDetailInfoRes
import com.renbevan.provider.data.healthy.response.QuestionItem
import com.renbevan.provider.data.healthy.response.RecommendFriendRes
import com.renbevan.provider.data.healthy.response.SearchTagRes
import com.renbevan.provider.data.healthy.response.ServiceProtocolRes
import com.renbevan.provider.data.healthy.response.StepRecordRes
import com.renbevan.provider.data.healthy.response.TakeMedicineRes
import com.renbevan.provider.data.healthy.response.TargetMedicineTypeRes
import com.renbevan.provider.data.healthy.response.VipDurationRes
import com.renbevan.provider.data.healthy.response.WeightItemRes
import com.renbevan.provider.data.partner.request.NextNoticeReq
import com.renbevan.provider.data.partner.response.DataListRes

import io.reactivex.Observable

import java.util.ArrayList

/**
 * Every member is abstract with no default body, so each implementation must supply all of them,
 * and a method added here breaks every implementer until they add it too.
 */
interface HealthyService {
    /**
     * Overloaded with the next login. Kotlin picks the overload by the static type of the
     * argument, so a LoginRequest yields LoginResponse and a LoginReq yields PeopleInfoEntity.
     */
    fun login(request: LoginRequest): Observable<BaseResp<LoginResponse>>

    fun login(loginReq: LoginReq): Observable<BaseResp<PeopleInfoEntity>>


    /**
     * Overloaded by request type with the next method. Both versions emit EmptyResp, so the caller
     * gets no typed payload back from either.
     */
    fun sendCaptcha(smsVO: SmsVO): Observable<EmptyResp>

    fun sendCaptcha(captchaReq: CaptchaReq): Observable<EmptyResp>

    /**
     * Emits PeopleInfoEntity, the same payload as login(LoginReq) and bindphone.
     */
    fun completeInfo(completeUserInfoVO: CompleteUserInfoVO): Observable<BaseResp<PeopleInfoEntity>>

    /**
     * Both ids are non-null, so a caller holding a nullable id must resolve it before calling.
     */
    fun fetchMyFriend(
        imUserId: String,
        medicineBoxId: String
    ): Observable<BaseResp<ArrayList<MyFriendItem>>>

    /**
     * Takes no arguments and carries no typed payload back.
     */
    fun checkUpdate(): Observable<EmptyResp>

    fun resetPwd(passwordVO: PasswordVO): Observable<EmptyResp>

    fun forgetPwd(request: ForgetPasswordReq): Observable<EmptyResp>

    fun fetchTag(): Observable<BaseResp<ArrayList<InterestEntry>>>

    fun contentAuthority(): Observable<EmptyResp>

    fun contentOpeartion(contentOperationReq: ContentOperationReq): Observable<EmptyResp>

    /**
     * The page base and the size limits are not fixed by this signature. Callers must use the same
     * convention as the other paged methods that take pageNum and pageSize.
     */
    fun fetchMyContent(
        pageNum: Int,
        pageSize: Int
    ): Observable<BaseResp<DataListRes<ContentBaseEntity>>>

    /**
     * The Int type acts as a filter whose allowed values are not defined in this interface.
     */
    fun fetchPeopleContentList(
        authorId: String,
        type: Int,
        pageNum: Int,
        pageSize: Int
    ): Observable<BaseResp<DataListRes<PersonContentSummary>>>

    /**
     * Following takes a request object, while the matching cancelFocus below takes two bare id
     * Strings.
     */
    fun followPeople(focusPeopleReq: FocusPeopleReq): Observable<EmptyResp>

    /**
     * Needs both the author and the followed author, unlike followPeople, which carries its ids
     * inside FocusPeopleReq.
     */
    fun cancelFocus(
        authorId: String,
        followAuthorId: String
    ): Observable<EmptyResp>

    /**
     * Emits ArrayList<String>, the same type fetchFocusContents accepts as its healthIndex filter.
     */
    fun fetchHealthIndex(
        id: String
    ): Observable<BaseResp<ArrayList<String>>>

    /**
     * The id is a String here, while fetchQuestionList, fetchRankByStep and fetchStepRecordList
     * take familyRelationId as a Long.
     */
    fun fetchMainPageUserPortrait(
        familyRelationId: String
    ): Observable<BaseResp<ArrayList<MainPageUserInfo>>>

    /**
     * Takes no arguments, so the signature does not say whose follow state is checked.
     */
    fun isFollowPeople(): Observable<BaseResp<Boolean>>

    fun fetchFollowList(
        authorId: String,
        pageNum: Int,
        pageSize: Int
    ): Observable<BaseResp<DataListRes<ContentPeopleHeadSummary>>>

    /**
     * Same shape and element type as fetchFollowList, so both lists can be rendered with the same
     * code.
     */
    fun fetchFansList(
        authorId: String,
        pageNum: Int,
        pageSize: Int
    ): Observable<BaseResp<DataListRes<ContentPeopleHeadSummary>>>

    /**
     * Emits a Boolean inside BaseResp, unlike most write calls here, which emit EmptyResp.
     */
    fun addTag(addMyFavoriteTag: AddMyFavoriteTag): Observable<BaseResp<Boolean>>

    /**
     * keyWord may be null.
     */
    fun searchTag(keyWord: String?): Observable<BaseResp<SearchTagRes>>

    fun checkUserAddTagResult(): Observable<BaseResp<Boolean>>

    fun getCircleTag(): Observable<BaseResp<ArrayList<CircleTagEntity>>>

    /**
     * Emits CircleDetailRes, the same type getCircleDetail returns, so the new circle's details
     * arrive with the create call.
     */
    fun createCircle(createCircleReq: CreateCircleReq): Observable<BaseResp<CircleDetailRes>>

    fun recommendCircles(): Observable<BaseResp<ArrayList<CircleDisplayItem>>>

    /**
     * One id can still produce a list of FriendInfoRes.
     */
    fun fetchFriendInfo(
        imUserId: String
    ): Observable<BaseResp<ArrayList<FriendInfoRes>>>

    /**
     * Adds a circle id to the lookup in fetchFriendInfo and emits the same list type.
     */
    fun fetchFriendInCircleInfo(
        imUserId: String,
        groupIdIm: String
    ): Observable<BaseResp<ArrayList<FriendInfoRes>>>

    fun fetchRecommendFriends(): Observable<BaseResp<ArrayList<RecommendFriendRes>>>

    fun fetchMyCircle(): Observable<BaseResp<ArrayList<CircleDisplayItem>>>

    /**
     * joinCircle and logoutCircle both take only the circle id String, so the Observable is the
     * only feedback on the outcome.
     */
    fun joinCircle(groupIdIm: String): Observable<EmptyResp>

    fun logoutCircle(groupIdIm: String): Observable<EmptyResp>

    fun getCircleDetail(groupIdIm: String): Observable<BaseResp<CircleDetailRes>>

    /**
     * changeCircleSummary and changCircleName share UpdateCircleMetaInfoReq. The method chosen,
     * not the request type, separates the two edits at the call site.
     */
    fun changeCircleSummary(updateCircleMetaInfoReq: UpdateCircleMetaInfoReq): Observable<EmptyResp>

    fun changCircleName(updateCircleMetaInfoReq: UpdateCircleMetaInfoReq): Observable<EmptyResp>

    fun updateNickNameInCircle(updateCircleMemberNameReq: UpdateCircleMemberNameReq): Observable<EmptyResp>

    /**
     * updateFriendRemarkName and updateRemarkName take different request types.
     */
    fun updateFriendRemarkName(updateFriendRemarkReq: UpdateFriendRemarkReq): Observable<EmptyResp>

    fun updateRemarkName(updateRemarkNameReq: UpdateRemarkNameReq): Observable<EmptyResp>

    fun removeFriendInCircle(removeFriendReq: RemoveFriendReq): Observable<EmptyResp>

    fun inviteFriendsInCircle(inviteFriendReq: InviteFriendReq): Observable<EmptyResp>

    /**
     * Takes groupId rather than the groupIdIm used by the other circle calls, but emits the same
     * FriendInfoRes list as fetchFriendInCircleInfo.
     */
    fun fetchAllGroupId(groupId: String): Observable<BaseResp<ArrayList<FriendInfoRes>>>

    fun addFriend(addFriendReq: AddFriendReq): Observable<EmptyResp>

    /**
     * The payload is typed Any, so a caller that reads it must cast.
     */
    fun complaintGroup(complaintCircleReq: ComplaintCircleReq): Observable<BaseResp<Any>>

    /**
     * Mute and unmute are keyed by the same circle id String and both emit BaseResp<Any>.
     */
    fun addNoDisturbCircle(groupIdIm: String): Observable<BaseResp<Any>>

    fun cancelMesDisturb(groupIdIm: String): Observable<BaseResp<Any>>

    /**
     * Emits a list of ids as plain Strings with no element type of their own.
     */
    fun getAllDisturbMsgId(): Observable<BaseResp<ArrayList<String>>>

    /**
     * lat and lng may be null but search_key may not, and the coordinates are Doubles here while
     * fetchLocalCityContent takes them as Strings.
     */
    fun searchNearbyCircle(
        lat: Double?,
        lng: Double?,
        search_key: String
    )
            : Observable<BaseResp<ArrayList<CircleDisplayItem>>>

    fun complaintFriend(complaintFriendReq: ComplaintFriendReq): Observable<EmptyResp>

    /**
     * Emits a Boolean, while complaintFriend and complaintUseFeedback emit EmptyResp.
     */
    fun addComplaintContent(complaintContent: ComplaintContent): Observable<BaseResp<Boolean>>

    fun complaintUseFeedback(useComplaint: UseComplaint): Observable<EmptyResp>

    fun agreeFriendApply(agreeFriendApplyReq: AgreeFriendApplyReq): Observable<EmptyResp>

    /**
     * 获取好友申请列表
     *
     */
    fun getFriendApplyList(
        imUserId: String,
        pageNum: Int, pageSize: Int
    ): Observable<BaseResp<DataListRes<FriendApplyItem>>>

    /**
     * 获取用户信息
     *
     */
    fun getImInfo(
        imUserId: String,
        familyId: String
    ): Observable<BaseResp<FriendInfoNewRes>>

    /**
     * 获取健康数据
     *
     */
    fun fetchUserHealthData(
        userId: Long
    ): Observable<BaseResp<HealthFileDataRes>>

    /**
     * Takes the content id as a String and carries no payload back.
     */
    fun deletePublishContent(contentId: String): Observable<EmptyResp>

    /**
     * Takes no arguments and emits the full list in one response rather than by page.
     */
    fun getHelpCentreInfo(): Observable<BaseResp<ArrayList<HelpCentreRes>>>


    /**
     * 查询群成员内容
     *
     */
    fun getInquiryGroupMembers(
        id: String
    ): Observable<BaseResp<InquiryGroupMembersRes>>

    /**
     * Membership is requested through a single request object and carries no payload back.
     */
    fun joinFamily(familyMemberShipReq: FamilyMemberShipReq): Observable<EmptyResp>


    /**
     * Shares timeCode, editId and medicineCode with notifyMedicineBox and adds an Int type. editId
     * is a Long in this method.
     */
    fun bindingMedicine(
        timeCode: String,
        editId: Long,
        medicineCode: String,
        type: Int
    ): Observable<EmptyResp>

    /**
     * 获取服务协议列表
     *
     */
    fun getServiceProtocolList(): Observable<BaseResp<ArrayList<ServiceProtocolRes>>>

    /**
     * 查询服务协议详情
     *
     */
    fun getServiceProtocolDetail(
        agreementId: String
    ): Observable<BaseResp<ServiceProtocolRes>>

    /**
     * Same argument and result types as getServiceProtocolDetail, so the two cannot be told apart
     * by signature.
     */
    fun getCommontProtocol(
        agreementId: String
    ): Observable<BaseResp<ServiceProtocolRes>>

    /**
     * Takes a request object and carries no payload back.
     */
    fun endTakeMedicine(endTakeMedicineReq: EndTakeMedicineReq):
            Observable<EmptyResp>

    /**
     * A paged content query with no filter argument other than the page pair.
     */
    fun fetchlastWatchContent(
        pageNum: Int,
        pageSize: Int
    ): Observable<BaseResp<DataListRes<ContentBaseEntity>>>


    /*
* 提交图文列表
* */
    fun addMutiMedia(contentBaseEntity: ContentBaseEntity): Observable<EmptyResp>

    /**
     * All coordinates and the area id are Strings, so numeric positions must be formatted by the
     * caller before the call.
     */
    fun fetchLocalCityContent(
        type: Int,
        areaId: String,
        lat: String,
        lng: String,
        pageNum: Int,
        pageSize: Int
    ): Observable<BaseResp<DataListRes<ContentBaseEntity>>>

    /**
     * Emits a DataListRes but takes no page arguments.
     */
    fun lastContents(): Observable<BaseResp<DataListRes<ContentBaseEntity>>>

    /**
     * familyRelationId, authorId and healthIndex may each be null, while type and the page pair
     * are required.
     */
    fun fetchFocusContents(
        type: Int,
        familyRelationId: String?,
        authorId: String?,
        healthIndex: ArrayList<String>?,
        pageNum: Int,
        pageSize: Int
    ): Observable<BaseResp<DataListRes<ContentBaseEntity>>>

    /**
     * Shares its signature and result type with fetchMyContent and fetchlastWatchContent.
     */
    fun fetchCollectContents(
        pageNum: Int,
        pageSize: Int
    ): Observable<BaseResp<DataListRes<ContentBaseEntity>>>

    fun fetchContentsByTag(
        tag: String,
        pageNum: Int,
        pageSize: Int
    ): Observable<BaseResp<DataListRes<ContentBaseEntity>>>

    /**
     * Emits one ContentBaseEntity rather than a page.
     */
    fun getLastContent(): Observable<BaseResp<ContentBaseEntity>>

    /**
     * Emits the token as a bare String inside BaseResp.
     */
    fun getYZAccessToken(): Observable<BaseResp<String>>

    /**
     * Emits MedicineInfo, the same type fetchMedicineInfoByScan returns and the element type of
     * fetchMedicineInfoByName's page.
     */
    fun getMedicineDetail(
        medicineChestNo: String,
        medicineId: String, type: Int
    ): Observable<BaseResp<MedicineInfo>>

    /**
     * Takes no arguments and emits the counts in one entity.
     */
    fun fetchAllFansFocusNum(): Observable<BaseResp<UserFansOrFacusNumEntity>>

    /**
     * 获取家庭患者用户档案
     *
     */
    fun fetchFamilyUserInfo(
        id: String
    ): Observable<BaseResp<PersonDetailInfoRes>>


    /**
     * A write call that still emits a list of Strings inside BaseResp.
     */
    fun setFirstDosage(firstDosageReq: FirstDosageReq): Observable<BaseResp<ArrayList<String>>>

    /**
     * Both ids are Long here, while fetchMainPageUserPortrait takes familyRelationId as a String.
     */
    fun fetchQuestionList(editId: Long, familyRelationId: Long): Observable<BaseResp<ArrayList<QuestionItem>>>

    /**
     * Emits a read-only List rather than the ArrayList used elsewhere, so callers cannot add to it
     * without copying.
     */
    fun getTargetMedicineType(): Observable<BaseResp<List<TargetMedicineTypeRes>>>

    /**
     * Every argument may be null, including the page pair, which no other paged method here
     * allows.
     */
    fun getMedicineTarget(
        chestCode: String?,
        size: String?,
        pageNum: Int?,
        pageSize: Int?
    ): Observable<BaseResp<MedicineTargetRes>>

    /**
     * fetchRankByStep and fetchStepRecordList are keyed by the same Long pair.
     */
    fun fetchRankByStep(
        editId: Long,
        familyRelationId: Long
    ): Observable<BaseResp<ArrayList<FamilyMemberRankItem>>>

    /**
     * Takes StepRecordRes, the same type fetchStepRecordList emits, so a fetched record can be
     * sent back as it is.
     */
    fun saveStepRecord(stepRecordRes: StepRecordRes): Observable<EmptyResp>

    fun fetchStepRecordList(
        editId: Long,
        familyRelationId: Long
    ): Observable<BaseResp<ArrayList<StepRecordRes>>>


    /**
     * Blood pressure, blood sugar and weight each pair a save that takes a request type with a
     * fetch keyed by a Long userId that emits an item type.
     */
    fun saveBloodPressureRecord(bloodPressureReq: BloodPressureReq): Observable<EmptyResp>

    fun fetchBloodPressureRecordList(userId: Long): Observable<BaseResp<ArrayList<BloodPressureItemRes>>>

    fun saveBloodSugarRecord(bloodSugarReq: BloodSugarReq): Observable<EmptyResp>

    fun fetchBloodSugarRecordList(userId: Long): Observable<BaseResp<ArrayList<BloodSugarItem>>>


    fun saveWeightRecord(weightItemReq: WeightItemReq): Observable<EmptyResp>

    /**
     * userId is a Long here but a String in fetchAllFamily and fetchAllFamilyMember.
     */
    fun fetchWeightRecordList(userId: Long): Observable<BaseResp<ArrayList<WeightItemRes>>>

    /**
     * Paged like the other content feeds but filtered by familyId.
     */
    fun recommendContent(
        familyId: String,
        pageNum: Int, pageSize: Int
    ): Observable<BaseResp<DataListRes<ContentBaseEntity>>>

    fun addMedicineChestRemindMsg(addMedicineRemainReq: AddMedicineRemainReq): Observable<EmptyResp>

    /**
     * Takes a request object and carries no payload back.
     */
    fun takeMedicine(takeMedicineReq: TakeMedicineReq): Observable<EmptyResp>

    /**
     * Same first three arguments as bindingMedicine but with no type Int.
     */
    fun notifyMedicineBox(
        timeCode: String,
        editId: Long,
        medicineCode: String
    ): Observable<EmptyResp>

    /**
     * The change-order calls that follow are keyed by chestCode.
     */
    fun submitChangeMedicine(submitChangeMedicineReq: SubmitChangeMedicineReq): Observable<EmptyResp>

    /**
     * Paged by its own arguments, but emits ChangeMedicineOrdersRes rather than a DataListRes.
     */
    fun getChangeMedicineOrders(
        chestCode: String,
        pageNum: Int, pageSize: Int
    ): Observable<BaseResp<ChangeMedicineOrdersRes>>

    /**
     * Takes only chestCode, with no order id, and emits a single detail object.
     */
    fun getChangeMedicineOrderDetail(
        chestCode: String
    ): Observable<BaseResp<ChangeMedicineOrderDetailRes>>

    /**
     * typeCode may be null while chestCode may not.
     */
    fun getMedicineTypeList(
        chestCode: String,
        typeCode: String?
    ): Observable<BaseResp<MedicineChangeTypeListRes>>

    /**
     * Both arguments are required here, while fetchCategoryList allows its type to be null.
     */
    fun getClassification(
        coding: String,
        type: String
    ): Observable<BaseResp<ArrayList<DrugClassificationRes>>>

    fun fetchCategoryList(
        editId: String,
        coding: String,
        type: String?
    ): Observable<BaseResp<ArrayList<MedicineCategoryItem>>>

    /**
     * medicineTypeCode may be null here but is required by quickMedicineCommonList, even though
     * the argument lists otherwise match.
     */
    fun getMedicineListDetail(
        coding: String,
        key: String?,
        medicineTypeCode: String?,
        type: String?
    ): Observable<BaseResp<MedicinesSourceList>>

    /**
     * Emits AllMedicationRes rather than the MedicinesSourceList returned by
     * getMedicineListDetail.
     */
    fun quickMedicineCommonList(
        coding: String,
        key: String?,
        medicineTypeCode: String,
        type: String?
    ): Observable<BaseResp<AllMedicationRes>>


    /**
     * Emits every family for the user in one list, with no paging.
     */
    fun fetchAllFamily(userId: String): Observable<BaseResp<ArrayList<FamilyItem>>>

    /**
     * Both ids are Strings and the result is a list of FamilyMemberShipItem.
     */
    fun fetchAllFamilyMember(
        familyId: String,
        userId: String
    ): Observable<BaseResp<ArrayList<FamilyMemberShipItem>>>


    /**
     * Takes a request object and carries no payload back.
     */
    fun setFamilyName(editFamilyName: EditFamilyName): Observable<EmptyResp>

    /**
     * Emits a Long inside BaseResp. addFamilyMemberByScan emits a Long in the same way.
     */
    fun setDefaultFamily(defaultFamilyReq: DefaultFamilyReq): Observable<BaseResp<Long>>

    fun addFamilyMemberByScan(activeFamilyMemberByScan: ActiveFamilyMemberByScan): Observable<BaseResp<Long>>


    /**
     * Keyed by medicinalCode rather than the chestCode used by the change-order calls.
     */
    fun getKitTemperatureHumidity(medicinalCode: String): Observable<BaseResp<KitStatusRes>>

    /**
     * Keyed by familyId and emits a single KitConnectionStatusRes.
     */
    fun getMedicineConnectionStatus(familyId: String): Observable<BaseResp<KitConnectionStatusRes>>

    /**
     * The save call takes the same MonthPeriod type this fetch emits, so a fetched entry can be
     * edited and sent back.
     */
    fun fetchMonthPeriod(userId: Long): Observable<BaseResp<ArrayList<MonthPeriod>>>

    fun saveMonthPeriod(monthPeriod: MonthPeriod): Observable<EmptyResp>

    /**
     * Emits PeopleInfoEntity, matching login(LoginReq) and completeInfo.
     */
    fun bindphone(bindPh: BindPh): Observable<BaseResp<PeopleInfoEntity>>

    /**
     * Takes a request object and carries no payload back.
     */
    fun updateProfileDetail(editUserProfile: EditUserProfile): Observable<EmptyResp>


    /**
     * All three arguments are required Strings passed individually rather than in a request
     * object.
     */
    fun addUserBySms(
        id: String,
        phone: String,
        code: String
    ): Observable<EmptyResp>

    /**
     * Takes one id String and carries no payload back.
     */
    fun deleteMemberOfChest(id: String): Observable<EmptyResp>

    /**
     * Needs both esId and id, and carries no payload back.
     */
    fun deleteUserMedicine(
        esId: String,
        id: String
    ): Observable<EmptyResp>

    /**
     * Emits FamilyMemberData, a different element type from fetchAllFamilyMember's
     * FamilyMemberShipItem.
     */
    fun getFamilyMember(
        familyId: String,
        id: String
    ): Observable<BaseResp<ArrayList<FamilyMemberData>>>

    /**
     * Takes no arguments and emits a single VipDurationRes.
     */
    fun getConsultationTime(): Observable<BaseResp<VipDurationRes>>

    /*
    * 校验验证码
    * */
    fun checkCaptcha(checkCaptchaReq: CheckCaptchaReq): Observable<BaseResp<CheckCaptchaRes>>

    /**
     * Emits a String plan id of the same type getPlanDetails takes as medicationPlanId.
     */
    fun createMedicationPlan(data: CreateMedicationPlanData): Observable<BaseResp<String>>

    /**
     * Emits the plan as a list of DrinkDrugsPlanData and takes no id, only MedicinePlanReq.
     */
    fun calculateMedicationPlan(planData: MedicinePlanReq): Observable<BaseResp<ArrayList<DrinkDrugsPlanData>>>

    /**
     * Takes NextNoticeReq from the partner request package and carries no payload back.
     */
    fun judgeNextMedicationTime(nextNoticeReq: NextNoticeReq): Observable<EmptyResp>

    /**
     * Both arguments are required Strings, including the time.
     */
    fun getPlanDetails(appMedicationTime: String, medicationPlanId: String): Observable<BaseResp<ArrayList<TakeMedicineRes>>>

    /**
     * Emits IsFriendRes and is keyed by customerAccount.
     */
    fun isFriend(customerAccount: String): Observable<BaseResp<IsFriendRes>>

    /**
     * medicineName may be null, but typeName is required and comes after the page pair.
     */
    fun fetchAllMedicines(
        editId: String,
        medicineName: String?,
        pageNum: Int,
        pageSize: Int,
        typeName: String
    ): Observable<BaseResp<DataListRes<MedicineEntity>>>

    /**
     * Emits the categories as one unpaged list.
     */
    fun fetchAllMedicineCategory(editId: String): Observable<BaseResp<ArrayList<MedicineTypeRes>>>

    /**
     * Emits a page of MedicineInfo rather than one match.
     */
    fun fetchMedicineInfoByName(
        editId: String, drugsName: String,
        pageNum: Int, pageSize: Int
    ): Observable<BaseResp<DataListRes<MedicineInfo>>>

    /**
     * A barcode lookup that emits at most one MedicineInfo.
     */
    fun fetchMedicineInfoByScan(
        editId: String,
        barCode: String
    ): Observable<BaseResp<MedicineInfo>>

    /**
     * familyId and meetId may be null, but editId and type are required.
     */
    fun fetchMedicationList(
        editId: String,
        familyId: String?,
        meetId: String?,
        type: Int
    ): Observable<BaseResp<ArrayList<MedicineDosageEntity>>>

    /**
     * The input type MedicineReqInfo comes from the response package.
     */
    fun addStockMedicine(medicineInfo: MedicineReqInfo): Observable<EmptyResp>

    /**
     * Takes a request object and carries no payload back.
     */
    fun oneKeySupplement(oneKeySupplementReqInfo: OneKeySupplementReqInfo): Observable<EmptyResp>

    /**
     * editId is a Long here but a String in the medicine lookups above.
     */
    fun fetchMedicineBox(
        editId: Long,
        medicineCode: String
    ): Observable<BaseResp<MedicineBoxInfo>>

    /**
     * Emits a single MyFriendItem, while fetchMyFriend emits a list of them.
     */
    fun searchFriend(param: String): Observable<BaseResp<MyFriendItem>>

    /**
     * The add call below takes the same HealthRecordItem this page contains.
     */
    fun fetchHealthRecordList(userId: Long, pageNum: Int, pageSize: Int): Observable<BaseResp<DataListRes<HealthRecordItem>>>

    /**
     * Takes a HealthRecordItem and carries no payload back.
     */
    fun addHealthRecord(healthRecordItem: HealthRecordItem): Observable<EmptyResp>

    /**
     * Emits ActiveMedicineRes in answer to ActiveChestReq.
     */
    fun activeMedicineBox(activeChestReq: ActiveChestReq): Observable<BaseResp<ActiveMedicineRes>>


    /**
     * Emits the result as a bare String inside BaseResp.
     */
    fun getCardNumBelongToBank(cardNumber: String): Observable<BaseResp<String>>

    /**
     * Takes a request object and carries no payload back.
     */
    fun addBankCard(addBankCardReq: AddBankCardReq): Observable<EmptyResp>

    /**
     * Keyed by a Long userId and emits a single detail object.
     */
    fun getHealthScoreDetail(userId: Long): Observable<BaseResp<HealthScoreDetailRes>>

    /**
     * Keyed by kitNo and emits a Boolean inside BaseResp.
     */
    fun getIsTonic(kitNo: String): Observable<BaseResp<Boolean>>

    /*
*
* 判断用户是否可以换药
* */
    fun getIsAllowChangeMedicine(chestCode: String): Observable<BaseResp<Boolean>>


}
