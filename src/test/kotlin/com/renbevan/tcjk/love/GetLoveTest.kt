/*
 * Exercises the gift pages of the love section against a served backend, whose replies are
 * recorded per path and whose kept requests are read back. Applying for a gift needs the area list
 * loaded first, because area ids become names. The JSON recorded for the save path is what the
 * form shows, and the body kept for that path is what the form sent. The other three tests open a
 * share card or a donee's details, re-create the activity and check that the dialog fragment is
 * restored. AreaHelper.cityBean is static, so every test that loads it must reset it.
 */
package com.renbevan.tcjk.love

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.data.healthy.response.ActivityCommoditiesRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.ui.dialog.GetLoveShareDialog
import com.renbevan.tcjk.ui.dialog.OfferingLoveShareDialog
import com.renbevan.tcjk.ui.love.activity.GetLoveActivity
import com.renbevan.tcjk.ui.love.activity.GetLoveRecordActivity
import com.renbevan.tcjk.ui.love.activity.GiveLoveRecordActivity
import com.renbevan.tcjk.ui.love.activity.InfoConfirmActivity
import com.renbevan.tcjk.ui.love.dialog.DoneeInfoDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Love: the gift application is filled from the user's last one, waits for a reason, and is sent with it. */
@RunWith(RobolectricTestRunner::class)
class GetLoveTest {
    /**
     * A JUnit rule that owns the served backend for each test. The backend getter reads it through
     * the rule.
     */
    @get:Rule
    val served = JobSteps.Served()
    private val backend get() = served.backend

    /**
     * AreaHelper.cityBean is static state, so it is cleared here to keep a loaded area list out of
     * the next test.
     */
    @After
    fun clear() {
        AreaHelper.cityBean = null
    }

