package com.renbevan.provider.repository

import com.renbevan.provider.api.CommonApi
import com.renbevan.provider.api.partnerapi.WorkApi
import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.common.EmptyResp
import com.renbevan.provider.data.common.SmsVO
import com.renbevan.provider.data.healthy.request.CheckCaptchaReq
import com.renbevan.provider.data.healthy.response.CheckCaptchaRes
import com.renbevan.provider.data.partner.MedicineKitApplyInfo
import com.renbevan.provider.data.partner.MedicineRequestModel
import com.renbevan.provider.data.partner.request.ApplyDrugExaminationListResponseInfo
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.net.RetrofitFactory
import io.reactivex.Observable

class CommonRepository : BaseRepository() {


    /**
     * 退出登录
     */
    fun logout(): Observable<EmptyResp> {
        // Each call creates the CommonApi service afresh; logout always sends the fixed argument
        // "ca".
        return RetrofitFactory.getInstance().createApiService(CommonApi::class.java)
            .logout("ca")
    }

    /**
     * 发送验证码
     */
    fun sendCaptcha(smsVO: SmsVO): Observable<EmptyResp> {
        // The SMS request is sent as a JSON body built from SmsVO.
        return RetrofitFactory.getInstance().createApiService(CommonApi::class.java)
            .sendCaptcha(getRequestJsonBody(smsVO))
    }

    /**
     * 校验验证码
     */
    fun checkCaptcha(checkSmsVO: CheckCaptchaReq): Observable<BaseResp<CheckCaptchaRes>> {
        // The captcha check is sent as a JSON body; the typed result arrives wrapped in BaseResp.
        return RetrofitFactory.getInstance().createApiService(CommonApi::class.java)
            .checkCaptcha(getRequestJsonBody(checkSmsVO))
    }

    fun getMedicineKitApplyAccount(obj: MedicineRequestModel): Observable<BaseResp<MedicineKitApplyInfo>> {
        return RetrofitFactory.getInstance().createApiService(CommonApi::class.java)
            .getMedicineKitApplyAccount(getRequestJsonBody(obj))
    }

    /**
     * This list comes from WorkApi rather than CommonApi and takes no parameters.
     */
    fun applyExamationDrugList(): Observable<BaseResp<DataListRes<ApplyDrugExaminationListResponseInfo>>> {
        return RetrofitFactory.getInstance().createApiService(WorkApi::class.java)
            .examinationList()
    }



}
