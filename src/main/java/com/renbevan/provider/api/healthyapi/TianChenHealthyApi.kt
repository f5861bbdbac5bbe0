/*
 * Declares the app's HTTP API as a Retrofit interface covering login and account settings, the
 * content feed, chat circles and friends, medicine chests and medication plans, health records,
 * several shops and their orders, video consultation queues and live streaming. Each method pairs
 * an HTTP verb and path with its arguments, which become query parameters, a caller-built
 * RequestBody, or a typed object passed through the Retrofit instance's converter. Every response
 * is parsed as BaseResp<T> or EmptyResp and delivered as an RxJava Observable. The interface holds
 * no state, and no method depends on another having run first on the client side. Retrofit builds
 * the implementation at runtime, and the base URL, JSON converter and RxJava call adapter come
 * from the Retrofit instance that creates it. With Retrofit's RxJava adapter, nothing is sent
 * until the Observable is subscribed, and each new subscription sends the request again.
 */
package com.renbevan.provider.api.healthyapi

import com.renbevan.basemodule.basedata.LoginResponse
import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.basemodule.basedata.SmartDeviceInfo
import com.renbevan.provider.connect.response.CallLineUpOverRes
import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.common.EmptyResp
import com.renbevan.provider.data.healthy.FamilyItem
import com.renbevan.provider.data.healthy.data.MonthPeriod
import com.renbevan.provider.data.healthy.request.AddBloodPressureReq
import com.renbevan.provider.data.healthy.request.AddBloodSugarReq
import com.renbevan.provider.data.healthy.request.AddBornInfoReq
import com.renbevan.provider.data.healthy.request.AddCaseHistoryReq
import com.renbevan.provider.data.healthy.request.AddCheckupReportReq
import com.renbevan.provider.data.healthy.request.AddGroupExpendReq
import com.renbevan.provider.data.healthy.request.AddHeadSizeReq
import com.renbevan.provider.data.healthy.request.AddHeartRateReq
import com.renbevan.provider.data.healthy.request.AddHeightWeightReq
import com.renbevan.provider.data.healthy.request.AddOperationRecordReq
import com.renbevan.provider.data.healthy.request.AddOxyReq
import com.renbevan.provider.data.healthy.request.AddSleepReq
import com.renbevan.provider.data.healthy.request.AgreeOrRefuseInviteReq
import com.renbevan.provider.data.healthy.request.CancelAccountReq
import com.renbevan.provider.data.healthy.request.CircleAdminAddReq
import com.renbevan.provider.data.healthy.request.CircleAdminRemoveReq
import com.renbevan.provider.data.healthy.request.CircleVoiceReq
import com.renbevan.provider.data.healthy.request.CircleWithTagReq
import com.renbevan.provider.data.healthy.request.ContentBaseEntity
import com.renbevan.provider.data.healthy.request.CreateCircleOrderReq
import com.renbevan.provider.data.healthy.request.CreateLiveStreamOrderReq
import com.renbevan.provider.data.healthy.request.ExpertQualificateDetailRes
import com.renbevan.provider.data.healthy.request.FamilyInviteReq
import com.renbevan.provider.data.healthy.request.IdReq
import com.renbevan.provider.data.healthy.request.JPushCallReq
import com.renbevan.provider.data.healthy.request.JPushCallbackReq
import com.renbevan.provider.data.healthy.request.JPushMessageReq
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.data.healthy.request.MedicineBoxInfo
import com.renbevan.provider.data.healthy.request.PushLoginReq
import com.renbevan.provider.data.healthy.request.RegisterReq
import com.renbevan.provider.data.healthy.request.UserDrawTimesReq
import com.renbevan.provider.data.healthy.request.UserFansOrFacusNumEntity
import com.renbevan.provider.data.healthy.request.YfCancelOrderReq
import com.renbevan.provider.data.healthy.request.YfCreateOrderReq
import com.renbevan.provider.data.healthy.response.ActiveCreateOrderRes
import com.renbevan.provider.data.healthy.response.ActiveDoneeRes
import com.renbevan.provider.data.healthy.response.ActiveMedicineRes
import com.renbevan.provider.data.healthy.response.ActivityOrderDetailRes
import com.renbevan.provider.data.healthy.response.ActivityOrdersRes
import com.renbevan.provider.data.healthy.response.AddressDetailRes
import com.renbevan.provider.data.healthy.response.AddressListRes
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.AdvertizimentRes
import com.renbevan.provider.data.healthy.response.AdvertizimentRes2
import com.renbevan.provider.data.healthy.response.AllMedicationRes
import com.renbevan.provider.data.healthy.response.AnchorStateRes
import com.renbevan.provider.data.healthy.response.AuthenticationRes
import com.renbevan.provider.data.healthy.response.BloodPressureItemRes
import com.renbevan.provider.data.healthy.response.BloodSugarItem
import com.renbevan.provider.data.healthy.response.BuyCarListBean
import com.renbevan.provider.data.healthy.response.CallPreJudgmentRes
import com.renbevan.provider.data.healthy.response.CallUsageRecordRes
import com.renbevan.provider.data.healthy.response.CaseCountRes
import com.renbevan.provider.data.healthy.response.ChangeMedicineOrderDetailRes
import com.renbevan.provider.data.healthy.response.ChangeMedicineOrdersRes
import com.renbevan.provider.data.healthy.response.ChangePriceRes
import com.renbevan.provider.data.healthy.response.ChatPersonInfo
import com.renbevan.provider.data.healthy.response.ChatRoomRes
import com.renbevan.provider.data.healthy.response.CheckCaptchaRes
import com.renbevan.provider.data.healthy.response.CheckStatusRes
import com.renbevan.provider.data.healthy.response.ChestBaseInfoRes
import com.renbevan.provider.data.healthy.response.ChestInfoRes
import com.renbevan.provider.data.healthy.response.CircleAdminAddRes
import com.renbevan.provider.data.healthy.response.CircleAdminRes
import com.renbevan.provider.data.healthy.response.CircleAskRes
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.data.healthy.response.CircleSelectionDetailRes
import com.renbevan.provider.data.healthy.response.CircleSelectionSolutionListRes
import com.renbevan.provider.data.healthy.response.CircleSetMealRes
import com.renbevan.provider.data.healthy.response.CircleTagEntity
import com.renbevan.provider.data.healthy.response.CircleVoiceRes
import com.renbevan.provider.data.healthy.response.ConsultationResponse
import com.renbevan.provider.data.healthy.response.ContentPeopleHeadSummary
import com.renbevan.provider.data.healthy.response.CountForHotRes
import com.renbevan.provider.data.healthy.response.CreateLiveStreamOrderRes
import com.renbevan.provider.data.healthy.response.CreateOrderRes
import com.renbevan.provider.data.healthy.response.CustomerDoctorInfoRes
import com.renbevan.provider.data.healthy.response.DailyNoticeRes
import com.renbevan.provider.data.healthy.response.DailyNoticeResNew
import com.renbevan.provider.data.healthy.response.DefaultAddressRes
import com.renbevan.provider.data.healthy.response.DepartmentsRes
import com.renbevan.provider.data.healthy.response.DoorCareCreateOrderRes
import com.renbevan.provider.data.healthy.response.DoorCareEvalutionsRes
import com.renbevan.provider.data.healthy.response.DoorCareOrderListRes
import com.renbevan.provider.data.healthy.response.DoorCareProjectRes
import com.renbevan.provider.data.healthy.response.DrinkDrugsPlanData
import com.renbevan.provider.data.healthy.response.DrugClassificationRes
import com.renbevan.provider.data.healthy.response.EnvironmentalProRes
import com.renbevan.provider.data.healthy.response.ExpertDepartmentRes
import com.renbevan.provider.data.healthy.response.ExpertDetailRes
import com.renbevan.provider.data.healthy.response.ExpertFamilyPatientRes
import com.renbevan.provider.data.healthy.response.ExpertOrderDetailRes
import com.renbevan.provider.data.healthy.response.ExpertOrderListRes
import com.renbevan.provider.data.healthy.response.ExpertOrderRes
import com.renbevan.provider.data.healthy.response.ExpertRecommendRes
import com.renbevan.provider.data.healthy.response.FamilyGetUserByTelRes
import com.renbevan.provider.data.healthy.response.FamilyInviteDetailRes
import com.renbevan.provider.data.healthy.response.FamilyInviteRecordRes
import com.renbevan.provider.data.healthy.response.FamilyMedicineListRes
import com.renbevan.provider.data.healthy.response.FamilyMemberData
import com.renbevan.provider.data.healthy.response.FamilyMemberRankItem
import com.renbevan.provider.data.healthy.response.FamilyMemberRoleRes
import com.renbevan.provider.data.healthy.response.FamilyMemberRoleResNew
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.provider.data.healthy.response.FollowedRes
import com.renbevan.provider.data.healthy.response.FriendApplyItem
import com.renbevan.provider.data.healthy.response.FriendInfoNewRes
import com.renbevan.provider.data.healthy.response.FriendInfoRes
import com.renbevan.provider.data.healthy.response.GetBindFamilyRes
import com.renbevan.provider.data.healthy.response.GetDaysRes
import com.renbevan.provider.data.healthy.response.GetDoorCarDetailRes
import com.renbevan.provider.data.healthy.response.GetDoorCareCheckRes
import com.renbevan.provider.data.healthy.response.GetDoorCareTimeRes
import com.renbevan.provider.data.healthy.response.GetEvalutionsRes
import com.renbevan.provider.data.healthy.response.GetSaleDetail
import com.renbevan.provider.data.healthy.response.GetShopFirstClassRes
import com.renbevan.provider.data.healthy.response.GetShopRecommendRes
import com.renbevan.provider.data.healthy.response.GetVersionRes
import com.renbevan.provider.data.healthy.response.GiverOrderRecoedRes
import com.renbevan.provider.data.healthy.response.HeadLineTypeRes
import com.renbevan.provider.data.healthy.response.HealthBloodOxyRecordRes
import com.renbevan.provider.data.healthy.response.HealthBloodPressureRecordRes
import com.renbevan.provider.data.healthy.response.HealthBloodPressureRes
import com.renbevan.provider.data.healthy.response.HealthBloodSugarRecordRes
import com.renbevan.provider.data.healthy.response.HealthBloodSugarRes
import com.renbevan.provider.data.healthy.response.HealthBodyCheckRes
import com.renbevan.provider.data.healthy.response.HealthDataMessage
import com.renbevan.provider.data.healthy.response.HealthDataRes
import com.renbevan.provider.data.healthy.response.HealthFileDataRes
import com.renbevan.provider.data.healthy.response.HealthHeadSizeRecordRes
import com.renbevan.provider.data.healthy.response.HealthHeadSizeRes
import com.renbevan.provider.data.healthy.response.HealthHeartRateRecordRes
import com.renbevan.provider.data.healthy.response.HealthHeartRateRes
import com.renbevan.provider.data.healthy.response.HealthHeightAndWeightRes
import com.renbevan.provider.data.healthy.response.HealthIndexDetailRes
import com.renbevan.provider.data.healthy.response.HealthIndexDetailsRes
import com.renbevan.provider.data.healthy.response.HealthInquiryRecordRes
import com.renbevan.provider.data.healthy.response.HealthMedicalExampleRes
import com.renbevan.provider.data.healthy.response.HealthOperationRes
import com.renbevan.provider.data.healthy.response.HealthOxyRes
import com.renbevan.provider.data.healthy.response.HealthRecordItem
import com.renbevan.provider.data.healthy.response.HealthRecordItemRes
import com.renbevan.provider.data.healthy.response.HealthScoreDetailRes
import com.renbevan.provider.data.healthy.response.HealthSleepRecordRes
import com.renbevan.provider.data.healthy.response.HealthSleepRes
import com.renbevan.provider.data.healthy.response.HeightAndWeightRes
import com.renbevan.provider.data.healthy.response.HelpCentreRes
import com.renbevan.provider.data.healthy.response.HotAndPrecastRes
import com.renbevan.provider.data.healthy.response.HuoDongRes
import com.renbevan.provider.data.healthy.response.IndexRemindRes
import com.renbevan.provider.data.healthy.response.InquiryGroupMembersRes
import com.renbevan.provider.data.healthy.response.InterestEntry
import com.renbevan.provider.data.healthy.response.InvoiceDetail
import com.renbevan.provider.data.healthy.response.InvoicePageRes
import com.renbevan.provider.data.healthy.response.InvoiceRes
import com.renbevan.provider.data.healthy.response.IsFriendRes
import com.renbevan.provider.data.healthy.response.JPushMessageHintRes
import com.renbevan.provider.data.healthy.response.JPushMessageRes
import com.renbevan.provider.data.healthy.response.JoinCircleInfoRes
import com.renbevan.provider.data.healthy.response.KitConnectionStatusRes
import com.renbevan.provider.data.healthy.response.KitStatusRes
import com.renbevan.provider.data.healthy.response.LastGetLoveInfoRes
import com.renbevan.provider.data.healthy.response.LastRecordRes
import com.renbevan.provider.data.healthy.response.LogisticRes3
import com.renbevan.provider.data.healthy.response.LotteryRecordRes
import com.renbevan.provider.data.healthy.response.LotteryTask
import com.renbevan.provider.data.healthy.response.MainPageUserInfo
import com.renbevan.provider.data.healthy.response.MainRecommodRes
import com.renbevan.provider.data.healthy.response.MarkReadTypeNewRes
import com.renbevan.provider.data.healthy.response.MarkReadTypeRes
import com.renbevan.provider.data.healthy.response.MarketFirstTypeRes
import com.renbevan.provider.data.healthy.response.MarketGoodsDetail
import com.renbevan.provider.data.healthy.response.MarketGoodsRes
import com.renbevan.provider.data.healthy.response.MedCheseRes
import com.renbevan.provider.data.healthy.response.MedicineAllDetailRes
import com.renbevan.provider.data.healthy.response.MedicineCategoryItem
import com.renbevan.provider.data.healthy.response.MedicineChangeTypeListRes
import com.renbevan.provider.data.healthy.response.MedicineDetailRes
import com.renbevan.provider.data.healthy.response.MedicineDetailsRes
import com.renbevan.provider.data.healthy.response.MedicineDosageEntity
import com.renbevan.provider.data.healthy.response.MedicineEntity
import com.renbevan.provider.data.healthy.response.MedicineInfo
import com.renbevan.provider.data.healthy.response.MedicineKindRes
import com.renbevan.provider.data.healthy.response.MedicineListRes
import com.renbevan.provider.data.healthy.response.MedicineRemindNoticeRes
import com.renbevan.provider.data.healthy.response.MedicineRemindRes
import com.renbevan.provider.data.healthy.response.MedicineSearchRes
import com.renbevan.provider.data.healthy.response.MedicineTargetRes
import com.renbevan.provider.data.healthy.response.MedicineTypeRes
import com.renbevan.provider.data.healthy.response.MedicineUsageNoticeDetailRes
import com.renbevan.provider.data.healthy.response.MedicineUsageNoticeWithDay
import com.renbevan.provider.data.healthy.response.MedicineUsageNoticeWithPlan2
import com.renbevan.provider.data.healthy.response.MedicineUsagePlanDetailRes
import com.renbevan.provider.data.healthy.response.MedicineUsagePlanRes
import com.renbevan.provider.data.healthy.response.MedicineUsageRecordRes
import com.renbevan.provider.data.healthy.response.MedicinesSourceList
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.provider.data.healthy.response.MyLiveStreamRes
import com.renbevan.provider.data.healthy.response.OfferLoveActiveRes
import com.renbevan.provider.data.healthy.response.OrderDetailRes
import com.renbevan.provider.data.healthy.response.OrderLisrRes
import com.renbevan.provider.data.healthy.response.OrdersLisrRes
import com.renbevan.provider.data.healthy.response.PersonContentSummary
import com.renbevan.provider.data.healthy.response.PersonDetailInfoRes
import com.renbevan.provider.data.healthy.response.PointSaveRes
import com.renbevan.provider.data.healthy.response.PointsListRes
import com.renbevan.provider.data.healthy.response.PrescriptionProductRes
import com.renbevan.provider.data.healthy.response.PrscriptionDetailRes
import com.renbevan.provider.data.healthy.response.QuestionItem
import com.renbevan.provider.data.healthy.response.RankDataRes
import com.renbevan.provider.data.healthy.response.RechargeHisRes
import com.renbevan.provider.data.healthy.response.RechargrGoodRes
import com.renbevan.provider.data.healthy.response.RecommendFriendRes
import com.renbevan.provider.data.healthy.response.RecommodHomeContentRes
import com.renbevan.provider.data.healthy.response.RedPoint
import com.renbevan.provider.data.healthy.response.SearchTagRes
import com.renbevan.provider.data.healthy.response.SelectedItemRes
import com.renbevan.provider.data.healthy.response.ServiceProtocolRes
import com.renbevan.provider.data.healthy.response.ShopCheckPayRes
import com.renbevan.provider.data.healthy.response.ShopCreateOrderRes
import com.renbevan.provider.data.healthy.response.ShopGetCarsRes
import com.renbevan.provider.data.healthy.response.ShopGetOrderDetailsRes
import com.renbevan.provider.data.healthy.response.ShopGoodRes
import com.renbevan.provider.data.healthy.response.ShopLogisticsRes
import com.renbevan.provider.data.healthy.response.ShopSearchRes
import com.renbevan.provider.data.healthy.response.SicknessDetailRes
import com.renbevan.provider.data.healthy.response.SicknessRelatedRes
import com.renbevan.provider.data.healthy.response.StepRecordRes
import com.renbevan.provider.data.healthy.response.StreamUrlRes
import com.renbevan.provider.data.healthy.response.SubjectRes
import com.renbevan.provider.data.healthy.response.TakeMedicineRes
import com.renbevan.provider.data.healthy.response.TargetMedicineTypeRes
import com.renbevan.provider.data.healthy.response.UseSearchResult
import com.renbevan.provider.data.healthy.response.VideoCallFriendItem
import com.renbevan.provider.data.healthy.response.VideoCardInfoRes
import com.renbevan.provider.data.healthy.response.VideoRechargeRes
import com.renbevan.provider.data.healthy.response.VipDurationRes
import com.renbevan.provider.data.healthy.response.WeightItemRes
import com.renbevan.provider.data.healthy.response.WikiSecondDataRes
import com.renbevan.provider.data.healthy.response.YfCheckRes
import com.renbevan.provider.data.healthy.response.YfCreatOrderRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.data.profit.response.UserIdenAuthenInfo

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Each method emits one parsed response or an error. Relative paths such as api/ca/... are
 * resolved under the base URL's path. The few paths that begin with a slash resolve from the host
 * root instead.
 */
interface TianChenHealthyApi {

    /**
     * Posts to appUser/login and parses the user as PeopleInfoEntity. The login method further
     * down posts to cas/login and yields LoginResponse, so the two calls are not interchangeable.
     */
    @POST("api/ca/appUser/login")
    fun onLogin(@Body body: RequestBody): Observable<BaseResp<PeopleInfoEntity>>

