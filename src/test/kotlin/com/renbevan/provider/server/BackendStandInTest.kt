/*
 * Exercises the repositories over real HTTP against a BackendStandIn. Before each test the base
 * URL is pointed at it and the cached Retrofit is dropped, so the calls reach its address; after
 * each test it is stopped. One test follows the code login: send a captcha, read the code kept for
 * the phone, fail with a wrong code, then succeed with the right one. The other checks what is
 * answered with no records, with records posted earlier, and with a value put at a path through
 * JobSteps.record.
 */
package com.renbevan.provider.server

import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.common.SmsVO
import com.renbevan.provider.data.healthy.request.AddBloodPressureReq
import com.renbevan.provider.data.healthy.request.FreightReq
import com.renbevan.provider.data.healthy.request.LoginRequest
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.repository.CommonRepository
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.JobSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The app's network layer (RetrofitFactory and the repositories) against the backend stand-in at URLConstant.BASE_URL. */
class BackendStandInTest {
    /**
     * start() returns the server itself. JUnit makes a new test object per test, so each test gets
     * its own server.
     */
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
        // kept() gives the bodies posted to the path, and single() requires exactly one send.
        assertEquals(phone, backend.kept("api/ca/sms/send").single().asJsonObject["tel"].asString)
        val code = backend.codeSentTo(phone)!!

        // Putting "0" in front of the real code gives a code that cannot match it.
        val wrong = HealthyRepository().login(LoginRequest(null, "ca", null, null, "0$code", phone, null, "0", null)).blockingFirst()
        assertFalse(wrong.succeed)

        val resp = HealthyRepository().login(LoginRequest(null, "ca", null, null, code, phone, null, "0", null)).blockingFirst()
        assertEquals(0, resp.status)
        // The token must equal tokenFor(phone), the same value signIn in JobSteps stores.
        assertEquals(BackendStandIn.tokenFor(phone), resp.data.token)
        assertTrue(resp.data.token!!.contains(phone))
        assertEquals(phone, resp.data.metaData!!.tel)
    }

    @Test
    fun answersWhatIsKeptOrGivenElseNoData() {
        val repo = HealthyRepository()
        // an object nothing fills: no texts for a call that names something, no data for one that names nothing
        val version = repo.getAppVersion("1.0").blockingFirst().data
        assertNull(version.appVersion)
        assertFalse(version.needToUpgrade)
        assertNull(repo.getDoorCareMedicalDetailCheck("M1", "P1").blockingFirst().data.code)
        assertNull(repo.liveException().blockingFirst().data)

        // an object filled from what is kept; a listing a GET asks for is empty without records, a list a post answers is no data
        repo.addBloodPressure(AddBloodPressureReq("82", "128", "70").apply { userId = "7" }).blockingFirst()
        val mine = repo.getHealthRecentBloodPressurePage(1, 10, "7").blockingFirst().data
        assertEquals("128", mine.list!!.single().systolicPressure)
        // The page echoes the requested page size, 10.
        assertEquals(10, mine.pageSize)
        assertTrue(repo.getHealthRecentBloodPressurePage(1, 10, "8").blockingFirst().data.list!!.isEmpty())
        assertNull(repo.checkStatus(FreightReq("440305", 1, emptyList())).blockingFirst().data)

        // plain values: what a test puts at the path; else no text, a truth false
        assertNull(repo.postCheckOrder(1, "7", "e1").blockingFirst().data)
        assertFalse(repo.getDoorCareCheckTime("2026-12-20 09:00", "M1", "P1").blockingFirst().data)
        // The same call answered false above; after "true" is put at its path it answers true.
        JobSteps.record(backend, "api/ca/homeCare/check", "true")
        assertTrue(repo.getDoorCareCheckTime("2026-12-20 09:00", "M1", "P1").blockingFirst().data)
    }
}
