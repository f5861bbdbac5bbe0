/*
 * Consumes BaseResp envelopes inside an Android Service and routes each one by its status field. A
 * success status with data goes to the constructor's callback, a success status without data goes
 * to onDataNull, and any other status goes to onOtherCode and then onErrorMessage. Stream failures
 * arrive in onError, which parses an HTTP error body as EmptyResp. Token-related statuses clear
 * stored credentials and restart at the login screen, and the limit status opens an abnormal-state
 * screen. Subclasses change this behaviour by overriding the open hooks.
 */
package com.renbevan.mvplibrary.rx

import android.app.Service
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK

import com.google.gson.Gson
import com.renbevan.basemodule.basedata.TokenHelper
import com.renbevan.basemodule.basedata.UserInfoHelper
import com.renbevan.basemodule.utils.MedicineUsageNoticeClearUtil
import com.renbevan.basemodule.utils.SystemUtils
import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.common.EmptyResp
import com.renbevan.toast.ToastUtils
import com.trello.rxlifecycle2.LifecycleProvider

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import retrofit2.HttpException

/**
 * 订阅者
 */
open class ServiceObserver<T> constructor(var context: Service, val lifecycleProvider: LifecycleProvider<*>, private val onSuccess: (data: T) -> Unit) :
    Observer<BaseResp<T>> {

    override fun onSubscribe(d: Disposable) {

    }

    /**
     * Runs before the two-argument onErrorMessage for every non-success status, and does nothing
     * by default.
     */
    open fun onOtherCode(code: Int, data: T?) {

    }

    open fun onDataNull() {

    }

    /**
     * onNext never calls this single-argument overload; it uses the two-argument form below.
     */
    open fun onErrorMessage(errorMessage: String) {
        ToastUtils.show(errorMessage)
    }

    open fun onErrorMessage(code: Int, errorMessage: String) {
        ToastUtils.show(errorMessage)
    }

    override fun onNext(t: BaseResp<T>) {

        if (t.status == ServiceCodeEnum.CODE_SUCCESS) {
            if (t.data != null) {
                onSuccess.invoke(t.data!!)
            } else {
                onDataNull()
            }
        } else {
            onOtherCode(t.status, t.data)
            onErrorMessage(t.status,t.message);
        }
    }

    /**
     * 错误返回
     */
    override fun onError(e: Throwable) {

        if (e is HttpException) {//HTTP错误
            val response = e.response()
            // Reading the error body consumes it, and a null response or body gives null here.
            val newString: String? = response?.errorBody()?.string()
            try {
                // A null or unparsable body throws inside the try and falls through to the generic
                // network toast.
                val emptyResp: EmptyResp = Gson().fromJson(newString, EmptyResp::class.java)
                val status: Int = emptyResp.status

                if (status == ServiceCodeEnum.CODE_ACCESS_TOKEN_EXPIRED || status == ServiceCodeEnum.CODE_ACCESS_TOKEN_VALIDATE_ERROR || status == ServiceCodeEnum.CODE_ACCESS_REFRESH_TOKEN_VALIDATE_ERROR) {
                    jumpToLoginActivity()
                } else if (status == ServiceCodeEnum.CODE_LIMIT) {
                    jumpToAbnormalActivity()
                }
                // The toast appears for every parsed status, including after the login or abnormal
                // screen has been started.
                ToastUtils.show(emptyResp.message + "")

            } catch (e: Exception) {
                ToastUtils.show("网络连接不稳定，请稍后再试")
            }
        } else {
            ToastUtils.show("网络连接不稳定，请稍后再试")
        }
    }

    private fun jumpToLoginActivity() {
        // The activity is loaded by name, so a missing class throws inside onError's try and ends
        // in the generic toast.
        var intent = Intent(context, Class.forName("com.renbevan.tcjk.ui.login.activity.LoginNewActivity"))
        //清空原有任务栈,登录页作为新任务的根
        intent.addFlags(FLAG_ACTIVITY_CLEAR_TASK)
        //为Activity指定"singleTask"启动模式效果和FLAG_ACTIVITY_NEW_TASK flag一样。
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
        // Account info, the token and scheduled medicine notices are all cleared before the login
        // screen starts.
        UserInfoHelper.clearAccountInfo(context)
        TokenHelper.clearAuthorization(context)
        MedicineUsageNoticeClearUtil.cancelAllTask()
        context.startActivity(intent)
    }

    private fun jumpToAbnormalActivity() {
        var intent = Intent(context, Class.forName("com.renbevan.tcjk.ui.abnormal.AbnormalActivity"))
        // The name of the current top activity travels to the abnormal screen as the accessName
        // extra.
        intent.putExtra("accessName", SystemUtils.getTopActivity(context))
        // NEW_TASK is required because the context starting the activity is a Service rather than
        // an Activity.
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun onComplete() {
    }
}
