package com.renbevan.provider.repository.healthy

import com.renbevan.provider.api.healthyapi.TianChenHealthyApi
import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.common.EmptyResp
import com.renbevan.provider.data.healthy.request.AddBankCardReq
import com.renbevan.provider.data.healthy.request.BloodPressureReq
import com.renbevan.provider.data.healthy.request.BloodSugarReq
import com.renbevan.provider.data.healthy.request.ContentOperationReq
import com.renbevan.provider.data.healthy.request.CreateMedicationPlanData
import com.renbevan.provider.data.healthy.request.DeleteMedicineReq
import com.renbevan.provider.data.healthy.request.EndTakeMedicineReq
import com.renbevan.provider.data.healthy.request.FirstDosageReq
import com.renbevan.provider.data.healthy.request.InviteFriendReq
import com.renbevan.provider.data.healthy.request.MedicinePlanReq
import com.renbevan.provider.data.healthy.request.OneKeySupplementReqInfo
import com.renbevan.provider.data.healthy.request.RemoveFriendReq
import com.renbevan.provider.data.healthy.request.SubmitChangeMedicineReq
import com.renbevan.provider.data.healthy.request.TakeMedicineReq
import com.renbevan.provider.data.healthy.request.UpdateFriendRemarkReq
import com.renbevan.provider.data.healthy.response.AllMedicationRes
import com.renbevan.provider.data.healthy.response.BloodSugarItem
import com.renbevan.provider.data.healthy.response.CaseCountRes
import com.renbevan.provider.data.healthy.response.ChangeMedicineOrderDetailRes
import com.renbevan.provider.data.healthy.response.ChangeMedicineOrdersRes
import com.renbevan.provider.data.healthy.response.DrinkDrugsPlanData
import com.renbevan.provider.data.healthy.response.DrugClassificationRes
import com.renbevan.provider.data.healthy.response.FamilyMemberData
import com.renbevan.provider.data.healthy.response.HealthFileDataRes
import com.renbevan.provider.data.healthy.response.HealthRecordItem
import com.renbevan.provider.data.healthy.response.HealthScoreDetailRes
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
import com.renbevan.provider.data.healthy.response.QuestionItem
import com.renbevan.provider.data.healthy.response.TakeMedicineRes
import com.renbevan.provider.data.healthy.response.TargetMedicineTypeRes
import com.renbevan.provider.data.partner.request.NextNoticeReq
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.repository.BaseRepository
import io.reactivex.Observable

/**
 * Thin repository over TianChenHealthyApi. Every method builds the service through RetrofitFactory
 * on each call and returns the Observable unsubscribed, so no request is sent until the caller
 * subscribes, and threading and error handling are left to the caller.
 */
class HealthyRepository :  BaseRepository() {

