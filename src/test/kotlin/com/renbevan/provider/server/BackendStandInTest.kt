package com.renbevan.provider.server

import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.common.SmsVO
import com.renbevan.provider.data.healthy.request.AddBloodPressureReq
import com.renbevan.provider.data.healthy.request.LoginRequest
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.repository.CommonRepository
import com.renbevan.provider.repository.healthy.HealthyRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The app's network layer (RetrofitFactory and the repositories) against the backend stand-in at URLConstant.BASE_URL. */
class BackendStandInTest {
    private val backend = BackendStandIn().start()

    @Before
    fun pointTheAppAtTheStandIn() {
        URLConstant.BASE_URL = backend.baseUrl
        RetrofitFactory.retrofit = null
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun aCodeLoginAnswersATokenMadeFromThePhoneAndRefusesAWrongCode() {
        val phone = "13812345678"
        val sent = CommonRepository().sendCaptcha(SmsVO("ca", phone, 1)).blockingFirst()
        assertEquals(0, sent.status)
        assertEquals(phone, backend.kept("api/ca/sms/send").single().asJsonObject["tel"].asString)
        val code = backend.codeSentTo(phone)!!

        val wrong = HealthyRepository().login(LoginRequest(null, "ca", null, null, "0$code", phone, null, "0", null)).blockingFirst()
        assertFalse(wrong.succeed)

        val resp = HealthyRepository().login(LoginRequest(null, "ca", null, null, code, phone, null, "0", null)).blockingFirst()
        assertEquals(0, resp.status)
        assertEquals(BackendStandIn.tokenFor(phone), resp.data.token)
        assertTrue(resp.data.token!!.contains(phone))
        assertEquals(phone, resp.data.metaData!!.tel)
    }

    @Test
    fun getsAnswerTheDeclaredTypeFilledFromKeptPostsElseEmpty() {
        val version = HealthyRepository().getAppVersion("1.0").blockingFirst().data
        assertEquals("", version.appVersion)
        assertFalse(version.needToUpgrade)

        val repo = HealthyRepository()
        repo.addBloodPressure(AddBloodPressureReq("82", "128", "70").apply { userId = "7" }).blockingFirst()
        val mine = repo.getHealthRecentBloodPressurePage(1, 10, "7").blockingFirst().data
        assertEquals("128", mine.list!!.single().systolicPressure)
        assertEquals("", mine.list!!.single().indexResult)
        assertEquals(10, mine.pageSize)
        assertTrue(repo.getHealthRecentBloodPressurePage(1, 10, "8").blockingFirst().data.list!!.isEmpty())
    }
}
