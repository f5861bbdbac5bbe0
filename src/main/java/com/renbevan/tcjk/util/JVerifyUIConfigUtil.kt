/*
 * Builds the portrait full-screen layout for the JVerification one-tap login page. Each call
 * creates a new builder and sets the status and nav bars, logo, number field, slogan, login
 * button, agreement text and checkbox. It then attaches a hint toast and an extra "other phone
 * number login" text link before returning the built config. The nav bar is hidden, so vertical
 * offsets count from the screen top and stack downward: logo 78, number 293, slogan 332, button
 * 376, link 496. Tapping the link closes the page and posts a PHONE_LOGIN PushEvent on the default
 * EventBus.
 */
package com.renbevan.tcjk.util

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import com.example.video.base.utils.DisplayUtil
import com.renbevan.basemodule.common.BaseApplication
import org.greenrobot.eventbus.EventBus

object JVerifyUIConfigUtil {
    /**
     * 竖全屏
     */
    fun getFullScreenPortraitConfig(): JVerifyUIConfig {
        var context = BaseApplication.getContext()
        var builder = JVerifyUIConfig.Builder()
        //设置状态栏白底黑字（字体颜色是否为深色）
        builder.setStatusBarDarkMode(true)
        //导航栏背景色
        builder.setNavColor(Color.WHITE)
        //导航栏颜色与状态栏颜色相同
        builder.setStatusBarColorWithNav(true)
        //状态栏隐藏与否
        builder.setStatusBarHidden(false)
        builder.setStatusBarTransparent(true)
        //导航栏隐藏与否
        builder.setNavHidden(true)
        //设置logo图片
        builder.setLogoImgPath("login_icon")
        builder.setLogoWidth(250)
        builder.setLogoHeight(121)
        builder.setLogoOffsetY(78)
        //号码栏
        builder.setNumberColor(Color.parseColor("#333333")) //设置手机号码字体颜色
        builder.setNumberSize(25) //设置手机号码字体大小
        builder.setNumberTextBold(true);
        builder.setNumFieldOffsetY(293) //设置号码栏相对于标题栏下边缘y偏移,正值,标题栏隐藏时,则相对于屏幕顶部
        //Slogan栏
        builder.setSloganTextColor(Color.parseColor("#999999"))
        builder.setSloganTextSize(11)
        builder.setSloganOffsetY(332)
        //登录按钮
        builder.setLogBtnTextColor(Color.parseColor("#FFFFFF")) //设置登录按钮字体颜色
        builder.setLogBtnWidth(305)
        builder.setLogBtnImgPath("btn_bg_jiguang_login")
        builder.setLogBtnHeight(48) //设置登录按钮高度
        builder.setLogBtnTextSize(16) //设置登录按钮字体大小
        builder.setLogBtnOffsetX(35) //设置登录按钮相对于父布局左右边缘x偏移,正值
        builder.setLogBtnOffsetY(376) //设置登录按钮相对于标题栏下边缘y偏移,正值,标题栏隐藏时,则相对于屏幕顶部
        //协议部分
        //默认隐私条款颜色
        builder.setAppPrivacyColor(Color.parseColor("#999999"), Color.parseColor("#0BC4BE"))
        //协议文字样式
        builder.setPrivacyText("我已阅读并同意", "和", "以及", "并使用本手机号码登录")
        builder.setPrivacyTextSize(12)
        builder.setPrivacyOffsetX(35) //隐私条款相对于父布局左边缘x轴偏移
        builder.setAppPrivacyOne("《用户协议》",
            "http://h5.app.example/agreement/user_agreement.html") //设置开发者隐私条款1名称和url(名称，url)
        builder.setAppPrivacyTwo("《隐私协议》",
            "http://h5.app.example/agreement/privacy_agreement.html")
        //开发者隐私条款2名称和url(名称，url)
        builder.setPrivacyOffsetY(30)
        //设置隐私条款相对于屏幕下边缘y轴偏移,正值
        //勾选框
        builder.setCheckedImgPath("ic_xieyigouxuan") //勾选框选中图片
        builder.setUncheckedImgPath("ic_xieyi_wu_gouxuan") //勾选框未选中图片
        builder.setPrivacyCheckboxSize(12)
        //显示Toast消息
        val toast = Toast.makeText(BaseApplication.getContext(), "", Toast.LENGTH_SHORT)
        toast.setText("请先阅读协议后再进行登录")
        // Hands the prepared toast to the SDK as the hint for the unchecked agreement box. Its
        // text asks the user to read the agreement before logging in.
        builder.enableHintToast(true, toast)

        // 添加自定义的控件
        val paramsTxt = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The 496 dp top margin is converted to pixels and used with ALIGN_PARENT_TOP. The login
        // button ends at 376 + 48 = 424, so the link sits 72 below it.
        paramsTxt.setMargins(0, DisplayUtil.dipToPx(496), 0, 0)
        paramsTxt.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
        paramsTxt.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        val textView = TextView(context)
        textView.setTextColor(Color.parseColor("#333333"))
        textView.textSize = 13f
        // Assigning flags replaces the whole set, so anti-aliasing is switched back on in the next
        // line.
        textView.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        textView.paint.isAntiAlias = true
        textView.text = "其他手机号登录"
        textView.layoutParams = paramsTxt
        // Passing false leaves the page open on tap, so the callback closes it itself before
        // posting the event.
        builder.addCustomView(textView, false, object : JVerifyUIClickCallback {
            override fun onClicked(context: Context?, view: View?) {
                JVerificationInterface.dismissLoginAuthActivity()
                // Any EventBus subscriber to PushEvent receives the PHONE_LOGIN tag once the auth
                // page has been dismissed.
                EventBus.getDefault().post(PushEvent("PHONE_LOGIN"))
            }
        })
        builder.setPrivacyVirtualButtonTransparent(true)
        return builder.build()
    }
}
