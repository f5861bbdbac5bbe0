package com.renbevan.provider.repository.healthy

import com.renbevan.provider.api.healthyapi.TianChenHealthyApi
import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.common.EmptyResp
import com.renbevan.provider.data.healthy.request.AddBornInfoReq
import com.renbevan.provider.data.healthy.request.AddCheckupReportReq
import com.renbevan.provider.data.healthy.request.AddHeadSizeReq
import com.renbevan.provider.data.healthy.request.AddHeartRateReq
import com.renbevan.provider.data.healthy.request.AddOperationRecordReq
import com.renbevan.provider.data.healthy.request.AddOxyReq
import com.renbevan.provider.data.healthy.request.AuthenDataReq
import com.renbevan.provider.data.healthy.response.CountForHotRes
import com.renbevan.provider.data.healthy.response.ExpertDetailRes
import com.renbevan.provider.data.healthy.response.ExpertFamilyPatientRes
import com.renbevan.provider.data.healthy.response.HealthBloodOxyRecordRes
import com.renbevan.provider.data.healthy.response.HealthBloodPressureRecordRes
import com.renbevan.provider.data.healthy.response.HealthBloodPressureRes
import com.renbevan.provider.data.healthy.response.HealthBloodSugarRecordRes
import com.renbevan.provider.data.healthy.response.HealthBloodSugarRes
import com.renbevan.provider.data.healthy.response.HealthBodyCheckRes
import com.renbevan.provider.data.healthy.response.HealthDataMessage
import com.renbevan.provider.data.healthy.response.HealthDataRes
import com.renbevan.provider.data.healthy.response.HealthHeadSizeRecordRes
import com.renbevan.provider.data.healthy.response.HealthHeadSizeRes
import com.renbevan.provider.data.healthy.response.HealthHeartRateRecordRes
import com.renbevan.provider.data.healthy.response.HealthHeartRateRes
import com.renbevan.provider.data.healthy.response.HealthHeightAndWeightRes
import com.renbevan.provider.data.healthy.response.HealthIndexDetailRes
import com.renbevan.provider.data.healthy.response.HealthIndexDetailsRes
import com.renbevan.provider.data.healthy.response.HealthMedicalExampleRes
import com.renbevan.provider.data.healthy.response.HealthOperationRes
import com.renbevan.provider.data.healthy.response.HealthOxyRes
import com.renbevan.provider.data.healthy.response.HealthSleepRecordRes
import com.renbevan.provider.data.healthy.response.HealthSleepRes
import com.renbevan.provider.data.healthy.response.HeightAndWeightRes
import com.renbevan.provider.data.healthy.response.InquiryGroupMembersRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.repository.BaseRepository
import io.reactivex.Observable
import java.util.ArrayList

// Thin wrappers that forward health data, records, family and expert
// requests to the API service.
class HealthyRepository : BaseRepository() {

    /**
     * 新增血氧
     */
    fun addOxy(req: AddOxyReq): Observable<EmptyResp> {
        // Every method in this repository asks RetrofitFactory.instance for a TianChenHealthyApi
        // service at the moment it is called, and it keeps no reference afterwards. The repository
        // therefore holds no state between calls. Each method returns the Observable from the
        // service unchanged: it adds no threading, retry, error mapping or caching. Callers must
        // subscribe to the returned Observable, and they handle scheduling and failures
        // themselves.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .addOxy(req)
    }

