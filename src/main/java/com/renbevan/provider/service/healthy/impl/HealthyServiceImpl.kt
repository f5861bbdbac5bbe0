/*
 * Implements the HealthyService contract by forwarding every call to one HealthyRepository
 * instance. Each override is a single expression that passes its arguments through in the same
 * order and returns the repository's Observable unchanged. No scheduling, mapping, caching,
 * validation or error handling happens in this layer, so the subscribing caller and the repository
 * decide threading and failure behaviour. Results come back wrapped in BaseResp, paged lists as
 * DataListRes inside BaseResp, and many writes as EmptyResp.
 */
package com.renbevan.provider.service.healthy.impl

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
import com.renbevan.provider.data.healthy.response.CaseCountRes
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
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.provider.service.healthy.HealthyService

import io.reactivex.Observable

import java.util.ArrayList

/**
 * Holds no state except the lazily built repository and takes no constructor arguments. Two
 * instances therefore each build and use their own HealthyRepository rather than sharing one.
 */
class HealthyServiceImpl : HealthyService {

    /**
     * Kotlin's default lazy mode builds the repository once, under a lock, the first time any
     * method reads it. Every later call on this instance reuses that object. If the constructor
     * throws, the exception surfaces from whichever service method ran first, and the next access
     * tries to build it again.
     */
    private val healthyRepository by lazy { HealthyRepository() }

    /**
     * userId is a Long here, while the content and follow calls below take String ids, so callers
     * must convert to the type each method expects.
     */
    override fun fetchMonthPeriod(userId: Long): Observable<BaseResp<ArrayList<MonthPeriod>>> = healthyRepository.fetchMonthPeriod(userId)

    /**
     * The same MonthPeriod type is used both to read and to write, so an element from
     * fetchMonthPeriod's list can be passed straight back here.
     */
    override fun saveMonthPeriod(monthPeriod: MonthPeriod): Observable<EmptyResp> = healthyRepository.saveMonthPeriod(monthPeriod)

    /**
     * Takes no user argument, so nothing in this layer chooses whose counts are returned.
     */
    override fun fetchAllFansFocusNum(): Observable<BaseResp<UserFansOrFacusNumEntity>> = healthyRepository.fetchAllFansFocusNum()

    override fun complaintUseFeedback(useComplaint: UseComplaint): Observable<EmptyResp> = healthyRepository.complaintUseFeedback(useComplaint)

    /**
     * pageNum and pageSize pass straight through without checks. A zero or negative value reaches
     * the repository as is, and whether the first page is 0 or 1 is not decided here. The type
     * code is likewise forwarded as a raw Int.
     */
    override fun fetchPeopleContentList(authorId: String, type: Int, pageNum: Int, pageSize: Int): Observable<BaseResp<DataListRes<PersonContentSummary>>> = healthyRepository.fetchPeopleContentList(authorId, type, pageNum, pageSize)

    /**
     * Takes the same arguments and returns the same element type, ContentPeopleHeadSummary, as
     * fetchFollowList; only the repository method differs.
     */
    override fun fetchFansList(authorId: String, pageNum: Int, pageSize: Int): Observable<BaseResp<DataListRes<ContentPeopleHeadSummary>>> = healthyRepository.fetchFansList(authorId, pageNum, pageSize)

    override fun fetchFollowList(authorId: String, pageNum: Int, pageSize: Int): Observable<BaseResp<DataListRes<ContentPeopleHeadSummary>>> = healthyRepository.fetchFollowList(authorId, pageNum, pageSize)

    /**
     * Both ids are plain Strings with authorId first and followAuthorId second, so swapping them
     * still compiles. Following goes through a FocusPeopleReq object instead, so the two
     * directions of the toggle are built differently.
     */
    override fun cancelFocus(authorId: String, followAuthorId: String): Observable<EmptyResp> = healthyRepository.cancelFocus(authorId, followAuthorId)

    /**
     * Unlike complaintUseFeedback and complaintFriend, which return EmptyResp, this returns
     * BaseResp<Boolean>, so the caller reads a result flag from the body.
     */
    override fun addComplaintContent(complaintContent: ComplaintContent): Observable<BaseResp<Boolean>> = healthyRepository.addComplaintContent(complaintContent)

    /**
     * familyRelationId, authorId and healthIndex may each be null and are forwarded as null, not
     * replaced with defaults. healthIndex has the same ArrayList<String> shape that
     * fetchHealthIndex returns.
     */
    override fun fetchFocusContents(type: Int, familyRelationId: String?, authorId: String?, healthIndex: ArrayList<String>?, pageNum: Int, pageSize: Int): Observable<BaseResp<DataListRes<ContentBaseEntity>>> = healthyRepository.fetchFocusContents(type, familyRelationId, authorId, healthIndex, pageNum, pageSize)

