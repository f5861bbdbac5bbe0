package com.renbevan.provider.repository.healthy

import com.renbevan.network.retrofit.entity.request.PasswordVO
import com.renbevan.provider.api.healthyapi.TianChenHealthyApi
import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.common.EmptyResp
import com.renbevan.provider.data.healthy.FamilyItem
import com.renbevan.provider.data.healthy.request.ActiveChestReq
import com.renbevan.provider.data.healthy.request.ActiveFamilyMemberByScan
import com.renbevan.provider.data.healthy.request.AddMyFavoriteTag
import com.renbevan.provider.data.healthy.request.ComplaintContent
import com.renbevan.provider.data.healthy.request.ContentBaseEntity
import com.renbevan.provider.data.healthy.request.DefaultFamilyReq
import com.renbevan.provider.data.healthy.request.EditFamilyName
import com.renbevan.provider.data.healthy.request.EditUserProfile
import com.renbevan.provider.data.healthy.request.FamilyMemberShipReq
import com.renbevan.provider.data.healthy.request.FocusPeopleReq
import com.renbevan.provider.data.healthy.request.MedicineBoxInfo
import com.renbevan.provider.data.healthy.request.QuitFamilyReq
import com.renbevan.provider.data.healthy.request.UpdateRemarkNameReq
import com.renbevan.provider.data.healthy.request.UseComplaint
import com.renbevan.provider.data.healthy.request.UserFansOrFacusNumEntity
import com.renbevan.provider.data.healthy.request.WeightItemReq
import com.renbevan.provider.data.healthy.response.ActiveMedicineRes
import com.renbevan.provider.data.healthy.response.BloodPressureItemRes
import com.renbevan.provider.data.healthy.response.ChatPersonInfo
import com.renbevan.provider.data.healthy.response.ContentPeopleHeadSummary
import com.renbevan.provider.data.healthy.response.FamilyMemberRankItem
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.provider.data.healthy.response.FollowedRes
import com.renbevan.provider.data.healthy.response.FriendInfoNewRes
import com.renbevan.provider.data.healthy.response.InterestEntry
import com.renbevan.provider.data.healthy.response.KitConnectionStatusRes
import com.renbevan.provider.data.healthy.response.PersonContentSummary
import com.renbevan.provider.data.healthy.response.PersonDetailInfoRes
import com.renbevan.provider.data.healthy.response.SearchTagRes
import com.renbevan.provider.data.healthy.response.StepRecordRes
import com.renbevan.provider.data.healthy.response.WeightItemRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.repository.BaseRepository
import io.reactivex.Observable

/**
 * Repository for the health, family, content and medicine-box calls. Every method builds the API
 * service through RetrofitFactory.getInstance().createApiService(...) on each call and returns the
 * Observable as it comes back. Nothing here subscribes, retries, caches or chooses threads, so
 * scheduling and error handling belong to the caller, and no request is sent until the Observable
 * is subscribed.
 */
class HealthyRepository : BaseRepository() {

    /**
     * 修改密码
     */
    fun resetPwd(passwordVO: PasswordVO): Observable<EmptyResp> {

        // Request objects are serialized with getRequestJsonBody from BaseRepository and sent as a
        // JSON body. Methods that take plain values pass them straight to the API method instead.
        return RetrofitFactory.getInstance()
            .createApiService(TianChenHealthyApi::class.java)
            .resetPwd(getRequestJsonBody(passwordVO))
    }

    /**
     * 我的家庭
     */
    fun fetchFamilyList(userId: String): Observable<BaseResp<ArrayList<FamilyItem>>> {

        return RetrofitFactory
            .getInstance()
            .createApiService(TianChenHealthyApi::class.java)
            .fetchFamilyList(userId)
    }

    /**
     * 标签
     */
    fun fetchTag(): Observable<BaseResp<ArrayList<InterestEntry>>> {

        return RetrofitFactory
            .getInstance()
            .createApiService(TianChenHealthyApi::class.java)
            .fetchTag()
    }