    /**
     * 新增心率
     */
    fun addHeartRate(req: AddHeartRateReq): Observable<EmptyResp> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .addHeartRate(req)
    }

    /**
     * 新增头围
     */
    fun addHeadSize(req: AddHeadSizeReq): Observable<EmptyResp> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .addHeadSize(req)
    }

    /**
     * 身高体重体脂
     */
    fun getHeightAndWeight(
        collectDay: String,
        dataType: String,
        userId: String
    ): Observable<BaseResp<ArrayList<HealthHeightAndWeightRes>>> {
        // collectDay, dataType and userId are forwarded as given, with no check for empty or blank
        // values. Whatever validation the server does decides how such input is handled.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getHeightAndWeight(collectDay, dataType, userId)
    }

    /**
     * 血糖数据列表
     */
    fun getBloodSugar(
        collectDay: String,
        userId: String
    ): Observable<BaseResp<ArrayList<HealthBloodSugarRes>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getBloodSugar(collectDay, userId)
    }

    /**
     * 血压数据列表
     */
    fun getBloodPressure(
        collectDay: String,
        userId: String
    ): Observable<BaseResp<ArrayList<HealthBloodPressureRes>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getBloodPressure(collectDay, userId)
    }

    /**
     * 睡眠时长(数据列表)
     */
    fun getSleepDuration(
        collectDay: String,
        userId: String
    ): Observable<BaseResp<ArrayList<HealthSleepRes>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getSleepDuration(collectDay, userId)
    }

    /**
     * 血氧数据列表
     */
    fun getOxy(
        collectDay: String,
        userId: String
    ): Observable<BaseResp<ArrayList<HealthOxyRes>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getOxy(collectDay, userId)
    }

    /**
     * 心率数据列表
     */
    fun getHeartRate(
        collectDay: String,
        userId: String
    ): Observable<BaseResp<ArrayList<HealthHeartRateRes>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getHeartRate(collectDay, userId)
    }

    /**
     * 健康数据(头围，膝盖)
     */
    fun getHeadSize(
        collectDay: String,
        userId: String
    ): Observable<BaseResp<ArrayList<HealthHeadSizeRes>>> {
        // Despite the method name, this list carries the head size data and the other measures
        // named in the method comment, all returned as HealthHeadSizeRes items.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getHeadSize(collectDay, userId)
    }

    /**
     * 健康数据
     */
    fun getHealthData(
        age: String,
        rangeType: String,
        userId: String
    ): Observable<BaseResp<HealthDataRes>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getHealthData(age, rangeType, userId)
    }

    /**
     * 自测结果详情(分数概要)
     */
    fun getHealthScoreDetail(
        age: String,
        rangeType: String,
        userId: String,
        sex: String
    ): Observable<BaseResp<HealthIndexDetailsRes>> {
        // The order here is age, rangeType, userId, sex. This differs from getHealthResultDetail,
        // and all four are Strings, so callers must follow each signature exactly.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getHealthScoreDetail(age, rangeType, userId, sex)
    }

    /**
     * 自测结果详情(数据详情)
     */
    fun getHealthResultDetail(
        dataType: String,
        userId: String,
        age: String,
        rangeType: String,
        sex: String
    ): Observable<BaseResp<HealthIndexDetailRes>> {
        // The five String arguments are passed by position, in the order dataType, userId, age,
        // rangeType, sex. This is not the order getHealthScoreDetail uses. Since every argument is
        // a String, swapping two of them still compiles, and the wrong values would be sent
        // without any error.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getHealthResultDetail(dataType, userId, age, rangeType, sex)
    }

    /**
     *  推荐商品
     */
    fun getHealthCommendCommodity(rule1Id: String): Observable<BaseResp<ArrayList<HealthIndexDetailRes.CommodityVO>>> {
        // rule1Id is forwarded unchanged. The items come back as HealthIndexDetailRes.CommodityVO,
        // which is the nested type also used inside the result detail.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getHealthCommendCommodity(rule1Id)
    }

    /**
     * 推荐项目
     */
    fun getHealthCommendGroup(rule1Id: String): Observable<BaseResp<ArrayList<HealthIndexDetailRes.GroupVO>>> {
        // This takes the same rule1Id as getHealthCommendCommodity but returns
        // HealthIndexDetailRes.GroupVO items.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getHealthCommendGroup(rule1Id)
    }

    /**
     * 健康数据-身高体重体脂-近日
     */
    fun getHealthRecentHeightWeight(
        dataType: String,
        limit: String,
        userId: String
    ): Observable<BaseResp<ArrayList<HeightAndWeightRes>>> {
        // Unlike the paged variants below, limit is a String and not an Int. A caller that holds a
        // number has to convert it before the call.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getHealthRecentHeightWeight(dataType, limit, userId)
    }

    /**
     * 健康数据-血压 -近日
     */
    fun getHealthRecentBloodPressure(
        limit: String,
        userId: String
    ): Observable<BaseResp<ArrayList<HealthBloodPressureRecordRes>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getHealthRecentBloodPressure(limit, userId)
    }

    /**
     * 健康数据-心率 -近日
     */
    fun getHealthRecentHeartRate(
        limit: String,
        userId: String
    ): Observable<BaseResp<ArrayList<HealthHeartRateRecordRes>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getHealthRecentHeartRate(limit, userId)
    }

    /**
     * 健康数据-血糖 -近日
     */
    fun getHealthRecentBloodSugar(
        limit: String,
        userId: String
    ): Observable<BaseResp<ArrayList<HealthBloodSugarRecordRes>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getHealthRecentBloodSugar(limit, userId)
    }

    /**
     * 健康数据-血氧 -近日
     */
    fun getHealthRecentOxy(
        limit: String,
        userId: String
    ): Observable<BaseResp<ArrayList<HealthBloodOxyRecordRes>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getHealthRecentOxy(limit, userId)
    }

    /**
     * 健康数据-睡眠时长 -近日
     */
    fun getHealthRecentSleep(
        limit: String,
        userId: String
    ): Observable<BaseResp<ArrayList<HealthSleepRecordRes>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getHealthRecentSleep(limit, userId)
    }

    /**
     * 健康数据-头围、骨龄、膝盖 -近日
     */
    fun getHealthRecentHeadSize(
        limit: String,
        userId: String
    ): Observable<BaseResp<ArrayList<HealthHeadSizeRecordRes>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getHealthRecentHeadSize(limit, userId)
    }

    /**
     * 新增出生信息
     */
    fun addBornInfo(req: AddBornInfoReq): Observable<EmptyResp> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .addBornInfo(req)
    }

    /**
     * 健康数据-身高、体重、体脂-分页查询
     */
    fun getHealthRecentHeightWeightPage(
        pageNum: Int,
        pageSize: Int,
        dataType: String,
        userId: String
    ): Observable<BaseResp<DataListRes<HeightAndWeightRes>>> {
        // pageNum and pageSize are forwarded as they are. No range check is made, so zero or
        // negative values reach the API unchanged. The result is wrapped in DataListRes and not in
        // ArrayList, which separates these paged queries from the "recent" queries that take a
        // limit.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getHealthRecentHeightWeightPage(pageNum, pageSize, dataType, userId)
    }

    /**
     * 健康数据-血压-分页查询
     */
    fun getHealthRecentBloodPressurePage(
        pageNum: Int,
        pageSize: Int,
        userId: String
    ): Observable<BaseResp<DataListRes<HealthBloodPressureRecordRes>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getHealthRecentBloodPressurePage(pageNum, pageSize, userId)
    }

    /**
     * 健康数据-心率-分页查询
     */
    fun getHealthRecentHeartRatePage(
        pageNum: Int,
        pageSize: Int,
        userId: String
    ): Observable<BaseResp<DataListRes<HealthHeartRateRecordRes>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getHealthRecentHeartRatePage(pageNum, pageSize, userId)
    }

    /**
     * 健康数据-血糖-分页查询
     */
    fun getHealthRecentBloodSugarPage(
        pageNum: Int,
        pageSize: Int,
        userId: String
    ): Observable<BaseResp<DataListRes<HealthBloodSugarRecordRes>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getHealthRecentBloodSugarPage(pageNum, pageSize, userId)
    }

    /**
     * 健康数据-血氧-分页查询
     */
    fun getHealthRecentOxyPage(
        pageNum: Int,
        pageSize: Int,
        userId: String
    ): Observable<BaseResp<DataListRes<HealthBloodOxyRecordRes>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getHealthRecentOxyPage(pageNum, pageSize, userId)
    }

    /**
     * 健康数据-睡眠时长-分页查询
     */
    fun getHealthRecentSleepPage(
        pageNum: Int,
        pageSize: Int,
        userId: String
    ): Observable<BaseResp<DataListRes<HealthSleepRecordRes>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getHealthRecentSleepPage(pageNum, pageSize, userId)
    }

    /**
     * 健康数据-头围、骨龄、膝盖-分页查询
     */
    fun getHealthRecentHeadSizePage(
        pageNum: Int,
        pageSize: Int,
        userId: String
    ): Observable<BaseResp<DataListRes<HealthHeadSizeRecordRes>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getHealthRecentHeadSizePage(pageNum, pageSize, userId)
    }

    /**
     * 获取体检报告列表
     */
    fun getHealthBodyCheck(
        pageNum: Int,
        pageSize: Int,
        userId: String
    ): Observable<BaseResp<DataListRes<HealthBodyCheckRes>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getHealthBodyCheck(pageNum, pageSize, userId)
    }

    /**
     * 体检报告-删除
     */
    fun deleteHealthBodyCheck(id: Long): Observable<EmptyResp> {
        // The id is a Long, whereas the list queries key on userId Strings. The caller must pass
        // the record id taken from a HealthBodyCheckRes item, not a user id.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .deleteHealthBodyCheck(id)
    }

    /**
     * 体检报告-新增/修改
     */
    fun saveHealthBodyCheck(req: AddCheckupReportReq): Observable<EmptyResp> {
        // One call serves both create and update, as the method comment says. Which of the two the
        // server performs is decided by the contents of AddCheckupReportReq, not by this method.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .saveHealthBodyCheck(req)
    }

    /**
     * 获取手术记录列表
     */
    fun getHealthOperationRecord(
        pageNum: Int,
        pageSize: Int,
        userId: String
    ): Observable<BaseResp<DataListRes<HealthOperationRes>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getHealthOperationRecord(pageNum, pageSize, userId)
    }

    /**
     *手术记录-删除
     */
    fun deleteHealthOperationRecord(id: Long): Observable<EmptyResp> {
        // As with deleteHealthBodyCheck, this takes the Long record id and returns EmptyResp. It
        // does not return the remaining list, so a caller has to fetch the list again to see the
        // change.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .deleteHealthOperationRecord(id)
    }

    /**
     * 手术记录-新增/修改
     */
    fun saveHealthOperationRecord(req: AddOperationRecordReq): Observable<EmptyResp> {
        // The same request type serves both create and update. This method does not tell the two
        // apart.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .saveHealthOperationRecord(req)
    }

    /**
     * 获取在线范例列表
     */
    fun getHealthOnlineExample(
        pageNum: Int,
        pageSize: Int,
        userId: String,
        sortType: String,
        departmentId: String? = null
    ): Observable<BaseResp<DataListRes<HealthMedicalExampleRes>>> {
        // departmentId defaults to null, so callers may leave it out. A null value is forwarded to
        // the API call as it is, and sortType is passed through without any check.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getHealthOnlineExample(pageNum, pageSize, userId, sortType, departmentId)
    }

    /**
     *获取token
     */
    fun nztToken(): Observable<BaseResp<String>> {
        // Both this method and getYZAccessToken return BaseResp<String>. They are separate
        // endpoints, so the token from one should not be used in place of the other.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .nztToken()
    }

    /**
     * This updates the read state for the given familyId and returns EmptyResp, so there is no
     * updated count in the response. getCountForHot must be called again to refresh any unread
     * badge.
     */
    fun updateHealthRead(familyId: String): Observable<EmptyResp> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .updateHealthRead(familyId)
    }

    /**
     * Unlike most paged queries here, familyId comes before pageNum and pageSize in this
     * signature, and the order must be kept when calling.
     */
    fun getHealthMessage(
        familyId: String,
        pageNum: Int,
        pageSize: Int
    ): Observable<BaseResp<DataListRes<HealthDataMessage>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getHealthMessage(familyId, pageNum, pageSize)
    }

    /**
     *获取首页未读消息数量
     */
    fun getCountForHot(familyId: String): Observable<BaseResp<CountForHotRes>> {
        // The count is keyed by familyId, as updateHealthRead and getHealthMessage are, so the
        // same family id should be used across all three calls.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getCountForHot(familyId)
    }

    /**
     *选择患者列表
     * @param familyId 家庭id
     * @param pageNum 页码
     * @param pageSize 每页数量
     */
    fun getSelectPatientList(
        familyId: String,
        pageNum: Int,
        pageSize: Int,
    ): Observable<BaseResp<DataListRes<ExpertFamilyPatientRes>>> {
        // This is a paged query keyed by familyId, not userId. The trailing comma after pageSize
        // is allowed in Kotlin parameter lists.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getSelectPatientList(familyId, pageNum, pageSize)
    }

    fun newAddPatient(info: ExpertFamilyPatientRes): Observable<BaseResp<ExpertFamilyPatientRes>> {
        // The patient object goes through getRequestJsonBody before it is sent, as guardianAuthen
        // does with its request. The response type is the same ExpertFamilyPatientRes, so a caller
        // can read the record the server returns in place of the one it sent.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .newAddPatient(getRequestJsonBody(info))
    }

    /**
     * 新增监护人后身份认证
     */
    fun guardianAuthen(
        idNo: String,
        name: String,
    ): Observable<BaseResp<Any>> {
        // Only idNo and userName are set on AuthenDataReq, so any other field it has keeps its
        // default value. The name parameter is passed as userName. The finished request object
        // goes through getRequestJsonBody; it is not handed to the API directly.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .guardianAuthen(
                getRequestJsonBody(
                    AuthenDataReq(
                        idNo = idNo,
                        userName = name,

                        )
                )
            )
    }

    /**
     *问诊群成员
     */
    fun getInquiryGroupMembers(id: String): Observable<BaseResp<InquiryGroupMembersRes>> {
        // The id is forwarded unchanged. It is a String, while the delete methods use Long ids.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getInquiryGroupMembers(id)
    }

    /**
     *健康关怀助理（医生详情）
     * @param doctorId String
     */
    fun assistantDetail(doctorId: String): Observable<BaseResp<ExpertDetailRes>> {
        // The Kotlin method name differs from the API method it calls, getAssistantDetail.
        // Searches for either name should take both into account.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getAssistantDetail(doctorId)
    }

    /**
     * 获取AccessToken接口
     * @return Observable<BaseResp<String>>
     */
    fun getYZAccessToken(): Observable<BaseResp<String>> {
        // The token arrives as a plain String inside BaseResp. This repository does not store it,
        // so each call makes a new request.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getYZAccessToken()
    }
}