    /**
     * Shares the DataListRes<ContentBaseEntity> result with fetchFocusContents, lastContents,
     * recommendContent, fetchLocalCityContent, fetchCollectContents, fetchMyContent and
     * fetchlastWatchContent, so one item model serves all these feeds.
     */
    override fun fetchContentsByTag(tag: String, pageNum: Int, pageSize: Int): Observable<BaseResp<DataListRes<ContentBaseEntity>>> = healthyRepository.fetchContentsByTag(tag, pageNum, pageSize)

    override fun deletePublishContent(contentId: String): Observable<EmptyResp> = healthyRepository.deletePublishContent(contentId)

    /**
     * Returns one ContentBaseEntity, whereas lastContents returns a DataListRes of the same type
     * even though it takes no paging arguments.
     */
    override fun getLastContent(): Observable<BaseResp<ContentBaseEntity>> = healthyRepository.getLastContent()

    override fun followPeople(focusPeopleReq: FocusPeopleReq): Observable<EmptyResp> = healthyRepository.followPeople(focusPeopleReq)

    /**
     * Like isFollowPeople, it takes no arguments and reports a Boolean inside BaseResp, so callers
     * must unwrap the body to get the flag.
     */
    override fun checkUserAddTagResult(): Observable<BaseResp<Boolean>> = healthyRepository.checkUserAddTagResult()

    override fun lastContents(): Observable<BaseResp<DataListRes<ContentBaseEntity>>> = healthyRepository.lastContents()

    override fun isFollowPeople(): Observable<BaseResp<Boolean>> = healthyRepository.isFollowPeople()

    /**
     * The tag write returns a Boolean body rather than EmptyResp.
     */
    override fun addTag(addMyFavoriteTag: AddMyFavoriteTag): Observable<BaseResp<Boolean>> = healthyRepository.addTag(addMyFavoriteTag)

    override fun recommendContent(familyId: String, pageNum: Int, pageSize: Int): Observable<BaseResp<DataListRes<ContentBaseEntity>>> = healthyRepository.recommendContent(familyId, pageNum, pageSize)

    /**
     * lat and lng are Strings here, while searchNearbyCircle takes nullable Doubles, so
     * coordinates must be formatted as text for this call.
     */
    override fun fetchLocalCityContent(type: Int, areaId: String, lat: String, lng: String, pageNum: Int, pageSize: Int): Observable<BaseResp<DataListRes<ContentBaseEntity>>> = healthyRepository.fetchLocalCityContent(type, areaId, lat, lng, pageNum, pageSize)

    override fun fetchCollectContents(pageNum: Int, pageSize: Int): Observable<BaseResp<DataListRes<ContentBaseEntity>>> = healthyRepository.fetchCollectContents(pageNum, pageSize)

    override fun fetchHealthIndex(id: String): Observable<BaseResp<ArrayList<String>>> = healthyRepository.fetchHealthIndex(id)

    /**
     * A null keyWord is forwarded unchanged; this layer adds no default search term.
     */
    override fun searchTag(keyWord: String?): Observable<BaseResp<SearchTagRes>> = healthyRepository.searchTag(keyWord)


    override fun fetchMyContent(pageNum: Int, pageSize: Int): Observable<BaseResp<DataListRes<ContentBaseEntity>>> = healthyRepository.fetchMyContent(pageNum, pageSize)

    override fun fetchlastWatchContent(pageNum: Int, pageSize: Int): Observable<BaseResp<DataListRes<ContentBaseEntity>>> = healthyRepository.fetchlastWatchContent(pageNum, pageSize)

    /**
     * The names contentOpeartion and addMutiMedia are spelled identically on the interface, this
     * class and the repository. Renaming any one of them alone breaks either the override or the
     * delegation.
     */
    override fun contentOpeartion(contentOperationReq: ContentOperationReq): Observable<EmptyResp> = healthyRepository.contentOpeartion(contentOperationReq)

    /**
     * Publishing takes ContentBaseEntity, the same type the content feeds return.
     */
    override fun addMutiMedia(contentBaseEntity: ContentBaseEntity): Observable<EmptyResp> = healthyRepository.addMutiMedia(contentBaseEntity)

    override fun agreeFriendApply(agreeFriendApplyReq: AgreeFriendApplyReq): Observable<EmptyResp> = healthyRepository.agreeFriendApply(agreeFriendApplyReq)