    /**
     * 申请加入家庭
     */
    fun joinFamily(familyMemberShipReq: FamilyMemberShipReq): Observable<EmptyResp> {

        return RetrofitFactory
            .getInstance()
            .createApiService(TianChenHealthyApi::class.java)
            .joinFamily(getRequestJsonBody(familyMemberShipReq))
    }

    /**
     * 添加家庭成员
     */
    fun addUserBySms(id: String, phone: String, code: String):
            Observable<EmptyResp> {

        return RetrofitFactory.getInstance()
            .createApiService(TianChenHealthyApi::class.java)
            .addUserBySms(id, phone, code)
    }

    /**
     * 健康管理 - 个人详情
     */
    fun fetchFamilyUserInfo(id: String): Observable<BaseResp<PersonDetailInfoRes>> {

        return RetrofitFactory.getInstance()
            .createApiService(TianChenHealthyApi::class.java)
            .fetchFamilyUserInfo(id)
    }

    /**
     * 退出家庭
     */
    fun quitFamily(quitFamilyReq: QuitFamilyReq): Observable<BaseResp<String>> {

        return RetrofitFactory.getInstance()
            .createApiService(TianChenHealthyApi::class.java)
            .quitFamily(getRequestJsonBody(quitFamilyReq))
    }

    /**
     * 首页关注列表
     */
    fun fetchFocusContents(type: Int,
                           familyRelationId: String?,
                           authorId: String?,
                           healthIndex: ArrayList<String>?,
                           pageNum: Int,
                           pageSize: Int)
    : Observable<BaseResp<DataListRes<ContentBaseEntity>>> {

        // Only the nullable arguments (familyRelationId, authorId, healthIndex) may be null. They
        // are forwarded unchanged, so how a null is encoded in the request depends on the API
        // interface declaration.
        return RetrofitFactory.getInstance()
            .createApiService(TianChenHealthyApi::class.java)
            .fetchFocusContents(type, familyRelationId, authorId, healthIndex, pageNum, pageSize)
    }

    /**
     * 首页 - 获取用户添加兴趣标签的结果
     */
    fun checkUserAddTagResult(): Observable<BaseResp<Boolean>> {

        return RetrofitFactory.getInstance()
            .createApiService(TianChenHealthyApi::class.java)
            .checkUserAddTagResult()
    }

    /**
     * 首页投放关注
     */
    fun isFollowPeople(): Observable<BaseResp<Boolean>> {

        return RetrofitFactory.getInstance()
            .createApiService(TianChenHealthyApi::class.java)
            .isFollowPeople()
    }

    /**
     * 查询是否关注
     */
    fun isFollowSomeone(other: Long?): Observable<BaseResp<FollowedRes>> {

        // other is nullable and is passed through unchanged. No check is made here before the
        // request is built.
        return RetrofitFactory.getInstance()
            .createApiService(TianChenHealthyApi::class.java)
            .isFollowSomeone(other)
    }

    /**
     * 添加标签
     */
    fun addTag(addMyFavoriteTag: AddMyFavoriteTag): Observable<BaseResp<Boolean>> {

        return RetrofitFactory.getInstance()
            .createApiService(TianChenHealthyApi::class.java)
            .addTag(getRequestJsonBody(addMyFavoriteTag))
    }

    /**
     * 首页 - 推荐列表
     */
    fun recommendContent(
        familyId: String, pageNum: Int, pageSize: Int): Observable<BaseResp<DataListRes<ContentBaseEntity>>> {

        return RetrofitFactory.getInstance()
            .createApiService(TianChenHealthyApi::class.java)
            .recommendContent(familyId, pageNum, pageSize)
    }

