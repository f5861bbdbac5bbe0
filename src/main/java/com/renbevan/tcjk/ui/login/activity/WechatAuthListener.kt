/*
 * Handles the Umeng WeChat authorization result. On success it logs an analytics event and caches
 * the WeChat name and avatar URL. It then starts the app login with the returned openid through
 * the login activity's presenter. Cancel, error and start are ignored.
 */
package com.renbevan.tcjk.ui.login.activity

import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.data.healthy.request.LoginRequest
import com.renbevan.tcjk.util.PrefrenceUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA

internal class WechatAuthListener(private val activity: LoginNewActivity):UMAuthListener{
    /**
     * A null data map or a missing key is cached as an empty string; a missing openid is passed on
     * as null.
     */
    override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: Map<String, String>?) {
        //微信登录成功umeng统计
        MobclickAgent.onEvent(activity, UmengEvent.loginApiActionCount)
        //缓存微信账户信息
        PrefrenceUtils.weChatName = data?.get("name") ?: ""
        PrefrenceUtils.weChatHeadUrl = data?.get("profile_image_url") ?: ""
        //微信登录
        activity.mPresenter.login(LoginRequest(null, "ca", data?.get("openid"), null, null, null, null, "2", null))
    }

    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
    }

    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
    }

    override fun onStart(platform: SHARE_MEDIA?) {
    }

}