    override fun addMedicineChestRemindMsg(addMedicineRemainReq: AddMedicineRemainReq): Observable<EmptyResp> = healthyRepository.addMedicineChestRemindMsg(addMedicineRemainReq)

    /**
     * The body type is Any, so callers get no typed payload and must cast if they read it. The
     * other two complaint calls return EmptyResp.
     */
    override fun complaintGroup(complaintCircleReq: ComplaintCircleReq): Observable<BaseResp<Any>> = healthyRepository.complaintGroup(complaintCircleReq)

    override fun complaintFriend(complaintFriendReq: ComplaintFriendReq): Observable<EmptyResp> = healthyRepository.complaintFriend(complaintFriendReq)

    /**
     * Returns PeopleInfoEntity, the same type that bindphone and login(LoginReq) return.
     */
    override fun completeInfo(completeUserInfoVO: CompleteUserInfoVO): Observable<BaseResp<PeopleInfoEntity>> = healthyRepository.completeInfo(completeUserInfoVO)

    /**
     * Takes the same UpdateCircleMetaInfoReq type as changCircleName. At compile time, only the
     * method chosen, not the argument type, tells the two updates apart.
     */
    override fun changeCircleSummary(updateCircleMetaInfoReq: UpdateCircleMetaInfoReq): Observable<EmptyResp> = healthyRepository.changeCircleSummary(updateCircleMetaInfoReq)

    override fun fetchRecommendFriends(): Observable<BaseResp<ArrayList<RecommendFriendRes>>> = healthyRepository.fetchRecommendFriends()

    /**
     * Circle calls that take groupIdIm include this one, fetchFriendInCircleInfo, logoutCircle,
     * joinCircle, addNoDisturbCircle and cancelMesDisturb. fetchAllGroupId takes a parameter named
     * groupId instead.
     */
    override fun getCircleDetail(groupIdIm: String): Observable<BaseResp<CircleDetailRes>> = healthyRepository.getCircleDetail(groupIdIm)

    /**
     * Returns an ArrayList<FriendInfoRes> for one imUserId; fetchAllGroupId and
     * fetchFriendInCircleInfo return the same list type.
     */
    override fun fetchFriendInfo(imUserId: String): Observable<BaseResp<ArrayList<FriendInfoRes>>> = healthyRepository.fetchFriendInfo(imUserId)

    override fun fetchAllGroupId(groupId: String): Observable<BaseResp<ArrayList<FriendInfoRes>>> = healthyRepository.fetchAllGroupId(groupId)

    /**
     * imUserId comes before groupIdIm; both are Strings, so swapping them still compiles.
     */
    override fun fetchFriendInCircleInfo(imUserId: String, groupIdIm: String): Observable<BaseResp<ArrayList<FriendInfoRes>>> = healthyRepository.fetchFriendInCircleInfo(imUserId, groupIdIm)

    override fun changCircleName(updateCircleMetaInfoReq: UpdateCircleMetaInfoReq): Observable<EmptyResp> = healthyRepository.changCircleName(updateCircleMetaInfoReq)

    /**
     * Returns CircleDisplayItem, the same element type as recommendCircles and searchNearbyCircle.
     */
    override fun fetchMyCircle(): Observable<BaseResp<ArrayList<CircleDisplayItem>>> = healthyRepository.fetchMyCircle()

    /**
     * Paged like the content feeds, with the same unchecked pageNum and pageSize pass-through.
     */
    override fun getFriendApplyList(imUserId: String, pageNum: Int, pageSize: Int): Observable<BaseResp<DataListRes<FriendApplyItem>>> = healthyRepository.getFriendApplyList(imUserId, pageNum, pageSize)

    override fun getCircleTag(): Observable<BaseResp<ArrayList<CircleTagEntity>>> = healthyRepository.getCircleTag()

    override fun addFriend(addFriendReq: AddFriendReq): Observable<EmptyResp> = healthyRepository.addFriend(addFriendReq)

    /**
     * lat and lng may be null and are forwarded as null; search_key is required and is not trimmed
     * or checked here.
     */
    override fun searchNearbyCircle(lat: Double?, lng: Double?, search_key: String): Observable<BaseResp<ArrayList<CircleDisplayItem>>> = healthyRepository.searchNearbyCircle(lat, lng, search_key)

    override fun logoutCircle(groupIdIm: String): Observable<EmptyResp> = healthyRepository.logoutCircle(groupIdIm)

    override fun recommendCircles(): Observable<BaseResp<ArrayList<CircleDisplayItem>>> = healthyRepository.recommendCircles()