    @Test
    fun applyForAGift() {
        val app = RuntimeEnvironment.getApplication() as HealthApplication
        app.mUserInfoRes.userId = "42"
        app.mUserInfoRes.headImgUrl = "http://img/me.png"
        // Clearing it first makes the waitFor that follows prove a fresh load, rather than seeing
        // one left over from an earlier test.
        AreaHelper.cityBean = null
        AreaHelper.init(app) // the area list, loaded from the resource address as the start loads it
        assertTrue(JobSteps.waitFor { AreaHelper.cityBean != null })
        // Only userId 42 is set on the user. The screen's name, sex, area and street are all taken
        // from this reply, as the next assertions show.
        JobSteps.record(backend, "api/ca/applyForGift/save", """{"consigneeName":"张三","applyPhone":"13812345678","provinceId":"440000",
            "cityId":"440300","areaId":"440305","address":"科技园1号","headImgUrl":"http://img/head.png","sex":1,"userId":"42"}""")
        val screen = Robolectric.buildActivity(GetLoveActivity::class.java, Intent(app, GetLoveActivity::class.java)).setup().get()
        val sex = screen.findViewById<TextView>(R.id.tv_sex)
        // The sex label turning into 男 marks the recorded reply as arrived, since its sex is 1.
        // Only after that are the other fields read.
        JobSteps.waitFor { sex.text.toString() == "男" }
        assertEquals("张三", screen.findViewById<EditText>(R.id.et_name).text.toString())
        // The province, city and area ids of the reply are shown as their three names joined by
        // spaces. This is why the area list had to load first.
        assertEquals("广东省 深圳市 南山区", screen.findViewById<TextView>(R.id.tv_address).text.toString())
        val submit = screen.findViewById<TextView>(R.id.tv_submit)
        assertFalse(submit.isEnabled) // no reason given yet

        screen.findViewById<EditText>(R.id.et_applyContent).setText("家中老人需要一台血压计")
        // Typing a reason enables submit with no other step, so the check follows the text
        // directly.
        assertTrue(submit.isEnabled)
        JobSteps.press(submit)
        assertTrue(JobSteps.waitFor { ShadowToast.showedToast("申请提交成功") })

        // The last kept body is the form's own submit, read back field by field.
        val sent = backend.kept("api/ca/applyForGift/save").last().asJsonObject
        assertEquals("家中老人需要一台血压计", sent["applyDescription"].asString)
        assertEquals("张三", sent["realName"].asString)
        assertEquals(1, sent["sex"].asInt)
        assertEquals("440305", sent["areaId"].asString)
        // The sent address is the three area names followed by the street, all joined by spaces.
        assertEquals("广东省 深圳市 南山区 科技园1号", sent["address"].asString)
        assertEquals("http://img/head.png", sent["headImgUrl"].asString)
        // After a successful submit the screen goes on to the gift record page.
        assertEquals(GetLoveRecordActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun shareIsRecreatedWithTheRank() {
        val app = RuntimeEnvironment.getApplication() as HealthApplication
        app.mUserInfoRes.userId = "42"
        // The rank reply carries the name that the wait below looks for, so the share is pressed
        // only after the page has loaded.
        JobSteps.record(backend, "api/ca/applyForGift/rank", """{"realName":"张三","rank":3,"score":95,"prevScore":100}""")
        val rank = Robolectric.buildActivity(GetLoveRecordActivity::class.java, Intent(app, GetLoveRecordActivity::class.java)).setup()
        assertTrue(JobSteps.waitFor { rank.get().findViewById<TextView>(R.id.tv_name).text.toString() == "张三" })
        JobSteps.press(rank.get().findViewById(R.id.tvShare))
        // recreate swaps in a new activity, so every later lookup goes through rank.get(), not
        // through an older reference.
        rank.recreate() // a rotation while the share card is open
        ShadowLooper.idleMainLooper()
        assertTrue(rank.get().supportFragmentManager.fragments.any { it is GetLoveShareDialog })
    }

    @Test
    fun doneeDetailsShowTheChosenDonee() {
        val app = RuntimeEnvironment.getApplication() as HealthApplication
        app.mUserInfoRes.userId = "42"
        // The confirm screen's donee list is filled from this reply. One entry is expected, whose
        // name and description reappear in the details dialog.
        JobSteps.record(backend, "api/ca/applyForGift/save", """{"applyId":7,"realName":"张三","sex":1,"applyDescription":"家中老人需要一台血压计",
            "address":"科技园1号","userId":"43"}""")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The host activity only serves as the start call's caller. The intent it records is then
        // used to build the confirm screen.
        InfoConfirmActivity.start(host, 1L, ActivityCommoditiesRes(5L, null, "血压计", 19900L, 0, 9L, 1, null), 0L)
        val confirm = Robolectric.buildActivity(InfoConfirmActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val donees = confirm.get().findViewById<RecyclerView>(R.id.recyclerview)
        assertTrue(JobSteps.waitFor { donees.adapter?.itemCount == 1 })
        assertEquals("张三", JobSteps.rows(donees)[0].findViewById<TextView>(R.id.tvName).text.toString())
        JobSteps.press(JobSteps.rows(donees)[0])
        ShadowLooper.idleMainLooper()
        // The details dialog is found by its tag. requireView fails if the dialog's view has not
        // been created yet, which is why the looper was idled first.
        val details = confirm.get().supportFragmentManager.findFragmentByTag("DoneeInfoDialog")!!.requireView()
        assertEquals("张三", details.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("家中老人需要一台血压计", details.findViewById<TextView>(R.id.tvDesc).text.toString())
        confirm.recreate() // a rotation while the donee's details are open
        ShadowLooper.idleMainLooper()
        assertTrue(confirm.get().supportFragmentManager.findFragmentByTag("DoneeInfoDialog") is DoneeInfoDialog)
    }

    @Test
    fun offeringShareIsRecreatedWithTheRecord() {
        val app = RuntimeEnvironment.getApplication() as HealthApplication
        app.mUserInfoRes.userId = "42"
        // No reply is recorded here; the test only needs the share card to survive re-creation.
        val record = Robolectric.buildActivity(GiveLoveRecordActivity::class.java, Intent(app, GiveLoveRecordActivity::class.java)).setup()
        JobSteps.press(record.get().findViewById(R.id.tvShare))
        record.recreate() // a rotation while the share card is open
        ShadowLooper.idleMainLooper()
        assertTrue(record.get().supportFragmentManager.fragments.any { it is OfferingLoveShareDialog })
    }
}
