/*
 * Handles BaseResp responses for a WeChat login flow running on an Activity, and ties an optional
 * BaseView's loading indicator to the stream. The indicator is shown on subscribe and dismissed on
 * completion or error. onNext sends successful data to the callback, an empty success to
 * onDataNull, status 603 to the unWechatUnBind hook and any other status to a toast. onError also
 * parses HTTP error bodies to detect token failures, which clear the stored token and restart at
 * the login screen.
 */
package com.renbevan.mvplibrary.rx

import android.app.Activity
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK

import com.google.gson.Gson
import com.renbevan.basemodule.basedata.TokenHelper
import com.renbevan.basemodule.utils.MedicineUsageNoticeClearUtil
import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.common.EmptyResp
import com.renbevan.provider.rx.RxErrorHandle
import com.renbevan.toast.ToastUtils
import com.trello.rxlifecycle2.LifecycleProvider

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import retrofit2.HttpException

/**
 * 订阅者
 */
open class WechatLoginObserver<T> constructor(var context: Activity, val lifecycleProvider: LifecycleProvider<*>,
                                              val view: BaseView?, private val onSuccess: (data: T) -> Unit) : Observer<BaseResp<T>> {
    override fun onSubscribe(d: Disposable) {
        view?.showLoading();
    }

    open fun onDataNull() {
    }

    open fun unWechatUnBind(){
        //微信未绑定时的回调,由子类重写实现

    }

    open fun onErrorMessage(errorMessage: String) {
        ToastUtils.show(errorMessage)
    }

    override fun onNext(t: BaseResp<T>) {
        if (t.status == ServiceCodeEnum.CODE_SUCCESS) {
            if (t.data != null) {
                onSuccess.invoke(t.data!!)
            } else {
                onDataNull()
            }
        } else if(t.status == 603){
            unWechatUnBind()
        }else{
            onErrorMessage(t.message);
        }
    }



    /**
     * 错误返回
     */
    override fun onError(e: Throwable) {
        view?.dismissLoading()

        if (e is HttpException) {//HTTP错误
            try {
                val response = e.response()
                val newString: String? = response?.errorBody()?.string()
                // A null or malformed body is skipped here and only the generic error below is shown.
                val emptyResp: EmptyResp? = Gson().fromJson(newString, EmptyResp::class.java)
                if (emptyResp != null) {
                    val status: Int = emptyResp.status

                    // Only the three token statuses redirect; unlike ServiceObserver, this class
                    // checks no limit status.
                    if (status == ServiceCodeEnum.CODE_ACCESS_TOKEN_EXPIRED ||
                        status == ServiceCodeEnum.CODE_ACCESS_TOKEN_VALIDATE_ERROR ||
                        status == ServiceCodeEnum.CODE_ACCESS_REFRESH_TOKEN_VALIDATE_ERROR) {
                        jumpToLoginActivity()
                    }
                    // For a parsed HTTP error the view gets two onError calls: the body's message
                    // first, then RxErrorHandle's message below.
                    view?.onError(emptyResp.message)
                }
            } catch (ex: Exception) {
            }
        }

        view?.onError(RxErrorHandle(e).error())
    }

    private fun jumpToLoginActivity() {
        var intent = Intent(context, Class.forName("com.renbevan.tcjk.ui.login.activity.LoginNewActivity"))
        //清空原有任务栈,登录页作为新任务的根
        intent.addFlags(FLAG_ACTIVITY_CLEAR_TASK)
        //为Activity指定"singleTask"启动模式效果和FLAG_ACTIVITY_NEW_TASK flag一样。
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
        // Unlike ServiceObserver, this does not clear account info; only the token and scheduled
        // notices are cleared.
        TokenHelper.clearAuthorization(context)
        MedicineUsageNoticeClearUtil.cancelAllTask()
        context.startActivity(intent)
    }

    override fun onComplete() {
        // onNext never dismisses the indicator, so it stays visible until the stream completes or
        // fails.
        view?.dismissLoading()
    }
}
