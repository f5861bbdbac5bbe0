/*
 * Walks the splash screen's start paths under Robolectric, setting the preferences and session
 * each path needs before the splash is built. Every launch uses the launcher intent. Delayed work
 * is flushed by moving the main looper on a second, and the activities the splash starts are read
 * from its shadow. The guide runs as a real activity, and its result goes back to the splash with
 * receiveResult, the step that lets the splash go on to login or main. Two tests clear the
 * preferences first, and two store a token and a user.
 */
package com.renbevan.tcjk.start

import com.renbevan.tcjk.JobSteps
import android.app.Activity
import android.content.Intent
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.blankj.utilcode.util.SPUtils
import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.basemodule.basedata.TokenHelper
import com.renbevan.basemodule.basedata.UserInfoHelper
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.LoginAgreementDialog
import com.renbevan.tcjk.ui.login.activity.LoginNewActivity
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.tcjk.ui.splash.GuidanceActivity
import com.renbevan.tcjk.ui.splash.SplashActivity
import com.renbevan.tcjk.util.PrefrenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Start, signed out: splash shows the privacy agreement; agreeing leads through the guide to the login screen; signed in, straight to main. */
@RunWith(RobolectricTestRunner::class)
class SplashStartTest {
    /**
     * This rule is Served, not the SignedIn used elsewhere; the signed-in tests below store their
     * own token and user.
     */
    @get:Rule
    val served = JobSteps.Served()
    private val backend get() = served.backend

    @Test
    fun signedOutStartAgreesAndReachesLogin() {
        SPUtils.getInstance().clear() // a first start: nothing agreed, no version seen
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // Moves the looper clock on one second so the steps posted at start run before the dialog
        // is looked for.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        // the agreement comes first; nothing opens before the user agrees
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull("agreement dialog shown", dialog)
        assertEquals(null, shadowOf(splash).nextStartedActivity)
        // The agree view is found in the dialog's window because it is not part of the splash's
        // layout.
        JobSteps.press(dialog.window!!.decorView.findViewById<View>(R.id.tv_agree))
        ShadowLooper.idleMainLooper()

        // first start of this version: the guide
        val guideIntent = shadowOf(splash).nextStartedActivity
        assertEquals(GuidanceActivity::class.java.name, guideIntent.component!!.className)
        // The guide is built from the splash's own intent, so it runs as the splash started it.
        val guide = Robolectric.buildActivity(GuidanceActivity::class.java, guideIntent).setup().get()
        JobSteps.press(guide.findViewById<View>(R.id.tv_guide_enter))
        ShadowLooper.idleMainLooper()
        // The guide's result is read after the enter press has set it.
        val guideResult = shadowOf(guide)
        // Hands the guide's result to the splash as the answer to guideIntent, so the splash goes
        // on as it would after a real return.
        shadowOf(splash).receiveResult(guideIntent, guideResult.resultCode, guideResult.resultIntent)
        // A further second lets the splash's delayed next step run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        // signed out: the login screen, opened as from the splash
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(LoginNewActivity::class.java.name, next.component!!.className)
        assertEquals("splash", next.action)
        // The splash must finish once login is started.
        assertEquals(true, splash.isFinishing)
        assertEquals(Activity.RESULT_OK, guideResult.resultCode)
    }

    @Test
    fun agreementShownThroughARecreationIsOneAndAgreeingReachesLogin() {
        SPUtils.getInstance().clear() // a first start: nothing agreed, no version seen
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val controller = Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // recreate replaces the activity, so splash is read again from the controller below.
        controller.recreate() // a rotation while the agreement shows
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val splash = controller.get()
        // single fails if the recreation leaves two agreement dialogs or none, which is the "one"
        // in the test name.
        val agreement = splash.supportFragmentManager.fragments.filterIsInstance<LoginAgreementDialog>().single()
        // requireDialog gives the restored fragment's dialog, where the agree view lives.
        JobSteps.press(agreement.requireDialog().findViewById<View>(R.id.tv_agree))
        ShadowLooper.idleMainLooper()
        val guideIntent = shadowOf(splash).nextStartedActivity // first start of this version: the guide, then login
        val guide = Robolectric.buildActivity(GuidanceActivity::class.java, guideIntent).setup().get()
        JobSteps.press(guide.findViewById<View>(R.id.tv_guide_enter))
        ShadowLooper.idleMainLooper()
        shadowOf(splash).receiveResult(guideIntent, shadowOf(guide).resultCode, shadowOf(guide).resultIntent)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(LoginNewActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun signedInStartGoesToMain() {
        val app = RuntimeEnvironment.getApplication()
        // The agreement is already given, so no dialog should hold up the start.
        SPUtils.getInstance().put("user_privacy", true)
        // Marks the guide for this app version as seen; the last test shows that without this key
        // the splash starts the guide first.
        SPUtils.getInstance().put("isFirst_${app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""}", false)
        // A token and a user with a profile make this start a signed-in one.
        TokenHelper.updateAuthorization(app, "token-13800138000")
        UserInfoHelper.updateUserInfo(PeopleInfoEntity().apply { userId = "1001"; profile = true }, app)

        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        // The first activity the splash starts must be main, with no guide or login before it.
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun signedInStartWithCachedAdWithoutShowTimeGoesThroughGuideToMain() {
        val app = RuntimeEnvironment.getApplication()
        SPUtils.getInstance().put("user_privacy", true) // agreed on an earlier version; this version's guide not seen yet
        TokenHelper.updateAuthorization(app, "token-13800138000")
        UserInfoHelper.updateUserInfo(PeopleInfoEntity().apply { userId = "1001"; profile = true }, app)
        PrefrenceUtils.shanPinData = """[{"img":"http://127.0.0.1/ad.png"}]""" // an ad cached by an earlier launch, with no display time

        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // This version's isFirst key is missing, so the guide comes first even when signed in.
        val guideIntent = shadowOf(splash).nextStartedActivity
        assertEquals(GuidanceActivity::class.java.name, guideIntent.component!!.className)
        val guide = Robolectric.buildActivity(GuidanceActivity::class.java, guideIntent).setup().get()
        JobSteps.press(guide.findViewById<View>(R.id.tv_guide_enter))
        ShadowLooper.idleMainLooper()
        // No looper step follows, and waitFor below gives the splash time to start main.
        shadowOf(splash).receiveResult(guideIntent, shadowOf(guide).resultCode, shadowOf(guide).resultIntent)

        // peek leaves the intent in the queue, so the next line can take it and check it.
        assertTrue(JobSteps.waitFor { shadowOf(splash).peekNextStartedActivity() != null })
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
