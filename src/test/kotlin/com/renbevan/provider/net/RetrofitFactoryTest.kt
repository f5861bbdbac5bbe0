/*
 * Checks the request that HealthyRepository.checkCaptcha sends through RetrofitFactory to a
 * MockWebServer, and that the reply decodes into the BaseResp fields. Setup points
 * URLConstant.BASE_URL at the server and sets RetrofitFactory.retrofit to null, so the next call
 * builds a Retrofit with that address. Without the reset, a Retrofit cached by an earlier test
 * would keep its old base URL.
 */
package com.renbevan.provider.net

import com.google.gson.JsonParser
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.healthy.request.CheckCaptchaReq
import com.renbevan.provider.repository.healthy.HealthyRepository
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class RetrofitFactoryTest {
    private val server = MockWebServer()

    @Before
    fun start() {
        server.start()
        URLConstant.BASE_URL = server.url("/").toString()
        RetrofitFactory.retrofit = null
    }

    @After
    fun stop() = server.shutdown()

    @Test
    fun sendsTheRequestToBaseUrlAndDecodesBaseResp() {
        server.enqueue(MockResponse().setBody("""{"status":0,"message":"ok","succeed":true,"data":{"smstoken":"t-42"}}"""))

        // blockingFirst() waits on the test thread for the one response.
        val resp = HealthyRepository().checkCaptcha(CheckCaptchaReq("1234", "ca", "13800000000", 2)).blockingFirst()

        val request = server.takeRequest()
        assertEquals("POST", request.method)
        assertEquals("/api/ca/sms/check", request.path)
        assertTrue(request.getHeader("Content-Type")!!.startsWith("application/json"))
        // The two bodies are compared as parsed JSON, so key order and spacing do not matter.
        assertEquals(
            JsonParser.parseString("""{"smCode":"1234","channel":"ca","tel":"13800000000","type":2}"""),
            JsonParser.parseString(request.body.readUtf8())
        )
        assertEquals(0, resp.status)
        assertEquals("ok", resp.message)
        assertTrue(resp.succeed)
        assertEquals("t-42", resp.data.smstoken)
    }
}