    /**
     * 首页 - 内容标签
     */
    fun fetchContentsByTag(
        tag: String, pageNum: Int, pageSize: Int): Observable<BaseResp<DataListRes<ContentBaseEntity>>> {

        return RetrofitFactory.getInstance()
            .createApiService(TianChenHealthyApi::class.java)
            .fetchContentsByTag(tag, pageNum, pageSize)
    }

    /**
     * 发布内容 - 删除内容
     */
    fun deletePublishContent(contentId: String): Observable<EmptyResp> {

        return RetrofitFactory.getInstance()
            .createApiService(TianChenHealthyApi::class.java)
            .deletePublishContent(contentId)
    }

    /**
     * 关注同城
     */
    fun fetchLocalCityContent(
        type: Int,
        areaId: String,
        lat:String,
        lng:String,
        pageNum: Int,
        pageSize: Int): Observable<BaseResp<DataListRes<ContentBaseEntity>>> {

        // lat and lng are passed as Strings, not numbers, so the caller decides their formatting
        // and precision before the call.
        return RetrofitFactory.getInstance()
            .createApiService(TianChenHealthyApi::class.java)
            .fetchLocalCityContent(type, areaId,lat,lng, pageNum, pageSize)
    }

    /**
     * 收藏列表
     */
    fun fetchCollectContents(pageNum: Int, pageSize: Int): Observable<BaseResp<DataListRes<ContentBaseEntity>>> {

        return RetrofitFactory.getInstance()
            .createApiService(TianChenHealthyApi::class.java)
            .fetchCollectContents(pageNum, pageSize)
    }

    /**
     * 健康列表数据
     */
    fun fetchHealthIndex(id: String): Observable<BaseResp<ArrayList<String>>> {

        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .fetchHealthIndex(id)
    }

    /**
     * 获取最近的内容，草稿
     */
    fun getLastContent(): Observable<BaseResp<ContentBaseEntity>> {

        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getLastContent()
    }

    /**
     * 首页-我的关注页面 内容
     */
    fun lastContents(): Observable<BaseResp<DataListRes<ContentBaseEntity>>> {

        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .lastContents()
    }

    /**
     * 健康信息补向详情
     */
    fun updateProfileDetail(editUserProfile: EditUserProfile): Observable<EmptyResp> {

        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .updateProfileDetail(getRequestJsonBody(editUserProfile))
    }