    /**
     * Request objects are serialized with getRequestJsonBody from BaseRepository and sent as the
     * request body; the other parameters pass straight through as the API method's arguments.
     */
    fun saveBloodPressureRecord(bloodPressureReq: BloodPressureReq) : Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).saveBloodPressureRecord(
            getRequestJsonBody(bloodPressureReq)
        )
    }

    /**
     * userId is a Long; the main page portrait lookup below keys on a String familyRelationId
     * instead.
     */
    fun fetchBloodSugarRecordList(userId: Long) : Observable<BaseResp<ArrayList<BloodSugarItem>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).fetchBloodSugarRecordList(
            userId
        )
    }

    fun saveBloodSugarRecord(bloodSugarReq: BloodSugarReq) : Observable<EmptyResp>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).saveBloodSugarRecord(
            getRequestJsonBody(bloodSugarReq)
        )
    }

    fun fetchUserHealthData(userId: Long) : Observable<BaseResp<HealthFileDataRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).fetchUserHealthData(
            userId
        )
    }

    fun getCaseCountByUserId(userId: Long) : Observable<BaseResp<CaseCountRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getCaseCountByUserId(
            userId
        )
    }

    fun getHealthScoreDetail(userId: Long) : Observable<BaseResp<HealthScoreDetailRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getHealthScoreDetail(
            userId
        )
    }

    /**
     * Keyed by familyRelationId as a String, not a user id.
     */
    fun fetchMainPageUserPortrait(familyRelationId: String) : Observable<BaseResp<ArrayList<MainPageUserInfo>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).fetchMainPageUserPortrait(
            familyRelationId
        )
    }

    /**
     * pageNum and pageSize are forwarded without checks, so their range and the page base are
     * whatever the API accepts.
     */
    fun fetchHealthRecordList(userId: Long, pageNum: Int, pageSize: Int) : Observable<BaseResp<DataListRes<HealthRecordItem>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).fetchHealthRecordList(
            userId, pageNum, pageSize
        )
    }

    fun addHealthRecord(healthRecordItem: HealthRecordItem) : Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).addHealthRecord(
            getRequestJsonBody(healthRecordItem)
        )
    }

    /**
     * Both ids are Long here, whereas other lookups taking editId use String.
     */
    fun fetchQuestionList(editId: Long, familyRelationId: Long) : Observable<BaseResp<ArrayList<QuestionItem>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).fetchQuestionList(
            editId, familyRelationId
        )
    }

    /**
     * kitNo is passed as a plain argument; the result is a Boolean wrapped in BaseResp.
     */
    fun getIsTonic(kitNo: String) : Observable<BaseResp<Boolean>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getIsTonic(kitNo)
    }

    fun oneKeySupplement(oneKeySupplementReqInfo: OneKeySupplementReqInfo) : Observable<EmptyResp>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).oneKeySupplement(
            getRequestJsonBody(oneKeySupplementReqInfo)
        )
    }

    /**
     * type is nullable and forwarded as is, so a null reaches the API call unchanged.
     */
    fun fetchCategoryList(editId: String, coding: String, type: String?) : Observable<BaseResp<ArrayList<MedicineCategoryItem>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).fetchCategoryList(
            editId, coding, type
        )
    }

    fun fetchMedicineInfoByScan(editId: String, barCode: String) : Observable<BaseResp<MedicineInfo>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).fetchMedicineInfoByScan(
            editId, barCode
        )
    }

    fun fetchMedicineInfoByName(editId: String, drugsName: String, pageNum: Int, pageSize: Int) : Observable<BaseResp<DataListRes<MedicineInfo>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).fetchMedicineInfoByName(
            editId, drugsName, pageNum, pageSize
        )
    }

    fun fetchAllMedicineCategory(editId: String) : Observable<BaseResp<ArrayList<MedicineTypeRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).fetchAllMedicineCategory(
            editId
        )
    }

    /**
     * Distinguished from the four-argument overload by the Int type; this one returns a single
     * MedicineInfo for one medicine in the given chest.
     */
    fun fetchMedicineDisplay(medicineChestNo: String, medicineId: String, type: Int) : Observable<BaseResp<MedicineInfo>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getMedicineDetail(medicineChestNo, medicineId, type)
    }

    /**
     * Overload of fetchMedicineDisplay with four String parameters, which resolves to a different
     * getMedicineDetail and returns MedicinesSourceList rather than MedicineInfo. A call with
     * three arguments whose last is an Int binds to the overload above instead.
     */
    fun fetchMedicineDisplay(coding: String, key: String?, medicineTypeCode: String?, type: String?) : Observable<BaseResp<MedicinesSourceList>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getMedicineDetail(coding, key, medicineTypeCode, type)
    }

    fun addStockMedicine(medicineInfo: MedicineReqInfo) : Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).addStockMedicine(
            getRequestJsonBody(medicineInfo)
        )
    }

    /**
     * medicineName may be null while typeName may not; nullability here must stay in step with the
     * parameter types declared on fetchAllMedicines in the API.
     */
    fun fetchAllMedicines(editId: String, medicineName: String?, pageNum: Int, pageSize: Int, typeName: String) : Observable<BaseResp<DataListRes<MedicineEntity>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).fetchAllMedicines(
            editId, medicineName, pageNum, pageSize,  typeName
        )
    }

    /**
     * Builds DeleteMedicineReq from the two ids in the order esId, id, so swapping the arguments
     * at a call site changes which field each value lands in without any compile error.
     */
    fun deleteUserMedicine(esId: String, id: String) : Observable<EmptyResp>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).deleteUserMedicine(
            getRequestJsonBody(
                DeleteMedicineReq(
                    esId,
                    id
                )
            )
        )
    }

    /**
     * familyId and meetId are nullable and passed through unchanged; type is an Int here, unlike
     * the String type taken by the category lookups.
     */
    fun fetchMedicationList(editId: String, familyId: String?, meetId: String?, type: Int) : Observable<BaseResp<ArrayList<MedicineDosageEntity>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).fetchMedicationList(
            editId, familyId, meetId, type
        )
    }

    /**
     * Unlike most writes here, this returns a list of strings in the response body rather than
     * EmptyResp.
     */
    fun setFirstDosage(firstDosageReq: FirstDosageReq) : Observable<BaseResp<ArrayList<String>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).setFirstDosage(
            getRequestJsonBody(firstDosageReq)
        )
    }

    fun takeMedicine(takeMedicineReq: TakeMedicineReq) : Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .takeMedicine(getRequestJsonBody(takeMedicineReq))
    }

    /**
     * The misspelled name is used as it stands on both the repository and API side, so renaming
     * one requires renaming the other.
     */
    fun contentOpeartion(contentOperationReq: ContentOperationReq) : Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .contentOpeartion(getRequestJsonBody(contentOperationReq))
    }

    fun endTakeMedicine(endTakeMedicineReq: EndTakeMedicineReq) : Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).endTakeMedicine(
            getRequestJsonBody(endTakeMedicineReq)
        )
    }

    fun getFamilyMember(familyId: String, id: String) : Observable<BaseResp<ArrayList<FamilyMemberData>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getFamilyMember(familyId, id)
    }

    /**
     * Both arguments are Strings and are passed in this order; swapping them still compiles.
     */
    fun getPlanDetails(appMedicationTime: String, medicationPlanId: String) : Observable<BaseResp<ArrayList<TakeMedicineRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getPlanDetails(appMedicationTime, medicationPlanId
        )
    }

    /**
     * The request type comes from the partner data package, not the healthy one.
     */
    fun judgeNextNoticeTime(nextNoticeReq: NextNoticeReq) : Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).judgeNextNoticeTime(
            getRequestJsonBody(nextNoticeReq)
        )
    }

    /**
     * Forwards to calculateMedicineDays; the repository and API method names differ, so search for
     * both when tracing this call.
     */
    fun calculateMedicationPlan(planData: MedicinePlanReq): Observable<BaseResp<ArrayList<DrinkDrugsPlanData>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .calculateMedicineDays(getRequestJsonBody(planData))
    }

    /**
     * The created plan comes back as a single String in BaseResp.
     */
    fun createMedicationPlan(data: CreateMedicationPlanData): Observable<BaseResp<String>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .createMedicationPlan(getRequestJsonBody(data))
    }

    fun getKitTemperatureHumidity(medicinalCode: String): Observable<BaseResp<KitStatusRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getKitTemperatureHumidity(medicinalCode)
    }

    // 获取药品分类
    fun getClassification(coding: String, type: String): Observable<BaseResp<ArrayList<DrugClassificationRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getClassification(coding, type)
    }

    //正品认证
    fun contentAuthority(): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).contentAuthority()
    }

    //快捷购药
    fun quickMedicineCommonList(coding: String, key: String?, medicineTypeCode: String, type: String?): Observable<BaseResp<AllMedicationRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .quickMedicineCommonList(coding, key, medicineTypeCode, type)
    }

    /**
     * Takes no arguments and returns EmptyResp, so only success or failure of the call itself is
     * reported.
     */
    fun checkUpdate(): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .checkUpdate()
    }

    /**
     * Sends the card number as a plain argument and returns a single String.
     */
    fun getCardNumBelongToBank(cardNumber: String): Observable<BaseResp<String>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getCardNumBelongToBank(cardNumber)
    }

    /**
     * The card data is sent as a JSON body built from AddBankCardReq.
     */
    fun addBankCard(addBankCardReq: AddBankCardReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).addBankCard(getRequestJsonBody(addBankCardReq))
    }

    fun updateFriendRemarkName(updateFriendRemarkReq: UpdateFriendRemarkReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).updateFriendRemarkName(getRequestJsonBody(updateFriendRemarkReq))
    }

    fun inviteFriendsInCircle(inviteFriendReq: InviteFriendReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).inviteFriendsInCircle(getRequestJsonBody(inviteFriendReq))
    }

    fun removeFriendInCircle(removeFriendReq: RemoveFriendReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).removeFriendInCircle(getRequestJsonBody(removeFriendReq))
    }

    /**
     * groupIdIm is sent as a plain argument, not as a JSON body.
     */
    fun joinCircle(groupIdIm: String): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).joinCircle(groupIdIm)
    }

    /**
     * The answer is a Boolean wrapped in BaseResp, so callers must read it from the response data.
     */
    fun getIsAllowChangeMedicine(chestCode: String): Observable<BaseResp<Boolean>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getIsAllowChangeMedicine(chestCode)
    }

    /**
     * typeCode may be null; chestCode is required.
     */
    fun getMedicineTypeList(chestCode: String, typeCode: String?): Observable<BaseResp<MedicineChangeTypeListRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getMedicineTypeList(chestCode, typeCode)
    }

    /**
     * Every parameter is nullable, including the paging values, so a caller may leave paging unset
     * and the nulls are forwarded to getMedicineTarget.
     */
    fun getMedicineTarget(typeCode: String?, size: String?, pageNum: Int?, pageSize: Int?): Observable<BaseResp<MedicineTargetRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getMedicineTarget(typeCode, size, pageNum, pageSize)
    }

    fun getChangeMedicineOrderDetail(replaceOrderId: String): Observable<BaseResp<ChangeMedicineOrderDetailRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getChangeMedicineOrderDetail(replaceOrderId)
    }

    fun getChangeMedicineOrders(chestCode: String, pageNum: Int, pageSize: Int): Observable<BaseResp<ChangeMedicineOrdersRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getChangeMedicineOrders(chestCode, pageNum, pageSize)
    }

    fun submitChangeMedicine(submitChangeMedicineReq: SubmitChangeMedicineReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .submitChangeMedicine(getRequestJsonBody(submitChangeMedicineReq))
    }

    /**
     * Returns List rather than ArrayList, unlike the other collection results in this class.
     */
    fun getTargetMedicineType(): Observable<BaseResp<List<TargetMedicineTypeRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getTargetMedicineType()
    }
}