    /**
     * Password update as a POST. A RequestBody parameter is sent byte for byte with the content
     * type the caller gave it, and no converter touches it.
     */
    @POST("api/ca/users/appUser/update/pwd")
    fun resetPwd(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * Posts to users/appUser/send/code. Its sibling path code/check is used by
     * modifyUserCheckCode.
     */
    @POST("api/ca/users/appUser/send/code")
    fun modifyUserSendCode(@Body requestBody: RequestBody): Observable<EmptyResp>

    /**
     * Posts to the code/check path that sits beside send/code. The whole response body is parsed
     * as EmptyResp.
     */
    @POST("api/ca/users/appUser/code/check")
    fun modifyUserCheckCode(@Body requestBody: RequestBody): Observable<EmptyResp>

    /**
     * Uses the same completeUserInfo path, verb and return type as registerCompleteInfo, so for
     * the same body both methods send identical requests.
     */
    @POST("api/ca/users/appUser/completeUserInfo")
    fun completeInfo(@Body body: RequestBody): Observable<BaseResp<PeopleInfoEntity>>

    /** 关联手机号 */
    @POST("api/ca/appUser/bindingTel")
    fun bindphone(@Body body: RequestBody): Observable<BaseResp<PeopleInfoEntity>>

    /** 登录 */
    @POST("api/ca/cas/login")
    fun login(@Body body: RequestBody): Observable<BaseResp<LoginResponse>>

    /** 忘记密码 */
    @PUT("api/ca/cas/login/forgetPwd")
    fun forgetPwd(@Body body: RequestBody): Observable<EmptyResp>

    /** 检测更新 */
    @GET("api/ca/checkUpdate")
    fun checkUpdate(): Observable<EmptyResp>

    /** 检测更新 */
    @GET("/api/gw/vs")
    fun getAppVersion(@Query("channel") channel:String,
                      @Query("version") version:String): Observable<BaseResp<GetVersionRes>>

    /**
     * GET with no arguments, and the body is parsed only as EmptyResp.
     */
    @GET("api/ca/content/isAuthority")
    fun contentAuthority(): Observable<EmptyResp>

    /**
     * Returns interest entries as an ArrayList. addTag posts to content/save, and
     * checkUserAddTagResult reads a Boolean from content/chooseInterest.
     */
    @GET("api/ca/content/interest")
    fun fetchTag(): Observable<BaseResp<ArrayList<InterestEntry>>>

    /** 搜索标签 */
    @GET("api/ca/content/tag")
    fun searchTag(@Query("keyWorld") keyWord: String?): Observable<BaseResp<SearchTagRes>>

    /** 搜索主题 */
    @GET("api/ca/content/topicContentSearch")
    fun searchTagForContent(@Query("keyWorld") keyWord: String?): Observable<BaseResp<SearchTagRes>>

    /**
     * Fetches every content classification in one unpaged list.
     */
    @GET("api/ca/content/findAllClassification")
    fun getContentTypeList(): Observable<BaseResp<ArrayList<HeadLineTypeRes>>>

    /** 发布内容 */
    @POST("api/ca/content/content")
    fun addMutiMedia(@Body body: RequestBody): Observable<EmptyResp>

    /** 获取我的发布 */
    @GET("api/ca/content/getMyContent")
    fun fetchMyContent(@Query("pageNum") pageNum: Int,
                       @Query("pageSize") pageSize: Int): Observable<BaseResp<DataListRes<ContentBaseEntity>>>

    /** 获取我的关注 */
    @GET("api/ca/content/followList")
    fun fetchFocusContents(@Query("type") type: Int,
                           @Query("familyRelationId") familyRelationId: String?,
                           @Query("authorId") authorId: String?,
                           @Query("healthIndex") healthIndex: ArrayList<String>?,
                           @Query("pageNum") pageNum: Int,
                           @Query("pageSize") pageSize: Int): Observable<BaseResp<DataListRes<ContentBaseEntity>>>

    /** 获取我的收藏 */
    @GET("api/ca/content/collectContent")
    fun fetchCollectContents(@Query("pageNum") pageNum: Int,
                             @Query("pageSize") pageSize: Int): Observable<BaseResp<DataListRes<ContentBaseEntity>>>

    @GET("api/ca/content/getContentPageList")
    fun getContentPageList(@Query("pageNum") pageNumber: Int,
                           @Query("pageSize") pageSize: Int,
                           @Query("categoryId") categoryId: String? = null): Observable<BaseResp<RecommodHomeContentRes>>

    /** 获取我的关注（个人）或粉丝数量 */
    @GET("api/ca/content/fanCount")
    fun fetchAllFansFocusNum(): Observable<BaseResp<UserFansOrFacusNumEntity>>

    /**
     * Paged people for authorId from content/fanFollowList. fetchFansList has the same parameters
     * and result type but calls fanList, so swapping the two compiles and quietly returns the
     * other list.
     */
    @GET("api/ca/content/fanFollowList")
    fun fetchFollowList(@Query("authorId") authorId: String,
                        @Query("pageNum") pageNum: Int,
                        @Query("pageSize") pageSize: Int): Observable<BaseResp<DataListRes<ContentPeopleHeadSummary>>>

    /**
     * Same shape as fetchFollowList; only the path differs.
     */
    @GET("api/ca/content/fanList")
    fun fetchFansList(@Query("authorId") authorId: String,
                      @Query("pageNum") pageNum: Int,
                      @Query("pageSize") pageSize: Int): Observable<BaseResp<DataListRes<ContentPeopleHeadSummary>>>

    /** 获取最近浏览 */
    @GET("api/ca/content/listRecentView")
    fun fetchlastWatchContent(@Query("pageNum") pageNum: Int,
                              @Query("pageSize") pageSize: Int): Observable<BaseResp<DataListRes<ContentBaseEntity>>>

    /** 取消收藏，取关，点赞 */
    @POST("api/ca/content/contentOperate")
    fun contentOpeartion(@Body body: RequestBody): Observable<EmptyResp>

    /** 关注用户（个人） */
    @POST("api/ca/content/saveFan")
    fun followPeople(@Body body: RequestBody): Observable<EmptyResp>

    /** 取关（个人） */
    @DELETE("api/ca/content/unsubscribe")
    fun cancelFocus(@Query("authorId") authorId: String,
                    @Query("followAuthorId") followAuthorId: String): Observable<EmptyResp>

    /** 是否已关注(个人) */
    @GET("api/ca/content/isFollow")
    fun isFollowPeople(): Observable<BaseResp<Boolean>>

    /** 是否已关注某人(个人) */
    @GET("api/ca/content/isFollowPersonal")
    fun isFollowSomeone(@Query("other") other: Long?): Observable<BaseResp<FollowedRes>>

    /** 获取个人发布内容列表 */
    @GET("api/ca/content/personalContentList")
    fun fetchPeopleContentList(@Query("authorId") authorId: String,
                               @Query("type") type: Int,
                               @Query("pageNum") pageNum: Int,
                               @Query("pageSize") pageSize: Int): Observable<BaseResp<DataListRes<PersonContentSummary>>>

    /** 举报 */
    @POST("api/ca/content/addComplaint")
    fun addComplaintContent(@Body body: RequestBody): Observable<BaseResp<Boolean>>

    /**
     * All six arguments are non-null and always sent. lat and lng travel as Strings, so the caller
     * decides how the coordinates are formatted.
     */
    @GET("api/ca/content/integration/contentCity")
    fun fetchLocalCityContent(@Query("type") type: Int,
                              @Query("areaId") areaId: String,
                              @Query("lat") lat: String,
                              @Query("lng") lng: String,
                              @Query("pageNum") pageNum: Int,
                              @Query("pageSize") pageSize: Int): Observable<BaseResp<DataListRes<ContentBaseEntity>>>

    /** 搜索关键字搜索文章 */
    @GET("api/ca/content/getContentByTag")
    fun fetchContentsByTag(@Query("tag") tag: String,
                           @Query("pageNum") pageNum: Int,
                           @Query("pageSize") pageSize: Int): Observable<BaseResp<DataListRes<ContentBaseEntity>>>

    /**
     * Parameterless GET on content/chooseInterest that answers a Boolean.
     */
    @GET("api/ca/content/chooseInterest")
    fun checkUserAddTagResult(): Observable<BaseResp<Boolean>>

    /**
     * Posts the caller's body to content/save. It answers BaseResp<Boolean> rather than an empty
     * response.
     */
    @POST("api/ca/content/save")
    fun addTag(@Body body: RequestBody): Observable<BaseResp<Boolean>>

    /** 获取聊天好友信息 */
    @GET("api/ca/im/getUserInfo")
    fun getImInfo(@Query("imUserId") imUserId: String,
                  @Query("familyId") familyID: String): Observable<BaseResp<FriendInfoNewRes>>

    /** 会话置顶 */
    @POST("api/ca/im/im/addGroupExpands")
    fun addGroupExpands(@Body requestBody: RequestBody): Observable<EmptyResp>

    /** 查询置顶的会话列表*/
    @GET("api/ca/im/im/listGroupExpand")
    fun getListGroupExpand(@Query("groupIdIm") groupIdIm: String): Observable<BaseResp<ArrayList<AddGroupExpendReq>>>

    /**
     * Sends key as a query on a GET to im/order/deleteRedPoint. getRedPoint reads the RedPoint
     * state from the sibling path im/order/redPoint.
     */
    @GET("api/ca/im/order/deleteRedPoint")
    fun deleteRedPoint(@Query("key") key: String): Observable<EmptyResp>

    /** 创建圈子前的判断 */
    @GET("api/ca/im/group/expert/check")
    fun checkBeforeSpecialCircle(): Observable<BaseResp<Int>>

    /** 用户申请成为圈主 */
    @POST("api/ca/im/group/expert/save")
    fun applyForExpertCircleOwner(@Body requestBody: RequestBody): Observable<BaseResp<String>>

    /** 商品详情 */
    @GET("api/ca/commodityType/commodityDetail")
    fun getGoodsDetail(@Query("commodityId") commodityId: String): Observable<BaseResp<MarketGoodsDetail>>

    /**
     * First-level entries come back as plain strings. getSecondWikiLevel takes one such string as
     * firstLevelName.
     */
    @GET("api/ca/healthEncyclopedia/getFirstType")
    fun getFirstWikiLevel(@Query("type") wikiType: Int): Observable<BaseResp<ArrayList<String>>>

    /**
     * firstLevelName is sent under the query key secondType, together with type and the paging
     * keys. For example, ("A", 1, 1, 10) sends secondType=A&type=1&pageNum=1&pageSize=10.
     */
    @GET("api/ca/healthEncyclopedia/getByFirstType")
    fun getSecondWikiLevel(@Query("secondType") firstLevelName: String, @Query("type") wikiType: Int, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResp<DataListRes<WikiSecondDataRes>>>

    /**
     * Searches by name with the same type and paging keys as getSecondWikiLevel, and returns the
     * same paged WikiSecondDataRes result.
     */
    @GET("api/ca/healthEncyclopedia/getByNames")
    fun getResultByNames(@Query("name") name: String, @Query("type") wikiType: Int, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResp<DataListRes<WikiSecondDataRes>>>

    /**
     * Only secondTypeName is nullable. When it is null, Retrofit drops it, and the request carries
     * just the paging keys, firstTypeName and type.
     */
    @GET("api/ca/commodityType/mallCommodity")
    fun getMarketGoodsByType(@Query("pageNum") pageNum: Int,
                             @Query("pageSize") pageSize: Int,
                             @Query("firstTypeName") firstTypeName: String,
                             @Query("type") type: Int,
                             @Query("secondTypeName") secondTypeName: String?): Observable<BaseResp<MarketGoodsRes>>

    /** 一级分类*/
    @GET("api/ca/commodityType/firstType")
    fun getMarketFirstPage(@Query("type") type: Int): Observable<BaseResp<List<MarketFirstTypeRes>>>

    /** 二级分类*/
    @GET("api/ca/commodityType/secondType")
    fun getMarketSecondKinds(@Query("firstTypeName") firstTypeName: String): Observable<BaseResp<List<MarketFirstTypeRes>>>

    /**
     * Searches mall goods by salesName with paging. It returns the same MarketGoodsRes type as
     * getMarketGoodsByType and getMarketSearchRecommend.
     */
    @GET("api/ca/commodity/search")
    fun getMarketSearch(@Query("salesName") salesName: String, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResp<MarketGoodsRes>>

    /** 搜索推荐 */
    @GET("api/ca/commodity/searchRecommend")
    fun getMarketSearchRecommend(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResp<MarketGoodsRes>>

    /** 每日提醒 */
    @GET("api/ca/home/notice")
    fun getMedicineUsageNoticeNew(): Observable<BaseResp<ArrayList<DailyNoticeResNew>>>

    /**
     * Asks medicineHand/isTonic about one kitNo and gets a Boolean back.
     */
    @GET("api/ca/medicineHand/isTonic")
    fun getIsTonic(@Query("kitNo") kitNo: String): Observable<BaseResp<Boolean>>

    /**
     * All three identifiers are required Strings. The result is a List of IndexRemindRes, not an
     * ArrayList.
     */
    @GET("api/ca/medicationPlan/indexRemind")
    fun getIndexRemind(@Query("familyId") familyId: String, @Query("remindType") remindType: String, @Query("userId") userId: String): Observable<BaseResp<List<IndexRemindRes>>>

    /** 一键开启营养素补充提醒 */
    @POST("api/ca/medicineHand/oneKeySupplement")
    fun oneKeySupplement(@Body requestBody: RequestBody): Observable<EmptyResp>

    /**
     * Posts the caller's body to medicationPlan/judgeNextMedicationTime. The body is parsed only
     * as EmptyResp.
     */
    @POST("api/ca/medicationPlan/judgeNextMedicationTime")
    fun judgeNextNoticeTime(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * Reads terminal/getTerminalInfo for a single medicinalCode and parses the result into
     * KitStatusRes.
     */
    @GET("api/ca/terminal/getTerminalInfo")
    fun getKitTemperatureHumidity(@Query("medicinalCode") medicinalCode: String): Observable<BaseResp<KitStatusRes>>

    /**
     * Parameterless GET for the most recent applyForGift record, parsed as LastGetLoveInfoRes.
     */
    @GET("api/ca/applyForGift/getRecentOne")
    fun getLastGetLoveInfo(): Observable<BaseResp<LastGetLoveInfoRes>>

    /**
     * Posts to afterSaleOrder/fillInShipmentNumber. getSaleDetail reads the same afterSaleOrder
     * area by afterSaleNum.
     */
    @POST("api/ca/afterSaleOrder/fillInShipmentNumber")
    fun fillOrderNumber(@Body requestJsonBody: RequestBody): Observable<EmptyResp>

    /**
     * Shares the medicationPlan/planDetails path with getPlanDetail. This variant sends
     * appMedicationTime and medicationPlanId and parses a list of TakeMedicineRes, while
     * getPlanDetail sends planId and parses a single object.
     */
    @GET("api/ca/medicationPlan/planDetails")
    fun getPlanDetails(@Query("appMedicationTime") appMedicationTime: String, @Query("medicationPlanId") medicationPlanId: String): Observable<BaseResp<ArrayList<TakeMedicineRes>>>

    /**
     * Posts to drugAdministration/getDays and returns a list of DrinkDrugsPlanData. The similarly
     * named getDays posts to trade/getDays and returns GetDaysRes instead.
     */
    @POST("api/ca/drugAdministration/getDays")
    fun calculateMedicineDays(@Body requestBody: RequestBody): Observable<BaseResp<ArrayList<DrinkDrugsPlanData>>>

    /**
     * Same path, verb and return type as createMedicineUsagePlan, so either method produces an
     * identical request for the same body.
     */
    @POST("api/ca/medicationPlan/createPlan")
    fun createMedicationPlan(@Body requestBody: RequestBody): Observable<BaseResp<String>>

    /**
     * PUT on appUser/update/protocol with a caller-built body. getProtcol reads the protocol
     * string back by userId.
     */
    @PUT("api/ca/appUser/update/protocol")
    fun updateProtcol(@Body requestJsonBody: RequestBody): Observable<EmptyResp>

    /** 查询用户名下所有药品信息 */
    @GET("api/ca/drugAdministration/selectMedicine")
    fun fetchAllMedicines(@Query("editId") editId: String,
                          @Query("medicineName") medicineName: String?,
                          @Query("pageNum") pageNum: Int,
                          @Query("pageSize") pageSize: Int,
                          @Query("typeCode") typeName: String): Observable<BaseResp<DataListRes<MedicineEntity>>>

    /** 查询所有药品类型 */
    @GET("api/ca/drugAdministration/getMedicineType")
    fun fetchAllMedicineCategory(@Query("editId") editId: String): Observable<BaseResp<ArrayList<MedicineTypeRes>>>

    /** 搜索药品(详细信息)*/
    @GET("api/ca/drugAdministration/getDrugsDetails")
    fun fetchMedicineInfoByName(@Query("editId") editId: String,
                                @Query("drugsName") drugsName: String,
                                @Query("pageNum") pageNum: Int,
                                @Query("pageSize") pageSize: Int): Observable<BaseResp<DataListRes<MedicineInfo>>>

    /**
     * Looks up a barCode for one editId and returns a single MedicineInfo, whereas
     * fetchMedicineInfoByName pages its results. findBarByCode queries medicineManage instead and
     * returns MedicineDetailsRes.
     */
    @GET("api/ca/drugAdministration/getDrugs")
    fun fetchMedicineInfoByScan(@Query("editId") editId: String,
                                @Query("barCode") barCode: String): Observable<BaseResp<MedicineInfo>>

    /**
     * Posts to medicineManage/addMedicineInFamily. addStockMedicine posts to
     * drugAdministration/saveMedicine, which is a separate endpoint.
     */
    @POST("api/ca/medicineManage/addMedicineInFamily")
    fun inputMedicine(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * Raw-body POST to drugAdministration/saveMedicine, parsed only as EmptyResp.
     */
    @POST("api/ca/drugAdministration/saveMedicine")
    fun addStockMedicine(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * Reads one family invite by id as FamilyInviteDetailRes.
     */
    @GET("api/ca/users/family/findInviteById")
    fun findInviteById(@Query("id") id: String): Observable<BaseResp<FamilyInviteDetailRes>>

    /**
     * Roles come back as bare Int codes in an ArrayList, for one familyId.
     */
    @GET("api/ca/users/family/findInviteRoles")
    fun findInviteRoles(@Query("familyId") familyId: String): Observable<BaseResp<ArrayList<Int>>>

    /**
     * mallPrice is sent as a String query, so any decimal formatting is up to the caller.
     */
    @GET("api/ca/trade/medicineChestAddress")
    fun medicineChestAddress(@Query("familyId") familyId: String,
                             @Query("mallPrice") mallPrice: String): Observable<BaseResp<MedCheseRes>>

    /**
     * The Int argument named id is sent under the key type. familyId and meetId are left out of
     * the URL when they are null.
     */
    @GET("api/ca/medicine/getMedicineText")
    fun fetchMedicationList(@Query("editId") editId: String,
                            @Query("familyId") familyId: String?,
                            @Query("meetId") meetId: String?,
                            @Query("type") id: Int): Observable<BaseResp<ArrayList<MedicineDosageEntity>>>

    /**
     * One of three getMedicineDetail overloads. Kotlin selects this one for four arguments, a
     * String followed by three nullable Strings, and it calls medicineCommonList. key,
     * medicineTypeCode and type are dropped when null.
     */
    @GET("api/ca/drugAdministration/medicineCommonList")
    fun getMedicineDetail(@Query("coding") coding: String,
                          @Query("key") key: String?,
                          @Query("medicineTypeCode") medicineTypeCode: String?,
                          @Query("type") type: String?): Observable<BaseResp<MedicinesSourceList>>

    /**
     * Differs from the four-argument getMedicineDetail in three ways: it uses the quick path,
     * medicineTypeCode is required, and the body is parsed as AllMedicationRes.
     */
    @GET("api/ca/drugAdministration/quickMedicineCommonList")
    fun quickMedicineCommonList(@Query("coding") coding: String,
                          @Query("key") key: String?,
                          @Query("medicineTypeCode") medicineTypeCode: String,
                          @Query("type") type: String?): Observable<BaseResp<AllMedicationRes>>

    /** 根据条码获取药品详细信息*/
    @GET("api/ca/medicineManage/findByBarCode")
    fun findBarByCode(@Query("barCode") barCode: String): Observable<BaseResp<MedicineDetailsRes>>

    /** 查询药盒是否已绑定用户 */
    @GET("api/ca/bind/checkChestBind")
    fun checkMedicineBindStatus(@Query("sn") sn: String): Observable<BaseResp<Boolean>>

    /**
     * Reads bind/getChestInfo by sn. getChestInfoByFamily returns the same ChestInfoRes keyed by
     * familyId.
     */
    @GET("api/ca/bind/getChestInfo")
    fun getChestInfo(@Query("sn") sn: String): Observable<BaseResp<ChestInfoRes>>

    /**
     * Single-String overload of getMedicineDetail. It reads a healthEncyclopedia entry by
     * medicineId into MedicineDetailRes.
     */
    @GET("api/ca/healthEncyclopedia/getByMedicineId")
    fun getMedicineDetail(@Query("medicineId") medicineId: String): Observable<BaseResp<MedicineDetailRes>>

    /**
     * Overload selected by its trailing Int. The argument named medicineId is sent as commodityId,
     * and the response is MedicineInfo, not MedicineDetailRes.
     */
    @GET("api/ca/drugAdministration/medicinalDetail")
    fun getMedicineDetail(@Query("medicineChestNo") medicineChestNo: String,
                          @Query("commodityId") medicineId: String,
                          @Query("type") type: Int): Observable<BaseResp<MedicineInfo>>

    /**
     * diseaseId is nullable. A null value sends the GET with no query string at all.
     */
    @GET("api/ca/healthEncyclopedia/getRecommendForDisease")
    fun getRecommendForDisease(@Query("diseaseId") diseaseId: String?): Observable<BaseResp<SicknessRelatedRes>>

    /** 疾病详情*/
    @GET("api/ca/healthEncyclopedia/getByDiseaseId")
    fun getSicknessDetail(@Query("diseaseId") sicknessId: String): Observable<BaseResp<SicknessDetailRes>>

    /**
     * Parameterless GET for the bound family, parsed as GetBindFamilyRes.
     */
    @GET("api/ca/bind/selectBindFamily")
    fun getBindFamily(): Observable<BaseResp<GetBindFamilyRes>>

    /**
     * Items are parsed as the nested type GetShopRecommendRes.Data inside the shared DataListRes
     * paging wrapper. A null mId is omitted from the URL.
     */
    @GET("api/ca/healthEncyclopedia/getMedicalRecommend")
    fun getMedicalRecommend(@Query("mId") mId: String?, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResp<DataListRes<GetShopRecommendRes.Data>>>

    /**
     * Same result type as getChestInfo, but keyed by familyId instead of sn.
     */
    @GET("api/ca/bind/getChestInfoByFamilyId")
    fun getChestInfoByFamily(@Query("familyId") familyId: String): Observable<BaseResp<ChestInfoRes>>

    /**
     * Both identifiers are Longs and are always sent. The list is parsed as QuestionItem.
     */
    @GET("api/ca/user/qt/listQt")
    fun fetchQuestionList(@Query("editId") editId: Long, @Query("familyRelationId") familyRelationId: Long): Observable<BaseResp<ArrayList<QuestionItem>>>

    /** 发送提醒验证码 */
    @POST("api/ca/users/family/send/code")
    fun remindSendCode(@Body requestBody: RequestBody): Observable<EmptyResp>

    /**
     * Posts to family/activeChest and parses the result as ActiveMedicineRes.
     */
    @POST("api/ca/family/activeChest")
    fun activityMedicineBox(@Body body: RequestBody): Observable<BaseResp<ActiveMedicineRes>>

    /**
     * The String argument named id is sent as medicineCode, together with the numeric editId.
     */
    @GET("api/ca/family/selectChestInfo")
    fun fetchMedicineBox(@Query("editId") editId: Long,
                         @Query("medicineCode") id: String): Observable<BaseResp<MedicineBoxInfo>>

    /**
     * Sends sn and ts on a GET. The payload is typed Any, so nothing about its structure is
     * checked at compile time.
     */
    @GET("api/ca/family/loginChest")
    fun scanCodeLoginChest(@Query("sn") sn: String, @Query("ts") ts: String): Observable<BaseResp<Any>>

    /**
     * Sends the same three keys as the first three arguments of bindingMedicine. bindingMedicine
     * adds type and calls family/binding instead of family/scanning.
     */
    @GET("api/ca/family/scanning")
    fun notifyMedicineBox(@Query("timeCode") timeCode: String,
                          @Query("editId") editId: Long,
                          @Query("medicineCode") medicineCode: String): Observable<EmptyResp>

    /** 修改账户默认地址 */
    @PUT("api/ca/consignee/setDefaultAddress")
    fun setDefaultAddress(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * consigneeAddressId is nullable and is sent under the key id. With null, the DELETE goes out
     * with no id query at all.
     */
    @DELETE("api/ca/consignee/deleteAddress")
    fun deleteAddress(@Query("id") consigneeAddressId: Long?): Observable<EmptyResp>

    /**
     * GET to family/binding with timeCode, editId, medicineCode and an Int type, all required.
     */
    @GET("api/ca/family/binding")
    fun bindingMedicine(@Query("timeCode") timeCode: String,
                        @Query("editId") editId: Long,
                        @Query("medicineCode") medicineCode: String,
                        @Query("type") type: Int): Observable<EmptyResp>

    /**
     * PUT with a caller-built body. getAddressDetail reads an address by a String
     * consigneeAddressId, while deleteAddress takes a nullable Long.
     */
    @PUT("api/ca/consignee/updateConsigneeAddress")
    fun updateAddress(@Body body: RequestBody): Observable<EmptyResp>

    /** 查询地址详情 */
    @GET("api/ca/consignee/selectAddressDetail")
    fun getAddressDetail(@Query("consigneeAddressId") consigneeAddressId: String): Observable<BaseResp<AddressDetailRes>>

    /**
     * Deletion is a PUT with a body rather than an HTTP DELETE, so whatever identifies the
     * medicine lives in the caller-built body.
     */
    @PUT("api/ca/drugAdministration/deleteUserMedicine")
    fun deleteUserMedicine(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * PUT on bind/updateChestInfo with a raw body.
     */
    @PUT("api/ca/bind/updateChestInfo")
    fun updateChestInfo(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * POST on bind/changeStatus with a raw body, parsed only as EmptyResp.
     */
    @POST("api/ca/bind/changeStatus")
    fun changeMedicineStatus(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * Raw-body save under users/userHealth. addBloodPressure instead posts a typed
     * AddBloodPressureReq to users/bloodPressure/save.
     */
    @POST("api/ca/users/userHealth/saveBloodPressure")
    fun saveBloodPressureRecord(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * Raw-body save under users/userHealth. addBloodSugar instead posts a typed AddBloodSugarReq
     * to users/bloodSugar/save.
     */
    @POST("api/ca/users/userHealth/saveBloodSugar")
    fun saveBloodSugarRecord(@Body body: RequestBody): Observable<EmptyResp>

    /** 添加新地址 */
    @POST("api/ca/consignee/saveConsigneeAddress")
    fun addNewAddress(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * Typed body. The AddOperationRecordReq object is serialized by the Retrofit instance's
     * converter, unlike the RequestBody parameters, whose bytes are sent unchanged.
     */
    @POST("api/ca/users/operation/save")
    fun saveHealthOperationRecord(@Body req: AddOperationRecordReq): Observable<EmptyResp>

    /**
     * PUT on applyForGift/releaseAll with a caller-built body.
     */
    @PUT("api/ca/applyForGift/releaseAll")
    fun activeReleaseAll(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * Paged plan notifications under api/ca/ims rather than api/ca. The Int type is required and
     * is always sent.
     */
    @GET("api/ca/ims/medicationPlan/msg/app/planNotifyList")
    fun getMedicineReminds(@Query("type") type: Int,
                           @Query("pageNum") pageNum: Int,
                           @Query("pageSize") pageSize: Int): Observable<BaseResp<DataListRes<MedicineRemindRes>>>

    /**
     * GET on medicationPlan/homeRemand for a String userId. The result is a list of
     * DailyNoticeRes, the same item type getNoticeList returns.
     */
    @GET("api/ca/medicationPlan/homeRemand")
    fun getMedicineUsageNotice(@Query("userId") userId: String): Observable<BaseResp<ArrayList<DailyNoticeRes>>>

    /**
     * Typed UserDrawTimesReq body, answered with an Int payload.
     */
    @POST("api/ca/sp/userDrawTimes/save")
    fun userDrawTimesSave(@Body req: UserDrawTimesReq): Observable<BaseResp<Int>>

    /**
     * Typed AgreeOrRefuseInviteReq body, answered with a Boolean.
     */
    @POST("api/ca/users/family/agreeOrRefuseFamilyInvite")
    fun agreeOrRefuseFamilyInvite(@Body req: AgreeOrRefuseInviteReq): Observable<BaseResp<Boolean>>

    /**
     * limit defaults to 7. A Kotlin call passing only userId = 5 sends userId=5&limit=7. Java
     * callers see no default and must pass limit themselves.
     */
    @GET("api/ca/users/userHealth/bloodPressureListByUserId")
    fun fetchBloodPressureRecordList(@Query("userId") userId: Long, @Query("limit") limit: Int = 7): Observable<BaseResp<ArrayList<BloodPressureItemRes>>>

    /**
     * Same default as the blood pressure list: a Kotlin call that leaves out limit sends limit=7.
     */
    @GET("api/ca/users/userHealth/weightListByUserId")
    fun fetchWeightRecordList(@Query("userId") userId: Long, @Query("limit") limit: Int = 7): Observable<BaseResp<ArrayList<WeightItemRes>>>

    /**
     * Raw-body POST to userHealth/saveWeight. fetchWeightRecordList reads the weight list back.
     */
    @POST("api/ca/users/userHealth/saveWeight")
    fun saveWeightRecord(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * Reads case counts for a Long userId, parsed as CaseCountRes.
     */
    @GET("api/ca/users/userHealth/getCaseCountByUserId")
    fun getCaseCountByUserId(@Query("userId") userId: Long): Observable<BaseResp<CaseCountRes>>

    /**
     * userId, isGuardian, pageNum and pageSize are nullable and dropped when null. caseType,
     * departmentId and sortType are always sent. Items parse as AddCaseHistoryReq, the same type
     * getCaseDetail returns.
     */
    @GET("api/ca/users/userHealth/userCaseList")
    fun getCaseHistoryList(@Query("userId") userId: Long?,
                           @Query("isGuardian") isGuardian: Boolean?,
                           @Query("pageNum") pageNum: Int?,
                           @Query("pageSize") pageSize: Int?,
                           @Query("caseType") caseType: String,
                           @Query("departmentId") departmentId: String,
                           @Query("sortType") sortType: String): Observable<BaseResp<DataListRes<AddCaseHistoryReq>>>

    /**
     * Reads one case by Long id into AddCaseHistoryReq, the type also used for the items of
     * getCaseHistoryList.
     */
    @GET("api/ca/users/userHealth/getCaseDetailById")
    fun getCaseDetail(@Query("id") id: Long):Observable<BaseResp<AddCaseHistoryReq>>

    /**
     * The first argument is named serialNumber but is sent as pageNum, so a page number belongs
     * there. For example, (1, 20) sends pageNum=1&pageSize=20.
     */
    @GET("api/ca/recharge/getRechargeRecordList")
    fun getRechargeHistory(@Query("pageNum") serialNumber: Int,
                           @Query("pageSize") pageSize: Int):Observable<BaseResp<RechargeHisRes>>

    /** 查询地址列表 */
    @GET("api/ca/consignee/selectAllAddress")
    fun getAddressList(): Observable<BaseResp<List<AddressListRes>>>

    /**
     * A GET performs the delete. A null id drops the id key from the URL.
     */
    @GET("api/ca/users/userHealth/deleteUserCase")
    fun deleteCaseHistory(@Query("id") id: Long?):Observable<EmptyResp>

    /**
     * Posts to recharge/pay and returns VideoRechargeRes. getOrderStatus reads
     * recharge/getOrderStatus as a String, while getOrderPayState reads order/status as an Int.
     */
    @POST("api/ca/recharge/pay")
    fun videoRechargeCreateOrder(@Body requestBody: RequestBody): Observable<BaseResp<VideoRechargeRes>>

    /**
     * Parameterless GET for recharge goods, returned as a List of RechargrGoodRes.
     */
    @GET("api/ca/recharge/getDepositConfigForApp")
    fun getRechargeGoods(): Observable<BaseResp<List<RechargrGoodRes>>>

    /**
     * Posts to recharge/rechargeCard and answers an Int payload.
     */
    @POST("api/ca/recharge/rechargeCard")
    fun rechargeCard(@Body requestBody: RequestBody): Observable<BaseResp<Int>>

    /**
     * Reads order/status for one orderNum as an Int.
     */
    @GET("api/ca/order/status")
    fun getOrderPayState(@Query("orderNum") orderNum: String): Observable<BaseResp<Int>>

    /**
     * Reads recharge/getOrderStatus for one orderNum as a String.
     */
    @GET("api/ca/recharge/getOrderStatus")
    fun getOrderStatus(@Query("orderNum") orderNum: String):Observable<BaseResp<String>>

    /**
     * Reads card details by serialNumber into VideoCardInfoRes.
     */
    @GET("api/ca/recharge/getCardInfo")
    fun getCardInfo(@Query("serialNumber") serialNumber: String):Observable<BaseResp<VideoCardInfoRes>>

    /**
     * The card number travels in the query string, so it appears in the request URL. The bank name
     * comes back as a String.
     */
    @GET("api/ca/getBankName")
    fun getCardNumBelongToBank(@Query("cardNumber") cardNumber: String):Observable<BaseResp<String>>

    /**
     * Raw-body POST to addBankCard, a path directly under api/ca.
     */
    @POST("api/ca/addBankCard")
    fun addBankCard(@Body requestJsonBody: RequestBody):Observable<EmptyResp>

    /**
     * Posts to videoCalling/authen2 and returns AuthenticationRes.
     */
    @POST("api/ca/videoCalling/authen2")
    fun authen(@Body requestJsonBody: RequestBody): Observable<BaseResp<AuthenticationRes>>

    /**
     * Raw-body POST to videoCalling/addUserRecordFromApp.
     */
    @POST("api/ca/videoCalling/addUserRecordFromApp")
    fun addUserRecordFromAPP(@Body requestJsonBody: RequestBody): Observable<EmptyResp>

    /**
     * id, phone and code all travel in the URL of a GET.
     */
    @GET("api/ca/users/family/addUserBySms")
    fun addUserBySms(@Query("id") id: String, @Query("phone") phone: String, @Query("code") code: String): Observable<EmptyResp>

    /**
     * Parameterless GET parsed as VipDurationRes.
     */
    @GET("api/ca/videoCalling/getConsultationTime")
    fun getConsultationTime():Observable<BaseResp<VipDurationRes>>

    /**
     * Because the path begins with a slash, Retrofit resolves it from the host root and drops any
     * path segment of the base URL. The POST has no parameters, so Retrofit sends an empty body.
     */
    @POST("/api/ca/obi/nzt/token")
    fun nztToken(): Observable<BaseResp<String>>

    /**
     * Raw-body POST to evaluate/addEvaluate. getEvaluate reads evaluations by doctorTableId.
     */
    @POST("api/ca/evaluate/addEvaluate")
    fun addEvaluate(@Body requestJsonBody: RequestBody): Observable<EmptyResp>

    /**
     * Posts to shoppingCart/saveShoppingCart. shopAddShopCar posts to shoppingCart/save, a
     * different path.
     */
    @POST("api/ca/shoppingCart/saveShoppingCart")
    fun addBuyCarData(@Body body:RequestBody):Observable<EmptyResp>

    /**
     * Raw-body POST whose payload is typed Any.
     */
    @POST("api/ca/complaint/complaintGroup")
    fun complaintGroup(@Body requestJsonBody: RequestBody): Observable<BaseResp<Any>>

    /**
     * Raw-body POST to complaint/add.
     */
    @POST("api/ca/complaint/add")
    fun complaintUseFeedback(@Body body:RequestBody):Observable<EmptyResp>

    /**
     * Raw-body POST to videoCalling/addCallLog.
     */
    @POST("api/ca/videoCalling/addCallLog")
    fun addCallLog(@Body requestJsonBody: RequestBody): Observable<EmptyResp>

    /**
     * Both userId and areaId are required Strings. The cart comes back as a List of
     * ShopGetCarsRes.
     */
    @GET("api/ca/shoppingCart/selectList")
    fun shopGetShopCar(@Query("userId")userId:String,@Query("areaId")areaId:String):Observable<BaseResp<List<ShopGetCarsRes>>>

    /**
     * Same PUT path and body type as editBuyCar, so the two methods issue identical requests.
     */
    @PUT("api/ca/shoppingCart/updateShoppingCart")
    fun shopEditShopCar(@Body body:RequestBody):Observable<EmptyResp>

    /**
     * Issues the same PUT as shopEditShopCar.
     */
    @PUT("api/ca/shoppingCart/updateShoppingCart")
    fun editBuyCar(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * Deletes cart items through a POST with a body. deleteBuyCarList uses an HTTP DELETE with a
     * shoppingCartIds query instead.
     */
    @POST("api/ca/shoppingCart/delete")
    fun shopDeleteCar(@Body body:RequestBody):Observable<EmptyResp>

    /**
     * PUT on shoppingCart/checkPay that returns ShopCheckPayRes.
     */
    @PUT("api/ca/shoppingCart/checkPay")
    fun shopCheckPay(@Body body:RequestBody):Observable<BaseResp<ShopCheckPayRes>>

    /**
     * Parameterless GET parsed as LiveStreamingEntity.
     */
    @GET("api/ca/live/liveException")
    fun liveException():Observable<BaseResp<LiveStreamingEntity>>

    /**
     * Mall order cancel as a PUT under api/ca/mall. cancelOrder is a separate POST to
     * trade/cancelEshopOrder.
     */
    @PUT("api/ca/mall/cancelOrder")
    fun shopCancelOrder(@Body requestBody: RequestBody):Observable<EmptyResp>

    /**
     * Mall order delete as a PUT. deleteOrder posts to trade/setOrderHidden instead.
     */
    @PUT("api/ca/mall/deleteOrder")
    fun shopDeleteOrder(@Body body:RequestBody):Observable<EmptyResp>

    /**
     * Reads the protocol for a userId as a String. updateProtcol writes it with a PUT.
     */
    @GET("api/ca/appUser/protocol")
    fun getProtcol(@Query("userId")userId: String):Observable<BaseResp<String>>

    /**
     * The argument named liveRoomId is sent as streamKey and is dropped when null.
     * getPublishStreamUrl uses the same key on the publish path.
     */
    @GET("api/ca/live/streams/url/play")
    fun getPlayStreamUrl(@Query("streamKey") liveRoomId: String?): Observable<BaseResp<StreamUrlRes>>

    /**
     * All three arguments are nullable, and any null is left out of the URL. The Long named id is
     * sent as userId.
     */
    @GET("api/ca/visualCallAccountForApp/getUserUsedTimesItem")
    fun getCallUsageRecordList(@Query("userId") id: Long?,
                               @Query("pageNum") pageNum: Int?,
                               @Query("pageSize") pageSize: Int?):Observable<BaseResp<DataListRes<CallUsageRecordRes>>>

    /**
     * Raw-body POST to users/patient/guardianAuth, with an untyped Any payload.
     */
    @POST("api/ca/users/patient/guardianAuth")
    fun guardianAuthen(@Body requestJsonBody: RequestBody): Observable<BaseResp<Any>>

    /**
     * PUT on medicationPlan/medicate with a raw body.
     */
    @PUT("api/ca/medicationPlan/medicate")
    fun takeMedicine(@Body body:RequestBody):Observable<EmptyResp>

    /**
     * Both ids are Strings. The count comes back as an Int.
     */
    @GET("api/ca/videoCalling/getMedicineChestCallNum")
    fun getMedicineChestCallnum(@Query("editId") editId:String,@Query("familyId") familyId: String):Observable<BaseResp<Int>>

    /**
     * A nullable liveRoomId is dropped when null. The response type ChatRoomRes is also what
     * openLiveStream returns.
     */
    @GET("api/ca/live/rooms/liveRoomId")
    fun getLiveRoomDetail(@Query("liveRoomId") liveRoomId: String?): Observable<BaseResp<ChatRoomRes>>

    /**
     * Same GET as getAdByType2. Only the type the body is parsed into differs, so the caller picks
     * the method by the response shape it expects.
     */
    @GET("api/ca/app/advert/getByType")
    fun getAdByType(@Query("advertType") advertType: String): Observable<BaseResp<AdvertizimentRes>>

    /**
     * Same request as getAdByType, parsed as AdvertizimentRes2.
     */
    @GET("api/ca/app/advert/getByType")
    fun getAdByType2(@Query("advertType") advertType: String): Observable<BaseResp<AdvertizimentRes2>>

    /**
     * Reads medicineManage/getMedicineDetail by String id. It is distinct from the
     * getMedicineDetail overloads.
     */
    @GET("api/ca/medicineManage/getMedicineDetail")
    fun getMedicineDetails(@Query("id") id:String):Observable<BaseResp<MedicineAllDetailRes>>

    /**
     * Posts a dosage body and receives a list of Strings.
     */
    @POST("api/ca/drugAdministration/firstPrescription")
    fun setFirstDosage(@Body body: RequestBody): Observable<BaseResp<ArrayList<String>>>

    /**
     * Paged name search on medicineManage, returning MedicineSearchRes.
     */
    @GET("api/ca/medicineManage/findByName")
    fun findMedicineByName(@Query("name") name: String,
                           @Query("pageNum") pageNum: Int,
                           @Query("pageSize") pageSize: Int):Observable<BaseResp<MedicineSearchRes>>

    /**
     * Long editId and familyRelationId. fetchRankByStep sends the same two keys to a ranking path.
     */
    @GET("api/ca/user/step/list")
    fun fetchStepRecordList(@Query("editId") editId: Long,
                            @Query("familyRelationId") familyRelationId: Long): Observable<BaseResp<ArrayList<StepRecordRes>>>

    /**
     * Parameterless GET on applyForGift/rank, parsed as RankDataRes.
     */
    @GET("api/ca/applyForGift/rank")
    fun getRankData(): Observable<BaseResp<RankDataRes>>

    /**
     * Reads userHealthFile/appUserPortraitRole. getFamilyMemberRoleNew reads home/userPortrait and
     * returns FamilyMemberRoleResNew.
     */
    @GET("api/ca/userHealthFile/appUserPortraitRole")
    fun getFamilyMemberRole(@Query("familyId") familyId: String):Observable<BaseResp<FamilyMemberRoleRes>>

    /**
     * Parameterless GET for the current activity, parsed as OfferLoveActiveRes.
     */
    @GET("api/ca/activityInfo/selectActivity")
    fun selectActivity():Observable<BaseResp<OfferLoveActiveRes>>

    /**
     * Parameterless GET that returns a List of ActiveDoneeRes.
     */
    @GET("api/ca/applyForGift/topEight")
    fun topEight():Observable<BaseResp<List<ActiveDoneeRes>>>

    /**
     * Paged lottery records with the usual pageNum and pageSize keys.
     */
    @GET("api/ca/activityInfo/userRecords")
    fun getLotteryRecord(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<BaseResp<DataListRes<LotteryRecordRes>>>

    /**
     * Parameterless GET parsed as LastRecordRes.
     */
    @GET("api/ca/customer/lastRecord")
    fun getLastRecord(): Observable<BaseResp<LastRecordRes>>

    /**
     * Uses the same three query keys as getLogistics, but calls the mall/ path and parses
     * ShopLogisticsRes. receivingPhone appears in the URL.
     */
    @GET("api/ca/mall/queryLogisticsDetail")
    fun shopGetLogisticInfo(@Query("waybillId") waybillId: String,
                            @Query("waybillNum") waybillNum: String,
                            @Query("receivingPhone") receivingPhone: String): Observable<BaseResp<ShopLogisticsRes>>

    /**
     * Logistics for activitySell orders, parsed as LogisticRes3.
     */
    @GET("api/ca/activitySell/queryLogisticsDetail")
    fun getLogistics(@Query("waybillId") waybillId: String,
                     @Query("waybillNum") waybillNum: String,
                     @Query("receivingPhone") receivingPhone: String): Observable<BaseResp<LogisticRes3>>

    /**
     * A nullable medicalCommodityId is dropped when null. The result shares the
     * GetDoorCarDetailRes type with the door-care list calls.
     */
    @GET("api/ca/merchandise/medicalHoneCare/getMedicalDetail")
    fun getDoorCareMedicalDetail(@Query("medicalCommodityId") medicalCommodityId: String?): Observable<BaseResp<GetDoorCarDetailRes>>

    /**
     * Parameterless GET that returns a Boolean from videoCalling/isAuthen.
     */
    @GET("api/ca/videoCalling/isAuthen")
    fun isAuthen(): Observable<BaseResp<Boolean>>

    /**
     * Reads home/notice/new for one familyId. It returns the same DailyNoticeResNew item type as
     * the parameterless home/notice list.
     */
    @GET("api/ca/home/notice/new")
    fun getMainPageNotice(@Query("familyId") familyId: String): Observable<BaseResp<ArrayList<DailyNoticeResNew>>>

    /**
     * Devices for a Long userId. saveDevice and deleteDeviceById handle the write side.
     */
    @GET("api/ca/healthCheckDevice/getDeviceListByUserId")
    fun getDeviceListByUserId(@Query("userId") userId: Long): Observable<BaseResp<ArrayList<SmartDeviceInfo>>>

    /**
     * Reads adverts by code as a List of AdvertiseRes.
     */
    @GET("api/ca/app/advert/selectByCode")
    fun getAdByCode(@Query("code") code: String): Observable<BaseResp<List<AdvertiseRes>>>

    /**
     * The query key is spelled imuserId here, unlike imUserId in the other chat calls, and the
     * server receives it exactly that way.
     */
    @GET("api/ca/im/getCustomerDoctorInfo")
    fun getCustomerDoctorInfo(@Query("imuserId") imuserId: String): Observable<BaseResp<CustomerDoctorInfoRes>>

    /**
     * Returns UserIdenAuthenInfo, the same type that auth and getUserOcrInfo produce.
     */
    @GET("api/ca/videoCalling/userIdenAuthenInfo")
    fun userIdenAuthenInfo(): Observable<BaseResp<UserIdenAuthenInfo>>

    /**
     * Reads one consulting record by a Long doctorTableId. getInquiryRecord pages the same
     * HealthInquiryRecordRes type.
     */
    @GET("api/ca/customer/healthConsultingRecordsDetails")
    fun getInquiryRecordDetail(@Query("doctorTableId") doctorTableId: Long): Observable<BaseResp<HealthInquiryRecordRes>>

    /**
     * Sends a Long activityId and answers a String.
     */
    @GET("api/ca/activitySell/checkPay")
    fun activeCheckPay(@Query("activityId") activityId: Long): Observable<BaseResp<String>>

    /**
     * Raw-body POST that returns ActiveCreateOrderRes.
     */
    @POST("api/ca/activitySell/createOrder")
    fun activeCreateOrder(@Body requestJsonBody: RequestBody): Observable<BaseResp<ActiveCreateOrderRes>>

    /**
     * Raw-body POST to activitySell/payOrder, answered with a String.
     */
    @POST("api/ca/activitySell/payOrder")
    fun activePayOrder(@Body requestJsonBody: RequestBody): Observable<BaseResp<String>>

    /**
     * Typed AddBloodPressureReq body posted to users/bloodPressure/save.
     */
    @POST("api/ca/users/bloodPressure/save")
    fun addBloodPressure(@Body req: AddBloodPressureReq): Observable<EmptyResp>

    /**
     * Typed AddBloodSugarReq body posted to users/bloodSugar/save.
     */
    @POST("api/ca/users/bloodSugar/save")
    fun addBloodSugar(@Body req: AddBloodSugarReq): Observable<EmptyResp>

    /**
     * Typed AddBornInfoReq body.
     */
    @POST("api/ca/users/bornInfo/save")
    fun addBornInfo(@Body req: AddBornInfoReq): Observable<EmptyResp>

    /**
     * Typed CircleAdminAddReq body that returns CircleAdminAddRes. removeCircleAdmin posts a
     * CircleAdminRemoveReq to update/manager/role.
     */
    @POST("api/ca/im/group/add/manager")
    fun addCircleAdmin(@Body admin: CircleAdminAddReq): Observable<BaseResp<CircleAdminAddRes>>

    /**
     * Typed CircleVoiceReq body, answered with a Boolean.
     */
    @POST("api/ca/im/audio/save")
    fun addCircleVoice(@Body imAudio: CircleVoiceReq): Observable<BaseResp<Boolean>>

    /**
     * Raw-body POST that answers a Long.
     */
    @POST("api/ca/users/family/createFamily")
    fun addFamily(@Body body: RequestBody): Observable<BaseResp<Long>>

    /**
     * Raw-body POST to addAppMemberScan that answers a Long.
     */
    @POST("api/ca/users/family/addAppMemberScan")
    fun addFamilyMemberByScan(@Body body: RequestBody): Observable<BaseResp<Long>>

    /**
     * Raw-body POST to im/applicantFriend.
     */
    @POST("api/ca/im/applicantFriend")
    fun addFriend(@Body requestBody: RequestBody): Observable<EmptyResp>

    /**
     * Typed AddHeadSizeReq body.
     */
    @POST("api/ca/users/headSize/save")
    fun addHeadSize(@Body req: AddHeadSizeReq): Observable<EmptyResp>

    /**
     * Raw-body POST to userHealth/saveHealthRecord. deleteHealthRecord removes a record by a
     * String id.
     */
    @POST("api/ca/users/userHealth/saveHealthRecord")
    fun addHealthRecord(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * Typed AddHeartRateReq body.
     */
    @POST("api/ca/users/heartRate/save")
    fun addHeartRate(@Body req: AddHeartRateReq): Observable<EmptyResp>

    /**
     * Typed AddHeightWeightReq body.
     */
    @POST("api/ca/users/userHeightWeight/save")
    fun addHeightAndWeight(@Body req: AddHeightWeightReq): Observable<EmptyResp>

    /**
     * Raw-body POST that answers a Boolean.
     */
    @POST("api/ca/invoice/add")
    fun addInvoice(@Body requestJsonBody: RequestBody): Observable<BaseResp<Boolean>>

    /**
     * Raw-body POST to im/addMedicineChestRemindMsg.
     */
    @POST("api/ca/im/addMedicineChestRemindMsg")
    fun addMedicineChestRemindMsg(@Body requestJsonBody: RequestBody): Observable<EmptyResp>

    /**
     * A GET that changes state for one groupIdIm. cancleMesDisturb calls the cancelDisturbs path,
     * and getAllDisturbMsgId lists the ids.
     */
    @GET("api/ca/im/group/addDisturb")
    fun addNoDisturbCircle(@Query("groupIdIm") groupIdIm: String): Observable<BaseResp<Any>>

    /**
     * Typed AddOxyReq body posted to users/saO2/save.
     */
    @POST("api/ca/users/saO2/save")
    fun addOxy(@Body req: AddOxyReq): Observable<EmptyResp>

    /**
     * Typed AddSleepReq body.
     */
    @POST("api/ca/users/sleep/save")
    fun addSleepDuration(@Body req: AddSleepReq): Observable<EmptyResp>

    /**
     * PUT on im/agreeApply with a raw body.
     */
    @PUT("api/ca/im/agreeApply")
    fun agreeFriendApply(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * Raw-body POST that answers a String.
     */
    @POST("api/ca/live/applicationAnchor")
    fun applyForAnchor(@Body requestBody: RequestBody): Observable<BaseResp<String>>

    /**
     * Raw-body POST to loveDonation/addLoveDonation.
     */
    @POST("api/ca/loveDonation/addLoveDonation")
    fun applyForDonate(@Body requestBody: RequestBody): Observable<EmptyResp>

    /**
     * Raw-body POST to live/applicationLive, answered with a String.
     */
    @POST("api/ca/live/applicationLive")
    fun applyForLiveSteaming(@Body requestBody: RequestBody): Observable<BaseResp<String>>

    /**
     * Raw-body POST that answers a Long. applyShare takes an applyId as a String.
     */
    @POST("api/ca/applyForGift/save")
    fun applyGift(@Body requestJsonBody: RequestBody): Observable<BaseResp<Long>>

    /**
     * GET that sends applyId and returns EmptyResp.
     */
    @GET("api/ca/applyForGift/applyShare")
    fun applyShare(@Query("applyId") applyId: String): Observable<EmptyResp>

    /**
     * Raw-body POST to users/user/auth that returns UserIdenAuthenInfo.
     */
    @POST("api/ca/users/user/auth")
    fun auth(@Body requestBody: RequestBody): Observable<BaseResp<UserIdenAuthenInfo>>

    /**
     * Raw-body POST to inquiryOrder/outOfPayTime.
     */
    @POST("api/ca/inquiryOrder/outOfPayTime")
    fun autoCancelExpertOrder(@Body requestBody: RequestBody): Observable<EmptyResp>

    /**
     * Raw-body POST to bind/bindChest.
     */
    @POST("api/ca/bind/bindChest")
    fun bindMedicineBox(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * Raw-body POST to video/videoPreJudgment that returns CallPreJudgmentRes.
     */
    @POST("api/ca/video/videoPreJudgment")
    fun callPreJudgment(@Body body: RequestBody): Observable<BaseResp<CallPreJudgmentRes>>

    /**
     * Both query values are nullable and dropped when null. The result is a Boolean.
     */
    @GET("api/ca/videoCalling/callbackConfirmation")
    fun callbackConfirm(@Query("doctorTableId") doctorTableId: String?,
                        @Query("uniqueMark") uniqueMark: String?): Observable<BaseResp<Boolean>>

    /**
     * Raw-body POST to inquiryOrder/cancelOrder.
     */
    @POST("api/ca/inquiryOrder/cancelOrder")
    fun cancelExpertOrder(@Body requestBody: RequestBody): Observable<EmptyResp>

    /**
     * Posts to trade/cancelEshopOrder. The mall cancel is a separate PUT, shopCancelOrder.
     */
    @POST("api/ca/trade/cancelEshopOrder")
    fun cancelOrder(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * Both query values are nullable and dropped when null.
     */
    @GET("api/ca/videoCalling/cancelQueue")
    fun cancelQueue(@Query("doctorTableId") doctorTableId: String?,
                    @Query("sessionId") sessionId: String?): Observable<EmptyResp>

    /**
     * GET to video/stopVideo with four nullable keys. Any of them that is null is left out of the
     * URL.
     */
    @GET("api/ca/video/stopVideo")
    fun cancelWithMQTT(@Query("sn") sn: String?, @Query("meetingId") meetingId: String?,
                       @Query("myUserImId") myUserImId: String?, @Query("toUserImId") toUserImId: String?): Observable<EmptyResp>

    /**
     * Typed CancelAccountReq body posted to users/logoff/apply, answered with a Boolean.
     */
    @POST("api/ca/users/logoff/apply")
    fun cancellationAccount(@Body req: CancelAccountReq): Observable<BaseResp<Boolean>>

    /**
     * GET to im/group/cancelDisturbs with an Any payload.
     */
    @GET("api/ca/im/group/cancelDisturbs")
    fun cancleMesDisturb(@Query("groupIdIm") groupIdIm: String): Observable<BaseResp<Any>>

    /**
     * PUT with a raw body to im/updateGroupName.
     */
    @PUT("api/ca/im/updateGroupName")
    fun changCircleName(@Body requestBody: RequestBody): Observable<EmptyResp>

    /**
     * Same PUT path, im/group/groupTypeChange, as groupTypeChange, so the two methods send
     * identical requests.
     */
    @PUT("api/ca/im/group/groupTypeChange")
    fun changeCircleInfo(@Body requestBody: RequestBody): Observable<EmptyResp>

    /**
     * PUT with a raw body to im/updateGroupIntroduce.
     */
    @PUT("api/ca/im/updateGroupIntroduce")
    fun changeCircleSummary(@Body requestBody: RequestBody): Observable<EmptyResp>

    /**
     * Posts to videoCalling/submission. It returns a list of VideoCallFriendItem, the same item
     * type inviteFriend returns.
     */
    @POST("api/ca/videoCalling/submission")
    fun changeUseMedicineInfo(@Body requestBody: RequestBody): Observable<BaseResp<ArrayList<VideoCallFriendItem>>>

    /**
     * Raw-body POST to sms/check that returns CheckCaptchaRes. sendCaptcha posts to sms/send.
     */
    @POST("api/ca/sms/check")
    fun checkCaptcha(@Body body: RequestBody): Observable<BaseResp<CheckCaptchaRes>>

    /**
     * Reads an Int for one groupIdIm.
     */
    @GET("api/ca/im/group/checkIsForbidden")
    fun checkIsForbidden(@Query("groupIdIm") groupIdIm: String): Observable<BaseResp<Int>>

    /**
     * Posts the cart selection and receives a List of CheckStatusRes.
     */
    @POST("api/ca/shoppingCart/checkCommodity")
    fun checkStatus(@Body body: RequestBody): Observable<BaseResp<List<CheckStatusRes>>>

    /**
     * Raw-body POST to live/closeLive, answered with a Boolean.
     */
    @POST("api/ca/live/closeLive")
    fun closeLiveStream(@Body body: RequestBody): Observable<BaseResp<Boolean>>

    /**
     * Raw-body POST to im/complaintFriend.
     */
    @POST("api/ca/im/complaintFriend")
    fun complaintFriend(@Body requestJsonBody: RequestBody): Observable<EmptyResp>

    /**
     * POST with no arguments, so Retrofit sends an empty body. The payload is typed Any.
     */
    @POST("api/ca/activityInfo/completeConsultationTask")
    fun completeFirstVideo(): Observable<BaseResp<Any>>

    /**
     * Both the doctorTableId and the Int type are nullable and dropped when null.
     */
    @GET("api/ca/videoCalling/confirmQueueSuccessful")
    fun confirmQueueSuccessful(@Query("doctorTableId") doctorTableId: String?,
                               @Query("type") type: Int?): Observable<BaseResp<Any>>

    /**
     * Raw-body POST to trade/confirmGoogsReceived, with the path spelled exactly as shown.
     */
    @POST("api/ca/trade/confirmGoogsReceived")
    fun confirmReceived(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * Returns CircleDetailRes, the same type getCircleDetail reads.
     */
    @POST("api/ca/im/group/addGroup")
    fun createCircle(@Body requestBody: RequestBody): Observable<BaseResp<CircleDetailRes>>

    /**
     * Returns CreateLiveStreamOrderRes, the same type createLiveStreamOrder returns.
     */
    @POST("api/ca/im/group/createOrder")
    fun createCircleOrder(@Body requestBody: RequestBody): Observable<BaseResp<CreateLiveStreamOrderRes>>

    /**
     * Raw-body POST that returns ExpertOrderRes.
     */
    @POST("api/ca/inquiryOrder/createOrder")
    fun createExpertOrder(@Body requestBody: RequestBody): Observable<BaseResp<ExpertOrderRes>>

    /**
     * Raw-body POST to live/createOrder.
     */
    @POST("api/ca/live/createOrder")
    fun createLiveStreamOrder(@Body requestBody: RequestBody): Observable<BaseResp<CreateLiveStreamOrderRes>>

    /**
     * Same request as createMedicationPlan.
     */
    @POST("api/ca/medicationPlan/createPlan")
    fun createMedicineUsagePlan(@Body createPlanRequestBody: RequestBody): Observable<BaseResp<String>>

    /**
     * Posts to trade/createOrder and returns CreateOrderRes. payOrder, refusePay, cancelOrder and
     * confirmReceived use sibling trade/ paths.
     */
    @POST("api/ca/trade/createOrder")
    fun createOrder(@Body body: RequestBody): Observable<BaseResp<CreateOrderRes>>

    /**
     * delay is an Int, and both ids are Longs. All three are always sent on a GET.
     */
    @GET("api/ca/medicationPlan/delayPlan")
    fun delayMedicinePlan(@Query("delay") delay: Int, @Query("medicationPlanId") medicationPlanId: Long,
                          @Query("planDetailId") planDetailId: Long): Observable<EmptyResp>

    /**
     * shoppingCartIds is one String, so several ids must already be joined by the caller. Unlike a
     * List query, nothing is expanded here.
     */
    @DELETE("api/ca/shoppingCart/deleteShoppingCart")
    fun deleteBuyCarList(@Query("shoppingCartIds") shoppingCartIds: String): Observable<EmptyResp>

    /**
     * A nullable orderNum is dropped when null. The result is a Boolean.
     */
    @DELETE("api/ca/im/group/deleteOrder")
    fun deleteCircleOrder(@Query("orderNum") orderNum: String?): Observable<BaseResp<Boolean>>

    /**
     * A List query is expanded into one ids parameter per element, so ["a", "b"] becomes
     * ids=a&ids=b. An empty list sends no ids key.
     */
    @DELETE("api/ca/im/audio/removeByIds")
    fun deleteCircleVoices(@Query("ids") ids: List<String>): Observable<BaseResp<Boolean>>

    /**
     * A GET performs the delete of one device by a Long id.
     */
    @GET("api/ca/healthCheckDevice/deleteById")
    fun deleteDeviceById(@Query("id") id: Long): Observable<BaseResp<Boolean>>

    /**
     * Raw-body POST to inquiryOrder/deleteOrder.
     */
    @POST("api/ca/inquiryOrder/deleteOrder")
    fun deleteExpertOrder(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * HTTP DELETE with a Long id query.
     */
    @DELETE("api/ca/users/physicalExamination/delete")
    fun deleteHealthBodyCheck(@Query("id") id: Long): Observable<EmptyResp>

    /**
     * HTTP DELETE with a Long id query.
     */
    @DELETE("api/ca/users/operation/delete")
    fun deleteHealthOperationRecord(@Query("id") id: Long): Observable<EmptyResp>

    /**
     * A GET performs the delete, and id is a String here.
     */
    @GET("api/ca/users/userHealth/deleteHealthRecord")
    fun deleteHealthRecord(@Query("id") id: String): Observable<EmptyResp>

    /**
     * Typed IdReq body. withdrawInvite sends the same type to a different path.
     */
    @POST("api/ca/users/family/deleteInviteById")
    fun deleteInviteById(@Body req: IdReq): Observable<EmptyResp>

    /**
     * A nullable orderNum is dropped when null. The result is a String.
     */
    @DELETE("api/ca/live/deleteOrder")
    fun deleteLiveOrder(@Query("orderNum") orderNum: String?): Observable<BaseResp<String>>

    /**
     * HTTP DELETE with a String id query.
     */
    @DELETE("api/ca/medicineManage/deleteMedicine")
    fun deleteMedicine(@Query("id") id: String): Observable<EmptyResp>

    /**
     * A POST that carries id only as a query. With no body parameter, Retrofit sends an empty
     * request body.
     */
    @POST("api/ca/users/family/deleteMember")
    fun deleteMemberOfChest(@Query("id") id: String): Observable<EmptyResp>

    /**
     * Posts to trade/setOrderHidden, not to a delete path.
     */
    @POST("api/ca/trade/setOrderHidden")
    fun deleteOrder(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * HTTP DELETE with planId, answered with an Any payload.
     */
    @DELETE("api/ca/medicationPlan/deletePlan")
    fun deletePlan(@Query("planId") planId: String): Observable<BaseResp<Any>>

    /**
     * A GET performs the removal of one contentId.
     */
    @GET("api/ca/content/removeContent")
    fun deletePublishContent(@Query("contentId") contentId: String): Observable<EmptyResp>

    /**
     * reason is sent as endReason, and planId as medicationPlanId.
     */
    @GET("api/ca/medicationPlan/stopPlan")
    fun discontinuePlan(@Query("medicationPlanId") planId: String,
                        @Query("endReason") reason: String): Observable<BaseResp<Any>>

    /**
     * Raw-body POST to homeCare/cancelOrder.
     */
    @POST("api/ca/homeCare/cancelOrder")
    fun doorCareCancelOrder(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * Raw-body POST that returns DoorCareCreateOrderRes.
     */
    @POST("api/ca/homeCare/createOrder")
    fun doorCareCreateOrder(@Body body: RequestBody): Observable<BaseResp<DoorCareCreateOrderRes>>

    /**
     * Raw-body POST to homeCare/deleteOrder.
     */
    @POST("api/ca/homeCare/deleteOrder")
    fun doorCareDeleteOrder(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * Raw-body POST to homeCare/evaluation.
     */
    @POST("api/ca/homeCare/evaluation")
    fun doorCareEvalution(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * A nullable doctorId is dropped when null. The phone comes back as a String.
     */
    @GET("api/ca/homeCare/getDoctorPhone")
    fun doorCareGetDoctorPhone(@Query("doctorId") doctorId: String?): Observable<BaseResp<String>>

    /**
     * All three arguments are nullable and each is left out when null.
     */
    @GET("api/ca/homeCare/evaluationList")
    fun doorCareGetEvalutionList(@Query("doctorId") doctorId: String?,
                                 @Query("pageNum") pageNum: Int?, @Query("pageSize") pageSize: Int?): Observable<BaseResp<DoorCareEvalutionsRes>>

    /**
     * A nullable medicalId is dropped when null. The result is a String.
     */
    @GET("api/ca/homeCare/findByMedicalId")
    fun doorCareGetMedicalGood(@Query("medicalId") medicalId: String?): Observable<BaseResp<String>>

    /**
     * Parses a single order as the nested DoorCareOrderListRes.Data, the item type of the list
     * that doorCareGetOrders returns.
     */
    @GET("api/ca/homeCare/orderDetail")
    fun doorCareGetOrderDetail(@Query("orderNum") orderNum: String?): Observable<BaseResp<DoorCareOrderListRes.Data>>

    /**
     * pageNum and pageSize are nullable, but status is always sent.
     */
    @GET("api/ca/homeCare/orderList")
    fun doorCareGetOrders(@Query("pageNum") pageNum: Int?,
                          @Query("pageSize") pageSize: Int?, @Query("status") status: String): Observable<BaseResp<DoorCareOrderListRes>>

    /**
     * Raw-body POST to homeCare/doPay, answered with a String.
     */
    @POST("api/ca/homeCare/doPay")
    fun doorCarePay(@Body body: RequestBody): Observable<BaseResp<String>>

    /**
     * Raw-body POST to homeCare/refusePay.
     */
    @POST("api/ca/homeCare/refusePay")
    fun doorCareRefuse(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * PUT on medicationPlan/terminationMedication with a raw body.
     */
    @PUT("api/ca/medicationPlan/terminationMedication")
    fun endTakeMedicine(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * Raw-body POST to pointsExchange/exchangeProduct.
     */
    @POST("api/ca/pointsExchange/exchangeProduct")
    fun exchangeProduct(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * Raw-body POST to inquiryOrder/doPay that answers a String.
     */
    @POST("api/ca/inquiryOrder/doPay")
    fun expertDoPay(@Body requestBody: RequestBody): Observable<BaseResp<String>>

    /**
     * Raw-body POST to inquiryOrder/finishOrder.
     */
    @POST("api/ca/inquiryOrder/finishOrder")
    fun expertFinishOrder(@Body requestBody: RequestBody): Observable<EmptyResp>

    /**
     * Raw-body POST to inquiryOrder/evaluation.
     */
    @POST("api/ca/inquiryOrder/evaluation")
    fun expertOrderEvalution(@Body requestBody: RequestBody): Observable<EmptyResp>

    /**
     * Raw-body POST to inquiryOrder/refusePay.
     */
    @POST("api/ca/inquiryOrder/refusePay")
    fun expertRefusePay(@Body requestBody: RequestBody): Observable<EmptyResp>

    /**
     * Returns ExpertFamilyPatientRes, the same type newAddPatient returns.
     */
    @POST("api/ca/inquiryOrder/savePatient")
    fun expertSavePatient(@Body requestBody: RequestBody): Observable<BaseResp<ExpertFamilyPatientRes>>

    /**
     * Typed FamilyInviteReq body, answered with an Int.
     */
    @POST("api/ca/users/family/familyInvite")
    fun familyInvite(@Body req: FamilyInviteReq): Observable<BaseResp<Int>>

    /**
     * Four required Strings on a GET to family/sendInformation.
     */
    @GET("api/ca/family/sendInformation")
    fun familySendInviteInfo(@Query("familyId") familyId: String, @Query("role") role: String,
                             @Query("userId") userId: String, @Query("roleUrl") roleUrl: String): Observable<EmptyResp>

    /**
     * The phone number travels in the query string of a GET.
     */
    @GET("api/ca/users/family/send/visit/sms")
    fun familySendSms(@Query("phone") phone: String): Observable<EmptyResp>

    /**
     * lat, lng and type are nullable and each is dropped when null. pageNum and pageSize are
     * always sent.
     */
    @GET("api/ca/im/pageGroup")
    fun fetchAllCircles(@Query("lat") lat: Double?,
                        @Query("lng") lng: Double?, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int,
                        @Query("type") type: Int?): Observable<BaseResp<DataListRes<CircleDisplayItem>>>

    /**
     * Both familyId and userId are required Strings.
     */
    @GET("api/ca/users/family/selectAppFamilyMember")
    fun fetchAllFamilyMember(@Query("familyId") familyId: String,
                             @Query("userId") userId: String): Observable<BaseResp<ArrayList<FamilyMemberShipItem>>>

    /**
     * Same path as fetchFriendInfo and fetchFriendInCircleInfo. This variant sends only groupIdIm,
     * and its parameter groupId is sent under that key.
     */
    @GET("api/ca/im/getImFriendGroupUserInfo")
    fun fetchAllGroupId(@Query("groupIdIm") groupId: String): Observable<BaseResp<ArrayList<FriendInfoRes>>>

    /**
     * limit defaults to 7, as in the blood pressure and weight lists.
     */
    @GET("api/ca/users/userHealth/bloodSugarListByUserId")
    fun fetchBloodSugarRecordList(@Query("userId") userId: Long, @Query("limit") limit: Int = 7): Observable<BaseResp<ArrayList<BloodSugarItem>>>

    /**
     * type is nullable and dropped when null. editId and coding are always sent.
     */
    @GET("api/ca/drugAdministration/getClassification")
    fun fetchCategoryList(@Query("editId") editId: String,
                          @Query("coding") coding: String, @Query("type") type: String?): Observable<BaseResp<ArrayList<MedicineCategoryItem>>>

    /**
     * Reads the families for one String userId.
     */
    @GET("api/ca/users/family/selectFamilies")
    fun fetchFamilyList(@Query("userId") userId: String): Observable<BaseResp<ArrayList<FamilyItem>>>

    /**
     * Reads one member by a String id into PersonDetailInfoRes.
     */
    @GET("api/ca/users/family/selectMemberDetail")
    fun fetchFamilyUserInfo(@Query("id") id: String): Observable<BaseResp<PersonDetailInfoRes>>

    /**
     * Sends both imUserId and groupIdIm to the shared getImFriendGroupUserInfo path.
     */
    @GET("api/ca/im/getImFriendGroupUserInfo")
    fun fetchFriendInCircleInfo(@Query("imUserId") imUserId: String,
                                @Query("groupIdIm") groupId: String): Observable<BaseResp<ArrayList<FriendInfoRes>>>

    /**
     * Sends only imUserId to the shared getImFriendGroupUserInfo path.
     */
    @GET("api/ca/im/getImFriendGroupUserInfo")
    fun fetchFriendInfo(@Query("imUserId") imUserId: String): Observable<BaseResp<ArrayList<FriendInfoRes>>>

    /**
     * The argument familyRelationId is sent under the key id.
     */
    @GET("api/ca/content/healthIndex")
    fun fetchHealthIndex(@Query("id") familyRelationId: String): Observable<BaseResp<ArrayList<String>>>

    /**
     * A Long userId plus paging keys, parsed as DataListRes of HealthRecordItem.
     */
    @GET("api/ca/users/userHealth/healthRecordListByUserId")
    fun fetchHealthRecordList(@Query("userId") userId: Long,
                              @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResp<DataListRes<HealthRecordItem>>>

    /**
     * Reads portrait entries for one familyRelationId.
     */
    @GET("api/ca/userHealthFile/appUserPortrait")
    fun fetchMainPageUserPortrait(@Query("familyRelationId") familyRelationId: String): Observable<BaseResp<ArrayList<MainPageUserInfo>>>

    /**
     * Reads entries for a Long userId. saveMonthPeriod posts new ones with a raw body.
     */
    @GET("api/ca/users/userHealth/menstruationListByUserId")
    fun fetchMonthPeriod(@Query("userId") userId: Long): Observable<BaseResp<ArrayList<MonthPeriod>>>

    /**
     * Parameterless list from im/listGroups. recommendCircles reads im/listGroup, a different path
     * that returns the same item type.
     */
    @GET("api/ca/im/listGroups")
    fun fetchMyCircle(): Observable<BaseResp<ArrayList<CircleDisplayItem>>>

    /**
     * medicineBoxId is sent as medicineCode, and imUserId as currentUserImId.
     */
    @GET("api/ca/im/listFriends")
    fun fetchMyFriend(@Query("currentUserImId") imUserId: String,
                      @Query("medicineCode") medicineBoxId: String): Observable<BaseResp<ArrayList<MyFriendItem>>>

    /**
     * Sends the same two Long keys as fetchStepRecordList to a ranking path.
     */
    @GET("api/ca/user/step/listByRankByFamily")
    fun fetchRankByStep(@Query("editId") editId: Long,
                        @Query("familyRelationId") familyRelationId: Long): Observable<BaseResp<ArrayList<FamilyMemberRankItem>>>

    /**
     * Parameterless GET on im/recommendFriends.
     */
    @GET("api/ca/im/recommendFriends")
    fun fetchRecommendFriends(): Observable<BaseResp<ArrayList<RecommendFriendRes>>>

    /**
     * Reads the health file overview for a Long userId.
     */
    @GET("api/ca/users/userHealth/getHealthFileOverview")
    fun fetchUserHealthData(@Query("userId") userId: Long): Observable<BaseResp<HealthFileDataRes>>

    /**
     * Returns ExpertDetailRes, the same type getMedicalDetail and getAssistantDetail return.
     */
    @GET("api/ca/merchandise/medicalmerchandise/byId")
    fun findById(@Query("medicalId") medicalId: String): Observable<BaseResp<ExpertDetailRes>>

    /**
     * Reads inquiryOrder/findByMedicalId as a String.
     */
    @GET("api/ca/inquiryOrder/findByMedicalId")
    fun findByMedicalId(@Query("medicalId") medicalId: String): Observable<BaseResp<String>>

    /**
     * Reads one activity order by orderNum into ActivityOrderDetailRes.
     */
    @GET("api/ca/activitySell/activityOrderInfo")
    fun getActivityDetail(@Query("orderNum") orderNum: String): Observable<BaseResp<ActivityOrderDetailRes>>

    /**
     * giveId, payId and both paging values are required and always sent.
     */
    @GET("api/ca/activitySell/activityListWithItem")
    fun getActivityList(@Query("giveId") giveId: String,
                        @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int, @Query("payId") payId: String): Observable<BaseResp<ActivityOrdersRes>>

    /**
     * Parameterless GET that returns the disturb ids as Strings.
     */
    @GET("api/ca/im/group/getDisturbs")
    fun getAllDisturbMsgId(): Observable<BaseResp<ArrayList<String>>>

    /**
     * Parameterless GET on live/getAnchorByUserId, parsed as AnchorStateRes.
     */
    @GET("api/ca/live/getAnchorByUserId")
    fun getAnchorByUserId(): Observable<BaseResp<AnchorStateRes>>

    /**
     * Reads users/asistant/detail, with the path spelled as shown, by a String id.
     */
    @GET("api/ca/users/asistant/detail")
    fun getAssistantDetail(@Query("id") id: String): Observable<BaseResp<ExpertDetailRes>>

    /**
     * userId is a String here, unlike the Long userId of the userHealth list calls.
     */
    @GET("api/ca/users/bloodPressure/getCurrentMonthRecord")
    fun getBloodPressure(@Query("collectDay") collectDay: String,
                         @Query("userId") userId: String): Observable<BaseResp<ArrayList<HealthBloodPressureRes>>>

    /**
     * Same query keys as getBloodPressure, sent to the bloodSugar path.
     */
    @GET("api/ca/users/bloodSugar/getCurrentMonthRecord")
    fun getBloodSugar(@Query("collectDay") collectDay: String,
                      @Query("userId") userId: String): Observable<BaseResp<ArrayList<HealthBloodSugarRes>>>

    /**
     * familyRelationId is a String here, while getBuyCarList takes it as a Long.
     */
    @GET("api/ca/shoppingCart/countNum")
    fun getBuyCarCount(@Query("familyRelationId") familyRelationId: String): Observable<BaseResp<Long>>

    /**
     * Long familyRelationId plus paging, parsed as BuyCarListBean.
     */
    @GET("api/ca/shoppingCart/selectPage")
    fun getBuyCarList(@Query("familyRelationId") familyRelationId: Long,
                      @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResp<BuyCarListBean>>

    /**
     * Parameterless GET that returns an Int.
     */
    @GET("api/ca/users/family/getUsableTimes")
    fun getCardTimes(): Observable<BaseResp<Int>>

    /**
     * Reads one replace order by replaceOrderId.
     */
    @GET("api/ca/customer/replace/order/detail")
    fun getChangeMedicineOrderDetail(@Query("replaceOrderId") replaceOrderId: String): Observable<BaseResp<ChangeMedicineOrderDetailRes>>

    /**
     * Paged replace orders for one chestCode.
     */
    @GET("api/ca/customer/replace/order/list")
    fun getChangeMedicineOrders(@Query("chestCode") chestCode: String,
                                @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResp<ChangeMedicineOrdersRes>>

    /**
     * Reads family/getChestInfo with sn and ts. getChestInfo reads bind/getChestInfo with sn only
     * and parses a different type.
     */
    @GET("api/ca/family/getChestInfo")
    fun getChestBaseInfo(@Query("sn") sn: String, @Query("ts") ts: String): Observable<BaseResp<ChestBaseInfoRes>>

    /**
     * Reads the admins of one groupIdIm as a list of CircleAdminRes.
     */
    @GET("api/ca/im/group/group/manager")
    fun getCircleAdmin(@Query("groupIdIm") groupIdIm: String): Observable<BaseResp<ArrayList<CircleAdminRes>>>

    /**
     * Reads one circle by groupIdIm into CircleDetailRes.
     */
    @GET("api/ca/im/getGroupDetail")
    fun getCircleDetail(@Query("groupIdIm") groupIdIm: String): Observable<BaseResp<CircleDetailRes>>

    /**
     * A nullable orderNum is dropped when null. The body is parsed as CreateCircleOrderReq.
     */
    @GET("api/ca/im/group/liveOrderDetails")
    fun getCircleOrderDetail(@Query("orderNum") orderNum: String?): Observable<BaseResp<CreateCircleOrderReq>>

    /**
     * pageSize comes before pageNum, so a positional call (10, 1) asks for page 1 with size 10.
     */
    @GET("api/ca/im/group/orderList")
    fun getCircleOrderList(@Query("pageSize") pageSize: Int,
                           @Query("pageNum") pageNum: Int): Observable<BaseResp<DataListRes<CreateCircleOrderReq>>>

    /** 完整请求路径由调用方传入 */
    @GET("{param}")
    fun getCircleSelectionDetail(@Path(encoded = true, value = "param") url: String): Observable<BaseResp<CircleSelectionDetailRes>>

    /**
     * POST with a body that returns a paged DataListRes of CircleSelectionSolutionListRes.
     */
    @POST("api/ca/im/group/answer/list")
    fun getCircleSelectionList(@Body requestBody: RequestBody): Observable<BaseResp<DataListRes<CircleSelectionSolutionListRes>>>

    /**
     * Parameterless GET for circle tags.
     */
    @GET("api/ca/im/getTags")
    fun getCircleTag(): Observable<BaseResp<ArrayList<CircleTagEntity>>>

    /**
     * Reads an Int for one groupIdIm.
     */
    @GET("api/ca/im/audio/getNoNameNumMax")
    fun getCircleVoiceName(@Query("groupIdIm") groupIdIm: String): Observable<BaseResp<Int>>

    /**
     * Paged voices for one groupIdIm.
     */
    @GET("api/ca/im/audio/getImAudioList")
    fun getCircleVoices(@Query("groupIdIm") groupIdIm: String,
                        @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResp<DataListRes<CircleVoiceRes>>>

    /**
     * Both coding and type are required, whereas fetchCategoryList lets type be null.
     */
    @GET("api/ca/drugAdministration/quickGetClassification")
    fun getClassification(@Query("coding") coding: String,
                          @Query("type") type: String): Observable<BaseResp<ArrayList<DrugClassificationRes>>>

    /**
     * The argument named state is sent as type. A null keyWord is dropped.
     */
    @GET("api/ca/live/liveList")
    fun getClassifyList(@Query("type") state: Int,
                        @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int, @Query("keyWord") keyWord: String?): Observable<BaseResp<DataListRes<LiveStreamingEntity>>>

    /**
     * Reads agreement/appAgreementWithVersion. getServiceProtocolDetail reads
     * agreement/appAgreement with the same key and result type.
     */
    @GET("api/ca/agreement/appAgreementWithVersion")
    fun getCommontProtocol(@Query("agreementId") agreementId: String): Observable<BaseResp<ServiceProtocolRes>>

    /**
     * Both ringletterId and familyId are required Strings.
     */
    @GET("api/ca/videoCalling/getConsultationResults")
    fun getConsultationResult(@Query("ringletterId") ringletterId: String,
                              @Query("familyId") familyId: String): Observable<BaseResp<ConsultationResponse>>

    /**
     * The label argument is sent under the key topic.
     */
    @GET("api/ca/content/getContentByTopic")
    fun getContentByLabel(@Query("topic") label: String,
                          @Query("pageNum") pageNumber: Int, @Query("pageSize") pageSize: Int): Observable<BaseResp<DataListRes<ContentBaseEntity>>>

    /**
     * Reads api/ca/ims/health/message/getCountForHot for one familyId.
     */
    @GET("api/ca/ims/health/message/getCountForHot")
    fun getCountForHot(@Query("familyId") familyId: String): Observable<BaseResp<CountForHotRes>>

    /**
     * Parameterless GET that returns an Int.
     */
    @GET("api/ca/activitySell/getCountWithOutGive")
    fun getCountWithOutGive(): Observable<BaseResp<Int>>

    /**
     * Posts to trade/getDays and returns GetDaysRes, unlike calculateMedicineDays.
     */
    @POST("api/ca/trade/getDays")
    fun getDays(@Body body: RequestBody): Observable<BaseResp<GetDaysRes>>

    /**
     * Parameterless GET for the default address.
     */
    @GET("api/ca/consignee/selectAddressDefaultByUserId")
    fun getDefaultAddress(): Observable<BaseResp<DefaultAddressRes>>

    /**
     * A nullable Long familyId is dropped when null.
     */
    @GET("api/ca/customer/medicalDepartmentList")
    fun getDepartments(@Query("familyId") familyId: Long?): Observable<BaseResp<DepartmentsRes>>

    /**
     * All three query values are nullable. The answer is a Boolean.
     */
    @GET("api/ca/homeCare/check")
    fun getDoorCareCheckTime(@Query("appointmentTime") appointmentTime: String?,
                             @Query("doctorId") doctorId: String?, @Query("projectId") projectId: String?): Observable<BaseResp<Boolean>>

    /**
     * All three query values are nullable. The result is a List of GetDoorCareTimeRes.
     */
    @GET("api/ca/homeCare/choiceTime")
    fun getDoorCareChoiceTime(@Query("date") date: String?,
                              @Query("medicalId") medicalId: String?, @Query("projectId") projectId: String?): Observable<BaseResp<List<GetDoorCareTimeRes>>>

    /**
     * Calls homeCare/chekcProject, with the path spelled as shown. Both values are nullable.
     */
    @GET("api/ca/homeCare/chekcProject")
    fun getDoorCareMedicalDetailCheck(@Query("doctorId") doctorId: String?,
                                      @Query("projectId") projectId: String?): Observable<BaseResp<GetDoorCareCheckRes>>

    /**
     * All seven arguments are nullable, so only the non-null ones reach the URL. For example,
     * passing just pageNum=1 and pageSize=10 sends those two keys alone.
     */
    @GET("api/ca/merchandise/medicalHoneCare/getHomeCarePage")
    fun getDoorCareMedicalList(@Query("cityId") cityId: String?,
                               @Query("latitude") latitude: String?, @Query("longitude") longitude: String?,
                               @Query("orderRule") orderRule: String?, @Query("pageNum") pageNum: Int?,
                               @Query("pageSize") pageSize: Int?, @Query("projectId") projectId: String?): Observable<BaseResp<DataListRes<GetDoorCarDetailRes>>>

    /**
     * status defaults to 1 and channel to 3. A Kotlin call with only (null, 1, 10) sends
     * pageNum=1&pageSize=10&status=1&channel=3, with type omitted because it is null.
     */
    @GET("api/ca/merchandise/medicalcontext/project")
    fun getDoorCareProjectList(@Query("type") type: String?,
                               @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int, @Query("status") status: Int = 1,
                               @Query("channel") channel: Int = 3): Observable<BaseResp<DataListRes<DoorCareProjectRes>>>

    /**
     * Parameterless GET that returns project types as Strings.
     */
    @GET("api/ca/merchandise/medicalcontext/projectType")
    fun getDoorCareProjectType(): Observable<BaseResp<List<String>>>

    /**
     * Both coordinates are nullable Strings.
     */
    @GET("api/ca/merchandise/medicalHoneCare/getRemandList")
    fun getDoorCareRemandMedicals(@Query("latitude") latitude: String?,
                                  @Query("longitude") longitude: String?): Observable<BaseResp<List<GetDoorCarDetailRes>>>

    /**
     * Reads evaluations for one doctorTableId as a List of SubjectRes.
     */
    @GET("api/ca/evaluate/getEvaluate")
    fun getEvaluate(@Query("doctorTableId") doctorTableId: String): Observable<BaseResp<List<SubjectRes>>>

    /**
     * Paged evaluations for one doctorId, parsed as GetEvalutionsRes.
     */
    @GET("api/ca/inquiryOrder/evaluationList")
    fun getEvalutionList(@Query("doctorId") doctorId: String,
                         @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResp<GetEvalutionsRes>>

    /**
     * Both doctorId and patientId are required. The result type matches getExpertOrderDetail.
     */
    @GET("api/ca/inquiryOrder/latestOrder")
    fun getExpertLatestOrder(@Query("doctorId") doctorId: String,
                             @Query("patientId") patientId: String): Observable<BaseResp<ExpertOrderDetailRes>>

    /**
     * Reads one inquiry order by orderNum.
     */
    @GET("api/ca/inquiryOrder/orderDetail")
    fun getExpertOrderDetail(@Query("orderNum") orderNum: String): Observable<BaseResp<ExpertOrderDetailRes>>

    /**
     * The Int parameter named orderNum is sent as pageNum, so a page number belongs there.
     */
    @GET("api/ca/inquiryOrder/orderList")
    fun getExpertOrderList(@Query("pageNum") orderNum: Int,
                           @Query("pageSize") pageSize: Int, @Query("status") status: String): Observable<BaseResp<ExpertOrderListRes>>

    /**
     * Returns a List of ExpertFamilyPatientRes for one familyId.
     */
    @GET("api/ca/inquiryOrder/getpatientList")
    fun getExpertPatientList(@Query("familyId") familyId: String): Observable<BaseResp<List<ExpertFamilyPatientRes>>>

    /**
     * Reads a qualification record by userId.
     */
    @GET("api/ca/im/group/expert/detail")
    fun getExpertQualificateDetail(@Query("userId") userId: String): Observable<BaseResp<ExpertQualificateDetailRes>>

    /**
     * Reads the guardian for one familyId as a String.
     */
    @GET("api/ca/family/getGuardian")
    fun getFamilyGuardian(@Query("familyId") familyId: String): Observable<BaseResp<String>>

    /**
     * familyId and type are both required Strings.
     */
    @GET("api/ca/medicineManage/getMedicineList")
    fun getFamilyMedicineList(@Query("familyId") familyId: String,
                              @Query("type") type: String): Observable<BaseResp<List<FamilyMedicineListRes>>>

    /**
     * familyId and id are both required Strings.
     */
    @GET("api/ca/videoCalling/getFamilyMembers")
    fun getFamilyMember(@Query("familyId") familyId: String,
                        @Query("id") id: String): Observable<BaseResp<ArrayList<FamilyMemberData>>>

    /**
     * Reads home/userPortrait, which is separate from the appUserPortraitRole path used by
     * getFamilyMemberRole.
     */
    @GET("api/ca/home/userPortrait")
    fun getFamilyMemberRoleNew(@Query("familyId") familyId: String): Observable<BaseResp<FamilyMemberRoleResNew>>

    /**
     * Posts a body to mallOrder/selectFreight and parses a Float payload.
     */
    @POST("api/ca/mallOrder/selectFreight")
    fun getFreight(@Body body: RequestBody): Observable<BaseResp<Float>>

    /**
     * imUserId is sent as currentUserImId, together with paging.
     */
    @GET("api/ca/im/friendsApplicantList")
    fun getFriendApplyList(@Query("currentUserImId") imUserId: String,
                           @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResp<DataListRes<FriendApplyItem>>>

    /**
     * Paging only, parsed as GiverOrderRecoedRes.
     */
    @GET("api/ca/activitySell/getGiveOrderListByPayId")
    fun getGiverOrderList(@Query("pageNum") pageNum: Int,
                          @Query("pageSize") pageSize: Int): Observable<BaseResp<GiverOrderRecoedRes>>

    /**
     * POST with a body that answers an Int.
     */
    @POST("api/ca/im/group/get/expire/time")
    fun getGroupExpireTime(@Body requestBody: RequestBody): Observable<BaseResp<Int>>

    /**
     * Same collectDay and userId keys as the other getCurrentMonthRecord calls.
     */
    @GET("api/ca/users/headSize/getCurrentMonthRecord")
    fun getHeadSize(@Query("collectDay") collectDay: String,
                    @Query("userId") userId: String): Observable<BaseResp<ArrayList<HealthHeadSizeRes>>>

    /**
     * Paged checkup records. saveHealthBodyCheck posts a typed AddCheckupReportReq, and
     * deleteHealthBodyCheck removes one by a Long id.
     */
    @GET("api/ca/users/physicalExamination/listByPage")
    fun getHealthBodyCheck(@Query("pageNum") pageNum: Int,
                           @Query("pageSize") pageSize: Int, @Query("userId") userId: String): Observable<BaseResp<DataListRes<HealthBodyCheckRes>>>

    /**
     * Items are the nested type HealthIndexDetailRes.CommodityVO.
     */
    @GET("api/ca/users/healthRule/getRecommendCommodity")
    fun getHealthCommendCommodity(@Query("rule1Id") rule1Id: String): Observable<BaseResp<ArrayList<HealthIndexDetailRes.CommodityVO>>>

    /**
     * Items are the nested type HealthIndexDetailRes.GroupVO.
     */
    @GET("api/ca/users/healthRule/getRecommendGroup")
    fun getHealthCommendGroup(@Query("rule1Id") rule1Id: String): Observable<BaseResp<ArrayList<HealthIndexDetailRes.GroupVO>>>

    /**
     * age, rangeType and userId are all Strings and are always sent.
     */
    @GET("api/ca/users/health/getHealthOverviewByUserId")
    fun getHealthData(@Query("age") age: String, @Query("rangeType") rangeType: String,
                      @Query("userId") userId: String): Observable<BaseResp<HealthDataRes>>

    /**
     * Paged messages under api/ca/ims for one familyId.
     */
    @GET("api/ca/ims/health/message/getHealthMessage")
    fun getHealthMessage(@Query("familyId") familyId: String,
                         @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResp<DataListRes<HealthDataMessage>>>

    /**
     * departmentId defaults to null and is then omitted, so a Kotlin call without it sends
     * pageNum, pageSize, userId and sortType only.
     */
    @GET("api/ca/users/userOnlineCase/listByPage")
    fun getHealthOnlineExample(@Query("pageNum") pageNum: Int,
                               @Query("pageSize") pageSize: Int, @Query("userId") userId: String, @Query("sortType") sortType: String,
                               @Query("departmentId") departmentId: String? = null): Observable<BaseResp<DataListRes<HealthMedicalExampleRes>>>

    /**
     * Paged operation records for a String userId.
     */
    @GET("api/ca/users/operation/listByPage")
    fun getHealthOperationRecord(@Query("pageNum") pageNum: Int,
                                 @Query("pageSize") pageSize: Int, @Query("userId") userId: String): Observable<BaseResp<DataListRes<HealthOperationRes>>>

    /**
     * Paging only, parsed as DataListRes of HealthRecordItemRes.
     */
    @GET("api/ca/customer/healthOrderRecords")
    fun getHealthOrderRecordsUsing(@Query("pageNum") pageNum: Int,
                                   @Query("pageSize") pageSize: Int): Observable<BaseResp<DataListRes<HealthRecordItemRes>>>

    /**
     * limit is a String here, such as "10", unlike the Int limit of fetchBloodPressureRecordList.
     */
    @GET("api/ca/users/bloodPressure/getLimitRecordByUserId")
    fun getHealthRecentBloodPressure(@Query("limit") limit: String,
                                     @Query("userId") userId: String): Observable<BaseResp<ArrayList<HealthBloodPressureRecordRes>>>

    /**
     * Paged version of the recent blood pressure list, with the same record type.
     */
    @GET("api/ca/users/bloodPressure/getPageListByUserId")
    fun getHealthRecentBloodPressurePage(@Query("pageNum") pageNum: Int,
                                         @Query("pageSize") pageSize: Int, @Query("userId") userId: String): Observable<BaseResp<DataListRes<HealthBloodPressureRecordRes>>>

    /**
     * String limit and userId sent to the bloodSugar path.
     */
    @GET("api/ca/users/bloodSugar/getLimitRecordByUserId")
    fun getHealthRecentBloodSugar(@Query("limit") limit: String,
                                  @Query("userId") userId: String): Observable<BaseResp<ArrayList<HealthBloodSugarRecordRes>>>

    /**
     * Paged blood sugar records that share HealthBloodSugarRecordRes with the limited list.
     */
    @GET("api/ca/users/bloodSugar/getPageListByUserId")
    fun getHealthRecentBloodSugarPage(@Query("pageNum") pageNum: Int,
                                      @Query("pageSize") pageSize: Int, @Query("userId") userId: String): Observable<BaseResp<DataListRes<HealthBloodSugarRecordRes>>>

    /**
     * String limit and userId sent to the headSize path.
     */
    @GET("api/ca/users/headSize/getLimitRecordByUserId")
    fun getHealthRecentHeadSize(@Query("limit") limit: String,
                                @Query("userId") userId: String): Observable<BaseResp<ArrayList<HealthHeadSizeRecordRes>>>

    /**
     * Paged head size records that share their type with the limited list.
     */
    @GET("api/ca/users/headSize/getPageListByUserId")
    fun getHealthRecentHeadSizePage(@Query("pageNum") pageNum: Int,
                                    @Query("pageSize") pageSize: Int, @Query("userId") userId: String): Observable<BaseResp<DataListRes<HealthHeadSizeRecordRes>>>

    /**
     * String limit and userId sent to the heartRate path.
     */
    @GET("api/ca/users/heartRate/getLimitRecordByUserId")
    fun getHealthRecentHeartRate(@Query("limit") limit: String,
                                 @Query("userId") userId: String): Observable<BaseResp<ArrayList<HealthHeartRateRecordRes>>>

    /**
     * Paged heart rate records that share their type with the limited list.
     */
    @GET("api/ca/users/heartRate/getPageListByUserId")
    fun getHealthRecentHeartRatePage(@Query("pageNum") pageNum: Int,
                                     @Query("pageSize") pageSize: Int, @Query("userId") userId: String): Observable<BaseResp<DataListRes<HealthHeartRateRecordRes>>>

    /**
     * Adds a required dataType key ahead of limit and userId.
     */
    @GET("api/ca/users/userHeightWeight/getLimitRecordByUserId")
    fun getHealthRecentHeightWeight(@Query("dataType") dataType: String,
                                    @Query("limit") limit: String, @Query("userId") userId: String): Observable<BaseResp<ArrayList<HeightAndWeightRes>>>

    /**
     * Paged form that also sends dataType.
     */
    @GET("api/ca/users/userHeightWeight/getPageListByUserId")
    fun getHealthRecentHeightWeightPage(@Query("pageNum") pageNum: Int,
                                        @Query("pageSize") pageSize: Int, @Query("dataType") dataType: String, @Query("userId") userId: String): Observable<BaseResp<DataListRes<HeightAndWeightRes>>>

    /**
     * String limit and userId sent to the saO2 path.
     */
    @GET("api/ca/users/saO2/getLimitRecordByUserId")
    fun getHealthRecentOxy(@Query("limit") limit: String,
                           @Query("userId") userId: String): Observable<BaseResp<ArrayList<HealthBloodOxyRecordRes>>>

    /**
     * Paged saO2 records that share their type with the limited list.
     */
    @GET("api/ca/users/saO2/getPageListByUserId")
    fun getHealthRecentOxyPage(@Query("pageNum") pageNum: Int,
                               @Query("pageSize") pageSize: Int, @Query("userId") userId: String): Observable<BaseResp<DataListRes<HealthBloodOxyRecordRes>>>

    /**
     * String limit and userId sent to the sleep path.
     */
    @GET("api/ca/users/sleep/getLimitRecordByUserId")
    fun getHealthRecentSleep(@Query("limit") limit: String,
                             @Query("userId") userId: String): Observable<BaseResp<ArrayList<HealthSleepRecordRes>>>

    /**
     * Paged sleep records that share their type with the limited list.
     */
    @GET("api/ca/users/sleep/getPageListByUserId")
    fun getHealthRecentSleepPage(@Query("pageNum") pageNum: Int,
                                 @Query("pageSize") pageSize: Int, @Query("userId") userId: String): Observable<BaseResp<DataListRes<HealthSleepRecordRes>>>

    /**
     * All five query values are required Strings, with dataType first.
     */
    @GET("api/ca/users/health/getIndexResult")
    fun getHealthResultDetail(@Query("dataType") dataType: String,
                              @Query("userId") userId: String, @Query("age") age: String, @Query("rangeType") rangeType: String,
                              @Query("sex") sex: String): Observable<BaseResp<HealthIndexDetailRes>>

    /**
     * Overload that takes a Long userId and reads userHealth/getHealthFileDetailByUserId.
     */
    @GET("api/ca/users/userHealth/getHealthFileDetailByUserId")
    fun getHealthScoreDetail(@Query("userId") userId: Long): Observable<BaseResp<HealthScoreDetailRes>>

    /**
     * Overload that takes four Strings and reads health/getScoreDetail, returning
     * HealthIndexDetailsRes.
     */
    @GET("api/ca/users/health/getScoreDetail")
    fun getHealthScoreDetail(@Query("age") age: String,
                             @Query("rangeType") rangeType: String, @Query("userId") userId: String, @Query("sex") sex: String): Observable<BaseResp<HealthIndexDetailsRes>>

    /**
     * Same collectDay and userId keys as the other current-month reads.
     */
    @GET("api/ca/users/heartRate/getCurrentMonthRecord")
    fun getHeartRate(@Query("collectDay") collectDay: String,
                     @Query("userId") userId: String): Observable<BaseResp<ArrayList<HealthHeartRateRes>>>

    /**
     * Adds dataType between collectDay and userId.
     */
    @GET("api/ca/users/userHeightWeight/getCurrentMonthRecord")
    fun getHeightAndWeight(@Query("collectDay") collectDay: String,
                           @Query("dataType") dataType: String, @Query("userId") userId: String): Observable<BaseResp<ArrayList<HealthHeightAndWeightRes>>>

    /**
     * Parameterless GET for help types.
     */
    @GET("api/ca/help/getHelpTypes")
    fun getHelpCentreInfo(): Observable<BaseResp<ArrayList<HelpCentreRes>>>

    /**
     * Parameterless GET on live/appLiveIndexList.
     */
    @GET("api/ca/live/appLiveIndexList")
    fun getHotAndPrecast(): Observable<BaseResp<HotAndPrecastRes>>

    /**
     * Sends an Int status plus paging.
     */
    @GET("api/ca/activityInfo/activitysByStatus")
    fun getHuoDongList(@Query("status") status: Int,
                       @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResp<DataListRes<HuoDongRes>>>

    /**
     * label is sent as tag, and items parse as CircleWithTagReq.
     */
    @GET("api/ca/im/getImGroupByTag")
    fun getImGroupByLabel(@Query("tag") label: String,
                          @Query("pageNum") pageNumber: Int, @Query("pageSize") pageSize: Int): Observable<BaseResp<DataListRes<CircleWithTagReq>>>

    /**
     * Reads videoCalling/getImUserInfo, which is separate from im/getUserInfo.
     */
    @GET("api/ca/videoCalling/getImUserInfo")
    fun getImUserInfo(@Query("imUserId") imUserId: String): Observable<BaseResp<ChatPersonInfo>>

    /**
     * Reads the group members of one String id.
     */
    @GET("api/ca/users/asistant/group/member")
    fun getInquiryGroupMembers(@Query("id") id: String): Observable<BaseResp<InquiryGroupMembersRes>>

    /**
     * Paged consulting records. getInquiryRecordDetail reads one of them.
     */
    @GET("api/ca/customer/healthConsultingRecords")
    fun getInquiryRecord(@Query("pageNum") pageNum: Int,
                         @Query("pageSize") pageSize: Int): Observable<BaseResp<DataListRes<HealthInquiryRecordRes>>>

    /**
     * Reads one invoice by invoiceId.
     */
    @GET("api/ca/invoice/selectInvoiceDetailById")
    fun getInvoiceDetail(@Query("invoiceId") invoiceId: String): Observable<BaseResp<InvoiceDetail>>

    /**
     * Parameterless GET that returns a List of InvoiceRes.
     */
    @GET("api/ca/trade/invoiceOrderList")
    fun getInvoiceOrders(): Observable<BaseResp<List<InvoiceRes>>>

    /**
     * Paged invoices, parsed as InvoicePageRes.
     */
    @GET("api/ca/invoice/listByPage")
    fun getInvoicesPage(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResp<InvoicePageRes>>

    /**
     * Returns a Boolean for one chestCode.
     */
    @GET("api/ca/customer/replace/allow")
    fun getIsAllowChangeMedicine(@Query("chestCode") chestCode: String): Observable<BaseResp<Boolean>>

    /**
     * A nullable contentId is dropped when null.
     */
    @GET("api/ca/content/isShare")
    fun getIsCanShare(@Query("contentId") contentId: String?): Observable<BaseResp<Boolean>>

    /**
     * familyId and phone travel in the URL and the answer is a Boolean.
     */
    @GET("api/ca/users/family/verification")
    fun getIsExist(@Query("familyId") familyId: String, @Query("phone") phone: String): Observable<BaseResp<Boolean>>

    /**
     * POST with a body that answers a Boolean.
     */
    @POST("api/ca/im/group/get/is/group")
    fun getIsGroupMember(@Body requestBody: RequestBody): Observable<BaseResp<Boolean>>

    /**
     * Parameterless GET that returns a Boolean. updateJPushMessageReadApply is the matching write.
     */
    @GET("api/ca/ims/jpush/message/hasApply")
    fun getJPUSHMessageApply(): Observable<BaseResp<Boolean>>

    /**
     * familyId and channel are both required.
     */
    @GET("api/ca/ims/jpush/message/queryOutlineMessage")
    fun getJPUSHMessageHint(@Query("familyId") familyId: String,
                            @Query("channel") channel: String): Observable<BaseResp<ArrayList<JPushMessageHintRes>>>

    /**
     * The query travels as a typed JPushMessageReq body on a POST, not as URL parameters.
     */
    @POST("api/ca/ims/jpush/message/query")
    fun getJPushMessages(@Body req: JPushMessageReq): Observable<BaseResp<DataListRes<JPushMessageRes>>>

    /**
     * Parameterless GET on im/group/join/list.
     */
    @GET("api/ca/im/group/join/list")
    fun getJoinCircleInfo(): Observable<BaseResp<JoinCircleInfoRes>>

    /**
     * Parameterless GET that returns a single ContentBaseEntity.
     */
    @GET("api/ca/content/lastContent")
    fun getLastContent(): Observable<BaseResp<ContentBaseEntity>>

    /**
     * A nullable orderNum is dropped when null. The body is parsed as CreateLiveStreamOrderReq.
     */
    @GET("api/ca/live/liveOrderDetails")
    fun getLiveOrderDetail(@Query("orderNum") orderNum: String?): Observable<BaseResp<CreateLiveStreamOrderReq>>

    /**
     * pageSize comes before pageNum, as in getCircleOrderList.
     */
    @GET("api/ca/live/orderList")
    fun getLiveOrderList(@Query("pageSize") pageSize: Int,
                         @Query("pageNum") pageNum: Int): Observable<BaseResp<DataListRes<CreateLiveStreamOrderReq>>>

    /**
     * Reads live/liveDetails. A null liveId is omitted.
     */
    @GET("api/ca/live/liveDetails")
    fun getLiveStreamDetail(@Query("liveId") liveId: Long?): Observable<BaseResp<LiveStreamingEntity>>

    /**
     * Same argument and result as getLiveStreamDetail, but it calls live/getLiveDetails.
     */
    @GET("api/ca/live/getLiveDetails")
    fun getLiveStreamDetail2(@Query("liveId") liveId: Long?): Observable<BaseResp<LiveStreamingEntity>>

    /**
     * Reads tasks for one activityId.
     */
    @GET("api/ca/activityInfo/userTasks")
    fun getLotteryTaskList(@Query("activityId") activityId: String): Observable<BaseResp<LotteryTask>>

    /**
     * Parameterless GET for departments.
     */
    @GET("api/ca/merchandise/medicalcontext/department")
    fun getMedicalDepartment(): Observable<BaseResp<List<ExpertDepartmentRes>>>

    /**
     * The id is sent to medicalmerchandise/byMerchandiseId.
     */
    @GET("api/ca/merchandise/medicalmerchandise/byMerchandiseId")
    fun getMedicalDetail(@Query("id") id: String): Observable<BaseResp<ExpertDetailRes>>

    /**
     * pageSize comes first, and status defaults to 1. This is the same path as getRecommendList
     * with different keys.
     */
    @GET("api/ca/merchandise/medicalmerchandise/paged")
    fun getMedicalList(@Query("pageSize") pageSize: Int,
                       @Query("pageNum") pageNum: Int, @Query("cityId") cityId: String, @Query("departmentId") departmentId: String,
                       @Query("oneDepartmentId") oneDepartmentId: String, @Query("sortType") sortType: String,
                       @Query("status") status: Int = 1): Observable<BaseResp<DataListRes<ExpertRecommendRes>>>

    /**
     * Reads one familyId into KitConnectionStatusRes.
     */
    @GET("api/ca/videoCalling/getMedicineStateById")
    fun getMedicineConnectionStatus(@Query("familyId") familyId: String): Observable<BaseResp<KitConnectionStatusRes>>

    /**
     * Count under api/ca/ims for a String userId.
     */
    @GET("api/ca/ims/medicationPlan/msg/count")
    fun getMedicineMessageCount(@Query("userId") userId: String): Observable<BaseResp<Int>>

    /**
     * remindTime is sent as date. Both values are nullable and dropped when null.
     */
    @GET("api/ca/medicationPlan/planNoticeList")
    fun getMedicineNotices(@Query("userId") userId: String?,
                           @Query("date") remindTime: String?): Observable<BaseResp<ArrayList<MedicineRemindNoticeRes>>>

    /**
     * Sends the same seven keys as selectEshopMedicineSell, but to a different trade path and
     * result type.
     */
    @GET("api/ca/trade/selectMedicineSellWithItem")
    fun getMedicineOrders(@Query("createrId") createrId: String,
                          @Query("endTime") endTime: String, @Query("familyId") familyId: String, @Query("orderNum") orderNum: String,
                          @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int, @Query("startTime") startTime: String): Observable<BaseResp<MedicineListRes>>

    /**
     * All four values are nullable and dropped when null.
     */
    @GET("api/ca/customer/replace/medicine/target")
    fun getMedicineTarget(@Query("typeCode") typeCode: String?,
                          @Query("size") size: String?, @Query("pageNum") pageNum: Int?, @Query("pageSize") pageSize: Int?): Observable<BaseResp<MedicineTargetRes>>

    /**
     * typeCode is nullable, while chestCode is required.
     */
    @GET("api/ca/customer/replace/medicine/local")
    fun getMedicineTypeList(@Query("chestCode") chestCode: String,
                            @Query("typeCode") typeCode: String?): Observable<BaseResp<MedicineChangeTypeListRes>>

    /**
     * Returns a List of MedicineKindRes for one familyId.
     */
    @GET("api/ca/medicineManage/getMedicineTypeNum")
    fun getMedicineTypes(@Query("familyId") familyId: String): Observable<BaseResp<List<MedicineKindRes>>>

    /**
     * Parameterless GET on live/myLive.
     */
    @GET("api/ca/live/myLive")
    fun getMyLiveStream(): Observable<BaseResp<MyLiveStreamRes>>

    /**
     * pageSize comes before pageNum.
     */
    @GET("api/ca/merchandise/prescription/listByAppUser")
    fun getMyPrescriptionList(@Query("pageSize") pageSize: Int,
                              @Query("pageNum") pageNum: Int): Observable<BaseResp<DataListRes<PrscriptionDetailRes>>>

    /**
     * planId is sent as medicationPlanId, and num is a String.
     */
    @GET("api/ca/medicationPlan/getMedicationPlanDetail")
    fun getNoticeDetail(@Query("medicationPlanId") planId: String,
                        @Query("num") num: String): Observable<BaseResp<MedicineUsageNoticeDetailRes>>

    /**
     * Reads medicationPlan/remandList for one date.
     */
    @GET("api/ca/medicationPlan/remandList")
    fun getNoticeList(@Query("date") date: String): Observable<BaseResp<ArrayList<DailyNoticeRes>>>

    /**
     * Returns a list of MedicineUsageNoticeWithDay.
     */
    @GET("api/ca/medicationPlan/getPlanListByPlanId")
    fun getNoticeListByPlanId(@Query("planId") planId: String): Observable<BaseResp<ArrayList<MedicineUsageNoticeWithDay>>>

    /**
     * Simplified variant that returns a single MedicineUsageNoticeWithPlan2, not a list.
     */
    @GET("api/ca/medicationPlan/getSimplifyPlanListByPlanId")
    fun getNoticeListByPlanId2(@Query("planId") planId: String): Observable<BaseResp<MedicineUsageNoticeWithPlan2>>

    /**
     * Parameterless GET that returns the simplified plans as a list.
     */
    @GET("api/ca/medicationPlan/getSimplifyPlanListByUserId")
    fun getNoticeListByUserId(): Observable<BaseResp<ArrayList<MedicineUsageNoticeWithPlan2>>>

    /**
     * A PUT carries the query body here, and the result is a list of MedicineUsageNoticeDetailRes.
     */
    @PUT("api/ca/medicationPlan/getMedicationPlanDetailByList")
    fun getNotices(@Body requestBody: RequestBody): Observable<BaseResp<ArrayList<MedicineUsageNoticeDetailRes>>>

    /**
     * exchangeAccount is sent with paging. The path contains ByBy, spelled as shown.
     */
    @GET("api/ca/pointsExchange/getOrderByByAccount")
    fun getOrderByByAccount(@Query("exchangeAccount") exchangeAccount: String,
                            @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResp<OrdersLisrRes>>

    /**
     * Same collectDay and userId keys sent to the saO2 current-month path.
     */
    @GET("api/ca/users/saO2/getCurrentMonthRecord")
    fun getOxy(@Query("collectDay") collectDay: String,
               @Query("userId") userId: String): Observable<BaseResp<ArrayList<HealthOxyRes>>>

    /**
     * Same path as getPlanDetails but sends planId and parses one MedicineUsagePlanDetailRes.
     */
    @GET("api/ca/medicationPlan/planDetails")
    fun getPlanDetail(@Query("planId") planId: String): Observable<BaseResp<MedicineUsagePlanDetailRes>>

    /**
     * type is required, along with paging.
     */
    @GET("api/ca/medicationPlan/planList")
    fun getPlanList(@Query("type") type: String,
                    @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResp<DataListRes<MedicineUsagePlanRes>>>

    /**
     * Reads appPlanRecord for one planId.
     */
    @GET("api/ca/medicationPlan/appPlanRecord")
    fun getPlanRecord(@Query("planId") planId: String): Observable<BaseResp<MedicineUsageRecordRes>>

    /**
     * Reads one product by id as OrderDetailRes.
     */
    @GET("api/ca/pointsExchange/getPointProductDetail")
    fun getPointProductDetail(@Query("id") id: String): Observable<BaseResp<OrderDetailRes>>

    /**
     * Reads points info for one familyId.
     */
    @GET("api/ca/pointsExchange/getPointsMessage")
    fun getPointsMessage(@Query("familyId") familyId: String): Observable<BaseResp<PointSaveRes>>

    /**
     * Paged points products.
     */
    @GET("api/ca/pointsExchange/getPointsProductList")
    fun getPointsProductList(@Query("pageNum") pageNum: Int,
                             @Query("pageSize") pageSize: Int): Observable<BaseResp<PointsListRes>>

    /**
     * Reads one prescription by id. getMyPrescriptionList pages the same type.
     */
    @GET("api/ca/merchandise/prescription/byid")
    fun getPrescriptionById(@Query("id") id: String): Observable<BaseResp<PrscriptionDetailRes>>

    /**
     * Returns YfCreateOrderReq, the same type getYfOrderDetail returns and yfCreateOrder sends.
     */
    @GET("api/ca/xzt/orderDetailByCf")
    fun getPrescriptionByPrecriptionId(@Query("prescriptionNoteId") prescriptionNoteId: String): Observable<BaseResp<YfCreateOrderReq>>

    /**
     * companyName and orderNum are required. The result is a String.
     */
    @GET("api/ca/logging/express/log")
    fun getPrescriptionDelivery(@Query("companyName") companyName: String,
                                @Query("orderNum") orderNum: String): Observable<BaseResp<String>>

    /**
     * Reads one product by code.
     */
    @GET("api/ca/merchandise/xzt/commodity/detail")
    fun getPrescriptionDetail(@Query("code") code: String): Observable<BaseResp<PrescriptionProductRes>>

    /**
     * The argument named liveRoomId is sent as streamKey, and a null value drops it.
     */
    @GET("api/ca/live/streams/url/publish")
    fun getPublishStreamUrl(@Query("streamKey") liveRoomId: String?): Observable<BaseResp<StreamUrlRes>>

    /**
     * Uses the api/gw/css prefix rather than api/ca. type is always sent, and the four nullable
     * values are dropped when null.
     */
    @GET("api/gw/css/queueResult")
    fun getQueueResult(@Query("type") type: Int,
                       @Query("doctorTableId") doctorTableId: String?, @Query("departmentId") departmentId: Long?,
                       @Query("doctorId") doctorId: Long?, @Query("userId") userId: Long?): Observable<BaseResp<CallLineUpOverRes>>

    /**
     * Every argument has a default, so getRecommendList() sends
     * pageSize=100&pageNum=1&recommend=2&status=1 to the same path as getMedicalList.
     */
    @GET("api/ca/merchandise/medicalmerchandise/paged")
    fun getRecommendList(@Query("pageSize") pageSize: Int = 100,
                         @Query("pageNum") pageNum: Int = 1, @Query("recommend") recommend: Int = 2, @Query("status") status: Int = 1): Observable<BaseResp<DataListRes<ExpertRecommendRes>>>

    /**
     * familyId plus paging, parsed as EnvironmentalProRes.
     */
    @GET("api/ca/pointsExchange/getRecordsByFamilyId")
    fun getRecords(@Query("familyId") familyId: String,
                   @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResp<EnvironmentalProRes>>

    /**
     * Parameterless GET on im/order/redPoint.
     */
    @GET("api/ca/im/order/redPoint")
    fun getRedPoint(): Observable<BaseResp<RedPoint>>

    /**
     * Reads one after-sale order by afterSaleNum.
     */
    @GET("api/ca/afterSaleOrder/afterSaleOrderDetail")
    fun getSaleDetail(@Query("afterSaleNum") afterSaleNum: String): Observable<BaseResp<GetSaleDetail>>

    /**
     * The Boolean content is sent as the text true or false.
     */
    @GET("api/ca/returnMedicine/scanCode")
    fun getScanCode(@Query("content") content: Boolean, @Query("id") id: String): Observable<EmptyResp>

    /**
     * familyId plus paging.
     */
    @GET("api/ca/users/patient/getInquiryPatient")
    fun getSelectPatientList(@Query("familyId") familyId: String,
                             @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResp<DataListRes<ExpertFamilyPatientRes>>>

    /**
     * Reads agreement/appAgreement for one agreementId.
     */
    @GET("api/ca/agreement/appAgreement")
    fun getServiceProtocolDetail(@Query("agreementId") agreementId: String): Observable<BaseResp<ServiceProtocolRes>>

    /**
     * Parameterless GET for all agreements.
     */
    @GET("api/ca/agreement/agreementList")
    fun getServiceProtocolList(): Observable<BaseResp<ArrayList<ServiceProtocolRes>>>

    /**
     * Parameterless GET on im/group/getSetMeal.
     */
    @GET("api/ca/im/group/getSetMeal")
    fun getSetMeal(): Observable<BaseResp<CircleSetMealRes>>

    /**
     * Parameterless GET that returns the URL as a String.
     */
    @GET("api/ca/users/appUser/getShareInvitationUrl")
    fun getShareInvitationUrl(): Observable<BaseResp<String>>

    /**
     * Parameterless GET on shoppingCart/count, separate from shoppingCart/countNum used by
     * getBuyCarCount.
     */
    @GET("api/ca/shoppingCart/count")
    fun getShopCarCount(): Observable<BaseResp<Long>>

    /**
     * Parameterless GET. getShopSecondClass then takes a firstClassifyId and returns the same
     * type.
     */
    @GET("api/ca/commodity/selectFirstClassifies")
    fun getShopFirstClass(): Observable<BaseResp<List<GetShopFirstClassRes>>>

    /**
     * Paging only, parsed as GetShopRecommendRes.
     */
    @GET("api/ca/commodity/selectRecommendCommodities")
    fun getShopRecommend(@Query("pageNum") pageNum: Int,
                         @Query("pageSize") pageSize: Int): Observable<BaseResp<GetShopRecommendRes>>

    /**
     * Returns the same GetShopFirstClassRes type as getShopFirstClass.
     */
    @GET("api/ca/commodity/selectSecondClassifiesFromApp")
    fun getShopSecondClass(@Query("firstClassifyId") firstClassifyId: String): Observable<BaseResp<List<GetShopFirstClassRes>>>

    /**
     * price and sell are required Strings, together with both classify ids and paging.
     */
    @GET("api/ca/commodity/selectCommoditiesBySecondClassifyId")
    fun getShopSecondClassGoods(@Query("pageNum") pageNum: Int,
                                @Query("pageSize") pageSize: Int, @Query("price") price: String,
                                @Query("firstClassifyId") firstClassifyId: String, @Query("secondClassifyId") secondClassifyId: String,
                                @Query("sell") sell: String): Observable<BaseResp<GetShopRecommendRes>>

    /**
     * Same collectDay and userId keys sent to the sleep current-month path.
     */
    @GET("api/ca/users/sleep/getCurrentMonthRecord")
    fun getSleepDuration(@Query("collectDay") collectDay: String,
                         @Query("userId") userId: String): Observable<BaseResp<ArrayList<HealthSleepRes>>>

    /**
     * Parameterless GET that returns SubjectRes, the type also returned by getEvaluate.
     */
    @GET("api/ca/evaluate/getSubjects")
    fun getSubjects(): Observable<BaseResp<List<SubjectRes>>>

    /**
     * Parameterless GET that returns a List of TargetMedicineTypeRes.
     */
    @GET("api/ca/customer/replace/type/target")
    fun getTargetMedicineType(): Observable<BaseResp<List<TargetMedicineTypeRes>>>

    /**
     * A GET on an update path for a Long id. The result is a String.
     */
    @GET("api/ca/users/userHealth/updateAnalysisReportRead")
    fun getUpdateAnalysis(@Query("id") id: Long): Observable<BaseResp<String>>

    /**
     * A GET on updateHealthReadById for a String id.
     */
    @GET("api/ca/ims/health/message/updateHealthReadById")
    fun getUpdateReadType(@Query("id") id: String): Observable<BaseResp<MarkReadTypeRes>>

    /**
     * patientId and healthType are both required.
     */
    @GET("api/ca/ims/health/message/updateHealthRead/healthType")
    fun getUpdateReadTypeNew(@Query("patientId") patientId: String,
                             @Query("healthType") healthType: String): Observable<BaseResp<MarkReadTypeNewRes>>

    /**
     * The phone number travels in the URL.
     */
    @GET("api/ca/users/appUser/findByPhone")
    fun getUserByTel(@Query("phone") phone: String): Observable<BaseResp<FamilyGetUserByTelRes>>

    /**
     * Parses the user as RegisterReq.
     */
    @GET("api/ca/users/appUser/findByUserId")
    fun getUserInfo(@Query("userId") userId: String): Observable<BaseResp<RegisterReq>>

    /**
     * Parameterless GET that returns UserIdenAuthenInfo.
     */
    @GET("api/ca/users/user/getUserOcrInfo")
    fun getUserOcrInfo(): Observable<BaseResp<UserIdenAuthenInfo>>

    /**
     * POST with no arguments, so the body is empty. The token comes back as a String.
     */
    @POST("api/ca/users/yz/accessToken")
    fun getYZAccessToken(): Observable<BaseResp<String>>

    /**
     * Sends a typed YfCreateOrderReq through the converter and returns YfCheckRes.
     */
    @POST("api/ca/xzt/check")
    fun getYfCheck(@Body req: YfCreateOrderReq): Observable<BaseResp<YfCheckRes>>

    /**
     * Reads one order by orderNum into YfCreateOrderReq.
     */
    @GET("api/ca/xzt/orderDetail")
    fun getYfOrderDetail(@Query("orderNum") orderNum: String): Observable<BaseResp<YfCreateOrderReq>>

    /**
     * pageSize comes before pageNum, followed by the type and status Strings.
     */
    @GET("api/ca/xzt/appOrderList")
    fun getYfOrderList(@Query("pageSize") pageSize: Int,
                       @Query("pageNum") pageNum: Int, @Query("type") type: String, @Query("status") status: String): Observable<BaseResp<DataListRes<YfCreateOrderReq>>>

    /**
     * Paged history of LiveStreamingEntity.
     */
    @GET("api/ca/live/liveHistory")
    fun gitLiveStreamHistory(@Query("pageNum") pageNum: Int,
                             @Query("pageSize") pageSize: Int): Observable<BaseResp<DataListRes<LiveStreamingEntity>>>

    /**
     * GET on im/groupAddCount for one groupIdIm.
     */
    @GET("api/ca/im/groupAddCount")
    fun groupAddCount(@Query("groupIdIm") groupIdIm: String): Observable<EmptyResp>

    /**
     * POST with a body that answers a Boolean.
     */
    @POST("api/ca/im/group/isAbleEdit")
    fun groupIsAbleEdit(@Body requestBody: RequestBody): Observable<BaseResp<Boolean>>

    /**
     * A nullable groupIdIm is dropped, while the Int type is always sent.
     */
    @GET("api/ca/im/group/groupTyeChangeJudgment")
    fun groupTyeChangeJudgment(@Query("groupIdIm") groupIdIm: String?, @Query("type") type: Int): Observable<BaseResp<Boolean>>

    /**
     * Issues the same PUT as changeCircleInfo.
     */
    @PUT("api/ca/im/group/groupTypeChange")
    fun groupTypeChange(@Body requestBody: RequestBody): Observable<EmptyResp>

    /**
     * Four required Strings. The result type matches changeUseMedicineInfo.
     */
    @GET("api/ca/videoCalling/getFriends")
    fun inviteFriend(@Query("editId") editId: String,
                     @Query("chatId") chatId: String, @Query("familyId") familyId: String, @Query("id") id: String): Observable<BaseResp<ArrayList<VideoCallFriendItem>>>

    /**
     * Posts to im/applyJoinGroup.
     */
    @POST("api/ca/im/applyJoinGroup")
    fun inviteFriendsInCircle(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * Answers an Any payload for one userId.
     */
    @GET("api/ca/videoCalling/isForbidden")
    fun isForbidenVideo(@Query("userId") userId: String): Observable<BaseResp<Any>>

    /**
     * Sends customerAccount and returns IsFriendRes.
     */
    @GET("api/ca/im/isFriend")
    fun isFriend(@Query("customerAccount") customerAccount: String): Observable<BaseResp<IsFriendRes>>

    /** 完整请求路径由调用方传入 */
    @GET("{param}")
    fun isHaveNewCircleSelectionInfo(@Path(encoded = true, value = "param") url: String): Observable<BaseResp<CircleAskRes>>

    /**
     * GET on im/joinGroup. logoutCircle uses an HTTP DELETE on im/quitGroup.
     */
    @GET("api/ca/im/joinGroup")
    fun joinCircle(@Query("groupIdIm") groupIdIm: String): Observable<EmptyResp>

    /**
     * Raw-body POST to addFamilyMember.
     */
    @POST("api/ca/users/family/addFamilyMember")
    fun joinFamily(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * Returns CallLineUpOverRes, the same type getQueueResult and joinTransferQueue produce.
     */
    @POST("api/ca/videoCalling/joinQueue")
    fun joinQueue(@Body requestJsonBody: RequestBody): Observable<BaseResp<CallLineUpOverRes>>

    /**
     * Same body and result types as joinQueue, sent to transferQueue.
     */
    @POST("api/ca/videoCalling/transferQueue")
    fun joinTransferQueue(@Body requestJsonBody: RequestBody): Observable<BaseResp<CallLineUpOverRes>>

    /**
     * Typed JPushCallReq body.
     */
    @POST("api/ca/ims/jpush/call")
    fun jpushCall(@Body req: JPushCallReq): Observable<EmptyResp>

    /**
     * Typed JPushCallbackReq body.
     */
    @POST("api/ca/ims/jpush/callback")
    fun jpushCallback(@Body req: JPushCallbackReq): Observable<EmptyResp>

    /**
     * Same path as fetchCollectContents but sends no paging keys.
     */
    @GET("api/ca/content/collectContent")
    fun lastContents(): Observable<BaseResp<DataListRes<ContentBaseEntity>>>

    /**
     * A nullable Long liveId is dropped. The result is an Int.
     */
    @GET("api/ca/live/liveAuthority")
    fun liveAuthority(@Query("liveId") liveId: Long?): Observable<BaseResp<Int>>

    /**
     * Parameterless GET that returns a Boolean.
     */
    @GET("api/ca/live/livePermissions")
    fun livePermissions(): Observable<BaseResp<Boolean>>

    /**
     * HTTP DELETE on im/quitGroup.
     */
    @DELETE("api/ca/im/quitGroup")
    fun logoutCircle(@Query("groupIdIm") groupIdIm: String): Observable<EmptyResp>

    /**
     * Raw-body POST to live/modifyLive.
     */
    @POST("api/ca/live/modifyLive")
    fun modifyLiveStreamMaterial(@Body requestBody: RequestBody): Observable<BaseResp<String>>

    /**
     * Returns ExpertFamilyPatientRes, the same type as expertSavePatient.
     */
    @POST("api/ca/users/patient/add")
    fun newAddPatient(@Body requestBody: RequestBody): Observable<BaseResp<ExpertFamilyPatientRes>>

    /**
     * PUT that returns ChatRoomRes.
     */
    @PUT("api/ca/live/liveRooms/ongoing")
    fun openLiveStream(@Body body: RequestBody): Observable<BaseResp<ChatRoomRes>>

    /**
     * Posts to trade/payOrder and answers a String.
     */
    @POST("api/ca/trade/payOrder")
    fun payOrder(@Body body: RequestBody): Observable<BaseResp<String>>

    /**
     * Despite its name, this sends a GET with three query values.
     */
    @GET("api/ca/inquiryOrder/check")
    fun postCheckOrder(@Query("type") type: Int, @Query("doctorId") doctorId: String,
                       @Query("medicalCommodityId") medicalCommodityId: String): Observable<BaseResp<String>>

    /**
     * Raw-body POST to xzt/refusePay.
     */
    @POST("api/ca/xzt/refusePay")
    fun prescriptionRefusePay(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * buyUserId and serviceUserId are both required.
     */
    @GET("api/ca/im/privateMessage")
    fun privateMessage(@Query("buyUserId") buyUserId: String,
                       @Query("serviceUserId") serviceUserId: String): Observable<BaseResp<Boolean>>

    /**
     * Typed PushLoginReq body.
     */
    @POST("api/ca/ims/jpush/login")
    fun pushLogin(@Body req: PushLoginReq): Observable<EmptyResp>

    /**
     * familyId plus paging.
     */
    @GET("api/ca/users/family/queryInviteListByFamilyId")
    fun queryInviteListByFamilyId(@Query("familyId") familyId: String,
                                  @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResp<DataListRes<FamilyInviteRecordRes>>>

    /**
     * Raw-body POST that answers a String.
     */
    @POST("api/ca/users/family/quitFamily")
    fun quitFamily(@Body body: RequestBody): Observable<BaseResp<String>>

    /**
     * Reads im/listGroup, singular, unlike fetchMyCircle.
     */
    @GET("api/ca/im/listGroup")
    fun recommendCircles(): Observable<BaseResp<ArrayList<CircleDisplayItem>>>

    /**
     * familyId plus paging.
     */
    @GET("api/ca/content/recommendContent")
    fun recommendContent(@Query("familyId") familyId: String,
                         @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResp<DataListRes<ContentBaseEntity>>>

    /**
     * Parameterless GET parsed as MainRecommodRes.
     */
    @GET("api/ca/content/recommendImGroupContent")
    fun recommendImGroupContent(): Observable<BaseResp<MainRecommodRes>>

    /**
     * Posts to trade/refusePay.
     */
    @POST("api/ca/trade/refusePay")
    fun refusePay(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * Same request as completeInfo.
     */
    @POST("api/ca/users/appUser/completeUserInfo")
    fun registerCompleteInfo(@Body body: RequestBody): Observable<BaseResp<PeopleInfoEntity>>

    /**
     * Typed CircleAdminRemoveReq body posted to update/manager/role.
     */
    @POST("api/ca/im/group/update/manager/role")
    fun removeCircleAdmin(@Body admin: CircleAdminRemoveReq): Observable<BaseResp<Boolean>>

    /**
     * Posts to im/deleteFromGroup.
     */
    @POST("api/ca/im/deleteFromGroup")
    fun removeFriendInCircle(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * type, liveId and regId are all required Strings.
     */
    @GET("api/ca/live/reserve")
    fun reserveLiveStream(@Query("type") type: String, @Query("liveId") liveId: String,
                          @Query("regId") regId: String): Observable<BaseResp<Int>>

    /**
     * Raw-body POST that answers a Boolean.
     */
    @POST("api/ca/healthCheckDevice/saveDevice")
    fun saveDevice(@Body body: RequestBody): Observable<BaseResp<Boolean>>

    /**
     * Typed AddCheckupReportReq body.
     */
    @POST("api/ca/users/physicalExamination/save")
    fun saveHealthBodyCheck(@Body req: AddCheckupReportReq): Observable<EmptyResp>

    /**
     * Raw-body POST to saveMenstruation.
     */
    @POST("api/ca/users/userHealth/saveMenstruation")
    fun saveMonthPeriod(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * Raw-body POST to user/step/save.
     */
    @POST("api/ca/user/step/save")
    fun saveStepRecord(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * param is sent as searchNum. The result is one MyFriendItem, not a list.
     */
    @GET("api/ca/im/getImFriendGroupUserInfoByParam")
    fun searchFriend(@Query("searchNum") param: String): Observable<BaseResp<MyFriendItem>>

    /**
     * coding, salesName and paging are all required.
     */
    @GET("api/ca/drugAdministration/serchMedicine")
    fun searchMedicine(@Query("coding") coding: String,
                       @Query("salesName") salesName: String, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResp<UseSearchResult>>

    /**
     * search_key is sent as param. lat and lng are dropped when null.
     */
    @GET("api/ca/im/listGroupByParam")
    fun searchNearbyCircle(@Query("lat") lat: Double?,
                           @Query("lng") lng: Double?, @Query("param") search_key: String): Observable<BaseResp<ArrayList<CircleDisplayItem>>>

    /**
     * Reads trade/selectEshopItem by orderNum.
     */
    @GET("api/ca/trade/selectEshopItem")
    fun selectEshopItem(@Query("orderNum") orderNum: String): Observable<BaseResp<SelectedItemRes>>

    /**
     * Sends the same seven keys as getMedicineOrders, parsed as OrderLisrRes.
     */
    @GET("api/ca/trade/selectEshopMedicineSell")
    fun selectEshopMedicineSell(@Query("createrId") createrId: String,
                                @Query("endTime") endTime: String, @Query("familyId") familyId: String, @Query("orderNum") orderNum: String,
                                @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int, @Query("startTime") startTime: String): Observable<BaseResp<OrderLisrRes>>

    /**
     * Reads trade/selectMedicineOrderItem into the same SelectedItemRes type as selectEshopItem.
     */
    @GET("api/ca/trade/selectMedicineOrderItem")
    fun selectMedicineItem(@Query("orderNum") orderNum: String): Observable<BaseResp<SelectedItemRes>>

    /**
     * POST with a body that returns a List of ChangePriceRes.
     */
    @POST("api/ca/mallOrder/selectPricesByIds")
    fun selectPricesByIds(@Body requestJsonBody: RequestBody): Observable<BaseResp<List<ChangePriceRes>>>

    /**
     * Posts to sms/send. checkCaptcha posts to sms/check.
     */
    @POST("api/ca/sms/send")
    fun sendCaptcha(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * id and phone travel in the URL.
     */
    @GET("api/ca/users/family/sendJoinVisit")
    fun sendJoinVisit(@Query("id") id: String, @Query("phone") phone: String): Observable<EmptyResp>

    /**
     * Raw-body POST that answers a Boolean.
     */
    @POST("api/ca/visualCallAccountForApp/sendVisualCallTimes")
    fun sendVisualCallTimes(@Body body: RequestBody): Observable<BaseResp<Boolean>>

    /**
     * Raw-body POST that answers a Long.
     */
    @POST("api/ca/users/appUser/setDefaultFamily")
    fun setDefaultFamily(@Body body: RequestBody): Observable<BaseResp<Long>>

    /**
     * Raw-body POST to setFamilyName.
     */
    @POST("api/ca/users/family/setFamilyName")
    fun setFamilyName(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * Posts to im/group/authorityJoin.
     */
    @POST("api/ca/im/group/authorityJoin")
    fun setJoinConfirm(@Body requestBody: RequestBody): Observable<EmptyResp>

    /**
     * All three query values are nullable and dropped when null.
     */
    @GET("api/ca/im/share/check")
    fun shareConfirm(@Query("forwardType") forwardType: String?,
                     @Query("toGroupId") toGroupId: String?, @Query("toUserId") toUserId: String?): Observable<BaseResp<Boolean>>

    /**
     * Posts to shoppingCart/save, which is separate from saveShoppingCart.
     */
    @POST("api/ca/shoppingCart/save")
    fun shopAddShopCar(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * commodityId and areaId are both required.
     */
    @GET("api/ca/mall/selectCommodityDetailByApp")
    fun shopGetGoodDetails(@Query("commodityId") commodityId: String,
                           @Query("areaId") areaId: String): Observable<BaseResp<ShopGoodRes>>

    /**
     * Reads mall/mallOrderDetails by orderNum.
     */
    @GET("api/ca/mall/mallOrderDetails")
    fun shopGetOrderDetails(@Query("orderNum") orderNum: String): Observable<BaseResp<ShopGetOrderDetailsRes>>

    /**
     * All four arguments are nullable and dropped when null. Items share ShopGetOrderDetailsRes
     * with the detail call.
     */
    @GET("api/ca/mall/orderList")
    fun shopGetOrderList(@Query("pageNum") pageNum: Int?,
                         @Query("pageSize") pageSize: Int?, @Query("type") type: String?, @Query("status") status: String?): Observable<BaseResp<DataListRes<ShopGetOrderDetailsRes>>>

    /**
     * Posts to mall/doPay and answers a String.
     */
    @POST("api/ca/mall/doPay")
    fun shopPayOrder(@Body body: RequestBody): Observable<BaseResp<String>>

    /**
     * Posts to mall/refusePay.
     */
    @POST("api/ca/mall/refusePay")
    fun shopRefusePay(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * Sends name and paging.
     */
    @GET("api/ca/mall/selectCommodityByNameFromApp")
    fun shopSearchGood(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int,
                       @Query("name") name: String): Observable<BaseResp<ShopSearchRes>>

    /**
     * Posts to mall/createMallOrder and returns ShopCreateOrderRes.
     */
    @POST("api/ca/mall/createMallOrder")
    fun shopSubmitOrder(@Body body: RequestBody): Observable<BaseResp<ShopCreateOrderRes>>

    /**
     * Posts to mall/confirmTheGoods.
     */
    @POST("api/ca/mall/confirmTheGoods")
    fun shopSureReceive(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * Posts to customer/replace/submit.
     */
    @POST("api/ca/customer/replace/submit")
    fun submitChangeMedicine(@Body requestJsonBody: RequestBody): Observable<EmptyResp>

    /**
     * Posts to activitySell/confirmTheGoods.
     */
    @POST("api/ca/activitySell/confirmTheGoods")
    fun sureReceive(@Body requestJsonBody: RequestBody): Observable<EmptyResp>

    /**
     * All five query values are nullable, and each is left out when null.
     */
    @GET("api/ca/im/forward/check")
    fun translateConfirm(@Query("currentType") currentType: String?,
                         @Query("forwardType") forwardType: String?, @Query("groupId") groupId: String?,
                         @Query("toGroupId") toGroupId: String?, @Query("toUserId") toUserId: String?): Observable<BaseResp<Boolean>>

    /**
     * A nullable doctorTableId is dropped. The payload is typed Any.
     */
    @GET("api/ca/videoCalling/unlockTimes")
    fun unlockTimes(@Query("doctorTableId") doctorTableId: String?): Observable<BaseResp<Any>>

    /**
     * Posts to users/user/updateUserOcrInfo.
     */
    @POST("api/ca/users/user/updateUserOcrInfo")
    fun updateAuth(@Body requestBody: RequestBody): Observable<EmptyResp>

    /**
     * PUT with a raw body to pointsExchange/updateByOrderNum.
     */
    @PUT("api/ca/pointsExchange/updateByOrderNum")
    fun updateByOrderNum(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * A PUT with id and name only as query values. With no body parameter, Retrofit sends an empty
     * body.
     */
    @PUT("api/ca/im/audio/updateNameById")
    fun updateCircleVoices(@Query("id") id: String, @Query("name") name: String): Observable<BaseResp<Boolean>>

    /**
     * PUT with a raw body to im/updateFriendRemark.
     */
    @PUT("api/ca/im/updateFriendRemark")
    fun updateFriendRemarkName(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * A GET on updateHealthRead for one familyId.
     */
    @GET("api/ca/ims/health/message/updateHealthRead")
    fun updateHealthRead(@Query("familyId") familyId: String): Observable<EmptyResp>

    /**
     * Raw-body POST to updateReadAll.
     */
    @POST("api/ca/ims/jpush/message/updateReadAll")
    fun updateJPushMessageRead(@Body requestBody: RequestBody): Observable<EmptyResp>

    /**
     * POST with no arguments, so Retrofit sends an empty body.
     */
    @POST("api/ca/ims/jpush/message/updateReadForApply")
    fun updateJPushMessageReadApply(): Observable<EmptyResp>

    /**
     * PUT with a raw body to im/updateGroupMemberName.
     */
    @PUT("api/ca/im/updateGroupMemberName")
    fun updateNickNameInCircle(@Body requestBody: RequestBody): Observable<EmptyResp>

    /**
     * PUT that answers a Boolean.
     */
    @PUT("api/ca/medicationPlan/updateMedicationPlanState")
    fun updateNoticeState(@Body requestBody: RequestBody): Observable<BaseResp<Boolean>>

    /**
     * Raw-body POST to users/appUser/update.
     */
    @POST("api/ca/users/appUser/update")
    fun updateProfileDetail(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * Raw-body POST to activityInfo/updateRecordConsigneeInfo.
     */
    @POST("api/ca/activityInfo/updateRecordConsigneeInfo")
    fun updateRecordConsigneeInfo(@Body requestJsonBody: RequestBody): Observable<EmptyResp>

    /**
     * PUT with a raw body to family/updateNickName.
     */
    @PUT("api/ca/family/updateNickName")
    fun updateRemarkName(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * Posts to userHealth/saveUserCase. deleteCaseHistory removes a case by id.
     */
    @POST("api/ca/users/userHealth/saveUserCase")
    fun uploadCaseHistory(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * pageSize comes before pageNum, after userId.
     */
    @GET("api/ca/im/pageSelfGroup")
    fun userCreatedGroup(@Query("userId") userId: String,
                         @Query("pageSize") pageSize: Int, @Query("pageNum") pageNum: Int): Observable<BaseResp<DataListRes<CircleDisplayItem>>>

    /**
     * Both Longs are nullable and dropped when null. The payload is typed Any.
     */
    @GET("api/ca/videoCalling/beforeJoinQueue")
    fun verificationBeforeJoinQueue(@Query("familyId") familyId: Long?,
                                    @Query("departmentId") departmentId: Long?): Observable<BaseResp<Any>>

    /**
     * Sends the same IdReq type as deleteInviteById and answers a Boolean.
     */
    @POST("api/ca/users/family/withdrawInvite")
    fun withdrawInvite(@Body req: IdReq): Observable<BaseResp<Boolean>>

    /**
     * Typed YfCancelOrderReq body. yfConfirmOrder and yfDeleteOrder send the same type.
     */
    @POST("api/ca/xzt/cancelOrder")
    fun yfCancelOrder(@Body req: YfCancelOrderReq): Observable<BaseResp<Boolean>>

    /**
     * Same body type as yfCancelOrder, sent to xzt/confirmTheGoods.
     */
    @POST("api/ca/xzt/confirmTheGoods")
    fun yfConfirmOrder(@Body req: YfCancelOrderReq): Observable<BaseResp<Boolean>>

    /**
     * Sends YfCreateOrderReq and returns YfCreatOrderRes. That result type is exactly what
     * yfPayOrder takes as its body.
     */
    @POST("api/ca/xzt/createOrder")
    fun yfCreateOrder(@Body req: YfCreateOrderReq): Observable<BaseResp<YfCreatOrderRes>>

    /**
     * Same body type as yfCancelOrder, sent to xzt/deleteOrder.
     */
    @POST("api/ca/xzt/deleteOrder")
    fun yfDeleteOrder(@Body req: YfCancelOrderReq): Observable<BaseResp<Boolean>>

    /**
     * The body is a YfCreatOrderRes, the payload type of yfCreateOrder, so the create result can
     * be posted back to xzt/doPay without any mapping step.
     */
    @POST("api/ca/xzt/doPay")
    fun yfPayOrder(@Body req: YfCreatOrderRes): Observable<BaseResp<String>>

}