    /** 所有粉丝数/关注人数 */
    fun fetchAllFansFocusNum(): Observable<BaseResp<UserFansOrFacusNumEntity>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .fetchAllFansFocusNum()
    }

    /**
     *  使用投诉中心-用户意见
     */
    fun complaintUseFeedback(useComplaint: UseComplaint): Observable<EmptyResp> {

        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .complaintUseFeedback(getRequestJsonBody(useComplaint))
    }

    /**
     * 添加投诉和用户意见
     */
    fun addComplaintContent(complaintContent: ComplaintContent): Observable<BaseResp<Boolean>> {

        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .addComplaintContent(getRequestJsonBody(complaintContent))
    }

    /**
     *  是否可以分享
     */
    fun getIsCanShare(contentId: String?): Observable<BaseResp<Boolean>> {

        // contentId is nullable and is forwarded unchanged.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getIsCanShare(contentId)
    }

    /**
     * Fetches one page of content summaries for the given author, filtered by type. The page
     * number and page size are forwarded without any range check.
     */
    fun fetchPeopleContentList(
        authorId: String,
        type: Int,
        pageNum: Int,
        pageSize: Int): Observable<BaseResp<DataListRes<PersonContentSummary>>> {

        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .fetchPeopleContentList(authorId, type, pageNum, pageSize)
    }

    /**
     * 关注用户
     */
    fun followPeople(focusPeopleReq: FocusPeopleReq): Observable<EmptyResp> {

        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .followPeople(getRequestJsonBody(focusPeopleReq))
    }

    /**
     * 修改家庭名称
     */
    fun setFamilyName(editFamilyName: EditFamilyName): Observable<EmptyResp> {

        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .setFamilyName(getRequestJsonBody(editFamilyName))
    }

    /**
     * 激活药箱
     */
    fun activityMedicineBox(activeChestReq: ActiveChestReq): Observable<BaseResp<ActiveMedicineRes>> {

        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .activityMedicineBox(getRequestJsonBody(activeChestReq))
    }

    /**
     * 获取药箱连接状态
     */
    fun getMedicineConnectionStatus(familyId: String): Observable<BaseResp<KitConnectionStatusRes>> {

        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getMedicineConnectionStatus(familyId)
    }

    /**
     * 设置默认家庭
     */
    fun setDefaultFamily(defaultFamilyReq: DefaultFamilyReq): Observable<BaseResp<Long>> {

        // The Long in the response is returned as given. This method does not read or store it.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .setDefaultFamily(getRequestJsonBody(defaultFamilyReq))
    }

    /**
     * 删除家庭中的成员(药箱)
     */
    fun deleteMemberOfChest(id: String): Observable<EmptyResp> {

        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .deleteMemberOfChest(id)
    }

    /**
     * 服药概览
     */
    fun fetchMedicineBox(editId: Long, medicineCode: String): Observable<BaseResp<MedicineBoxInfo>> {

        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .fetchMedicineBox(editId, medicineCode)
    }

    /**
     * 搜索标签
     */
    fun searchTag(keyWord: String?): Observable<BaseResp<SearchTagRes>> {

        // keyWord may be null or empty. It is forwarded as given, with no trimming or length
        // check.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .searchTag(keyWord)
    }

    /**
     * 搜索内容标签
     */
    fun searchTagForContent(keyWord: String?): Observable<BaseResp<SearchTagRes>> {

        // Same forwarding rules as searchTag, but this goes to the content-tag search endpoint.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .searchTagForContent(keyWord)
    }

    /**
     * 我的内容
     */
    fun fetchMyContent(pageNum: Int, pageSize: Int): Observable<BaseResp<DataListRes<ContentBaseEntity>>> {

        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .fetchMyContent(pageNum, pageSize)
    }

    /**
     * 根据用户获取粉丝列表
     */
    fun fetchFansList(
        authorId: String,
        pageNum: Int,
        pageSize: Int): Observable<BaseResp<DataListRes<ContentPeopleHeadSummary>>> {

        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .fetchFansList(authorId, pageNum, pageSize)
    }

    /**
     * 获取我的关注列表
     */
    fun fetchFollowList(
        authorId: String,
        pageNum: Int,
        pageSize: Int): Observable<BaseResp<DataListRes<ContentPeopleHeadSummary>>> {

        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .fetchFollowList(authorId, pageNum, pageSize)
    }

    /**
     * 最新观看记录
     */
    fun fetchlastWatchContent(
        pageNum: Int,
        pageSize: Int): Observable<BaseResp<DataListRes<ContentBaseEntity>>> {

        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .fetchlastWatchContent(pageNum, pageSize)
    }

    /**
     * 取消关注
     */
    fun cancelFocus(
        authorId: String,
        followAuthorId: String): Observable<EmptyResp> {

        // Both the follower id and the followed author id are required here. Swapping them changes
        // which follow relation is removed.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .cancelFocus(authorId, followAuthorId)
    }

    /**
     * 新增多媒体内容
     */
    fun addMutiMedia(contentBaseEntity: ContentBaseEntity): Observable<EmptyResp> {

        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .addMutiMedia(getRequestJsonBody(contentBaseEntity))
    }

    /**
     * 获取家庭所有成员
     */
    fun fetchAllFamilyMember(
        familyId: String,
        userId: String): Observable<BaseResp<ArrayList<FamilyMemberShipItem>>> {

        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .fetchAllFamilyMember(familyId, userId)
    }

    /**
     * 发起通知服药
     */
    fun notifyMedicineBox(timeCode: String,
                          editId: Long,
                          medicineCode: String): Observable<EmptyResp> {

        // timeCode, editId and medicineCode are passed in this order. bindingMedicine uses the
        // same three values in the same order, plus type.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .notifyMedicineBox(timeCode, editId, medicineCode)
    }

    /**
     * 二维码扫码加入家庭
     */
    fun addFamilyMemberByScan(activeFamilyMemberByScan: ActiveFamilyMemberByScan) : Observable<BaseResp<Long>> {

        // The scanned-code payload is sent as JSON, and the Long in the response is passed back to
        // the caller untouched.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .addFamilyMemberByScan(getRequestJsonBody(activeFamilyMemberByScan))
    }

    /**
     * IM - 获取人员信息，非 "ca" 结尾的用户直接结束
     */
    fun getImInfo(imUserId: String, familyId: String): Observable<BaseResp<FriendInfoNewRes>> {

        // When the IM user id does not end in "ca", no request is made: the returned Observable
        // completes at once without emitting, so subscribers see onComplete but never onNext or
        // onError. Callers that wait for a value in onNext must also handle completion, or their
        // UI state will never update for those users. An empty id also takes this path, since it
        // does not end in "ca".
        if (!imUserId.endsWith("ca")) return Observable.create { emitter ->
            emitter.onComplete()
        }

        // Only ids ending in "ca" reach the network call, so the server is queried for those users
        // alone.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getImInfo(imUserId, familyId)
    }

    /**
     * IM - 获取人员信息
     */
    fun getImUserInfo(imUserId: String): Observable<BaseResp<ChatPersonInfo>> {

        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getImUserInfo(imUserId)
    }

    /**
     * 扫码绑定药箱
     */
    fun bindingMedicine(timeCode: String,
                        editId: Long,
                        medicineCode: String,
                        type: Int): Observable<EmptyResp> {

        // type is an Int code forwarded unchanged. Its allowed values are defined by the API, not
        // checked here.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .bindingMedicine(timeCode, editId, medicineCode, type)
    }

    /**
     * 修改备注名称
     */
    fun updateRemarkName(updateRemarkNameReq: UpdateRemarkNameReq): Observable<EmptyResp> {

        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .updateRemarkName(getRequestJsonBody(updateRemarkNameReq))
    }

    /**
     * 查询最近的体重列表
     */
    fun fetchWeightRecordList(userId: Long): Observable<BaseResp<ArrayList<WeightItemRes>>> {

        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .fetchWeightRecordList(userId)
    }

    /**
     * 手动录入体重数据
     */
    fun saveWeightRecord(weightItemReq: WeightItemReq): Observable<EmptyResp> {

        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .saveWeightRecord(getRequestJsonBody(weightItemReq))
    }

    /**
     * 获取最近步数记录
     */
    fun fetchStepRecordList(editId: Long, familyRelationId: Long): Observable<BaseResp<ArrayList<StepRecordRes>>> {

        // fetchRankByStep takes the same editId and familyRelationId pair, so the step list and
        // the ranking can be requested for one member with the same ids.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .fetchStepRecordList(editId, familyRelationId)
    }

    /**
     * 同步手机里面的步数
     */
    fun saveStepRecord(stepRecordRes: StepRecordRes): Observable<EmptyResp> {

        // StepRecordRes, a response type, is reused here as the request body and serialized with
        // getRequestJsonBody like the other request objects.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .saveStepRecord(getRequestJsonBody(stepRecordRes))
    }

    /**
     * 获取步数排名
     */
    fun fetchRankByStep(editId: Long, familyRelationId: Long) : Observable<BaseResp<ArrayList<FamilyMemberRankItem>>> {

        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .fetchRankByStep(editId, familyRelationId)
    }

    /**
     * 获取用户的最近的血压数据
     */
    fun fetchBloodPressureRecordList(userId: Long): Observable<BaseResp<ArrayList<BloodPressureItemRes>>> {

        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .fetchBloodPressureRecordList(userId)
    }

}