    /**
     * Returns the same CircleDetailRes type as getCircleDetail.
     */
    override fun createCircle(createCircleReq: CreateCircleReq): Observable<BaseResp<CircleDetailRes>> = healthyRepository.createCircle(createCircleReq)

    override fun updateNickNameInCircle(updateCircleMemberNameReq: UpdateCircleMemberNameReq): Observable<EmptyResp> = healthyRepository.updateNickNameInCircle(updateCircleMemberNameReq)

    override fun inviteFriendsInCircle(inviteFriendReq: InviteFriendReq): Observable<EmptyResp> = healthyRepository.inviteFriendsInCircle(inviteFriendReq)

    override fun removeFriendInCircle(removeFriendReq: RemoveFriendReq): Observable<EmptyResp> = healthyRepository.removeFriendInCircle(removeFriendReq)

    override fun joinCircle(groupIdIm: String): Observable<EmptyResp> = healthyRepository.joinCircle(groupIdIm)

    /**
     * Captcha checking returns a CheckCaptchaRes body, while sending a captcha and resetting a
     * password return only EmptyResp.
     */
    override fun checkCaptcha(checkCaptchaReq: CheckCaptchaReq): Observable<BaseResp<CheckCaptchaRes>> = healthyRepository.checkCaptcha(checkCaptchaReq)

    override fun forgetPwd(request: ForgetPasswordReq): Observable<EmptyResp> = healthyRepository.forgetPwd(request)

    /**
     * sendCaptcha is overloaded: this version takes CaptchaReq and the other takes SmsVO. The
     * compiler picks one by the static argument type, so each caller reaches exactly one
     * repository method.
     */
    override fun sendCaptcha(captchaReq: CaptchaReq): Observable<EmptyResp> = healthyRepository.sendCaptcha(captchaReq)

    /**
     * Needs both imUserId and medicineBoxId, both Strings, in that order.
     */
    override fun fetchMyFriend(imUserId: String, medicineBoxId: String): Observable<BaseResp<ArrayList<MyFriendItem>>> = healthyRepository.fetchMyFriend(imUserId, medicineBoxId)

    override fun sendCaptcha(smsVO: SmsVO): Observable<EmptyResp> = healthyRepository.sendCaptcha(smsVO)

    /**
     * PasswordVO is imported from the network request package, unlike most request types here,
     * which come from the provider data packages.
     */
    override fun resetPwd(passwordVO: PasswordVO): Observable<EmptyResp> = healthyRepository.resetPwd(passwordVO)

    override fun bindphone(bindPh: BindPh): Observable<BaseResp<PeopleInfoEntity>> = healthyRepository.bindphone(bindPh)

    /**
     * login is overloaded by request type. LoginReq yields PeopleInfoEntity, while LoginRequest
     * below yields LoginResponse, so the argument type decides which result shape the caller gets.
     */
    override fun login(loginReq: LoginReq): Observable<BaseResp<PeopleInfoEntity>> = healthyRepository.login(loginReq)


    override fun login(request: LoginRequest): Observable<BaseResp<LoginResponse>> = healthyRepository.login(request)

    /**
     * The write returns an ArrayList<String> body rather than EmptyResp.
     */
    override fun setFirstDosage(firstDosageReq: FirstDosageReq): Observable<BaseResp<ArrayList<String>>> = healthyRepository.setFirstDosage(firstDosageReq)

    /**
     * familyId and meetId may be null, but editId and the Int type code are required; all are
     * forwarded unchanged.
     */
    override fun fetchMedicationList(editId: String, familyId: String?, meetId: String?, type: Int): Observable<BaseResp<ArrayList<MedicineDosageEntity>>> = healthyRepository.fetchMedicationList(editId, familyId, meetId, type)

    /**
     * esId comes before id; both are Strings, so swapping them compiles without error.
     */
    override fun deleteUserMedicine(esId: String, id: String): Observable<EmptyResp> = healthyRepository.deleteUserMedicine(esId, id)

    override fun oneKeySupplement(oneKeySupplementReqInfo: OneKeySupplementReqInfo): Observable<EmptyResp> = healthyRepository.oneKeySupplement(oneKeySupplementReqInfo)

    override fun getIsTonic(kitNo: String): Observable<BaseResp<Boolean>> = healthyRepository.getIsTonic(kitNo)

    /**
     * type here is a nullable String, whereas fetchMedicationList takes type as an Int.
     */
    override fun fetchCategoryList(editId: String, coding: String, type: String?): Observable<BaseResp<ArrayList<MedicineCategoryItem>>> = healthyRepository.fetchCategoryList(editId, coding, type)

