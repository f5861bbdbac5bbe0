/*
 * Starts WeChat and Alipay payments and checks whether each can be used. startWXPay parses the
 * order JSON into a PayReq and reports whether the request was sent. startAliPay runs the blocking
 * Alipay call on IO, then reads its result status back on Main. checkWxPay and checkAliPay show a
 * PayNotSupportDialog and return false when the client is missing or too old. Any parse or SDK
 * failure in the start methods reaches the callback as false.
 */
package com.renbevan.tcjk.helper

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import com.alipay.sdk.app.PayTask
import com.renbevan.provider.utils.Logger
import com.renbevan.tcjk.R
import com.renbevan.tcjk.constant.Constant
import com.renbevan.tcjk.ui.love.dialog.PayNotSupportDialog
import com.renbevan.tcjk.ui.market.alipay.PayResult
import com.renbevan.toast.ToastUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * 结算工具类
 */
object PayHelper {

    private val TAG = PayHelper::class.java.simpleName

    fun startWXPay(context: Activity, orderInfo: String, callback: (Boolean)->Unit) {
        val wxApi = WXAPIFactory.createWXAPI(context, Constant.WEIXIN_APPID)
        wxApi.registerApp(Constant.WEIXIN_APPID)


        try {
            // getString throws JSONException if any required key is missing, and the catch turns
            // that into callback(false); only extData may be absent.
            val jsonObject = JSONObject(orderInfo)
            val payReq = PayReq()
            payReq.appId = jsonObject.getString("appid")
            payReq.partnerId = jsonObject.getString("partnerid")
            payReq.prepayId = jsonObject.getString("prepayid")
            payReq.nonceStr = jsonObject.getString("noncestr")
            payReq.timeStamp = jsonObject.getString("timestamp")
            payReq.packageValue = jsonObject.getString("package")
            payReq.sign = jsonObject.getString("sign")
            payReq.extData = jsonObject.optString("extData") // optional
            // 在支付之前，如果应用没有注册到微信，应该先调用 IWXMsg.registerApp 将应用注册到微信
            Logger.d(TAG, "正常调起微信支付")
            val result = wxApi.sendReq(payReq) // 调用微信支付
            Logger.d(TAG, "startWXPay: $result")
            // A true result means WeChat accepted the request, not that the payment completed.
            callback(result)
        } catch (e: Exception) {
            e.printStackTrace()
            callback(false)
        }
    }

    fun startAliPay(context: Activity, orderInfo: String, callback: (Boolean)->Unit) {
        // Launched in GlobalScope on Main, so the callback runs on the main thread but is not tied
        // to the Activity's lifecycle.
        GlobalScope.launch(Dispatchers.Main) {
            val aliPay = async(Dispatchers.IO) {
                try {

                    val alipay = PayTask(context)
                    // PayTask.pay blocks until the Alipay flow returns, so it runs on IO; the true
                    // argument asks the SDK to show its loading UI.
                    alipay.pay(orderInfo, true)

                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    null
                }
            }

            val result = aliPay.await()

            Logger.d(TAG, "startAliPay: $result")

            // An exception in the IO block yields null, which is handled the same as an empty
            // result string.
            if (result == null || result.isNullOrEmpty()) {
                callback(false)
            } else {
                try {
                    val payResult = PayResult(result)
                    // 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                    payResult.getResult() // 同步返回需要验证的信息
                    val resultStatus = payResult.getResultStatus()
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        callback(true)
                    } else {
                        // Status 8000 means the result is still being confirmed: the user sees a
                        // toast, but the callback still gets false.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.show("支付结果确认中")
                        }
                        callback(false)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    callback(false)
                }
            }
        }
    }

    fun checkWxPay(context: Activity): Boolean {
        //判断手机是否支持微信
        val wxApi = WXAPIFactory.createWXAPI(context, Constant.WEIXIN_APPID)
        wxApi.registerApp(Constant.WEIXIN_APPID)
        // The installed WeChat app's reported API level is compared with 0x22000001, and anything
        // lower shows the dialog and fails the check.
        if (wxApi.wxAppSupportAPI < 0x22000001) {
            val msg = context.getString(R.string.wechat_pay_not_surpport)
            PayNotSupportDialog.newInstance(msg) {

            }.show((context as FragmentActivity).supportFragmentManager, "PayNotSupportDialog")
            return false
        }
        return true
    }

    fun checkAliPay(context: Activity): Boolean {
        //判断是支付宝的配置
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // resolveActivity returns null when no installed app handles the alipays scheme, which is
        // treated as Alipay being unavailable.
        val componentName = intent.resolveActivity(context.packageManager)
        if (componentName == null) {
            val msg = context.getString(R.string.ali_pay_not_surpport)
            PayNotSupportDialog.newInstance(msg) {

            }.show((context as FragmentActivity).supportFragmentManager, "PayNotSupportDialog")
            return false
        }

        return true
    }
}
