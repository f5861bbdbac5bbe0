/*
 * Gives every request failure one shared treatment: a toast first, then the view's onError with
 * RxErrorHandle's mapping, whichever branch ran. An HTTP error body is parsed as an EmptyResp.
 * Token errors clear the session and go to login, and the limit code opens the abnormal screen;
 * the server's message is toasted in every case.
 */
package com.renbevan.mvplibrary.utils

import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK

import com.google.gson.Gson
import com.renbevan.basemodule.basedata.TokenHelper
import com.renbevan.basemodule.basedata.UserInfoHelper
import com.renbevan.basemodule.utils.MedicineUsageNoticeClearUtil
import com.renbevan.basemodule.utils.SystemUtils
import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.mvplibrary.rx.ServiceCodeEnum
import com.renbevan.provider.data.common.EmptyResp
import com.renbevan.provider.rx.RxErrorHandle
import com.renbevan.toast.ToastUtils

import retrofit2.HttpException

/**
 * The error path shared by the observers: an HTTP error carries the server's envelope in its body
 * (token failures send the user to login, a limit opens the abnormal screen, the server's message is
 * shown); any other failure shows the network message. The view then gets the mapped BaseException.
 */
object ErrorHandler {

    @JvmStatic
    fun handleRxError(context: Context, e: Throwable, view: BaseView?) {
        if (e is HttpException) {
            try {
                // string() consumes the error body, so it cannot be read a second time from this
                // response.
                val body: String? = e.response()?.errorBody()?.string()
                // A null or non-JSON body leaves Gson with nothing usable or makes it throw;
                // either way control lands in the catch and the network message is shown.
                val emptyResp: EmptyResp = Gson().fromJson(body, EmptyResp::class.java)
                val status = emptyResp.status
                if (status == ServiceCodeEnum.CODE_ACCESS_TOKEN_EXPIRED || status == ServiceCodeEnum.CODE_ACCESS_TOKEN_VALIDATE_ERROR ||
                    status == ServiceCodeEnum.CODE_ACCESS_REFRESH_TOKEN_VALIDATE_ERROR) {
                    jumpToLoginActivity(context)
                } else if (status == ServiceCodeEnum.CODE_LIMIT) {
                    jumpToAbnormalActivity(context)
                }
                // Appending "" turns a null message into the text "null" rather than passing null
                // on.
                ToastUtils.show(emptyResp.message + "")
            } catch (ex: Exception) {
                ToastUtils.show("网络连接不稳定，请稍后再试")
            }
        } else {
            ToastUtils.show("网络连接不稳定，请稍后再试")
        }
        view?.onError(RxErrorHandle(e).error())
    }

    private fun jumpToLoginActivity(context: Context) {
        val intent = Intent(context, Class.forName("com.renbevan.tcjk.ui.login.activity.LoginNewActivity"))
        // CLEAR_TASK together with NEW_TASK starts login as the only activity of a fresh task, so
        // back cannot return to signed-in screens.
        intent.addFlags(FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
        UserInfoHelper.clearAccountInfo(context)
        TokenHelper.clearAuthorization(context)
        MedicineUsageNoticeClearUtil.cancelAllTask()
        context.startActivity(intent)
    }

    private fun jumpToAbnormalActivity(context: Context) {
        val intent = Intent(context, Class.forName("com.renbevan.tcjk.ui.abnormal.AbnormalActivity"))
        // The abnormal screen is told which activity was on top when the limit was hit.
        intent.putExtra("accessName", SystemUtils.getTopActivity(context))
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
