package com.renbevan.provider.repository.healthy

import com.renbevan.basemodule.basedata.LoginResponse
import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.basemodule.basedata.SmartDeviceInfo
import com.renbevan.network.retrofit.entity.request.PasswordVO
import com.renbevan.provider.api.healthyapi.TianChenHealthyApi
import com.renbevan.provider.connect.request.CallTransferReq
import com.renbevan.provider.connect.request.ConsultLineReq
import com.renbevan.provider.connect.response.CallLineUpOverRes
import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.common.BindPh
import com.renbevan.provider.data.common.EmptyResp
import com.renbevan.provider.data.healthy.FamilyItem
import com.renbevan.provider.data.healthy.data.MonthPeriod
import com.renbevan.provider.data.healthy.request.ActiveChestReq
import com.renbevan.provider.data.healthy.request.ActiveCreateOrderReq
import com.renbevan.provider.data.healthy.request.ActiveFamilyMemberByScan
import com.renbevan.provider.data.healthy.request.ActiveReleaseReq
import com.renbevan.provider.data.healthy.request.AddAddressReq
import com.renbevan.provider.data.healthy.request.AddBankCardReq
import com.renbevan.provider.data.healthy.request.AddBloodPressureReq
import com.renbevan.provider.data.healthy.request.AddBloodSugarReq
import com.renbevan.provider.data.healthy.request.AddBornInfoReq
import com.renbevan.provider.data.healthy.request.AddBuyCarReq
import com.renbevan.provider.data.healthy.request.AddCallLogReq
import com.renbevan.provider.data.healthy.request.AddCaseHistoryReq
import com.renbevan.provider.data.healthy.request.AddCheckupReportReq
import com.renbevan.provider.data.healthy.request.AddFriendReq
import com.renbevan.provider.data.healthy.request.AddGroupExpendReq
import com.renbevan.provider.data.healthy.request.AddGroupExpendsReq
import com.renbevan.provider.data.healthy.request.AddHeadSizeReq
import com.renbevan.provider.data.healthy.request.AddHeartRateReq
import com.renbevan.provider.data.healthy.request.AddHeightWeightReq
import com.renbevan.provider.data.healthy.request.AddInvoiceReq
import com.renbevan.provider.data.healthy.request.AddMedicineRemainReq
import com.renbevan.provider.data.healthy.request.AddMyFavoriteTag
import com.renbevan.provider.data.healthy.request.AddOperationRecordReq
import com.renbevan.provider.data.healthy.request.AddOxyReq
import com.renbevan.provider.data.healthy.request.AddSleepReq
import com.renbevan.provider.data.healthy.request.AddUserRecordReq
import com.renbevan.provider.data.healthy.request.AgreeFriendApplyReq
import com.renbevan.provider.data.healthy.request.AgreeOrRefuseInviteReq
import com.renbevan.provider.data.healthy.request.AnchorEntity
import com.renbevan.provider.data.healthy.request.ApplyGiftReq
import com.renbevan.provider.data.healthy.request.AuthenDataReq
import com.renbevan.provider.data.healthy.request.BloodPressureReq
import com.renbevan.provider.data.healthy.request.BloodSugarReq
import com.renbevan.provider.data.healthy.request.CancelAccountReq
import com.renbevan.provider.data.healthy.request.CancelOrderReq
import com.renbevan.provider.data.healthy.request.CaptchaReq
import com.renbevan.provider.data.healthy.request.CardRechargeReq
import com.renbevan.provider.data.healthy.request.ChangeChestStatusReq
import com.renbevan.provider.data.healthy.request.ChangePriceReq
import com.renbevan.provider.data.healthy.request.ChatRoomReq
import com.renbevan.provider.data.healthy.request.CheckCaptchaReq
import com.renbevan.provider.data.healthy.request.CircleAdminAddReq
import com.renbevan.provider.data.healthy.request.CircleAdminRemoveReq
import com.renbevan.provider.data.healthy.request.CircleSolutionReq
import com.renbevan.provider.data.healthy.request.CircleVoiceReq
import com.renbevan.provider.data.healthy.request.CircleWithTagReq
import com.renbevan.provider.data.healthy.request.CloseLiveStreamReq
import com.renbevan.provider.data.healthy.request.ComplaintCircleReq
import com.renbevan.provider.data.healthy.request.ComplaintContent
import com.renbevan.provider.data.healthy.request.ComplaintFriendReq
import com.renbevan.provider.data.healthy.request.CompleteUserInfoVO
import com.renbevan.provider.data.healthy.request.ConfirmReceiveReq
import com.renbevan.provider.data.healthy.request.ContentBaseEntity
import com.renbevan.provider.data.healthy.request.ContentOperationReq
import com.renbevan.provider.data.healthy.request.CreateCircleOrderReq
import com.renbevan.provider.data.healthy.request.CreateCircleReq
import com.renbevan.provider.data.healthy.request.CreateLiveStreamOrderReq
import com.renbevan.provider.data.healthy.request.CreateMedicationPlanData
import com.renbevan.provider.data.healthy.request.CreateMedicineUsagePlanReq
import com.renbevan.provider.data.healthy.request.CreateOrderReq
import com.renbevan.provider.data.healthy.request.DefaultFamilyReq
import com.renbevan.provider.data.healthy.request.DeleteMedicineReq
import com.renbevan.provider.data.healthy.request.DonateRequest
import com.renbevan.provider.data.healthy.request.DoorCareCreateOrderReq
import com.renbevan.provider.data.healthy.request.DoorCareRefusePayReq
import com.renbevan.provider.data.healthy.request.EditBuyCayReq
import com.renbevan.provider.data.healthy.request.EditFamilyName
import com.renbevan.provider.data.healthy.request.EditUserProfile
import com.renbevan.provider.data.healthy.request.EndTakeMedicineReq
import com.renbevan.provider.data.healthy.request.EvaluateReq
import com.renbevan.provider.data.healthy.request.ExchangeProductReq
import com.renbevan.provider.data.healthy.request.ExpertCircleOwnerReq
import com.renbevan.provider.data.healthy.request.ExpertCreateOrderReq
import com.renbevan.provider.data.healthy.request.ExpertFinishOrderReq
import com.renbevan.provider.data.healthy.request.ExpertQualificateDetailRes
import com.renbevan.provider.data.healthy.request.ExpertRefusePayReq
import com.renbevan.provider.data.healthy.request.FamilyInviteReq
import com.renbevan.provider.data.healthy.request.FamilyMemberShipReq
import com.renbevan.provider.data.healthy.request.FirstDosageReq
import com.renbevan.provider.data.healthy.request.FocusPeopleReq
import com.renbevan.provider.data.healthy.request.ForgetPasswordReq
import com.renbevan.provider.data.healthy.request.FreightReq
import com.renbevan.provider.data.healthy.request.GetDaysReq
import com.renbevan.provider.data.healthy.request.GetGroupExpireTimeReq
import com.renbevan.provider.data.healthy.request.GetIsGroupMemberReq
import com.renbevan.provider.data.healthy.request.GroupTypeChangeReq
import com.renbevan.provider.data.healthy.request.IdReq
import com.renbevan.provider.data.healthy.request.InputMedicineReq
import com.renbevan.provider.data.healthy.request.InviteFriendReq
import com.renbevan.provider.data.healthy.request.JPushCallReq
import com.renbevan.provider.data.healthy.request.JPushCallbackReq
import com.renbevan.provider.data.healthy.request.JPushMessageReq
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.data.healthy.request.LoginReq
import com.renbevan.provider.data.healthy.request.LoginRequest
import com.renbevan.provider.data.healthy.request.LotteryRecordReq
import com.renbevan.provider.data.healthy.request.MedicineBoxInfo
import com.renbevan.provider.data.healthy.request.MedicinePlanReq
import com.renbevan.provider.data.healthy.request.MedicineVideoConversationReq
import com.renbevan.provider.data.healthy.request.ModifyUserSendCodeReq
import com.renbevan.provider.data.healthy.request.OneKeySupplementReqInfo
import com.renbevan.provider.data.healthy.request.PayOrderReq
import com.renbevan.provider.data.healthy.request.PhoneReq
import com.renbevan.provider.data.healthy.request.PrescriptionRefusePayReq
import com.renbevan.provider.data.healthy.request.ProctolReq
import com.renbevan.provider.data.healthy.request.PushLoginReq
import com.renbevan.provider.data.healthy.request.QuitFamilyReq
import com.renbevan.provider.data.healthy.request.RegisterReq
import com.renbevan.provider.data.healthy.request.RemoveFriendReq
import com.renbevan.provider.data.healthy.request.SaveDeviceReq
import com.renbevan.provider.data.healthy.request.SendVisualCallReq
import com.renbevan.provider.data.healthy.request.SetAddressReq
import com.renbevan.provider.data.healthy.request.SetJoinConfimReq
import com.renbevan.provider.data.healthy.request.ShopAddCarReq
import com.renbevan.provider.data.healthy.request.ShopCheckPayReq
import com.renbevan.provider.data.healthy.request.ShopDeleteCarReq
import com.renbevan.provider.data.healthy.request.ShopRefusePayReq
import com.renbevan.provider.data.healthy.request.SmsVO
import com.renbevan.provider.data.healthy.request.SubmitChangeMedicineReq
import com.renbevan.provider.data.healthy.request.SureReceiveReq
import com.renbevan.provider.data.healthy.request.TakeMedicineReq
import com.renbevan.provider.data.healthy.request.UpdateCircleMemberNameReq
import com.renbevan.provider.data.healthy.request.UpdateCircleMetaInfoReq
import com.renbevan.provider.data.healthy.request.UpdateFriendRemarkReq
import com.renbevan.provider.data.healthy.request.UpdateNoticeReq
import com.renbevan.provider.data.healthy.request.UpdateRemarkNameReq
import com.renbevan.provider.data.healthy.request.UseComplaint
import com.renbevan.provider.data.healthy.request.UserDrawTimesReq
import com.renbevan.provider.data.healthy.request.UserFansOrFacusNumEntity
import com.renbevan.provider.data.healthy.request.VideoRechargeOrderReq
import com.renbevan.provider.data.healthy.request.WeightItemReq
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
import com.renbevan.provider.data.healthy.response.MedicineReqInfo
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
import com.renbevan.provider.data.healthy.response.VideoCardInfoRes
import com.renbevan.provider.data.healthy.response.VideoRechargeRes
import com.renbevan.provider.data.healthy.response.VipDurationRes
import com.renbevan.provider.data.healthy.response.WeightItemRes
import com.renbevan.provider.data.healthy.response.WikiSecondDataRes
import com.renbevan.provider.data.healthy.response.YfCheckRes
import com.renbevan.provider.data.healthy.response.YfCreatOrderRes
import com.renbevan.provider.data.partner.request.NextNoticeReq
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.data.profit.AuthParam
import com.renbevan.provider.data.profit.response.UserIdenAuthenInfo
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.repository.BaseRepository
import io.reactivex.Observable
import java.util.ArrayList
import java.util.HashMap
import okhttp3.RequestBody

/**
 * Network calls for captchas, passwords, friends, circles, group expenses,
 * login and phone binding, and for health data, family, content, medicine, shop, expert,
 * live stream and door care. Every method builds the TianChenHealthyApi service through
 * RetrofitFactory on each call and returns the Observable unsubscribed, so no request is sent
 * until the caller subscribes, and threading and error handling are left to the caller.
 */
