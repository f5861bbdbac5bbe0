/*
 * Maps any throwable from a request to a BaseException with a status code and a user-facing
 * Chinese message. An existing BaseException is returned unchanged, and each network failure,
 * timeout or parse error gets its own code.
 */
package com.renbevan.provider.rx

import com.google.gson.JsonParseException
import com.renbevan.provider.URLConstant

import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

import org.json.JSONException

import retrofit2.HttpException

/**
*   错误处理
 */
class RxErrorHandle(val it:Throwable) {

    fun error():BaseException {
        it.printStackTrace()
        // The first matching branch wins, so SocketTimeoutException has to come before its
        // superclass InterruptedIOException to get its own timeout code. Gson's
        // JsonParseException, org.json's JSONException and java.text's ParseException all map to
        // 1001.
        return when(it){
            is HttpException -> BaseException(URLConstant.CODE_SERVICE_EXCEPTION,"网络异常")
            is SocketTimeoutException -> BaseException(URLConstant.CODE_SERVICE_SOCKET_OUTTIME,"网络连接超时")
            is SocketException -> BaseException(URLConstant.CODE_SERVICE_EXCEPTION,"网络异常")
            is UnknownHostException -> BaseException(URLConstant.CODE_SERVICE_UNKNOWN_HOST,"连接错误")
            is BaseException -> it
            is InterruptedIOException -> BaseException(1004,"连接超时")
            is ConnectException -> BaseException(URLConstant.CODE_SERVICE_UNAVAILABLE,"连接错误")
            is JsonParseException -> BaseException(1001,"解析错误")
            is JSONException -> BaseException(1001,"解析错误")
            is ParseException -> BaseException(1001,"解析错误")
            else -> {
                it.printStackTrace()
                // Any other throwable, such as a NullPointerException, falls back to
                // CODE_SERVICE_UNKONW_ERROR.
                BaseException(URLConstant.CODE_SERVICE_UNKONW_ERROR,"未知错误")
            }
        }
    }
}