    /**
     * Lookup by barCode returns one MedicineInfo, while lookup by drugsName below returns a paged
     * DataListRes of the same type.
     */
    override fun fetchMedicineInfoByScan(editId: String, barCode: String): Observable<BaseResp<MedicineInfo>> = healthyRepository.fetchMedicineInfoByScan(editId, barCode)

    override fun fetchMedicineInfoByName(editId: String, drugsName: String, pageNum: Int, pageSize: Int): Observable<BaseResp<DataListRes<MedicineInfo>>> = healthyRepository.fetchMedicineInfoByName(editId, drugsName, pageNum, pageSize)

    override fun fetchAllMedicineCategory(editId: String): Observable<BaseResp<ArrayList<MedicineTypeRes>>> = healthyRepository.fetchAllMedicineCategory(editId)


    /**
     * Calls the repository's fetchMedicineDisplay overload that takes two Strings and an Int.
     * getMedicineListDetail below reaches a different overload of the same name that takes four
     * String-typed arguments, three of them nullable. Because the compiler chooses between them by
     * parameter types, changing a type here can rebind the call to the other overload or stop it
     * compiling.
     */
    override fun getMedicineDetail(medicineChestNo: String, medicineId: String, type: Int): Observable<BaseResp<MedicineInfo>> = healthyRepository.fetchMedicineDisplay(medicineChestNo, medicineId, type)

    /**
     * medicineTypeCode is nullable here but non-null in quickMedicineCommonList, even though both
     * take coding, key, medicineTypeCode and type in the same order.
     */
    override fun getMedicineListDetail(coding: String, key: String?, medicineTypeCode: String?, type: String?): Observable<BaseResp<MedicinesSourceList>> = healthyRepository.fetchMedicineDisplay(coding, key, medicineTypeCode, type)

    override fun addStockMedicine(medicineInfo: MedicineReqInfo): Observable<EmptyResp> = healthyRepository.addStockMedicine(medicineInfo)

    /**
     * medicineName may be null, but typeName is required and comes last, after the paging
     * arguments.
     */
    override fun fetchAllMedicines(editId: String, medicineName: String?, pageNum: Int, pageSize: Int, typeName: String): Observable<BaseResp<DataListRes<MedicineEntity>>> = healthyRepository.fetchAllMedicines(editId, medicineName, pageNum, pageSize, typeName)

    /**
     * The repository method is named fetchFamilyList, not fetchAllFamily, so searches by name must
     * use both names.
     */
    override fun fetchAllFamily(userId: String): Observable<BaseResp<ArrayList<FamilyItem>>> = healthyRepository.fetchFamilyList(userId)

    override fun joinFamily(familyMemberShipReq: FamilyMemberShipReq): Observable<EmptyResp> = healthyRepository.joinFamily(familyMemberShipReq)

    /**
     * id, phone and code are all Strings in that order, so a misordered call still compiles.
     */
    override fun addUserBySms(id: String, phone: String, code: String): Observable<EmptyResp> = healthyRepository.addUserBySms(id, phone, code)

    override fun fetchFamilyUserInfo(id: String): Observable<BaseResp<PersonDetailInfoRes>> = healthyRepository.fetchFamilyUserInfo(id)

    override fun updateProfileDetail(editUserProfile: EditUserProfile): Observable<EmptyResp> = healthyRepository.updateProfileDetail(editUserProfile)

    override fun setFamilyName(editFamilyName: EditFamilyName): Observable<EmptyResp> = healthyRepository.setFamilyName(editFamilyName)

    /**
     * The repository side is named activityMedicineBox, not activeMedicineBox. The activation
     * result comes back as ActiveMedicineRes.
     */
    override fun activeMedicineBox(activeChestReq: ActiveChestReq): Observable<BaseResp<ActiveMedicineRes>> = healthyRepository.activityMedicineBox(activeChestReq)

    /**
     * Returns a Long body, as addFamilyMemberByScan does.
     */
    override fun setDefaultFamily(defaultFamilyReq: DefaultFamilyReq): Observable<BaseResp<Long>> = healthyRepository.setDefaultFamily(defaultFamilyReq)

    override fun deleteMemberOfChest(id: String): Observable<EmptyResp> = healthyRepository.deleteMemberOfChest(id)

    /**
     * editId is a Long here, while the medication and category calls above take editId as a
     * String.
     */
    override fun fetchMedicineBox(editId: Long, medicineCode: String): Observable<BaseResp<MedicineBoxInfo>> = healthyRepository.fetchMedicineBox(editId, medicineCode)

