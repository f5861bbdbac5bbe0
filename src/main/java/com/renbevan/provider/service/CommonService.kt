/*
 * Declares the shared account calls: logging out, sending a captcha from an SmsVO and checking
 * one. Each returns an RxJava Observable, and only the check returns a typed payload inside
 * BaseResp.
 */
package com.renbevan.provider.service

import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.common.EmptyResp
import com.renbevan.provider.data.common.SmsVO
import com.renbevan.provider.data.healthy.request.CheckCaptchaReq
import com.renbevan.provider.data.healthy.response.CheckCaptchaRes
import io.reactivex.Observable

interface CommonService {
    /**
     * 注销登录
     */
    fun logout(): Observable<EmptyResp>

    /**
     * 发送验证码
     */
    fun sendCaptcha(smsVO: SmsVO): Observable<EmptyResp>

    /**
     * 验证码校验
     */
    fun checkCaptcha(checkSmsVO: CheckCaptchaReq): Observable<BaseResp<CheckCaptchaRes>>

}
