/*
 * Starts WeChat login on click. After logging the click event, it checks first that WeChat is
 * installed and then that the agreement checkbox is ticked. It shows a toast and stops at the
 * first failed check. Only then does it request platform info with a WechatAuthListener, which
 * carries the result into login.
 */
package com.renbevan.tcjk.ui.login.activity

import com.renbevan.provider.constant.UmengEvent
import com.renbevan.tcjk.R
import com.renbevan.toast.ToastUtils
import com.renbevan.basemodule.utils.CommonUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import androidx.appcompat.widget.AppCompatCheckBox

/**
 * 微信登录
 */
internal class WechatLoginAction(private val activity: LoginNewActivity) : () -> Unit {
    override fun invoke() {
        MobclickAgent.onEvent(activity, UmengEvent.loginWechat_Button_ClickCount)
        if (!CommonUtils.isWechatInstalled(activity)) {
            ToastUtils.show("您还未安装微信客户端")
        }else{
            val checkbox = activity.findViewById<AppCompatCheckBox>(R.id.read_checkbox)
            if(!checkbox.isChecked){
                ToastUtils.show("请勾选示例应用《用户协议》和《隐私协议》")
            }else{
                UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, WechatAuthListener(activity))
            }
        }
    }
}