    override fun fetchAllFamilyMember(familyId: String, userId: String): Observable<BaseResp<ArrayList<FamilyMemberShipItem>>> = healthyRepository.fetchAllFamilyMember(familyId, userId)

    /**
     * timeCode, editId and medicineCode come in the same order as in bindingMedicine, which adds a
     * trailing Int type.
     */
    override fun notifyMedicineBox(timeCode: String, editId: Long, medicineCode: String): Observable<EmptyResp> = healthyRepository.notifyMedicineBox(timeCode, editId, medicineCode)

    override fun addFamilyMemberByScan(activeFamilyMemberByScan: ActiveFamilyMemberByScan): Observable<BaseResp<Long>> = healthyRepository.addFamilyMemberByScan(activeFamilyMemberByScan)

    override fun getImInfo(imUserId: String, familyId: String): Observable<BaseResp<FriendInfoNewRes>> = healthyRepository.getImInfo(imUserId, familyId)

    override fun bindingMedicine(timeCode: String, editId: Long, medicineCode: String, type: Int): Observable<EmptyResp> = healthyRepository.bindingMedicine(timeCode, editId, medicineCode, type)

    /**
     * updateRemarkName and updateFriendRemarkName take different request types and reach different
     * repository methods; neither falls back to the other.
     */
    override fun updateRemarkName(updateRemarkNameReq: UpdateRemarkNameReq): Observable<EmptyResp> = healthyRepository.updateRemarkName(updateRemarkNameReq)

    override fun updateFriendRemarkName(updateFriendRemarkReq: UpdateFriendRemarkReq): Observable<EmptyResp> = healthyRepository.updateFriendRemarkName(updateFriendRemarkReq)

    override fun fetchWeightRecordList(userId: Long): Observable<BaseResp<ArrayList<WeightItemRes>>> = healthyRepository.fetchWeightRecordList(userId)

    /**
     * Each health metric follows the same pairing: a fetch keyed by a Long userId and a save that
     * takes one request object.
     */
    override fun saveWeightRecord(weightItemReq: WeightItemReq): Observable<EmptyResp> = healthyRepository.saveWeightRecord(weightItemReq)

    /**
     * Unlike the other record fetches, this one is keyed by editId and familyRelationId, both
     * Longs.
     */
    override fun fetchStepRecordList(editId: Long, familyRelationId: Long): Observable<BaseResp<ArrayList<StepRecordRes>>> = healthyRepository.fetchStepRecordList(editId, familyRelationId)

    /**
     * The save takes StepRecordRes, the same type the fetch returns, rather than a separate
     * request type.
     */
    override fun saveStepRecord(stepRecordRes: StepRecordRes): Observable<EmptyResp> = healthyRepository.saveStepRecord(stepRecordRes)

    override fun fetchRankByStep(editId: Long, familyRelationId: Long): Observable<BaseResp<ArrayList<FamilyMemberRankItem>>> = healthyRepository.fetchRankByStep(editId, familyRelationId)

    override fun fetchBloodPressureRecordList(userId: Long): Observable<BaseResp<ArrayList<BloodPressureItemRes>>> = healthyRepository.fetchBloodPressureRecordList(userId)

    override fun saveBloodPressureRecord(bloodPressureReq: BloodPressureReq): Observable<EmptyResp> = healthyRepository.saveBloodPressureRecord(bloodPressureReq)

    override fun fetchBloodSugarRecordList(userId: Long): Observable<BaseResp<ArrayList<BloodSugarItem>>> = healthyRepository.fetchBloodSugarRecordList(userId)

    override fun saveBloodSugarRecord(bloodSugarReq: BloodSugarReq): Observable<EmptyResp> = healthyRepository.saveBloodSugarRecord(bloodSugarReq)

    /**
     * Returns the aggregated HealthFileDataRes, while the score breakdown comes from
     * getHealthScoreDetail.
     */
    override fun fetchUserHealthData(userId: Long): Observable<BaseResp<HealthFileDataRes>> = healthyRepository.fetchUserHealthData(userId)

    /**
     * Declared without override, so this method is not part of HealthyService. It can be reached
     * only through a HealthyServiceImpl reference, not through the interface type.
     */
    fun getCaseCountByUserId(userId: Long): Observable<BaseResp<CaseCountRes>> = healthyRepository.getCaseCountByUserId(userId)

    override fun getHealthScoreDetail(userId: Long): Observable<BaseResp<HealthScoreDetailRes>> = healthyRepository.getHealthScoreDetail(userId)

