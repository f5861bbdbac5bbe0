/*
 * Declares the callbacks a main-page view can receive: notices, recommendations, headlines,
 * reminders, home configuration, family members and roles, read-state updates, protocols, adverts,
 * inquiry records and circle-joining info. Each method has an empty default body, so an
 * implementing view overrides only the callbacks its screen uses, and the others do nothing.
 * Several come in pairs whose suffix (New, 2) marks a different response type, so a view must
 * override the variant that matches the data it is sent.
 */
package com.renbevan.tcjk.ui.main.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.FamilyItem
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.AdvertizimentRes
import com.renbevan.provider.data.healthy.response.AdvertizimentRes2
import com.renbevan.provider.data.healthy.response.DailyNoticeRes
import com.renbevan.provider.data.healthy.response.DailyNoticeResNew
import com.renbevan.provider.data.healthy.response.ExpertRecommendRes
import com.renbevan.provider.data.healthy.response.FamilyMemberRoleRes
import com.renbevan.provider.data.healthy.response.FamilyMemberRoleResNew
import com.renbevan.provider.data.healthy.response.HeadLineTypeRes
import com.renbevan.provider.data.healthy.response.HealthInquiryRecordRes
import com.renbevan.provider.data.healthy.response.HomeFamilyRoleRes
import com.renbevan.provider.data.healthy.response.IndexRemindRes
import com.renbevan.provider.data.healthy.response.JPushMessageHintRes
import com.renbevan.provider.data.healthy.response.JoinCircleInfoRes
import com.renbevan.provider.data.healthy.response.LastRecordRes
import com.renbevan.provider.data.healthy.response.MainItemRes
import com.renbevan.provider.data.healthy.response.MainPageUserInfo
import com.renbevan.provider.data.healthy.response.MainRecommodRes
import com.renbevan.provider.data.healthy.response.MarkReadTypeNewRes
import com.renbevan.provider.data.healthy.response.MarkReadTypeRes
import com.renbevan.provider.data.healthy.response.RecommodHomeContentRes
import com.renbevan.provider.data.healthy.response.ServiceProtocolRes
import com.renbevan.provider.data.healthy.response.VipDurationRes
import com.renbevan.provider.data.partner.response.DataListRes

interface IMainPageView : BaseView {
    fun getMainPageNotice(data: ArrayList<DailyNoticeResNew>) {}
    fun updataRecommendImGroupContent(res: MainRecommodRes) {}
    /**
     * This takes DailyNoticeRes items, while getMedicineUsageNoticeNew and getMainPageNotice take
     * DailyNoticeResNew, so overriding one does not cover the other.
     */
    fun getMedicineUsageNotice(data: ArrayList<DailyNoticeRes>) {}
    fun getMedicineUsageNoticeNew(data: ArrayList<DailyNoticeResNew>) {}
    fun getRecommendList(res: List<ExpertRecommendRes>) {}
    fun getContentTypeList(res: ArrayList<HeadLineTypeRes>) {}
    fun getContentPageList(res: RecommodHomeContentRes) {}
    fun getIndexRemind(res: List<IndexRemindRes>) {}
    /**
     * updataMainConfigFirst and updataMainConfig take the same List<MainItemRes>; which one fires
     * is decided by the caller, not by the type.
     */
    fun updataMainConfigFirst(res: List<MainItemRes>) {}
    fun updataMainConfig(res: List<MainItemRes>) {}
    fun getJPushMessageHint(data: ArrayList<JPushMessageHintRes>) {}
    /**
     * Takes no arguments, unlike getIndexRemind, so each must be overridden on its own.
     */
    fun getIndexRemindNull() {}
    fun getFamilyMemberRole(res: FamilyMemberRoleRes) {}
    fun getUpdateReadType(res: MarkReadTypeRes) {}
    fun getFamilyMemberRoleNew(res: FamilyMemberRoleResNew) {}
    fun getUpdateReadTypeNew(res: MarkReadTypeNewRes) {}
    fun getCommontProtocol(info: ServiceProtocolRes) {}
    fun getAdByCode(res: List<AdvertiseRes>) {}
    fun getAdByType(res: AdvertizimentRes) {}
    fun getAdByType2(res: AdvertizimentRes2) {}

    /**
     * Receives a DataListRes wrapper of HealthInquiryRecordRes rather than a bare list.
     */
    fun getInquiryRecord(res: DataListRes<HealthInquiryRecordRes>) {}

    /**
     * The record is nullable, so an override has to handle null.
     */
    fun getLastRecord(res: LastRecordRes?) {}
    fun verificationBeforeJoinQueue() {}
    fun getConsultationTime(info: VipDurationRes) {}
    fun updateFamilyList(familyItems: ArrayList<FamilyItem>) {}
    /**
     * familyId is passed alongside the portrait list so an override knows which family the list is
     * for.
     */
    fun updatePortraitList(mainPageInfoLists: ArrayList<MainPageUserInfo>, familyId: String) {}
    fun getFamilyRoleData(res: HomeFamilyRoleRes) {}
    fun updateFamilyRelationId(id: Long) {}
    fun getJoinCircleInfo(res: JoinCircleInfoRes) {}
}