class HealthyRepository constructor() : BaseRepository() {
    // A fresh service instance is created for every call.
    private val healthyApi get() = RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)

    /**
     * Sends the CheckCaptchaReq through getRequestJsonBody and returns the server's verdict as
     * CheckCaptchaRes inside BaseResp. Nothing here inspects the code before sending it, so any
     * validation happens in the caller or on the server.
     */
    fun checkCaptcha(checkCaptchaReq: CheckCaptchaReq): Observable<BaseResp<CheckCaptchaRes>> = healthyApi.checkCaptcha(getRequestJsonBody(checkCaptchaReq))

    /**
     * The reply is typed EmptyResp rather than BaseResp with a payload type, so the caller reads
     * only the wrapper or the Observable's error path to learn the outcome.
     */
    fun forgetPwd(request: ForgetPasswordReq): Observable<EmptyResp> = healthyApi.forgetPwd(getRequestJsonBody(request))

    /**
     * Door care refusal uses a dedicated DoorCareRefusePayReq body. doorCareCancelOrder, by
     * contrast, sends a DoorCareOrderListRes.Data object taken from the order itself.
     */
    fun doorCareRefuse(req: DoorCareRefusePayReq): Observable<EmptyResp> = healthyApi.doorCareRefuse(getRequestJsonBody(req))

    /**
     * Both ids are nullable and forwarded without a null check. A missing doctor or project id
     * therefore reaches the API method as null, and how it is handled depends on that method's
     * declaration.
     */
    fun getDoorCareMedicalDetailCheck(doctorId: String?, projectId: String?): Observable<BaseResp<GetDoorCareCheckRes>> = healthyApi.getDoorCareMedicalDetailCheck(doctorId, projectId)

    /**
     * Looks up by a single IM user id yet returns a list. fetchAllGroupId and
     * fetchFriendInCircleInfo return the same FriendInfoRes list type.
     */
    fun fetchFriendInfo(imUserId: String): Observable<BaseResp<ArrayList<FriendInfoRes>>> = healthyApi.fetchFriendInfo(imUserId)

    /**
     * Read side of the MonthPeriod pair: it returns a list of MonthPeriod for a numeric user id,
     * while saveMonthPeriod sends one MonthPeriod as a body.
     */
    fun fetchMonthPeriod(userId: Long): Observable<BaseResp<ArrayList<MonthPeriod>>> = healthyApi.fetchMonthPeriod(userId)

    /**
     * Takes the same MonthPeriod type that fetchMonthPeriod returns, so an item read from there
     * can be edited and passed back here without conversion.
     */
    fun saveMonthPeriod(monthPeriod: MonthPeriod): Observable<EmptyResp> = healthyApi.saveMonthPeriod(getRequestJsonBody(monthPeriod))

    /**
     * Although it takes a group id, the result is typed as a FriendInfoRes list, the same element
     * type fetchFriendInfo returns.
     */
    fun fetchAllGroupId(groupId: String): Observable<BaseResp<ArrayList<FriendInfoRes>>> = healthyApi.fetchAllGroupId(groupId)

    /**
     * The user record comes back typed as RegisterReq, the type registerCompleteInfo sends. A
     * fetched record can therefore be amended and sent back through registerCompleteInfo without
     * mapping to another class.
     */
    fun getUserInfo(userId: String): Observable<BaseResp<RegisterReq>> = healthyApi.getUserInfo(userId)

    /**
     * completeInfo and registerCompleteInfo both reply with PeopleInfoEntity but take different
     * request types, CompleteUserInfoVO here and RegisterReq there. The object the caller holds
     * decides which one applies.
     */
    fun completeInfo(completeUserInfoVO: CompleteUserInfoVO): Observable<BaseResp<PeopleInfoEntity>> = healthyApi.completeInfo(getRequestJsonBody(completeUserInfoVO))

    fun registerCompleteInfo(registerReq: RegisterReq): Observable<BaseResp<PeopleInfoEntity>> = healthyApi.registerCompleteInfo(getRequestJsonBody(registerReq))

    /**
     * The reply is EmptyResp, so no id for the created reminder is returned to the caller for
     * later reference.
     */
    fun addMedicineChestRemindMsg(addMedicineRemainReq: AddMedicineRemainReq): Observable<EmptyResp> =
        healthyApi.addMedicineChestRemindMsg(getRequestJsonBody(addMedicineRemainReq))

    /**
     * Unlike complaintFriend, whose reply is EmptyResp, this one returns BaseResp<Any>. Its
     * payload has no declared type and would have to be cast if read.
     */
    fun complaintGroup(complaintCircleReq: ComplaintCircleReq): Observable<BaseResp<Any>> = healthyApi.complaintGroup(getRequestJsonBody(complaintCircleReq))

    fun complaintFriend(complaintFriendReq: ComplaintFriendReq): Observable<EmptyResp> = healthyApi.complaintFriend(getRequestJsonBody(complaintFriendReq))

    /**
     * Takes the member's IM user id first and the circle's IM group id second. Both are Strings,
     * so swapping them compiles and queries the wrong pair without any error here.
     */
    fun fetchFriendInCircleInfo(imUserId: String, groupIdIm: String): Observable<BaseResp<ArrayList<FriendInfoRes>>> = healthyApi.fetchFriendInCircleInfo(imUserId, groupIdIm)

    /**
     * Returns the same CircleDetailRes type that createCircle yields, so a newly created circle
     * and one loaded by IM group id share one result shape.
     */
    fun getCircleDetail(groupIdIm: String): Observable<BaseResp<CircleDetailRes>> = healthyApi.getCircleDetail(groupIdIm)

    /**
     * Paged with pageNum before pageSize and wrapped in DataListRes. userCreatedGroup takes its
     * two page arguments in the opposite order.
     */
    fun getFriendApplyList(imUserId: String, pageNum: Int, pageSize: Int): Observable<BaseResp<DataListRes<FriendApplyItem>>> = healthyApi.getFriendApplyList(imUserId, pageNum, pageSize)

    fun getCircleTag(): Observable<BaseResp<ArrayList<CircleTagEntity>>> = healthyApi.getCircleTag()

    /**
     * Reports an event for one IM group id, with no body and an EmptyResp reply. Repeated calls
     * are not deduplicated here; each subscription sends its own request.
     */
    fun groupAddCount(groupIdIm: String): Observable<EmptyResp> = healthyApi.groupAddCount(groupIdIm)

    /**
     * Parameter order is userId, pageSize, pageNum, the reverse of most paged calls in this class.
     * A caller writing userCreatedGroup(id, 1, 20) asks for page 20 with one item per page, not
     * page 1 of twenty.
     */
    fun userCreatedGroup(userId: String, pageSize: Int, pageNum: Int): Observable<BaseResp<DataListRes<CircleDisplayItem>>> = healthyApi.userCreatedGroup(userId, pageSize, pageNum)

    /**
     * Both ids are plain Strings, buyer first and service user second. The Boolean answer arrives
     * inside BaseResp, so the wrapper must be read before the flag.
     */
    fun privateMessage(buyUserId: String, serviceUserId: String): Observable<BaseResp<Boolean>> = healthyApi.privateMessage(buyUserId, serviceUserId)

    fun fetchRecommendFriends(): Observable<BaseResp<ArrayList<RecommendFriendRes>>> = healthyApi.fetchRecommendFriends()

    fun agreeFriendApply(agreeFriendApplyReq: AgreeFriendApplyReq): Observable<EmptyResp> = healthyApi.agreeFriendApply(getRequestJsonBody(agreeFriendApplyReq))

    fun setJoinConfirm(setJoinConfimReq: SetJoinConfimReq): Observable<EmptyResp> = healthyApi.setJoinConfirm(getRequestJsonBody(setJoinConfimReq))

    fun addFriend(addFriendReq: AddFriendReq): Observable<EmptyResp> = healthyApi.addFriend(getRequestJsonBody(addFriendReq))

    /**
     * Returns the created circle as CircleDetailRes inside BaseResp, so the caller gets the circle
     * back without a follow-up getCircleDetail call.
     */
    fun createCircle(createCircleReq: CreateCircleReq): Observable<BaseResp<CircleDetailRes>> = healthyApi.createCircle(getRequestJsonBody(createCircleReq))

    /**
     * Takes a single free-form String and returns a single MyFriendItem. fetchMyFriend returns a
     * list of the same item type.
     */
    fun searchFriend(param: String): Observable<BaseResp<MyFriendItem>> = healthyApi.searchFriend(param)

    /**
     * Latitude and longitude are nullable Doubles passed straight through, so a caller without a
     * location can pass null rather than a made-up coordinate. search_key is non-null in the
     * signature and must always be given.
     */
    fun searchNearbyCircle(lat: Double?, lng: Double?, search_key: String): Observable<BaseResp<ArrayList<CircleDisplayItem>>> = healthyApi.searchNearbyCircle(lat, lng, search_key)

    /**
     * Leaves the circle named by its IM group id. joinCircle is the counterpart and takes the same
     * kind of id.
     */
    fun logoutCircle(groupIdIm: String): Observable<EmptyResp> = healthyApi.logoutCircle(groupIdIm)

    fun recommendCircles(): Observable<BaseResp<ArrayList<CircleDisplayItem>>> = healthyApi.recommendCircles()

    /**
     * The Int result is returned unchanged, and nothing here maps it to a Boolean. Callers compare
     * the raw value against whatever codes the server uses.
     */
    fun checkIsForbidden(groupIdIm: String): Observable<BaseResp<Int>> = healthyApi.checkIsForbidden(groupIdIm)

    /**
     * All five arguments are nullable Strings forwarded in the declared order: currentType,
     * forwardType, groupId, toGroupId, toUserId. Because they share one type, a misplaced argument
     * compiles without complaint and reaches the API in the wrong slot.
     */
    fun translateConfirm(currentType: String?, forwardType: String?, groupId: String?, toGroupId: String?, toUserId: String?): Observable<BaseResp<Boolean>> =
        healthyApi.translateConfirm(currentType, forwardType, groupId, toGroupId, toUserId)

    /**
     * A narrower form of translateConfirm carrying only forwardType, toGroupId and toUserId. It
     * has the same BaseResp<Boolean> reply.
     */
    fun shareConfirm(forwardType: String?, toGroupId: String?, toUserId: String?): Observable<BaseResp<Boolean>> =
        healthyApi.shareConfirm(forwardType, toGroupId, toUserId)

    /**
     * Optional coordinates and an optional Int type filter travel with the page arguments. pageNum
     * comes before pageSize here, unlike in userCreatedGroup.
     */
    fun fetchAllCircles(lat: Double?, lng: Double?, pageNum: Int, pageSize: Int, type: Int?): Observable<BaseResp<DataListRes<CircleDisplayItem>>> =
        healthyApi.fetchAllCircles(lat, lng, pageNum, pageSize, type)

    /**
     * Uses its own UpdateCircleMemberNameReq, whereas the circle-level edits that follow all share
     * UpdateCircleMetaInfoReq.
     */
    fun updateNickNameInCircle(updateCircleMemberNameReq: UpdateCircleMemberNameReq): Observable<EmptyResp> =
        healthyApi.updateNickNameInCircle(getRequestJsonBody(updateCircleMemberNameReq))

    /**
     * One of four methods sharing UpdateCircleMetaInfoReq, with changeCircleSummary,
     * changeCircleInfo and groupIsAbleEdit. The same object can be sent to each, and the endpoint
     * chosen, not the request type, decides the action.
     */
    fun changCircleName(updateCircleMetaInfoReq: UpdateCircleMetaInfoReq): Observable<EmptyResp> =
        healthyApi.changCircleName(getRequestJsonBody(updateCircleMetaInfoReq))

    fun fetchMyCircle(): Observable<BaseResp<ArrayList<CircleDisplayItem>>> = healthyApi.fetchMyCircle()

    /**
     * Sends AddGroupExpendsReq, while getListGroupExpand returns AddGroupExpendReq items, a
     * different type. A listed item cannot be passed back here without building the other class.
     */
    fun addGroupExpands(addGroupExpendsReq: AddGroupExpendsReq): Observable<EmptyResp> = healthyApi.addGroupExpands(getRequestJsonBody(addGroupExpendsReq))

    /**
     * Even this query sends its parameters as a converted body rather than as plain arguments. The
     * answer is a raw Int whose unit and meaning the server defines.
     */
    fun getGroupExpireTime(getGroupExpireTimeReq: GetGroupExpireTimeReq): Observable<BaseResp<Int>> = healthyApi.getGroupExpireTime(getRequestJsonBody(getGroupExpireTimeReq))

    /**
     * Membership is checked through a converted body, and the Boolean comes wrapped in BaseResp.
     * The caller inspects the wrapper before trusting the flag.
     */
    fun getIsGroupMember(getIsGroupMemberReq: GetIsGroupMemberReq): Observable<BaseResp<Boolean>> = healthyApi.getIsGroupMember(getRequestJsonBody(getIsGroupMemberReq))

    fun getListGroupExpand(groupIdIm: String): Observable<BaseResp<ArrayList<AddGroupExpendReq>>> = healthyApi.getListGroupExpand(groupIdIm)

    /**
     * Takes the IM user id together with a medicineBoxId, so the friend list is requested for one
     * medicine box. Both are non-null Strings in that order.
     */
    fun fetchMyFriend(imUserId: String, medicineBoxId: String): Observable<BaseResp<ArrayList<MyFriendItem>>> = healthyApi.fetchMyFriend(imUserId, medicineBoxId)

    fun changeCircleSummary(updateCircleMetaInfoReq: UpdateCircleMetaInfoReq): Observable<EmptyResp> =
        healthyApi.changeCircleSummary(getRequestJsonBody(updateCircleMetaInfoReq))

    fun changeCircleInfo(updateCircleMetaInfoReq: UpdateCircleMetaInfoReq): Observable<EmptyResp> =
        healthyApi.changeCircleInfo(getRequestJsonBody(updateCircleMetaInfoReq))

    /**
     * Applies a type change described by GroupTypeChangeReq. groupTyeChangeJudgment asks
     * separately, with plain arguments, whether a change is allowed; nothing here ties the two
     * calls together or enforces their order.
     */
    fun groupTypeChange(request: GroupTypeChangeReq): Observable<EmptyResp> = healthyApi.groupTypeChange(getRequestJsonBody(request))

    /**
     * Reuses UpdateCircleMetaInfoReq as a query body and returns a Boolean. The same object
     * prepared for changCircleName or changeCircleInfo can be checked here first.
     */
    fun groupIsAbleEdit(request: UpdateCircleMetaInfoReq): Observable<BaseResp<Boolean>> = healthyApi.groupIsAbleEdit(getRequestJsonBody(request))

    /**
     * groupIdIm may be null while type is a required Int; both are forwarded unchanged.
     */
    fun groupTyeChangeJudgment(groupIdIm: String?, type: Int): Observable<BaseResp<Boolean>> = healthyApi.groupTyeChangeJudgment(groupIdIm, type)

    /**
     * First of two sendCaptcha overloads. Kotlin picks this one for a CaptchaReq and the other for
     * an SmsVO, and both call the same healthyApi.sendCaptcha method with the converted body.
     */
    fun sendCaptcha(captchaReq: CaptchaReq): Observable<EmptyResp> = healthyApi.sendCaptcha(getRequestJsonBody(captchaReq))

    /**
     * The two login overloads are chosen by argument type. A LoginReq goes to healthyApi.onLogin
     * and yields PeopleInfoEntity, while a LoginRequest goes to healthyApi.login and yields
     * LoginResponse. Passing the other request class silently selects the other endpoint instead
     * of failing to compile.
     */
    fun login(loginReq: LoginReq): Observable<BaseResp<PeopleInfoEntity>> = healthyApi.onLogin(getRequestJsonBody(loginReq))

    fun login(request: LoginRequest): Observable<BaseResp<LoginResponse>> = healthyApi.login(getRequestJsonBody(request))

    fun sendCaptcha(smsVO: SmsVO): Observable<EmptyResp> = healthyApi.sendCaptcha(getRequestJsonBody(smsVO))

    /**
     * Replies with PeopleInfoEntity, the same type as login(LoginReq), completeInfo and
     * registerCompleteInfo, so the result after binding has the same shape as after login.
     */
    fun bindphone(bindPh: BindPh): Observable<BaseResp<PeopleInfoEntity>> = healthyApi.bindphone(getRequestJsonBody(bindPh))

    /**
     * 修改密码
     */
    fun resetPwd(passwordVO: PasswordVO): Observable<EmptyResp> {

        // Writes out the factory chain the healthyApi getter wraps instead of using the getter.
        // PasswordVO comes from the network module rather than this provider's request package.
        return RetrofitFactory.getInstance()
            .createApiService(TianChenHealthyApi::class.java)
            .resetPwd(getRequestJsonBody(passwordVO))
    }

    /**
     * 我的家庭
     */
    fun fetchFamilyList(userId: String): Observable<BaseResp<ArrayList<FamilyItem>>> {

        // Returns every family for one user id as a plain list; there are no page arguments.
        return RetrofitFactory
            .getInstance()
            .createApiService(TianChenHealthyApi::class.java)
            .fetchFamilyList(userId)
    }

    /**
     * 标签
     */
    fun fetchTag(): Observable<BaseResp<ArrayList<InterestEntry>>> {

        // Returns InterestEntry items. addTag sends a choice back using a different type,
        // AddMyFavoriteTag, so entries are not posted back as they are.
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

        // Three positional Strings in id, phone, code order, all non-null. A swapped phone and
        // code compiles and reaches the server unchanged.
        return RetrofitFactory.getInstance()
            .createApiService(TianChenHealthyApi::class.java)
            .addUserBySms(id, phone, code)
    }

    /**
     * 健康管理 - 个人详情
     */
    fun fetchFamilyUserInfo(id: String): Observable<BaseResp<PersonDetailInfoRes>> {

        // One id selects the person. The PersonDetailInfoRes it returns differs from the
        // FamilyMemberShipItem list that fetchAllFamilyMember returns.
        return RetrofitFactory.getInstance()
            .createApiService(TianChenHealthyApi::class.java)
            .fetchFamilyUserInfo(id)
    }

    /**
     * 退出家庭
     */
    fun quitFamily(quitFamilyReq: QuitFamilyReq): Observable<BaseResp<String>> {

        // Unlike joinFamily's EmptyResp, the reply carries a String inside BaseResp, whose content
        // the server defines.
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

        // Six arguments are forwarded in order. familyRelationId, authorId and healthIndex may be
        // null, and healthIndex is a whole list passed as one argument, so an empty list and null
        // are different inputs to the API method.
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

        // Takes no user id, unlike isFollowSomeone, so it cannot ask about a particular account.
        return RetrofitFactory.getInstance()
            .createApiService(TianChenHealthyApi::class.java)
            .isFollowPeople()
    }

    /**
     * 查询是否关注
     */
    fun isFollowSomeone(other: Long?): Observable<BaseResp<FollowedRes>> {

        // other is a nullable Long forwarded as is. The result is a FollowedRes object rather than
        // a bare Boolean.
        return RetrofitFactory.getInstance()
            .createApiService(TianChenHealthyApi::class.java)
            .isFollowSomeone(other)
    }

    /**
     * 添加标签
     */
    fun addTag(addMyFavoriteTag: AddMyFavoriteTag): Observable<BaseResp<Boolean>> {

        // Replies with BaseResp<Boolean>, so whether the call succeeded and the Boolean it carries
        // are separate things to check.
        return RetrofitFactory.getInstance()
            .createApiService(TianChenHealthyApi::class.java)
            .addTag(getRequestJsonBody(addMyFavoriteTag))
    }

    /**
     * 首页 - 推荐列表
     */
    fun recommendContent(
        familyId: String, pageNum: Int, pageSize: Int): Observable<BaseResp<DataListRes<ContentBaseEntity>>> {

        // familyId is required and the page arguments follow it. The ContentBaseEntity items are
        // the same type addMutiMedia sends and getLastContent returns.
        return RetrofitFactory.getInstance()
            .createApiService(TianChenHealthyApi::class.java)
            .recommendContent(familyId, pageNum, pageSize)
    }

    /**
     * 首页 - 内容标签
     */
    fun fetchContentsByTag(
        tag: String, pageNum: Int, pageSize: Int): Observable<BaseResp<DataListRes<ContentBaseEntity>>> {

        // Takes a single tag String, then pageNum and pageSize in that order.
        return RetrofitFactory.getInstance()
            .createApiService(TianChenHealthyApi::class.java)
            .fetchContentsByTag(tag, pageNum, pageSize)
    }

    /**
     * 发布内容 - 删除内容
     */
    fun deletePublishContent(contentId: String): Observable<EmptyResp> {

        // Deletes by content id alone, with no body and an EmptyResp reply.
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

        // lat and lng are Strings here, not Doubles as in searchNearbyCircle, so the caller
        // formats the coordinates. Keep the order type, areaId, lat, lng, pageNum, pageSize: the
        // three Strings would swap silently.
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

        // Returns plain Strings, the same ArrayList<String> type that fetchFocusContents accepts
        // as its healthIndex argument.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .fetchHealthIndex(id)
    }

    /**
     * 获取最近的内容，草稿
     */
    fun getLastContent(): Observable<BaseResp<ContentBaseEntity>> {

        // Returns one ContentBaseEntity rather than a page of them.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getLastContent()
    }

    /**
     * 首页-我的关注页面 内容
     */
    fun lastContents(): Observable<BaseResp<DataListRes<ContentBaseEntity>>> {

        // Takes no paging arguments yet returns a DataListRes page, so which page comes back is
        // left to the server.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .lastContents()
    }

    /**
     * 健康信息补向详情
     */
    fun updateProfileDetail(editUserProfile: EditUserProfile): Observable<EmptyResp> {

        // The reply is EmptyResp, so the updated profile is not returned; a caller that needs the
        // new values must read them again.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .updateProfileDetail(getRequestJsonBody(editUserProfile))
    }

    /** 所有粉丝数/关注人数 */
    fun fetchAllFansFocusNum(): Observable<BaseResp<UserFansOrFacusNumEntity>> {
        // The counts come back as UserFansOrFacusNumEntity, a class from the request package that
        // is only received here.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .fetchAllFansFocusNum()
    }

    /**
     *  使用投诉中心-用户意见
     */
    fun complaintUseFeedback(useComplaint: UseComplaint): Observable<EmptyResp> {

        // There are two feedback entry points. This one sends UseComplaint and returns EmptyResp,
        // while addComplaintContent sends ComplaintContent and returns a Boolean.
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

        // contentId is nullable and not checked, so a request is sent even when the caller has no
        // id.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getIsCanShare(contentId)
    }

    fun fetchPeopleContentList(
        authorId: String,
        type: Int,
        pageNum: Int,
        pageSize: Int): Observable<BaseResp<DataListRes<PersonContentSummary>>> {

        // Arguments go in authorId, type, pageNum, pageSize order. The items are
        // PersonContentSummary rather than the ContentBaseEntity used by the feed calls.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .fetchPeopleContentList(authorId, type, pageNum, pageSize)
    }

    /**
     * 关注用户
     */
    fun followPeople(focusPeopleReq: FocusPeopleReq): Observable<EmptyResp> {

        // Following goes through a FocusPeopleReq body, while cancelFocus undoes it with two plain
        // ids. The two directions therefore take different argument shapes.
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

        // Activation returns ActiveMedicineRes inside BaseResp. bindMedicineBox and
        // bindingMedicine are separate binding paths with arguments of their own.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .activityMedicineBox(getRequestJsonBody(activeChestReq))
    }

    /**
     * 获取药箱连接状态
     */
    fun getMedicineConnectionStatus(familyId: String): Observable<BaseResp<KitConnectionStatusRes>> {

        // Connection status is looked up by familyId rather than a chest code.
        // getKitTemperatureHumidity, by contrast, takes a medicinal code.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getMedicineConnectionStatus(familyId)
    }

    /**
     * 设置默认家庭
     */
    fun setDefaultFamily(defaultFamilyReq: DefaultFamilyReq): Observable<BaseResp<Long>> {

        // Returns a Long inside BaseResp, as addFamilyMemberByScan and addFamily also do; the
        // server defines what the number is.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .setDefaultFamily(getRequestJsonBody(defaultFamilyReq))
    }

    /**
     * 删除家庭中的成员(药箱)
     */
    fun deleteMemberOfChest(id: String): Observable<EmptyResp> {

        // Sends a single id String with no body; there is no confirmation step in this method.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .deleteMemberOfChest(id)
    }

    /**
     * 服药概览
     */
    fun fetchMedicineBox(editId: Long, medicineCode: String): Observable<BaseResp<MedicineBoxInfo>> {

        // editId is a Long here, while fetchCategoryList, fetchMedicineInfoByScan and the other
        // medicine lookups take editId as a String. Callers may need to convert between the two
        // forms.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .fetchMedicineBox(editId, medicineCode)
    }

    /**
     * 搜索标签
     */
    fun searchTag(keyWord: String?): Observable<BaseResp<SearchTagRes>> {

        // keyWord may be null. searchTagForContent takes the same argument and returns the same
        // SearchTagRes; only the endpoint differs.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .searchTag(keyWord)
    }

    /**
     * 搜索内容标签
     */
    fun searchTagForContent(keyWord: String?): Observable<BaseResp<SearchTagRes>> {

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

        // Fans and follows share the ContentPeopleHeadSummary page type and the same three
        // arguments, so this call and fetchFollowList differ only in the endpoint they reach.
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

        // Both ids are Strings in authorId, followAuthorId order. Passing them the other way round
        // sends each in the other's place without any compile error.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .cancelFocus(authorId, followAuthorId)
    }

    /**
     * 新增多媒体内容
     */
    fun addMutiMedia(contentBaseEntity: ContentBaseEntity): Observable<EmptyResp> {

        // Sends a whole ContentBaseEntity, the same type the feed calls return, as the body. The
        // EmptyResp reply means no new id comes back.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .addMutiMedia(getRequestJsonBody(contentBaseEntity))
    }

    /**
     * 获取家庭所有成员
     */
    fun fetchAllFamilyMember(
        familyId: String,
        userId: String): Observable<BaseResp<ArrayList<FamilyMemberShipItem>>> {

        // Takes familyId then userId, both Strings. getFamilyMember takes a similar pair but
        // returns FamilyMemberData instead of FamilyMemberShipItem.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .fetchAllFamilyMember(familyId, userId)
    }

    /**
     * 发起通知服药
     */
    fun notifyMedicineBox(timeCode: String,
                          editId: Long,
                          medicineCode: String): Observable<EmptyResp> {

        // timeCode, editId and medicineCode are positional. bindingMedicine takes the same three,
        // in the same order, plus a type Int.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .notifyMedicineBox(timeCode, editId, medicineCode)
    }

    /**
     * 二维码扫码加入家庭
     */
    fun addFamilyMemberByScan(activeFamilyMemberByScan: ActiveFamilyMemberByScan) : Observable<BaseResp<Long>> {

        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .addFamilyMemberByScan(getRequestJsonBody(activeFamilyMemberByScan))
    }

    /**
     * IM - 获取人员信息，非 "ca" 结尾的用户直接结束
     */
    fun getImInfo(imUserId: String, familyId: String): Observable<BaseResp<FriendInfoNewRes>> {

        // Any imUserId not ending in "ca" gets an Observable that only calls onComplete, so
        // subscribers see no onNext and no onError and no request is made. endsWith is
        // case-sensitive: "123ca" is fetched, while "123" and "123CA" both complete empty.
        if (!imUserId.endsWith("ca")) return Observable.create { emitter ->
            emitter.onComplete()
        }

        // Reached only for ids ending in "ca". A subscriber that insists on a value, for example
        // through firstOrError, fails with NoSuchElementException on the empty branch above, so
        // callers should treat completion without an item as a normal outcome.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getImInfo(imUserId, familyId)
    }

    /**
     * IM - 获取人员信息
     */
    fun getImUserInfo(imUserId: String): Observable<BaseResp<ChatPersonInfo>> {

        // Unlike getImInfo, there is no suffix check here; every IM user id is sent to the server.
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

        // Same leading arguments as notifyMedicineBox, with type as a trailing Int that is
        // forwarded unchanged.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .bindingMedicine(timeCode, editId, medicineCode, type)
    }

    /**
     * 修改备注名称
     */
    fun updateRemarkName(updateRemarkNameReq: UpdateRemarkNameReq): Observable<EmptyResp> {

        // Separate from updateFriendRemarkName, which sends UpdateFriendRemarkReq to a different
        // endpoint.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .updateRemarkName(getRequestJsonBody(updateRemarkNameReq))
    }

    /**
     * 查询最近的体重列表
     */
    fun fetchWeightRecordList(userId: Long): Observable<BaseResp<ArrayList<WeightItemRes>>> {

        // Returns weight history as WeightItemRes items, while saveWeightRecord writes with
        // WeightItemReq. Reading and writing therefore use different classes.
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

        // editId and familyRelationId are both Longs in that order, so swapping them compiles.
        // fetchRankByStep and fetchQuestionList take the same pair.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .fetchStepRecordList(editId, familyRelationId)
    }

    /**
     * 同步手机里面的步数
     */
    fun saveStepRecord(stepRecordRes: StepRecordRes): Observable<EmptyResp> {

        // The body type is StepRecordRes, the class fetchStepRecordList returns, so a step record
        // built on the device uses the response class.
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

        // Returns BloodPressureItemRes items, while saveBloodPressureRecord sends
        // BloodPressureReq. The later addBloodPressure and getBloodPressure pair uses other types
        // and endpoints again.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .fetchBloodPressureRecordList(userId)
    }

    fun saveBloodPressureRecord(bloodPressureReq: BloodPressureReq) : Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).saveBloodPressureRecord(
            getRequestJsonBody(bloodPressureReq)
        )
    }

    /**
     * Same shape as the blood pressure pair: a Long userId goes in and a list comes out.
     * saveBloodSugarRecord writes with BloodSugarReq.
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

    /**
     * Returns one aggregated HealthFileDataRes for a numeric userId.
     */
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

    /**
     * This overload takes a Long userId and returns HealthScoreDetailRes. The four-String overload
     * further down returns HealthIndexDetailsRes, so the arguments passed decide which result type
     * the caller gets.
     */
    fun getHealthScoreDetail(userId: Long) : Observable<BaseResp<HealthScoreDetailRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getHealthScoreDetail(
            userId
        )
    }

    /**
     * familyRelationId is a String here but a Long in fetchStepRecordList and fetchQuestionList,
     * so callers keep both forms or convert between them.
     */
    fun fetchMainPageUserPortrait(familyRelationId: String) : Observable<BaseResp<ArrayList<MainPageUserInfo>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).fetchMainPageUserPortrait(
            familyRelationId
        )
    }

    /**
     * Returns a paged list of HealthRecordItem. addHealthRecord takes the same type, and
     * deleteHealthRecord removes a record by a String id.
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

    fun fetchQuestionList(editId: Long, familyRelationId: Long) : Observable<BaseResp<ArrayList<QuestionItem>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).fetchQuestionList(
            editId, familyRelationId
        )
    }

    /**
     * Looks up a Boolean by kitNo. oneKeySupplement is the separate write call with its own
     * request object.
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
     * editId and coding are required and type may be null. All three are Strings forwarded in that
     * order.
     */
    fun fetchCategoryList(editId: String, coding: String, type: String?) : Observable<BaseResp<ArrayList<MedicineCategoryItem>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).fetchCategoryList(
            editId, coding, type
        )
    }

    /**
     * barCode is passed unchanged, with no trimming or validation. findBarByCode is another
     * barcode lookup, returning MedicineDetailsRes instead.
     */
    fun fetchMedicineInfoByScan(editId: String, barCode: String) : Observable<BaseResp<MedicineInfo>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).fetchMedicineInfoByScan(
            editId, barCode
        )
    }

    /**
     * Paged name search returning MedicineInfo, the same element type fetchMedicineInfoByScan
     * returns as a single item.
     */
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
     * First of two fetchMedicineDisplay overloads, both calling API methods named
     * getMedicineDetail. This one takes a chest number, a medicine id and an Int type and yields
     * MedicineInfo. The other takes four Strings and yields MedicinesSourceList, so argument count
     * and types pick the overload.
     */
    fun fetchMedicineDisplay(medicineChestNo: String, medicineId: String, type: Int) : Observable<BaseResp<MedicineInfo>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getMedicineDetail(medicineChestNo, medicineId, type)
    }

    /**
     * In this overload coding is required while key, medicineTypeCode and type may be null. The
     * one-argument getMedicineDetail further down calls a third API overload with yet another
     * return type.
     */
    fun fetchMedicineDisplay(coding: String, key: String?, medicineTypeCode: String?, type: String?) : Observable<BaseResp<MedicinesSourceList>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getMedicineDetail(coding, key, medicineTypeCode, type)
    }

    /**
     * MedicineReqInfo is imported from the response package but is sent here as the request body.
     */
    fun addStockMedicine(medicineInfo: MedicineReqInfo) : Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).addStockMedicine(
            getRequestJsonBody(medicineInfo)
        )
    }

    /**
     * Argument order is editId, medicineName, pageNum, pageSize, typeName. medicineName may be
     * null but typeName may not.
     */
    fun fetchAllMedicines(editId: String, medicineName: String?, pageNum: Int, pageSize: Int, typeName: String) : Observable<BaseResp<DataListRes<MedicineEntity>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).fetchAllMedicines(
            editId, medicineName, pageNum, pageSize,  typeName
        )
    }

    /**
     * Wraps the two Strings into DeleteMedicineReq positionally, esId first and id second. Because
     * both are Strings, calling with them reversed builds a request with the values swapped.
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
     * familyId and meetId are optional; editId and type are required.
     */
    fun fetchMedicationList(editId: String, familyId: String?, meetId: String?, type: Int) : Observable<BaseResp<ArrayList<MedicineDosageEntity>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).fetchMedicationList(
            editId, familyId, meetId, type
        )
    }

    /**
     * Returns a list of Strings inside BaseResp, so the caller receives values produced by the
     * server rather than only a success flag.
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
     * appMedicationTime comes before medicationPlanId. Both are Strings, so the order must match
     * the declaration.
     */
    fun getPlanDetails(appMedicationTime: String, medicationPlanId: String) : Observable<BaseResp<ArrayList<TakeMedicineRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getPlanDetails(appMedicationTime, medicationPlanId
        )
    }

    /**
     * NextNoticeReq comes from the partner package. The reply is EmptyResp and declares no payload
     * type.
     */
    fun judgeNextNoticeTime(nextNoticeReq: NextNoticeReq) : Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).judgeNextNoticeTime(
            getRequestJsonBody(nextNoticeReq)
        )
    }

    /**
     * Calls the API method calculateMedicineDays under a different name. The result is a list of
     * DrinkDrugsPlanData, while createMedicationPlan expects CreateMedicationPlanData, so the
     * calculated days are not posted back directly.
     */
    fun calculateMedicationPlan(planData: MedicinePlanReq): Observable<BaseResp<ArrayList<DrinkDrugsPlanData>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .calculateMedicineDays(getRequestJsonBody(planData))
    }

    /**
     * Returns a String inside BaseResp. createMedicineUsagePlan is a separate plan-creation path
     * with its own request type.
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
        // coding and type are both required Strings here, unlike fetchCategoryList, where type may
        // be null.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getClassification(coding, type)
    }

    //正品认证
    fun contentAuthority(): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).contentAuthority()
    }

    //快捷购药
    fun quickMedicineCommonList(coding: String, key: String?, medicineTypeCode: String, type: String?): Observable<BaseResp<AllMedicationRes>> {
        // medicineTypeCode is required here while key and type may be null. In the four-argument
        // fetchMedicineDisplay, medicineTypeCode is nullable.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .quickMedicineCommonList(coding, key, medicineTypeCode, type)
    }

    /**
     * Takes no inputs and replies with EmptyResp. getAppVersion is the call that sends a version
     * string and returns GetVersionRes.
     */
    fun checkUpdate(): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .checkUpdate()
    }

    /**
     * The card number is passed as a plain String, with no format check or masking before the
     * request.
     */
    fun getCardNumBelongToBank(cardNumber: String): Observable<BaseResp<String>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getCardNumBelongToBank(cardNumber)
    }

    fun addBankCard(addBankCardReq: AddBankCardReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).addBankCard(getRequestJsonBody(addBankCardReq))
    }

    fun updateFriendRemarkName(updateFriendRemarkReq: UpdateFriendRemarkReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).updateFriendRemarkName(getRequestJsonBody(updateFriendRemarkReq))
    }

    /**
     * Inviting and removing circle members both send request bodies of separate types, and neither
     * returns the updated member list.
     */
    fun inviteFriendsInCircle(inviteFriendReq: InviteFriendReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).inviteFriendsInCircle(getRequestJsonBody(inviteFriendReq))
    }

    fun removeFriendInCircle(removeFriendReq: RemoveFriendReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).removeFriendInCircle(getRequestJsonBody(removeFriendReq))
    }

    /**
     * Joins by IM group id with no body; logoutCircle is the counterpart. getIsGroupMember can
     * check membership, but nothing here calls it first.
     */
    fun joinCircle(groupIdIm: String): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).joinCircle(groupIdIm)
    }

    /**
     * Returns a Boolean for one chestCode. getMedicineTypeList, getMedicineTarget and
     * submitChangeMedicine are the other change-medicine calls, and this class enforces no order
     * among them.
     */
    fun getIsAllowChangeMedicine(chestCode: String): Observable<BaseResp<Boolean>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getIsAllowChangeMedicine(chestCode)
    }

    /**
     * chestCode is required while typeCode may be null.
     */
    fun getMedicineTypeList(chestCode: String, typeCode: String?): Observable<BaseResp<MedicineChangeTypeListRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getMedicineTypeList(chestCode, typeCode)
    }

    /**
     * All four arguments are nullable, including the page numbers, so a caller may pass null for
     * paging. size is a String, not an Int.
     */
    fun getMedicineTarget(typeCode: String?, size: String?, pageNum: Int?, pageSize: Int?): Observable<BaseResp<MedicineTargetRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getMedicineTarget(typeCode, size, pageNum, pageSize)
    }

    fun getChangeMedicineOrderDetail(replaceOrderId: String): Observable<BaseResp<ChangeMedicineOrderDetailRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getChangeMedicineOrderDetail(replaceOrderId)
    }

    /**
     * Takes chestCode and then paging. The result is a single ChangeMedicineOrdersRes rather than
     * a DataListRes.
     */
    fun getChangeMedicineOrders(chestCode: String, pageNum: Int, pageSize: Int): Observable<BaseResp<ChangeMedicineOrdersRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getChangeMedicineOrders(chestCode, pageNum, pageSize)
    }

    fun submitChangeMedicine(submitChangeMedicineReq: SubmitChangeMedicineReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .submitChangeMedicine(getRequestJsonBody(submitChangeMedicineReq))
    }

    /**
     * The result is a read-only Kotlin List rather than the ArrayList most list calls here return.
     */
    fun getTargetMedicineType(): Observable<BaseResp<List<TargetMedicineTypeRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getTargetMedicineType()
    }

    //扫描二维码
    fun getScanCode(content: Boolean,id:String):Observable<EmptyResp>{
        // content is a Boolean and comes first, with id second; nothing here derives one from the
        // other.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getScanCode(content,id)
    }

    //首页一级分类
    fun getMarketFirstPage(type: Int):Observable<BaseResp<List<MarketFirstTypeRes>>>{
        // type selects the categories to return. getMarketSecondKinds then takes a first-level
        // type name, and both return MarketFirstTypeRes lists.
        return  RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getMarketFirstPage(type)
    }

    //按一级分类名查询商品
    fun getMarketGoodsByType(pageNum: Int,pageSize: Int,firstTypeName: String,type: Int,secondTypeName:String?):Observable<BaseResp<MarketGoodsRes>>{
        // Five arguments in pageNum, pageSize, firstTypeName, type, secondTypeName order; only
        // secondTypeName may be null.
        return  RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getMarketGoodsByType(pageNum, pageSize, firstTypeName, type,secondTypeName)
    }

    //一级商品分类下二级分类
    fun getMarketSecondKinds(firstTypeName: String):Observable<BaseResp<List<MarketFirstTypeRes>>>{
        return  RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getMarketSecondKinds(firstTypeName)
    }

    //商品详情接口
    fun getGoodsDetail(commodityId:String):Observable<BaseResp<MarketGoodsDetail>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getGoodsDetail(commodityId)
    }

    //查询当前用户在购物车中商品数量
    fun getBuyCarCount(familyRelationId:String):Observable<BaseResp<Long>>{
        // familyRelationId is a String here but a Long in getBuyCarList, so the same cart owner is
        // passed in two forms to the two cart calls.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getBuyCarCount(familyRelationId)
    }

    //删除购物车中某商品
    fun deleteBuyCarList(shoppingCartIds:String):Observable<EmptyResp>{
        // The ids travel as one String, so the caller decides how several cart entries are
        // combined into it.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).deleteBuyCarList(shoppingCartIds)
    }

    //添加商品到购物车
    fun addBuyCarData(addBuyCarReq:AddBuyCarReq):Observable<EmptyResp>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).addBuyCarData(getRequestJsonBody(addBuyCarReq))
    }

    //查询购物车中所有商品
    fun getBuyCarList(familyRelationId:Long,pageNum: Int,pageSize: Int):Observable<BaseResp<BuyCarListBean>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getBuyCarList(familyRelationId, pageNum, pageSize)
    }

    //修改购物车中商品数量或选中状态
    fun editBuyCar(editBuyCayReq: EditBuyCayReq):Observable<EmptyResp>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).editBuyCar(getRequestJsonBody(editBuyCayReq))
    }

    //商城搜索
    fun getMarketSearch(salesName:String,pageNum:Int,pageSize:Int):Observable<BaseResp<MarketGoodsRes>>{
        // salesName is required. getMarketSearchRecommend is the variant without a keyword and
        // returns the same MarketGoodsRes.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getMarketSearch(salesName, pageNum, pageSize)
    }

    //商城搜索-热门推荐
    fun getMarketSearchRecommend(pageNum:Int,pageSize:Int):Observable<BaseResp<MarketGoodsRes>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getMarketSearchRecommend(pageNum, pageSize)
    }

    //新增地址
    fun addNewAddress(addAddressReq:AddAddressReq):Observable<EmptyResp>{
        // Shares AddAddressReq with updateAddress, so one form object can feed both calls; only
        // the endpoint differs.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).addNewAddress(getRequestJsonBody(addAddressReq))
    }

    //查询默认收货地址
    fun getDefaultAddress():Observable<BaseResp<DefaultAddressRes>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getDefaultAddress()
    }

    //查询地址详情
    fun getAddressDetail(consigneeAddressId:String):Observable<BaseResp<AddressDetailRes>>{
        // consigneeAddressId is a String here, while deleteAddress takes it as a nullable Long.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getAddressDetail(consigneeAddressId)
    }

    //查询地址列表
    fun getAddressList():Observable<BaseResp<List<AddressListRes>>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getAddressList()
    }

    //设置默认地址
    fun setDefaultAddress(setAddressReq:SetAddressReq):Observable<EmptyResp>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).setDefaultAddress(getRequestJsonBody(setAddressReq))
    }

    //修改地址
    fun updateAddress(updateAddressReq:AddAddressReq):Observable<EmptyResp>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).updateAddress(getRequestJsonBody(updateAddressReq))
    }

    //删除地址
    fun deleteAddress(consigneeAddressId:Long?):Observable<EmptyResp>{
        // A null id is forwarded as is; no local check stops the request.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).deleteAddress(consigneeAddressId)
    }

    //运费计算
    fun getFreight(freightReq:FreightReq):Observable<BaseResp<Float>>{
        // Returns a Float inside BaseResp. checkStatus takes the same FreightReq, so one object
        // can be used both to price the goods and to check their status.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getFreight(getRequestJsonBody(freightReq))
    }

    //检查商品状态
    fun checkStatus(freightReq:FreightReq):Observable<BaseResp<List<CheckStatusRes>>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).checkStatus(getRequestJsonBody(freightReq))
    }

    //商城积分兑换商品
    fun exchangeProduct(exchangeProductReq:ExchangeProductReq):Observable<EmptyResp>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).exchangeProduct(getRequestJsonBody(exchangeProductReq))
    }

    //根据兑换账号查询积分兑换订单
    fun getOrderByByAccount(exchangeAccount:String,pageNum:Int,pageSize:Int):Observable<BaseResp<OrdersLisrRes>>{
        // Takes exchangeAccount and then paging. The result is OrdersLisrRes rather than a
        // DataListRes.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getOrderByByAccount(exchangeAccount, pageNum, pageSize)
    }

    //查询积分.商品详情
    fun getPointProductDetail(id:String):Observable<BaseResp<OrderDetailRes>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getPointProductDetail(id)
    }

    //查询积分会员信息
    fun getPointsMessage(familyId: String):Observable<BaseResp<PointSaveRes>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getPointsMessage(familyId)
    }

    //查询积分商品列表
    fun getPointsProductList(pageNum:Int,pageSize:Int):Observable<BaseResp<PointsListRes>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getPointsProductList(pageNum, pageSize)
    }

    //获取所有环境监测记录
    fun getRecords(familyId:String,pageNum:Int,pageSize:Int):Observable<BaseResp<EnvironmentalProRes>>{
        // Looks up environment records by familyId and then page; the whole page comes back as one
        // EnvironmentalProRes.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getRecords(familyId, pageNum, pageSize)
    }

    //根据订单号修改订单状态
    fun updateByOrderNum(confirmReceiveReq: ConfirmReceiveReq):Observable<EmptyResp>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).updateByOrderNum(getRequestJsonBody(confirmReceiveReq))
    }

    //创建订单
    fun createOrder(createOrderReq: CreateOrderReq):Observable<BaseResp<CreateOrderRes>>{
        // The CreateOrderRes returned here is the exact type payOrder and refusePay accept, so the
        // caller can hand the created order straight to either one.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).createOrder(getRequestJsonBody(createOrderReq))
    }

    //计算天数/百科类型确认接口
    fun getDays(getDaysReq:ArrayList<GetDaysReq>):Observable<BaseResp<GetDaysRes>>{
        // Takes a whole list and converts it with one getRequestJsonBody call, so the body is a
        // collection rather than a single object. An empty list still produces a request.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getDays(getRequestJsonBody(getDaysReq))
    }

    //根据家庭ID查询共享药箱数据
    fun medicineChestAddress(familyId:String,mallPrice:String):Observable<BaseResp<MedCheseRes>>{
        // mallPrice is a String rather than a number and is forwarded together with familyId.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).medicineChestAddress(familyId, mallPrice)
    }

    //订单信息支付接口
    fun payOrder(payOrderReq:CreateOrderRes):Observable<BaseResp<String>>{
        // Returns a String inside BaseResp whose content the server defines; this class passes it
        // on unread.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).payOrder(getRequestJsonBody(payOrderReq))
    }

    //拒绝支付
    fun refusePay(refusePayReq:CreateOrderRes):Observable<EmptyResp>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).refusePay(getRequestJsonBody(refusePayReq))
    }

    //查询健康商城订单详情
    fun selectEshopItem(orderNum:String):Observable<BaseResp<SelectedItemRes>>{
        // selectEshopItem and selectMedicineItem take the same order number and return the same
        // SelectedItemRes; only the endpoint differs.
        return  RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).selectEshopItem(orderNum)
    }

    //查询药品商城订单详情
    fun selectMedicineItem(orderNum:String):Observable<BaseResp<SelectedItemRes>>{
        return  RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).selectMedicineItem(orderNum)
    }

    /**
     * 查询健康商城订单/药品商城订单
     * @param createrId 用户ID
     * @param endTime 查询结束时间
     * @param familyId 家庭ID
     * @param orderNum 订单号
     * @param startTime 查询开始时间
     */
    fun selectEshopMedicineSell(createrId:String,endTime:String,familyId:String,orderNum:String,pageNum:Int,pageSize:Int,startTime:String):Observable<BaseResp<OrderLisrRes>>{
        // All seven arguments are forwarded in declared order, with endTime before startTime. The
        // date and id arguments are all Strings, so a caller who puts startTime second reverses
        // the range without a compile error.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).
        selectEshopMedicineSell(createrId, endTime, familyId, orderNum, pageNum, pageSize, startTime)
    }

    //取消订单
    fun cancelOrder(cancelOrderReq:CancelOrderReq):Observable<EmptyResp>{
        // cancelOrder, deleteOrder and confirmReceived all send a CancelOrderReq; the endpoint,
        // not the request type, decides the action.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).cancelOrder(getRequestJsonBody(cancelOrderReq))
    }

    //删除订单
    fun deleteOrder(cancelOrderReq: CancelOrderReq):Observable<EmptyResp>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).deleteOrder(getRequestJsonBody(cancelOrderReq))
    }

    //确认收货
    fun confirmReceived(cancelOrderReq:CancelOrderReq):Observable<EmptyResp>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).confirmReceived(getRequestJsonBody(cancelOrderReq))
    }

    //微问诊_拨打电话接口
    fun joinQueue(consultLineReq: ConsultLineReq): Observable<BaseResp<CallLineUpOverRes>> =
        RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .joinQueue(getRequestJsonBody(consultLineReq))

    //加入转接坐席排队
    fun joinTransferQueue(request: CallTransferReq): Observable<BaseResp<CallLineUpOverRes>> =
        RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .joinTransferQueue(getRequestJsonBody(request))

    //微问诊坐席状态
    fun getQueueResult(type:Int,doctorTableId:String?,departmentId:Long?,doctorId:Long?,userId:Long?):Observable<BaseResp<CallLineUpOverRes>>{
        // type is required and the four ids are nullable. doctorTableId is a String while
        // departmentId, doctorId and userId are Longs.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).
        getQueueResult(type, doctorTableId, departmentId, doctorId, userId)
    }

    //微问诊接口,传入通话的ringletterId,获取是否有留言或者评价
    fun getConsultationResult(ringletterId:String,familyId:String):Observable<BaseResp<ConsultationResponse>>{
        // ringletterId comes first and familyId second; both are Strings.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getConsultationResult(ringletterId, familyId)
    }

    //获取医药订单
    fun getMedicineOrders(createrId:String,endTime:String,familyId:String,orderNum:String,pageNum:Int,pageSize:Int,startTime:String):Observable<BaseResp<MedicineListRes>>{
        // Same seven-argument shape and order as selectEshopMedicineSell, including endTime before
        // startTime, but it returns MedicineListRes.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).
        getMedicineOrders(createrId, endTime, familyId, orderNum, pageNum, pageSize, startTime)
    }

    //查询药品
    fun searchMedicine(coding:String,salesName:String,pageNum:Int,pageSize:Int):Observable<BaseResp<UseSearchResult>>{
        // coding and salesName, both required, come before the page arguments.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).searchMedicine(coding, salesName, pageNum, pageSize)
    }

    //查询广告
    fun getAdByType(advertType:String):Observable<BaseResp<AdvertizimentRes>>{
        // getAdByType and getAdByType2 take the same advertType String but return different types.
        // getAdByCode returns a list of AdvertiseRes.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getAdByType(advertType)
    }

    //判断注册家庭 属于谁的哪些人是 子女还是父母，加入家庭获取
    fun getFamilyMemberRole(familyId:String):Observable<BaseResp<FamilyMemberRoleRes>>{
        // Two versions exist with the same familyId argument. The New one returns
        // FamilyMemberRoleResNew, so switching between them changes the type the caller parses.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getFamilyMemberRole(familyId)
    }

    //判断注册家庭 属于谁的哪些人是 子女还是父母，加入家庭获取
    fun getFamilyMemberRoleNew(familyId:String):Observable<BaseResp<FamilyMemberRoleResNew>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getFamilyMemberRoleNew(familyId)
    }

    //获取未读家庭消息
    fun getUpdateReadType(id:String):Observable<BaseResp<MarkReadTypeRes>>{
        // The older form takes one id. getUpdateReadTypeNew takes a patientId and a healthType and
        // returns MarkReadTypeNewRes.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getUpdateReadType(id)
    }

    //获取未读家庭消息---改造接口
    fun getUpdateReadTypeNew(patientId:String,healthType:String):Observable<BaseResp<MarkReadTypeNewRes>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getUpdateReadTypeNew(patientId, healthType)
    }

    //查询绑定用户数据接口
    fun getJoinCircleInfo(): Observable<BaseResp<JoinCircleInfoRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getJoinCircleInfo()
    }

    fun getAdByCode(code: String): Observable<BaseResp<List<AdvertiseRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getAdByCode(code)
    }

    fun getAdByType2(advertType: String): Observable<BaseResp<AdvertizimentRes2>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getAdByType2(advertType)
    }

    fun getInvoiceOrders(): Observable<BaseResp<List<InvoiceRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getInvoiceOrders()
    }

    /**
     * familyId, remindType and userId are all Strings in that order, so keep the order when
     * calling positionally.
     */
    fun getIndexRemind(
        familyId: String,
        remindType: String,
        userId: String
    ): Observable<BaseResp<List<IndexRemindRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getIndexRemind(familyId, remindType, userId)
    }

    /**
     * Uses getRequestJsonBody in its extension form on the request object rather than passing the
     * object as an argument; the value produced is what the API method receives.
     */
    fun addInvoice(addInvoiceReq: AddInvoiceReq): Observable<BaseResp<Boolean>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .addInvoice(addInvoiceReq.getRequestJsonBody())
    }

    fun getInvoicesPage(pageNum: Int, pageSize: Int): Observable<BaseResp<InvoicePageRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getInvoicesPage(pageNum, pageSize)
    }

    fun getInvoiceDetail(invoiceId: String): Observable<BaseResp<InvoiceDetail>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getInvoiceDetail(invoiceId)
    }

    /**
     * Returns GetSaleDetail, the same type fillOrderNumber sends, so a fetched after-sale record
     * can be filled in and posted back.
     */
    fun getSaleDetail(afterSaleNum: String): Observable<BaseResp<GetSaleDetail>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getSaleDetail(afterSaleNum)
    }

    fun fillOrderNumber(fillNumberReq: GetSaleDetail): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .fillOrderNumber(fillNumberReq.getRequestJsonBody())
    }

    /**
     * Sends a ChangePriceReq body and receives a list of ChangePriceRes, so it works as a query
     * even though it sends a body.
     */
    fun selectPricesByIds(changePriceReq: ChangePriceReq): Observable<BaseResp<List<ChangePriceRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .selectPricesByIds(changePriceReq.getRequestJsonBody())
    }

    /**
     * Returns a String for one user; updateProtcol writes with a ProctolReq body.
     */
    fun getProtcol(userId: String): Observable<BaseResp<String>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getProtcol(userId)
    }

    fun updateProtcol(proctolReq: ProctolReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .updateProtcol(proctolReq.getRequestJsonBody())
    }

    /**
     * Returns a page of HealthInquiryRecordRes. getInquiryRecordDetail returns the same type for
     * one doctorTableId, which is a Long there but a nullable String in unlockTimes and
     * cancelQueue.
     */
    fun getInquiryRecord(
        pageNum: Int,
        pageSize: Int
    ): Observable<BaseResp<DataListRes<HealthInquiryRecordRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getInquiryRecord(pageNum, pageSize)
    }

    fun getInquiryRecordDetail(doctorTableId: Long): Observable<BaseResp<HealthInquiryRecordRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getInquiryRecordDetail(doctorTableId)
    }

    fun getHealthOrderRecordsUsing(
        pageNum: Int,
        pageSize: Int
    ): Observable<BaseResp<DataListRes<HealthRecordItemRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getHealthOrderRecordsUsing(pageNum, pageSize)
    }

    /**
     * Appends "_Android" to the given version and sends it after the fixed first argument "ca".
     * For example, version "2.3.1" is sent as "2.3.1_Android".
     */
    fun getAppVersion(version: String): Observable<BaseResp<GetVersionRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getAppVersion("ca", "${version}_Android")
    }

    fun addUserRecordFromAPP(addUserRecordReq: AddUserRecordReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .addUserRecordFromAPP(addUserRecordReq.getRequestJsonBody())
    }

    /**
     * doctorTableId may be null and is forwarded as is. The reply is BaseResp<Any>, so no payload
     * type is declared.
     */
    fun unlockTimes(doctorTableId: String?): Observable<BaseResp<Any>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .unlockTimes(doctorTableId)
    }

    fun getCustomerDoctorInfo(imuserId: String): Observable<BaseResp<CustomerDoctorInfoRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getCustomerDoctorInfo(imuserId)
    }

    /**
     * Both ids are nullable. joinQueue, joinTransferQueue, getQueueResult, confirmQueueSuccessful
     * and cancelQueue together cover the consultation queue, and this class enforces no order
     * among them.
     */
    fun cancelQueue(doctorTableId: String?, sessionId: String?): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .cancelQueue(doctorTableId, sessionId)
    }

    /**
     * type is a required Int alongside the nullable doctorTableId.
     */
    fun confirmQueueSuccessful(doctorTableId: String?, type: Int): Observable<BaseResp<Any>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .confirmQueueSuccessful(doctorTableId, type)
    }

    fun getHelpCentreInfo(): Observable<BaseResp<ArrayList<HelpCentreRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getHelpCentreInfo()
    }

    /**
     * getServiceProtocolDetail and getCommontProtocol both take an agreementId and return a single
     * ServiceProtocolRes, through different endpoints.
     */
    fun getServiceProtocolList(): Observable<BaseResp<ArrayList<ServiceProtocolRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getServiceProtocolList()
    }

    fun getServiceProtocolDetail(agreementId: String): Observable<BaseResp<ServiceProtocolRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getServiceProtocolDetail(agreementId)
    }

    fun getCommontProtocol(agreementId: String): Observable<BaseResp<ServiceProtocolRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getCommontProtocol(agreementId)
    }

    /**
     * Muting and unmuting take the same IM group id. getAllDisturbMsgId returns a list of id
     * Strings.
     */
    fun addNoDisturbCircle(groupIdIm: String): Observable<BaseResp<Any>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .addNoDisturbCircle(groupIdIm)
    }

    /**
     * Forwards to the API method cancleMesDisturb, whose name differs from this wrapper's.
     */
    fun cancelMesDisturb(groupIdIm: String): Observable<BaseResp<Any>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .cancleMesDisturb(groupIdIm)
    }

    fun getAllDisturbMsgId(): Observable<BaseResp<ArrayList<String>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getAllDisturbMsgId()
    }

    fun addCallLog(addCallLogReq: AddCallLogReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .addCallLog(addCallLogReq.getRequestJsonBody())
    }

    /**
     * Writes an evaluation with EvaluateReq. getEvaluate reads by doctorTableId, and getSubjects
     * lists SubjectRes without any id.
     */
    fun addEvaluate(evaluateReq: EvaluateReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .addEvaluate(evaluateReq.getRequestJsonBody())
    }

    fun getEvaluate(doctorTableId: String): Observable<BaseResp<List<SubjectRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getEvaluate(doctorTableId)
    }

    fun getSubjects(): Observable<BaseResp<List<SubjectRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getSubjects()
    }

    fun getConsultationTime(): Observable<BaseResp<VipDurationRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getConsultationTime()
    }

    /**
     * In the activity calls, activeCreateOrder returns ActiveCreateOrderRes but activePayOrder
     * takes a PayOrderReq. The caller must therefore build the payment request rather than pass
     * the created order along.
     */
    fun selectActivity(): Observable<BaseResp<OfferLoveActiveRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .selectActivity()
    }

    fun topEight(): Observable<BaseResp<List<ActiveDoneeRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .topEight()
    }

    fun getShareInvitationUrl(): Observable<BaseResp<String>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getShareInvitationUrl()
    }

    /**
     * activityId is a Long, and the String reply's meaning is defined by the server.
     */
    fun activeCheckPay(activityId: Long): Observable<BaseResp<String>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .activeCheckPay(activityId)
    }

    fun activeCreateOrder(activeCreateOrderReq: ActiveCreateOrderReq): Observable<BaseResp<ActiveCreateOrderRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .activeCreateOrder(activeCreateOrderReq.getRequestJsonBody())
    }

    fun activePayOrder(payOrderReq: PayOrderReq): Observable<BaseResp<String>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .activePayOrder(payOrderReq.getRequestJsonBody())
    }

    fun getCountWithOutGive(): Observable<BaseResp<Int>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getCountWithOutGive()
    }

    fun activeReleaseAll(activeReleaseReq: ActiveReleaseReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .activeReleaseAll(activeReleaseReq.getRequestJsonBody())
    }

    fun getActivityList(
        giveId: String,
        pageNum: Int,
        pageSize: Int,
        payId: String
    ): Observable<BaseResp<ActivityOrdersRes>> {
        // Argument order is giveId, pageNum, pageSize, payId: the two id Strings sit on either
        // side of the page Ints.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getActivityList(giveId, pageNum, pageSize, payId)
    }

    fun getActivityDetail(orderNum: String): Observable<BaseResp<ActivityOrderDetailRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getActivityDetail(orderNum)
    }

    fun sureReceive(sureReceiveReq: SureReceiveReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .sureReceive(sureReceiveReq.getRequestJsonBody())
    }

    fun getGiverOrderList(
        pageNum: Int,
        pageSize: Int
    ): Observable<BaseResp<GiverOrderRecoedRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getGiverOrderList(pageNum, pageSize)
    }

    fun getLogistics(
        waybillId: String,
        waybillNum: String,
        receivingPhone: String
    ): Observable<BaseResp<LogisticRes3>> {
        // Takes the same three Strings as shopGetLogisticInfo, waybillId, waybillNum and
        // receivingPhone, but returns LogisticRes3. The phone number is forwarded unchanged.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getLogistics(waybillId, waybillNum, receivingPhone)
    }

    /**
     * Returns a Long inside BaseResp whose meaning the server defines.
     */
    fun applyGift(req: ApplyGiftReq): Observable<BaseResp<Long>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .applyGift(req.getRequestJsonBody())
    }

    fun getRankData(): Observable<BaseResp<RankDataRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getRankData()
    }

    /**
     * Pay state comes back as an Int. getOrderStatus, further down, returns a String for an order
     * number instead.
     */
    fun getOrderPayState(orderNum: String): Observable<BaseResp<Int>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getOrderPayState(orderNum)
    }

    fun applyShare(applyId: String): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .applyShare(applyId)
    }

    fun getLastGetLoveInfo(): Observable<BaseResp<LastGetLoveInfoRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getLastGetLoveInfo()
    }

    fun getLotteryTaskList(activityId: String): Observable<BaseResp<LotteryTask>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getLotteryTaskList(activityId)
    }

    fun getLotteryRecord(
        pageNum: Int,
        pageSize: Int
    ): Observable<BaseResp<DataListRes<LotteryRecordRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getLotteryRecord(pageNum, pageSize)
    }

    fun updateRecordConsigneeInfo(lotteryRecordReq: LotteryRecordReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .updateRecordConsigneeInfo(lotteryRecordReq.getRequestJsonBody())
    }

    fun completeFirstVideo(): Observable<BaseResp<Any>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .completeFirstVideo()
    }

    fun isFriend(customerAccount: String): Observable<BaseResp<IsFriendRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .isFriend(customerAccount)
    }

    fun getLastRecord(): Observable<BaseResp<LastRecordRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getLastRecord()
    }

    /**
     * Both ids are nullable Longs. The reply is BaseResp<Any>, so the caller checks the wrapper
     * rather than a typed result.
     */
    fun verificationBeforeJoinQueue(
        familyId: Long?,
        departmentId: Long?
    ): Observable<BaseResp<Any>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .verificationBeforeJoinQueue(familyId, departmentId)
    }

    /**
     * Builds AuthenDataReq with idNo and name by position and userId by name, so userId may be
     * null. The ID number and name are sent without any local format check.
     */
    fun authen(idNo: String, name: String, userId: String?): Observable<BaseResp<AuthenticationRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .authen(getRequestJsonBody(AuthenDataReq(idNo, name, userId = userId)))
    }

    /**
     * Returns UserIdenAuthenInfo, the same type getUserOcrInfo and auth return and updateAuth
     * sends.
     */
    fun userIdenAuthenInfo(): Observable<BaseResp<UserIdenAuthenInfo>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).userIdenAuthenInfo()
    }

    fun getSetMeal(): Observable<BaseResp<CircleSetMealRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getSetMeal()
    }

    fun isAuthen(): Observable<BaseResp<Boolean>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).isAuthen()
    }

    /**
     * Checks by a userId String. The reply is BaseResp<Any>, so no payload type is declared.
     */
    fun isForbidenVideo(userId: String): Observable<BaseResp<Any>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).isForbidenVideo(userId)
    }

    fun recommendImGroupContent(): Observable<BaseResp<MainRecommodRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).recommendImGroupContent()
    }

    /**
     * categoryId defaults to null, so getContentPageList(1, 20) requests page 1 of size 20 with no
     * category.
     */
    fun getContentPageList(pageNumber: Int, pageSize: Int, categoryId: String? = null): Observable<BaseResp<RecommodHomeContentRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getContentPageList(pageNumber, pageSize, categoryId)
    }

    fun getContentTypeList(): Observable<BaseResp<ArrayList<HeadLineTypeRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getContentTypeList()
    }

    /**
     * The element type is CircleWithTagReq, a request-package class used here as a response item.
     */
    fun getImGroupByLabel(label: String, pageNumber: Int, pageSize: Int): Observable<BaseResp<DataListRes<CircleWithTagReq>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getImGroupByLabel(label, pageNumber, pageSize)
    }

    fun getContentByLabel(label: String, pageNumber: Int, pageSize: Int): Observable<BaseResp<DataListRes<ContentBaseEntity>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getContentByLabel(label, pageNumber, pageSize)
    }

    fun deleteHealthRecord(id: String): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).deleteHealthRecord(id)
    }

    /**
     * The first level comes back as plain Strings. getSecondWikiLevel takes such a String as
     * firstLevelName, together with the same wikiType.
     */
    fun getFirstWikiLevel(wikiType: Int): Observable<BaseResp<ArrayList<String>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getFirstWikiLevel(wikiType)
    }

    fun getSecondWikiLevel(
        firstLevelName: String,
        wikiType: Int,
        pageNum: Int,
        pageSize: Int
    ): Observable<BaseResp<DataListRes<WikiSecondDataRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getSecondWikiLevel(firstLevelName, wikiType, pageNum, pageSize)
    }

    fun getSicknessDetail(
        sicknessId: String
    ): Observable<BaseResp<SicknessDetailRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getSicknessDetail(sicknessId)
    }

    /**
     * diseaseId may be null and is forwarded without a check.
     */
    fun getRecommendForDisease(
        diseaseId: String?
    ): Observable<BaseResp<SicknessRelatedRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getRecommendForDisease(diseaseId)
    }

    /**
     * This one-argument form calls a getMedicineDetail API overload different from the two used by
     * fetchMedicineDisplay, and it returns MedicineDetailRes.
     */
    fun getMedicineDetail(
        medicineId: String
    ): Observable<BaseResp<MedicineDetailRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getMedicineDetail(medicineId)
    }

    /**
     * mId may be null. The items use the nested GetShopRecommendRes.Data type.
     */
    fun getMedicalRecommend(
        mId: String?, pageNum: Int, pageSize: Int
    ): Observable<BaseResp<DataListRes<GetShopRecommendRes.Data>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getMedicalRecommend(mId, pageNum, pageSize)
    }

    /**
     * Same arguments and result type as getSecondWikiLevel, with name in place of firstLevelName.
     */
    fun getResultByNames(
        name: String,
        wikiType: Int,
        pageNum: Int,
        pageSize: Int
    ): Observable<BaseResp<DataListRes<WikiSecondDataRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getResultByNames(name, wikiType, pageNum, pageSize)
    }

    // 获取用药通知列表
    fun getNoticeList(date: String): Observable<BaseResp<java.util.ArrayList<DailyNoticeRes>>> {
        // date is passed as a String in whatever format the caller produces; no parsing or
        // formatting happens here.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getNoticeList(date)
    }

    /**
     * The type String comes first, then the page arguments.
     */
    fun getPlanList(type: String, pageNum: Int, pageSize: Int): Observable<BaseResp<DataListRes<MedicineUsagePlanRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getPlanList(type, pageNum, pageSize)
    }

    fun createMedicineUsagePlan(requestObj: CreateMedicineUsagePlanReq): Observable<BaseResp<String>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .createMedicineUsagePlan(getRequestJsonBody(requestObj))
    }

    /**
     * There are two lookups by plan. This one returns a list of MedicineUsageNoticeWithDay, while
     * getNoticeListByPlanId2 returns a single MedicineUsageNoticeWithPlan2.
     */
    fun getNoticeListByPlanId(planId: String): Observable<BaseResp<java.util.ArrayList<MedicineUsageNoticeWithDay>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getNoticeListByPlanId(planId)
    }

    fun getNoticeListByPlanId2(planId: String): Observable<BaseResp<MedicineUsageNoticeWithPlan2>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getNoticeListByPlanId2(planId)
    }

    /**
     * Takes no user id despite its name and returns a list of MedicineUsageNoticeWithPlan2.
     */
    fun getNoticeListByUserId(): Observable<BaseResp<java.util.ArrayList<MedicineUsageNoticeWithPlan2>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getNoticeListByUserId()
    }

    fun getPlanRecord(planId: String): Observable<BaseResp<MedicineUsageRecordRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getPlanRecord(planId)
    }

    fun getPlanDetail(planId: String): Observable<BaseResp<MedicineUsagePlanDetailRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getPlanDetail(planId)
    }

    /**
     * deletePlan and discontinuePlan both act on a planId; discontinuing also sends a reason
     * String.
     */
    fun deletePlan(planId: String): Observable<BaseResp<Any>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).deletePlan(planId)
    }

    fun discontinuePlan(planId: String, reason: String): Observable<BaseResp<Any>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).discontinuePlan(planId, reason)
    }

    /**
     * num is a String rather than an Int and follows planId.
     */
    fun getNoticeDetail(planId: String, num: String): Observable<BaseResp<MedicineUsageNoticeDetailRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getNoticeDetail(planId, num)
    }

    /**
     * Unlike the other body-based calls, the caller builds the RequestBody and it is passed
     * through untouched, without getRequestJsonBody.
     */
    fun getNotices(requestBody: RequestBody): Observable<BaseResp<java.util.ArrayList<MedicineUsageNoticeDetailRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getNotices(requestBody)
    }

    fun updateNoticeState(request: UpdateNoticeReq): Observable<BaseResp<Boolean>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).updateNoticeState(getRequestJsonBody(request))
    }

    /**
     * Takes a userId and returns DailyNoticeRes items. getMedicineUsageNoticeNew takes no argument
     * and returns DailyNoticeResNew, as getMainPageNotice does for a familyId.
     */
    fun getMedicineUsageNotice(userId: String) :Observable<BaseResp<java.util.ArrayList<DailyNoticeRes>>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getMedicineUsageNotice(userId)
    }

    fun getMedicineUsageNoticeNew(): Observable<BaseResp<java.util.ArrayList<DailyNoticeResNew>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getMedicineUsageNoticeNew()
    }

    fun getMainPageNotice(familyId:String) :Observable<BaseResp<java.util.ArrayList<DailyNoticeResNew>>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getMainPageNotice(familyId)
    }

    fun inputMedicine(inputMedicineReq: InputMedicineReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).inputMedicine(getRequestJsonBody(inputMedicineReq))
    }

    /**
     * Deletes by one id String, whereas deleteUserMedicine sends an esId and id pair as a body.
     */
    fun deleteMedicine(id: String): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).deleteMedicine(id)
    }

    fun findBarByCode(barCode: String): Observable<BaseResp<MedicineDetailsRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).findBarByCode(barCode)
    }

    /**
     * Paged name search that returns a MedicineSearchRes rather than a DataListRes.
     */
    fun findMedicineByName(name: String, pageNum: Int, pageSize: Int): Observable<BaseResp<MedicineSearchRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).findMedicineByName(name, pageNum, pageSize)
    }

    fun getMedicineDetails(id: String): Observable<BaseResp<MedicineAllDetailRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getMedicineDetails(id)
    }

    fun getFamilyMedicineList(familyId: String, pageNum: Int, pageSize: Int, type: String): Observable<BaseResp<List<FamilyMedicineListRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getFamilyMedicineList(familyId, type)
    }

    fun getMedicineTypes(familyId: String): Observable<BaseResp<List<MedicineKindRes>>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getMedicineTypes(familyId)
    }

    /**
     * 取消订单
     */
    fun shopCancelOrder(req: ShopGetOrderDetailsRes): Observable<EmptyResp> {
        // Sends a whole ShopGetOrderDetailsRes, the type shopGetOrderDetails returns, so a loaded
        // order is posted back as it is. shopSureReceive and shopDeleteOrder take the same type.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).shopCancelOrder(getRequestJsonBody(req))
    }

    /**
     * 确认收货
     */
    fun shopSureReceive(shopConfirmReceiveReq: ShopGetOrderDetailsRes): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).shopSureReceive(getRequestJsonBody(shopConfirmReceiveReq))
    }

    /**
     * 结算支付
     */
    fun shopSubmitOrder(shopSubmitOrderReq: ShopCheckPayReq): Observable<BaseResp<ShopCreateOrderRes>> {
        // Takes the same ShopCheckPayReq as shopCheckPay and returns ShopCreateOrderRes, the type
        // shopPayOrder takes, so this result can be passed straight on to payment.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).shopSubmitOrder(getRequestJsonBody(shopSubmitOrderReq))
    }

    /**
     * 删除订单
     */
    fun shopDeleteOrder(shopConfirmReceiveReq: ShopGetOrderDetailsRes): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).shopDeleteOrder(getRequestJsonBody(shopConfirmReceiveReq))
    }

    /**
     * 付款
     */
    fun shopPayOrder(shopPayReq: ShopCreateOrderRes): Observable<BaseResp<String>> {
        // Returns a String inside BaseResp. shopRefusePay uses its own ShopRefusePayReq rather
        // than the created order.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).shopPayOrder(getRequestJsonBody(shopPayReq))
    }

    /**
     * 获取订单详情
     */
    fun shopGetOrderDetails(orderNum: String): Observable<BaseResp<ShopGetOrderDetailsRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).shopGetOrderDetails(orderNum)
    }

    /**
     * 获取订单列表
     */
    fun shopGetOrderList(
        pageNum: Int?, pageSize: Int?, type: String?, status: String?
    ): Observable<BaseResp<DataListRes<ShopGetOrderDetailsRes>>> {
        // All four arguments are nullable, so paging, type and status may each be passed as null;
        // all are forwarded unchanged.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).shopGetOrderList(pageNum, pageSize, type, status)
    }

    /**
     * 获取物流信息
     */
    fun shopGetLogisticInfo(
        waybillId: String, waybillNum: String, receivingPhone: String
    ): Observable<BaseResp<ShopLogisticsRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).shopGetLogisticInfo(waybillId, waybillNum, receivingPhone)
    }

    /**
     * 拒绝付款
     * */
    fun shopRefusePay(shopRefusePayReq: ShopRefusePayReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).shopRefusePay(getRequestJsonBody(shopRefusePayReq))
    }

    /**
     * 商品列表
     * */
    fun shopSearchGood(pageNum: Int, pageSize: Int, name: String): Observable<BaseResp<ShopSearchRes>> {
        // Argument order is pageNum, pageSize, name, unlike getMarketSearch, where the name comes
        // first.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).shopSearchGood(pageNum, pageSize, name)
    }

    /**
     * 商品详情
     * */
    fun shopGetGoodDetails(commodityId: String, areaId: String): Observable<BaseResp<ShopGoodRes>> {
        // Takes commodityId plus areaId. The ShopGoodRes it returns is the type shopEditShopCar
        // sends.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).shopGetGoodDetails(commodityId, areaId)
    }

    /**
     * 从购物车删除商品
     * */
    fun shopDeleteCar(commodityMongoDTOList: ShopDeleteCarReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).shopDeleteCar(getRequestJsonBody(commodityMongoDTOList))
    }

    fun shopAddShopCar(shopAddCarReq: ShopAddCarReq): Observable<EmptyResp> {
        // Several calls from here on reach the factory through its instance property rather than
        // getInstance(); the service they obtain is used in the same way.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).shopAddShopCar(getRequestJsonBody(shopAddCarReq))
    }

    fun shopGetShopCar(userId: String, areaId: String): Observable<BaseResp<List<ShopGetCarsRes>>> {
        // userId and areaId are both Strings, and the cart comes back as a list of ShopGetCarsRes.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).shopGetShopCar(userId, areaId)
    }

    fun shopEditShopCar(shopEditCarReq: ShopGoodRes): Observable<EmptyResp> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).shopEditShopCar(getRequestJsonBody(shopEditCarReq))
    }

    fun shopCheckPay(shopCheckPayReq: ShopCheckPayReq): Observable<BaseResp<ShopCheckPayRes>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).shopCheckPay(getRequestJsonBody(shopCheckPayReq))
    }

    fun getHuoDongList(
        status: Int,
        pageNum: Int,
        pageSize: Int
    ): Observable<BaseResp<DataListRes<HuoDongRes>>> {
        // status is an Int filter placed ahead of the page arguments.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getHuoDongList(status, pageNum, pageSize)
    }

    fun getShopSecondClassGoods(
        pageNum: Int,
        pageSize: Int,
        price: String,
        firstClassifyId: String,
        secondClassifyId: String,
        sell: String
    ): Observable<BaseResp<GetShopRecommendRes>> {
        // Six arguments in pageNum, pageSize, price, firstClassifyId, secondClassifyId, sell
        // order. The last four are Strings, so price and sell, for instance, can swap without a
        // compile error.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getShopSecondClassGoods(
            pageNum,
            pageSize,
            price,
            firstClassifyId,
            secondClassifyId,
            sell
        )
    }

    fun getShopFirstClass(): Observable<BaseResp<List<GetShopFirstClassRes>>> {
        // Classes come back as GetShopFirstClassRes. getShopSecondClass takes a firstClassifyId
        // and returns the same type.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getShopFirstClass()
    }

    fun getShopRecommend(pageNum: Int, pageSize: Int): Observable<BaseResp<GetShopRecommendRes>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getShopRecommend(pageNum, pageSize)
    }

    fun getShopSecondClass(firstClassifyId: String): Observable<BaseResp<List<GetShopFirstClassRes>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getShopSecondClass(firstClassifyId)
    }

    fun getShopCarCount(): Observable<BaseResp<Long>> {
        // Takes no id, unlike getBuyCarCount, which needs a familyRelationId.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getShopCarCount()
    }

    fun bindMedicineBox(req: ChestInfoRes): Observable<EmptyResp> {
        // Sends a ChestInfoRes, the type getChestInfo and getChestInfoByFamily return, so chest
        // data read from the server can be bound here or saved back through updateChestInfo.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).bindMedicineBox(getRequestJsonBody(req))
    }

    fun changeMedicineStatus(req: ChangeChestStatusReq): Observable<EmptyResp> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).changeMedicineStatus(getRequestJsonBody(req))
    }

    fun addFamily(req: GetBindFamilyRes): Observable<BaseResp<Long>> {
        // Sends GetBindFamilyRes, the type getBindFamily returns, and gets a Long back.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).addFamily(getRequestJsonBody(req))
    }

    fun getChestInfo(sn: String): Observable<BaseResp<ChestInfoRes>> {
        // Looks up by sn; getChestInfoByFamily returns the same type by familyId.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getChestInfo(sn)
    }

    fun getChestInfoByFamily(familyId: String): Observable<BaseResp<ChestInfoRes>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getChestInfoByFamily(familyId)
    }

    fun getBindFamily(): Observable<BaseResp<GetBindFamilyRes>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getBindFamily()
    }

    fun updateChestInfo(req: ChestInfoRes): Observable<EmptyResp> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).updateChestInfo(getRequestJsonBody(req))
    }

    fun applyForLiveSteaming(liveStreaming: LiveStreamingEntity): Observable<BaseResp<String>> {
        // The application and later edits both send a LiveStreamingEntity, the type the live
        // stream detail and list calls also return.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).applyForLiveSteaming(getRequestJsonBody(liveStreaming))
    }

    fun modifyLiveStreamMaterial(liveStreaming: LiveStreamingEntity): Observable<BaseResp<String>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).modifyLiveStreamMaterial(getRequestJsonBody(liveStreaming))
    }

    fun applyForExpertCircleOwner(request: ExpertCircleOwnerReq): Observable<BaseResp<String>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).applyForExpertCircleOwner(getRequestJsonBody(request))
    }

    fun getExpertQualificateDetail(userId: String): Observable<BaseResp<ExpertQualificateDetailRes>> {
        // ExpertQualificateDetailRes is imported from the request package even though it is
        // received here.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getExpertQualificateDetail(userId)
    }

    fun applyForAnchor(anchorEntity: AnchorEntity): Observable<BaseResp<String>> {
        // Sends an AnchorEntity. getAnchorByUserId reads state back as AnchorStateRes without any
        // arguments.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).applyForAnchor(getRequestJsonBody(anchorEntity))
    }

    fun getAnchorByUserId(): Observable<BaseResp<AnchorStateRes>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getAnchorByUserId()
    }

    fun getMyLiveStream(): Observable<BaseResp<MyLiveStreamRes>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getMyLiveStream()
    }

    fun gitLiveStreamHistory(
        pageNum: Int,
        pageSize: Int
    ): Observable<BaseResp<DataListRes<LiveStreamingEntity>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).gitLiveStreamHistory(pageNum, pageSize)
    }

    fun getLiveStreamDetail(liveId: Long?): Observable<BaseResp<LiveStreamingEntity>> {
        // liveId may be null. getLiveStreamDetail2 takes the same argument and returns the same
        // type through another endpoint.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getLiveStreamDetail(liveId)
    }

    fun closeLiveStream(request: CloseLiveStreamReq): Observable<BaseResp<Boolean>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).closeLiveStream(getRequestJsonBody(request))
    }

    fun checkBeforeSpecialCircle(): Observable<BaseResp<Int>> {
        // The result is a raw Int whose codes the server defines.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).checkBeforeSpecialCircle()
    }

    fun getHotAndPrecast(): Observable<BaseResp<HotAndPrecastRes>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getHotAndPrecast()
    }

    fun getClassifyList(
        state: Int,
        pageNum: Int,
        pageSize: Int,
        keyWord: String?
    ): Observable<BaseResp<DataListRes<LiveStreamingEntity>>> {
        // The state Int comes first, then paging, then an optional keyWord.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getClassifyList(state, pageNum, pageSize, keyWord)
    }

    fun reserveLiveStream(
        type: String,
        liveId: String,
        regId: String
    ): Observable<BaseResp<Int>> {
        // type, liveId and regId are all Strings, and the Int reply is returned unchanged.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).reserveLiveStream(type, liveId, regId)
    }

    fun createLiveStreamOrder(request: CreateLiveStreamOrderReq): Observable<BaseResp<CreateLiveStreamOrderRes>> {
        // Returns CreateLiveStreamOrderRes; createCircleOrder returns the same type, so both order
        // kinds share one result shape.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).createLiveStreamOrder(getRequestJsonBody(request))
    }

    fun createCircleOrder(request: CreateCircleOrderReq): Observable<BaseResp<CreateLiveStreamOrderRes>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).createCircleOrder(getRequestJsonBody(request))
    }

    fun liveAuthority(liveId: Long?): Observable<BaseResp<Int>> {
        // liveId is a nullable Long here, matching getLiveStreamDetail.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).liveAuthority(liveId)
    }

    fun getLiveOrderDetail(orderNum: String?): Observable<BaseResp<CreateLiveStreamOrderReq>> {
        // The detail comes back as CreateLiveStreamOrderReq, the create request type;
        // getCircleOrderDetail likewise returns CreateCircleOrderReq.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getLiveOrderDetail(orderNum)
    }

    fun getCircleOrderDetail(orderNum: String?): Observable<BaseResp<CreateCircleOrderReq>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getCircleOrderDetail(orderNum)
    }

    fun getLiveOrderList(
        pageSize: Int,
        pageNum: Int
    ): Observable<BaseResp<DataListRes<CreateLiveStreamOrderReq>>> {
        // pageSize comes before pageNum here and in getCircleOrderList, so getLiveOrderList(1, 20)
        // asks for page 20 with one item per page.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getLiveOrderList(pageSize, pageNum)
    }

    fun getCircleOrderList(
        pageSize: Int,
        pageNum: Int
    ): Observable<BaseResp<DataListRes<CreateCircleOrderReq>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getCircleOrderList(pageSize, pageNum)
    }

    fun deleteLiveOrder(orderNum: String?): Observable<BaseResp<String>> {
        // deleteLiveOrder replies with a String while deleteCircleOrder replies with a Boolean, so
        // one result handler cannot serve both without conversion.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).deleteLiveOrder(orderNum)
    }

    fun deleteCircleOrder(orderNum: String?): Observable<BaseResp<Boolean>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).deleteCircleOrder(orderNum)
    }

    //专家
    fun getMedicalList(
        pageSize: Int,
        pageNum: Int,
        cityId: String,
        departmentId: String,
        oneDepartmentId: String,
        sortType: String
    ): Observable<BaseResp<DataListRes<ExpertRecommendRes>>> {
        // pageSize comes before pageNum here too. The four filters that follow, cityId,
        // departmentId, oneDepartmentId and sortType, are all required Strings.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getMedicalList(
            pageSize,
            pageNum,
            cityId,
            departmentId,
            oneDepartmentId,
            sortType
        )
    }

    fun getMedicalDepartment(): Observable<BaseResp<List<ExpertDepartmentRes>>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getMedicalDepartment()
    }

    fun getMedicalDetail(medicalCommodityId: String): Observable<BaseResp<ExpertDetailRes>> {
        // Returns ExpertDetailRes, as findById and assistantDetail also do.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getMedicalDetail(medicalCommodityId)
    }

    fun getRecommendList(): Observable<BaseResp<DataListRes<ExpertRecommendRes>>> {
        // Takes no paging arguments yet returns a DataListRes of ExpertRecommendRes.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getRecommendList()
    }

    fun cancelExpertOrder(request: ExpertOrderDetailRes): Observable<EmptyResp> {
        // cancelExpertOrder, autoCancelExpertOrder, deleteExpertOrder and expertOrderEvalution all
        // send an ExpertOrderDetailRes, the type getExpertOrderDetail and getExpertLatestOrder
        // return.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).cancelExpertOrder(getRequestJsonBody(request))
    }

    fun autoCancelExpertOrder(request: ExpertOrderDetailRes): Observable<EmptyResp> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).autoCancelExpertOrder(getRequestJsonBody(request))
    }

    fun expertRefusePay(request: ExpertRefusePayReq): Observable<EmptyResp> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).expertRefusePay(getRequestJsonBody(request))
    }

    fun postCheckOrder(
        type: Int,
        doctorId: String,
        medicalCommodityId: String
    ): Observable<BaseResp<String>> {
        // A type Int comes first, then the doctorId and medicalCommodityId Strings; the String
        // reply is returned unchanged.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).postCheckOrder(type, doctorId, medicalCommodityId)
    }

    fun createExpertOrder(request: ExpertCreateOrderReq): Observable<BaseResp<ExpertOrderRes>> {
        // Returns ExpertOrderRes, the type expertDoPay sends, so the created order can go straight
        // to payment.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).createExpertOrder(getRequestJsonBody(request))
    }

    fun deleteExpertOrder(request: ExpertOrderDetailRes): Observable<EmptyResp> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).deleteExpertOrder(getRequestJsonBody(request))
    }

    fun expertDoPay(request: ExpertOrderRes): Observable<BaseResp<String>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).expertDoPay(getRequestJsonBody(request))
    }

    fun expertOrderEvalution(request: ExpertOrderDetailRes): Observable<EmptyResp> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).expertOrderEvalution(getRequestJsonBody(request))
    }

    fun getExpertPatientList(familyId: String): Observable<BaseResp<List<ExpertFamilyPatientRes>>> {
        // Returns an unpaged patient list for a family. getSelectPatientList returns the same
        // ExpertFamilyPatientRes items paged.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getExpertPatientList(familyId)
    }

    fun getEvalutionList(
        doctorId: String,
        pageNum: Int,
        pageSize: Int
    ): Observable<BaseResp<GetEvalutionsRes>> {
        // Takes doctorId and then paging. The result is GetEvalutionsRes rather than a
        // DataListRes.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getEvalutionList(doctorId, pageNum, pageSize)
    }

    fun expertFinishOrder(request: ExpertFinishOrderReq): Observable<EmptyResp> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).expertFinishOrder(getRequestJsonBody(request))
    }

    fun callbackConfirm(doctorTableId: String?, uniqueMark: String?): Observable<BaseResp<Boolean>> {
        // Both arguments may be null and are forwarded unchanged.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).callbackConfirm(doctorTableId, uniqueMark)
    }

    fun getExpertLatestOrder(doctorId: String, patientId: String): Observable<BaseResp<ExpertOrderDetailRes>> {
        // doctorId comes first and patientId second; both are Strings.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java).getExpertLatestOrder(doctorId, patientId)
    }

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
        // status is a required String placed after the page arguments.
        return RetrofitFactory.getInstance().createApiService(
            TianChenHealthyApi::class.java
        ).getExpertOrderList(pageNum, pageSize, status)
    }

    fun expertSavePatient(request: ExpertFamilyPatientRes): Observable<BaseResp<ExpertFamilyPatientRes>> {
        // Sends and returns ExpertFamilyPatientRes; newAddPatient does the same through another
        // endpoint.
        return RetrofitFactory.getInstance().createApiService(
            TianChenHealthyApi::class.java
        ).expertSavePatient(getRequestJsonBody(request))
    }

    fun openLiveStream(request: ChatRoomReq): Observable<BaseResp<ChatRoomRes>> {
        // Sends ChatRoomReq and receives ChatRoomRes. getLiveRoomDetail returns the same
        // ChatRoomRes by liveRoomId.
        return RetrofitFactory.getInstance().createApiService(
            TianChenHealthyApi::class.java
        ).openLiveStream(getRequestJsonBody(request))
    }

    //获取直播推流地址
    fun getPublishStreamUrl(liveRoomId: String?): Observable<BaseResp<StreamUrlRes>> {
        // getPublishStreamUrl and getPlayStreamUrl take the same nullable liveRoomId and return
        // StreamUrlRes, differing only in endpoint.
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

    fun liveException(): Observable<BaseResp<LiveStreamingEntity>> {
        // Takes no arguments; the stream it reports comes back as a LiveStreamingEntity.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .liveException()
    }

    fun getLiveStreamDetail2(liveId: Long?): Observable<BaseResp<LiveStreamingEntity>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getLiveStreamDetail2(liveId)
    }

    fun livePermissions(): Observable<BaseResp<Boolean>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .livePermissions()
    }

    fun getCardInfo(serialNumber: String): Observable<BaseResp<VideoCardInfoRes>> {
        // serialNumber is a String forwarded unchanged.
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

    fun rechargeCard(request: CardRechargeReq): Observable<BaseResp<Int>> {
        // Sends CardRechargeReq and receives an Int. videoRechargeCreateOrder is the order-based
        // route, using VideoRechargeOrderReq.
        return RetrofitFactory.getInstance().createApiService(
            TianChenHealthyApi::class.java
        ).rechargeCard(getRequestJsonBody(request))
    }

    fun videoRechargeCreateOrder(request: VideoRechargeOrderReq): Observable<BaseResp<VideoRechargeRes>> {
        return RetrofitFactory.getInstance().createApiService(
            TianChenHealthyApi::class.java
        ).videoRechargeCreateOrder(getRequestJsonBody(request))
    }

    fun getCardTimes(): Observable<BaseResp<Int>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getCardTimes()
    }

    fun getCallUsageRecordList(id: Long?, pageNum: Int?,pageSize :Int): Observable<BaseResp<DataListRes<CallUsageRecordRes>>> {
        // id and pageNum are nullable while pageSize is not.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getCallUsageRecordList(id,pageNum, pageSize)
    }

    fun findByMedicalId(medicalId: String): Observable<BaseResp<String>> {
        // Returns a String, while findById, with the same medicalId argument, returns
        // ExpertDetailRes.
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
        // familyId is a nullable Long here but a String in calls such as getFamilyGuardian.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getDepartments(familyId)
    }

    fun getDoorCareMedicalList(cityId: String?,
        latitude: String?,
        longitude: String?,
        orderRule: String?,
        pageNum: Int?,
        pageSize: Int?,
        projectId: String?): Observable<BaseResp<DataListRes<GetDoorCarDetailRes>>> {
        // Seven optional arguments are forwarded in cityId, latitude, longitude, orderRule,
        // pageNum, pageSize, projectId order. latitude and longitude are Strings.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getDoorCareMedicalList(cityId,latitude, longitude, orderRule, pageNum, pageSize, projectId)
    }

    fun getDoorCareMedicalDetail(medicalCommodityId: String?): Observable<BaseResp<GetDoorCarDetailRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getDoorCareMedicalDetail(medicalCommodityId)
    }

    fun getDoorCareProjectType(): Observable<BaseResp<List<String>>> {
        // Project types come back as plain Strings; the type argument of getDoorCareProjectList is
        // also a nullable String.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getDoorCareProjectType()
    }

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

    fun doorCareCancelOrder(request: DoorCareOrderListRes.Data): Observable<EmptyResp> {
        // doorCareCancelOrder, doorCareDeleteOrder and doorCareEvalution all send a
        // DoorCareOrderListRes.Data, the type doorCareGetOrderDetail returns.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .doorCareCancelOrder(getRequestJsonBody(request))
    }

    fun getDoorCareChoiceTime(
        date: String?,
        medicalId: String?,
        projectId: String?
    ): Observable<BaseResp<List<GetDoorCareTimeRes>>> {
        // Takes date, medicalId and projectId, all nullable Strings, in that order.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getDoorCareChoiceTime(date, medicalId, projectId)
    }

    fun getDoorCareCheckTime(
        appointmentTime: String?,
        doctorId: String?,
        projectId: String?
    ): Observable<BaseResp<Boolean>> {
        // appointmentTime comes first as a String in the caller's own format, and the reply is a
        // Boolean.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getDoorCareCheckTime(appointmentTime, doctorId, projectId)
    }

    fun doorCareCreateOrder(request: DoorCareCreateOrderReq): Observable<BaseResp<DoorCareCreateOrderRes>> {
        // Returns DoorCareCreateOrderRes, the type doorCarePay sends.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .doorCareCreateOrder(getRequestJsonBody(request))
    }

    fun doorCareDeleteOrder(request: DoorCareOrderListRes.Data): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .doorCareDeleteOrder(getRequestJsonBody(request))
    }

    fun doorCarePay(request: DoorCareCreateOrderRes): Observable<BaseResp<String>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .doorCarePay(getRequestJsonBody(request))
    }

    fun doorCareEvalution(request: DoorCareOrderListRes.Data): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .doorCareEvalution(getRequestJsonBody(request))
    }

    fun doorCareGetEvalutionList(
        doctorId: String?,
        pageNum: Int?,
        pageSize: Int
    ): Observable<BaseResp<DoorCareEvalutionsRes>> {
        // pageNum may be null but pageSize may not.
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

    fun doorCareGetOrderDetail(orderNum: String?): Observable<BaseResp<DoorCareOrderListRes.Data>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .doorCareGetOrderDetail(orderNum)
    }

    fun doorCareGetOrders(
        pageNum: Int?,
        pageSize: Int,
        status: String
    ): Observable<BaseResp<DoorCareOrderListRes>> {
        // status is a required String.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .doorCareGetOrders(pageNum, pageSize, status)
    }

    /******************** 病历 相关 ***********************/
    //上传病历数据
    fun uploadCaseHistory(request: AddCaseHistoryReq): Observable<EmptyResp> {
        // Sends AddCaseHistoryReq, the type getCaseDetail and getCaseHistoryList return, so a
        // loaded record can be edited and uploaded again.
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
        // userId and isGuardian may be null and the rest are required. caseType, departmentId and
        // sortType are Strings that would swap silently.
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
        // id is a nullable Long here, while getCaseDetail and getUpdateAnalysis require a non-null
        // one.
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
        // sn and ts are both Strings in that order; getChestBaseInfo takes the same pair.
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

    fun cancelWithMQTT(
        sn: String?, meetingId: String?, myUserImId: String?, toUserImId: String?
    ): Observable<EmptyResp> {
        // Four nullable Strings in sn, meetingId, myUserImId, toUserImId order, all forwarded
        // unchanged.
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
        // The phone number is forwarded as given, with no formatting.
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
        // familyId, role, userId and roleUrl are all Strings, so the order must match the
        // declaration.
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
        // Takes familyId and then phone.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getIsExist(familyId, phone)
    }

    fun remindSendCode(phoneReq: PhoneReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .remindSendCode(getRequestJsonBody(phoneReq))
    }

    fun modifyUserSendCode(modifyUserSendCodeReq: ModifyUserSendCodeReq): Observable<EmptyResp> {
        // modifyUserSendCode and modifyUserCheckCode take the same ModifyUserSendCodeReq type.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .modifyUserSendCode(getRequestJsonBody(modifyUserSendCodeReq))
    }

    fun modifyUserCheckCode(modifyUserSendCodeReq: ModifyUserSendCodeReq): Observable<EmptyResp> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .modifyUserCheckCode(getRequestJsonBody(modifyUserSendCodeReq))
    }

    //获取红点状态
    fun getRedPoint(): Observable<BaseResp<RedPoint>> {
        // Reads a RedPoint object; deleteRedPoint takes a key String.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .getRedPoint()
    }

    //是否为新功能
    fun deleteRedPoint(key: String): Observable<EmptyResp> {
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
        // Sends an AuthParam and receives UserIdenAuthenInfo, which updateAuth can send back.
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
        // id is a Long. getDeviceListByUserId returns SmartDeviceInfo items from the base module.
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
        // The query is sent as a CircleSolutionReq body, and the page comes back in DataListRes.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .getCircleSelectionList(getRequestJsonBody(info))
    }

    /**
     * 圈精选-详情
     */
    fun getCircleSelectionDetail(url: String): Observable<BaseResp<CircleSelectionDetailRes>> {
        // The parameter is named url and forwarded unchanged; isHaveNewCircleSelectionInfo takes
        // the same kind of argument.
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
        // The request object goes to the API as it is, without getRequestJsonBody, so how it
        // becomes a request depends on the API method's declaration. Several later methods do the
        // same, while others still use getRequestJsonBody.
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
        // addCircleVoice, deleteCircleVoices and updateCircleVoices pass their arguments straight
        // through. Deletion takes a List of id Strings in one call.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .addCircleVoice(voice)
    }

    /**
     * 删除名称
     */
    fun deleteCircleVoices(ids: List<String>): Observable<BaseResp<Boolean>> {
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
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .getCircleVoices(groupId, pageNum, pageSize)
    }

    /**
     * 获取圈名称数量
     */
    fun getCircleNameNumber(groupId: String): Observable<BaseResp<Int>> {
        // Calls the API method getCircleVoiceName under a different name and returns an Int.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .getCircleVoiceName(groupId)
    }

    /**
     * 发起邀请-家庭邀请信息
     */
    fun queryInviteListByFamilyId(familyId: String, pageNum: Int, pageSize: Int): Observable<BaseResp<DataListRes<FamilyInviteRecordRes>>> {
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .queryInviteListByFamilyId(familyId, pageNum, pageSize)
    }

    /**
     * 获取邀请加入家庭详情
     */
    fun findInviteById(id: String): Observable<BaseResp<FamilyInviteDetailRes>>{
        // findInviteById takes a String id, while deleteInviteById and withdrawInvite take a Long.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .findInviteById(id)
    }

    /**
     * 删除邀请信息
     */
    fun deleteInviteById(id: Long): Observable<EmptyResp>{
        // Wraps the Long in IdReq and passes that object directly, without getRequestJsonBody;
        // withdrawInvite does the same.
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
        // FamilyInviteReq goes to the API unconverted, and the Int reply is returned unchanged.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .familyInvite(req)
    }

    fun sendJoinVisit(id: String, phone: String): Observable<EmptyResp>{
        // Takes id and then phone, both Strings.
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

    fun findInviteRoles(familyId: String): Observable<BaseResp<ArrayList<Int>>>{
        // The roles come back as Ints.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .findInviteRoles(familyId)
    }

    fun pushLogin(req: PushLoginReq): Observable<EmptyResp>{
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .pushLogin(req)
    }

    /**
     * 提醒列表
     */
    fun getMedicineReminds(type: Int, pageNum: Int, pageSize: Int): Observable<BaseResp<DataListRes<MedicineRemindRes>>>{
        // type is an Int placed ahead of the page arguments.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .getMedicineReminds(type, pageNum, pageSize)
    }

    /**
     * 延时
     */
    fun delayMedicinePlan(delay: Int, medicationPlanId: Long, planDetailId: Long): Observable<EmptyResp>{
        // delay is an Int and both ids are Longs, in delay, medicationPlanId, planDetailId order;
        // the two Longs would swap without a compile error.
        return   RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
                .delayMedicinePlan(delay, medicationPlanId, planDetailId)
    }

    /**
     * 查询通知
     */
    fun getMedicineNotices(userId: String?, remindTime: String?): Observable<BaseResp<ArrayList<MedicineRemindNoticeRes>>>{
        // Both arguments are nullable, and remindTime is a String.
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
        // The whole HashMap is converted as one object by getRequestJsonBody. An empty map still
        // produces a request.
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
        // JPushMessageReq is passed unconverted, like the other request objects in this part of
        // the class.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .getJPushMessages(req)
    }

    /**
     * 消息管理界面
     */
    fun getJPUSHMessageHint(familyId: String, channel: String): Observable<BaseResp<ArrayList<JPushMessageHintRes>>>{
        // Takes familyId and then channel, both Strings.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .getJPUSHMessageHint(familyId, channel)
    }

    /**
     * 认证信息查询状态
     */
    fun getJPUSHMessageApply(): Observable<BaseResp<Boolean>>{
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .getJPUSHMessageApply()
    }

    /**
     * 免费抽奖次数保存
     */
    fun userDrawTimesSave(req: UserDrawTimesReq): Observable<BaseResp<Int>> {
        // Returns an Int inside BaseResp.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .userDrawTimesSave(req)
    }

    /**
     * 语音告知通知接口 (呼☎️)
     */
    fun jpushCall(req: JPushCallReq): Observable<EmptyResp>{
        // jpushCall and jpushCallback each pass their request object directly and return
        // EmptyResp.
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
        // pageSize comes before pageNum, then the type and status Strings. getYfOrderList(10, 1,
        // ...) asks for page 1 of size 10.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .getYfOrderList(pageSize, pageNum, type, status)
    }

    /**
     * 取消订单
     * */
    fun yfCancelOrder(req: YfCancelOrderReq): Observable<BaseResp<Boolean>> {
        // yfCancelOrder, yfConfirmOrder and yfDeleteOrder share YfCancelOrderReq, and each returns
        // a Boolean.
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
        // Sends YfCreateOrderReq, the type yfCreateOrder also sends and getYfOrderDetail returns.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .getYfCheck(req)
    }

    /**
     * 确定订单
     * */
    fun yfConfirmOrder(req: YfCancelOrderReq): Observable<BaseResp<Boolean>> {
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .yfConfirmOrder(req)
    }


     /**
     * 创建订单接口
      */
     fun yfCreateOrder(req: YfCreateOrderReq): Observable<BaseResp<YfCreatOrderRes>> {
         // Returns YfCreatOrderRes, the type yfPayOrder takes.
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
        // pageSize comes before pageNum, as in getYfOrderList.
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
        // This one still goes through getRequestJsonBody, unlike the neighbouring yf calls.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .prescriptionRefusePay(getRequestJsonBody(prescriptionRefusePayReq))
    }

    //获取物流信息
    fun getPrescriptionDelivery(companyName:String,orderNum: String): Observable<BaseResp<String>> {
        // Takes companyName and then orderNum, both Strings.
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .getPrescriptionDelivery(companyName,orderNum)
    }

    fun getPrescriptionByPrecriptionId(prescriptionNoteId: String): Observable<BaseResp<YfCreateOrderReq>> {
        return RetrofitFactory.Companion.instance.createApiService(TianChenHealthyApi::class.java)
            .getPrescriptionByPrecriptionId(prescriptionNoteId)
    }

    //添加体重
    fun addHeightAndWeight(req: AddHeightWeightReq): Observable<EmptyResp> {
        // The measurement calls from addHeightAndWeight through addHeadSize pass their request
        // objects unconverted and return EmptyResp; each measurement kind has its own request
        // type.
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

    /**
     * 新增血氧
     */
    fun addOxy(req: AddOxyReq): Observable<EmptyResp> {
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
        // collectDay, dataType and userId are all Strings. The other per-measurement list calls
        // drop dataType and take collectDay then userId.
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
        // age is a String, as are rangeType and userId.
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
        // Argument order is age, rangeType, userId, sex, while getHealthResultDetail starts with
        // dataType and userId. All are Strings, so mixing up the two orders compiles and sends
        // values in the wrong positions.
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
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getHealthResultDetail(dataType, userId, age, rangeType, sex)
    }

    /**
     *  推荐商品
     */
    fun getHealthCommendCommodity(rule1Id: String): Observable<BaseResp<ArrayList<HealthIndexDetailRes.CommodityVO>>> {
        // The items use the nested HealthIndexDetailRes.CommodityVO type. getHealthCommendGroup
        // takes the same rule1Id and returns HealthIndexDetailRes.GroupVO.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getHealthCommendCommodity(rule1Id)
    }

    /**
     * 推荐项目
     */
    fun getHealthCommendGroup(rule1Id: String): Observable<BaseResp<ArrayList<HealthIndexDetailRes.GroupVO>>> {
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
        // limit is a String rather than an Int and comes after dataType.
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
        // The recent-record calls take limit then userId; their paged versions further down take
        // pageNum and pageSize instead.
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
        // Paged counterpart of getHealthRecentHeightWeight: same HeightAndWeightRes items, with
        // pageNum and pageSize first.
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
        // Body check reports are listed here, deleted through deleteHealthBodyCheck by a Long id,
        // and saved through saveHealthBodyCheck with one AddCheckupReportReq.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getHealthBodyCheck(pageNum, pageSize, userId)
    }

    /**
     * 体检报告-删除
     */
    fun deleteHealthBodyCheck(id: Long): Observable<EmptyResp> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .deleteHealthBodyCheck(id)
    }

    /**
     * 体检报告-新增/修改
     */
    fun saveHealthBodyCheck(req: AddCheckupReportReq): Observable<EmptyResp> {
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
        // Operation records follow the same list, delete and save pattern as body check reports,
        // with HealthOperationRes items and AddOperationRecordReq for saving.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getHealthOperationRecord(pageNum, pageSize, userId)
    }

    /**
     *手术记录-删除
     */
    fun deleteHealthOperationRecord(id: Long): Observable<EmptyResp> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .deleteHealthOperationRecord(id)
    }

    /**
     * 手术记录-新增/修改
     */
    fun saveHealthOperationRecord(req: AddOperationRecordReq): Observable<EmptyResp> {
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
        // departmentId defaults to null, so a four-argument call leaves the department unset;
        // sortType is required.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getHealthOnlineExample(pageNum, pageSize, userId, sortType, departmentId)
    }

    /**
     *获取token
     */
    fun nztToken(): Observable<BaseResp<String>> {
        // The token comes back as a String inside BaseResp; this class neither stores nor caches
        // it.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .nztToken()
    }

    fun updateHealthRead(familyId: String): Observable<EmptyResp> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .updateHealthRead(familyId)
    }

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
        // Paged counterpart of getExpertPatientList for the same familyId.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getSelectPatientList(familyId, pageNum, pageSize)
    }

    fun newAddPatient(info: ExpertFamilyPatientRes): Observable<BaseResp<ExpertFamilyPatientRes>> {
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
        // Only idNo and name are set on AuthenDataReq, so any other field it has keeps its
        // default value. The finished request object goes through getRequestJsonBody; it is not
        // handed to the API directly.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .guardianAuthen(
                getRequestJsonBody(
                    AuthenDataReq(
                        idNo = idNo,
                        name = name,

                        )
                )
            )
    }

    /**
     *问诊群成员
     */
    fun getInquiryGroupMembers(id: String): Observable<BaseResp<InquiryGroupMembersRes>> {
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getInquiryGroupMembers(id)
    }

    /**
     *健康关怀助理（医生详情）
     * @param doctorId String
     */
    fun assistantDetail(doctorId: String): Observable<BaseResp<ExpertDetailRes>> {
        // Calls getAssistantDetail on the API under a different name. The doctor detail shares
        // ExpertDetailRes with getMedicalDetail and findById.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getAssistantDetail(doctorId)
    }

    /**
     * 获取AccessToken接口
     * @return Observable<BaseResp<String>>
     */
    fun getYZAccessToken(): Observable<BaseResp<String>> {
        // As with nztToken, the token is returned as a String and not kept by this class.
        return RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getYZAccessToken()
    }
}