    /**
     * familyRelationId is a String here but a Long in fetchStepRecordList, fetchRankByStep and
     * fetchQuestionList.
     */
    override fun fetchMainPageUserPortrait(familyRelationId: String): Observable<BaseResp<ArrayList<MainPageUserInfo>>> = healthyRepository.fetchMainPageUserPortrait(familyRelationId)

    /**
     * Paged by pageNum and pageSize. addHealthRecord writes the same HealthRecordItem type that
     * this list contains.
     */
    override fun fetchHealthRecordList(userId: Long, pageNum: Int, pageSize: Int): Observable<BaseResp<DataListRes<HealthRecordItem>>> = healthyRepository.fetchHealthRecordList(userId, pageNum, pageSize)

    override fun addHealthRecord(healthRecordItem: HealthRecordItem): Observable<EmptyResp> = healthyRepository.addHealthRecord(healthRecordItem)

    override fun fetchQuestionList(editId: Long, familyRelationId: Long): Observable<BaseResp<ArrayList<QuestionItem>>> = healthyRepository.fetchQuestionList(editId, familyRelationId)

    override fun fetchTag(): Observable<BaseResp<ArrayList<InterestEntry>>> = healthyRepository.fetchTag()

    /**
     * Keyed by familyId, while the temperature, change-medicine and other kit calls are keyed by a
     * medicine or chest code.
     */
    override fun getMedicineConnectionStatus(familyId: String): Observable<BaseResp<KitConnectionStatusRes>> = healthyRepository.getMedicineConnectionStatus(familyId)

    override fun takeMedicine(takeMedicineReq: TakeMedicineReq): Observable<EmptyResp> = healthyRepository.takeMedicine(takeMedicineReq)

    /**
     * Starting and ending a dose use separate request types and both return EmptyResp; this class
     * enforces no order between them.
     */
    override fun endTakeMedicine(endTakeMedicineReq: EndTakeMedicineReq): Observable<EmptyResp> = healthyRepository.endTakeMedicine(endTakeMedicineReq)

    override fun getFamilyMember(familyId: String, id: String): Observable<BaseResp<ArrayList<FamilyMemberData>>> = healthyRepository.getFamilyMember(familyId, id)

    /**
     * appMedicationTime comes before medicationPlanId; both are Strings, so a swapped call still
     * compiles.
     */
    override fun getPlanDetails(appMedicationTime: String, medicationPlanId: String): Observable<BaseResp<ArrayList<TakeMedicineRes>>> = healthyRepository.getPlanDetails(appMedicationTime, medicationPlanId)


    /**
     * Forwards to the repository's judgeNextNoticeTime. The request type NextNoticeReq is imported
     * from the partner package.
     */
    override fun judgeNextMedicationTime(nextNoticeReq: NextNoticeReq): Observable<EmptyResp> = healthyRepository.judgeNextNoticeTime(nextNoticeReq)

    /**
     * Returns computed DrinkDrugsPlanData entries without storing anything itself.
     * createMedicationPlan is a separate call, and no ordering between the two is enforced here.
     */
    override fun calculateMedicationPlan(planData: MedicinePlanReq): Observable<BaseResp<ArrayList<DrinkDrugsPlanData>>> = healthyRepository.calculateMedicationPlan(planData)

    /**
     * The created plan is reported back as a single String inside BaseResp.
     */
    override fun createMedicationPlan(data: CreateMedicationPlanData): Observable<BaseResp<String>> = healthyRepository.createMedicationPlan(data)

    override fun getKitTemperatureHumidity(medicinalCode: String): Observable<BaseResp<KitStatusRes>> = healthyRepository.getKitTemperatureHumidity(medicinalCode)

    override fun getClassification(coding: String, type: String): Observable<BaseResp<ArrayList<DrugClassificationRes>>> = healthyRepository.getClassification(coding, type)

    /**
     * Like checkUpdate, this takes no arguments and returns EmptyResp, so any outcome is carried
     * only by the response wrapper.
     */
    override fun contentAuthority(): Observable<EmptyResp> = healthyRepository.contentAuthority()

    override fun quickMedicineCommonList(coding: String, key: String?, medicineTypeCode: String, type: String?): Observable<BaseResp<AllMedicationRes>> = healthyRepository.quickMedicineCommonList(coding, key, medicineTypeCode, type)

    /**
     * Returns a single MyFriendItem, while fetchMyFriend returns an ArrayList of the same type.
     */
    override fun searchFriend(param: String): Observable<BaseResp<MyFriendItem>> = healthyRepository.searchFriend(param)

    override fun checkUpdate(): Observable<EmptyResp> = healthyRepository.checkUpdate()

