package com.renbevan.provider.api

import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.common.EmptyResp
import com.renbevan.provider.data.healthy.response.CheckCaptchaRes
import com.renbevan.provider.data.partner.MedicineKitApplyInfo

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 公共类
 */
interface CommonApi {

    /**
     * 请求发送验证码
     */
    @POST("api/ca/sms/send")
    fun sendCaptcha( @Body body: RequestBody): Observable<EmptyResp>

    /**
     * 请求校验验证码
     */
    @POST("api/ca/sms/check")
    fun checkCaptcha(@Body body: RequestBody): Observable<BaseResp<CheckCaptchaRes>>

    /**
     * 退出登录
     */
    @DELETE("api/ca/cas/login/logout")
    fun logout(@Query("loginMark") loginMark:String): Observable<EmptyResp>

    /**
     * 获取药盒申请账号信息
     */
    @POST()
    fun getMedicineKitApplyAccount(@Body body: RequestBody): Observable<BaseResp<MedicineKitApplyInfo>>
}
