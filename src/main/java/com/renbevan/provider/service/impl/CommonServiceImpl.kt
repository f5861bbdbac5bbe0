/*
 * Sends captchas, checks captchas and logs out by passing each call to a CommonRepository and
 * returning its Observable unchanged, so subscription, threading and error handling stay with the
 * caller.
 */
package com.renbevan.provider.service.impl

import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.common.EmptyResp
import com.renbevan.provider.data.common.SmsVO
import com.renbevan.provider.data.healthy.request.CheckCaptchaReq
import com.renbevan.provider.data.healthy.response.CheckCaptchaRes
import com.renbevan.provider.repository.CommonRepository
import com.renbevan.provider.service.CommonService

import io.reactivex.Observable

class CommonServiceImpl : CommonService {
    /**
     * Built on first access through lazy, so creating this service creates no repository until a
     * method runs.
     */
    private val commonRepository: CommonRepository by lazy { CommonRepository() }

    override fun sendCaptcha(smsVO: SmsVO): Observable<EmptyResp> {
        return commonRepository.sendCaptcha(smsVO)
    }

    override fun checkCaptcha(checkSmsVO: CheckCaptchaReq): Observable<BaseResp<CheckCaptchaRes>> {
        return commonRepository.checkCaptcha(checkSmsVO)
    }

    override fun logout(): Observable<EmptyResp> {
        return commonRepository.logout()
    }
}