    /**
     * The lookup result is a plain String body. The card itself is added through addBankCard with
     * its own request object.
     */
    override fun getCardNumBelongToBank(cardNumber: String): Observable<BaseResp<String>> = healthyRepository.getCardNumBelongToBank(cardNumber)

    override fun addBankCard(addBankCardReq: AddBankCardReq): Observable<EmptyResp> = healthyRepository.addBankCard(addBankCardReq)

    override fun getIsAllowChangeMedicine(chestCode: String): Observable<BaseResp<Boolean>> = healthyRepository.getIsAllowChangeMedicine(chestCode)

    /**
     * typeCode may be null and is forwarded as null.
     */
    override fun getMedicineTypeList(chestCode: String, typeCode: String?): Observable<BaseResp<MedicineChangeTypeListRes>> = healthyRepository.getMedicineTypeList(chestCode, typeCode)

    /**
     * Unlike the other paged calls, pageNum and pageSize are nullable Ints here, so null paging
     * values can reach the repository.
     */
    override fun getMedicineTarget(typeCode: String?, size: String?, pageNum: Int?, pageSize: Int?): Observable<BaseResp<MedicineTargetRes>> = healthyRepository.getMedicineTarget(typeCode, size, pageNum, pageSize)

    override fun getChangeMedicineOrderDetail(replaceOrderId: String): Observable<BaseResp<ChangeMedicineOrderDetailRes>> = healthyRepository.getChangeMedicineOrderDetail(replaceOrderId)

    /**
     * chestCode keys the change-medicine calls here and in getIsAllowChangeMedicine and
     * getMedicineTypeList, while order detail is keyed by replaceOrderId.
     */
    override fun getChangeMedicineOrders(chestCode: String, pageNum: Int, pageSize: Int): Observable<BaseResp<ChangeMedicineOrdersRes>> = healthyRepository.getChangeMedicineOrders(chestCode, pageNum, pageSize)

    override fun submitChangeMedicine(submitChangeMedicineReq: SubmitChangeMedicineReq): Observable<EmptyResp> = healthyRepository.submitChangeMedicine(submitChangeMedicineReq)

    /**
     * The only method in this class whose body is a plain List rather than an ArrayList; callers
     * that need ArrayList must copy it.
     */
    override fun getTargetMedicineType(): Observable<BaseResp<List<TargetMedicineTypeRes>>> = healthyRepository.getTargetMedicineType()

    override fun getHelpCentreInfo(): Observable<BaseResp<ArrayList<HelpCentreRes>>> = healthyRepository.getHelpCentreInfo()

    override fun getServiceProtocolList(): Observable<BaseResp<ArrayList<ServiceProtocolRes>>> = healthyRepository.getServiceProtocolList()

    /**
     * getServiceProtocolDetail and getCommontProtocol take the same agreementId and return the
     * same ServiceProtocolRes type, but they reach different repository methods.
     */
    override fun getServiceProtocolDetail(agreementId: String): Observable<BaseResp<ServiceProtocolRes>> = healthyRepository.getServiceProtocolDetail(agreementId)

    override fun getCommontProtocol(agreementId: String): Observable<BaseResp<ServiceProtocolRes>> = healthyRepository.getCommontProtocol(agreementId)

    /**
     * Adding and cancelling do-not-disturb both return BaseResp<Any>, so there is no typed
     * payload. getAllDisturbMsgId returns the affected ids as Strings.
     */
    override fun addNoDisturbCircle(groupIdIm: String): Observable<BaseResp<Any>> = healthyRepository.addNoDisturbCircle(groupIdIm)

    override fun cancelMesDisturb(groupIdIm: String): Observable<BaseResp<Any>> = healthyRepository.cancelMesDisturb(groupIdIm)

    override fun getAllDisturbMsgId(): Observable<BaseResp<ArrayList<String>>> = healthyRepository.getAllDisturbMsgId()

    override fun getConsultationTime(): Observable<BaseResp<VipDurationRes>> = healthyRepository.getConsultationTime()

    /**
     * Keyed by customerAccount, unlike the imUserId-keyed friend calls above.
     */
    override fun isFriend(customerAccount: String): Observable<BaseResp<IsFriendRes>> = healthyRepository.isFriend(customerAccount)

    override fun getInquiryGroupMembers(id: String): Observable<BaseResp<InquiryGroupMembersRes>> = healthyRepository.getInquiryGroupMembers(id)

    /**
     * The token is returned as a plain String inside BaseResp; this class neither stores nor
     * refreshes it.
     */
    override fun getYZAccessToken(): Observable<BaseResp<String>> = healthyRepository.getYZAccessToken()
}
