/*
 * Maps each kind of failure through RxErrorHandle.error() to its status code and message, compared
 * as a pair. SocketTimeoutException is a subclass of InterruptedIOException, yet the two map to
 * different codes, so both are checked. A BaseException passed in comes back as the same instance,
 * not a newly mapped one.
 */
package com.renbevan.provider.rx

import com.google.gson.JsonParseException
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

class RxErrorHandleTest {
    /**
     * The mapped error is reduced to (status, msg) so one equality checks both.
     */
    private fun mapped(t: Throwable) = RxErrorHandle(t).error().let { it.status to it.msg }

    @Test
    fun mapsEachFailureToItsCodeAndMessage() {
        // This is an HTTP 500 reply with an empty body.
        assertEquals(1003 to "网络异常", mapped(HttpException(Response.error<Any>(500, "".toResponseBody(null)))))
        assertEquals(1000 to "网络连接超时", mapped(SocketTimeoutException()))
        assertEquals(1003 to "网络异常", mapped(ConnectException()))
        assertEquals(1004 to "连接错误", mapped(UnknownHostException()))
        assertEquals(1004 to "连接超时", mapped(InterruptedIOException()))
        assertEquals(1001 to "解析错误", mapped(JsonParseException("x")))
        assertEquals(1001 to "解析错误", mapped(JSONException("x")))
        assertEquals(1001 to "解析错误", mapped(ParseException("x", 0)))
        assertEquals(1002 to "未知错误", mapped(IllegalStateException()))
        val own = BaseException(7, "own")
        assertSame(own, RxErrorHandle(own).error())
    }
}
