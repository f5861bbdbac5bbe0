/*
 * Walks a new user from the launcher through the splash's agreement dialog and the guide, a
 * phone-code sign-in, and each row of the register screen. It then checks the profile body the
 * backend kept and that the main screen starts. Each screen is built through next from the intent
 * its predecessor started, and results and dialog choices are fed back by hand. Stored preferences
 * and the static area cache are cleared so the run begins as a first start, and the area cache is
 * cleared again afterwards.
 */
package com.renbevan.tcjk.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.ui.login.activity.FillNameActivity
import com.renbevan.tcjk.ui.login.activity.LoginNewActivity
import com.renbevan.tcjk.ui.login.activity.RegisterActivity
import com.renbevan.tcjk.ui.login.activity.SelectSexActivity
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.tcjk.ui.splash.GuidanceActivity
import com.renbevan.tcjk.ui.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/**
 * Register, from the start as a new user: agree, the guide, a phone number and the code it sends, then the register
 * screen a first sign-in opens: name, sex and role, area, birthday; the profile reaches the backend stand-in and the main
 * screen opens. The roles and areas are the shipped resource files, served by the resource stand-in through the app's
 * resource setting.
 */
@RunWith(RobolectricTestRunner::class)
class RegisterTest {
    @get:Rule
    val served = JobSteps.Served()
    private val backend get() = served.backend

    @After
    fun clear() {
        AreaHelper.cityBean = null
    }

    /**
     * Searches a view tree depth-first for the first TextView whose whole text equals the given
     * text. It returns null when nothing matches, including for an empty group.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Takes the next intent the given activity started, fails unless it targets the expected
     * class, and builds and sets up that activity from it. The intent is consumed, so each start
     * can be taken only once.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun newUserRegistersFromTheStart() {
        SPUtils.getInstance().clear() // a first start: nothing agreed, no version seen
        AreaHelper.cityBean = null // nor any areas loaded
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        // Advancing the clock by a second lets the splash's posted work that is due within that
        // second run before the agreement dialog is looked up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        JobSteps.press(ShadowDialog.getLatestDialog().window!!.decorView.findViewById<View>(R.id.tv_agree))
        ShadowLooper.idleMainLooper()
        val guideIntent = shadowOf(splash).nextStartedActivity
        val guide = Robolectric.buildActivity(GuidanceActivity::class.java, guideIntent).setup().get()
        JobSteps.press(guide.findViewById<View>(R.id.tv_guide_enter))
        ShadowLooper.idleMainLooper()
        // The guide was built apart from the splash, so its result is handed back by hand for the
        // splash to go on to login.
        shadowOf(splash).receiveResult(guideIntent, shadowOf(guide).resultCode, shadowOf(guide).resultIntent)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        // a new phone number signs in with the code sent to it
        val login = next(splash, LoginNewActivity::class.java)
        // Pressed rather than set, so the checkbox's click handling runs as a tap would.
        JobSteps.press(login.findViewById<CheckBox>(R.id.read_checkbox))
        login.findViewById<EditText>(R.id.phone_login_edit).setText("13698765432")
        JobSteps.press(login.findViewById<TextView>(R.id.phone_login_code))
        assertTrue("code sent", JobSteps.waitFor { backend.codeSentTo("13698765432") != null })
        login.findViewById<EditText>(R.id.phone_login_code_edit).setText(backend.codeSentTo("13698765432"))
        JobSteps.press(login.findViewById<TextView>(R.id.phone_login_btn))
        assertTrue("signed in", JobSteps.waitFor { login.isFinishing })
        val register = next(login, RegisterActivity::class.java)
        val done = register.findViewById<TextView>(R.id.tv_sure)

        JobSteps.press(register.findViewById<View>(R.id.rl_name))
        val fillName = next(register, FillNameActivity::class.java)
        fillName.findViewById<EditText>(R.id.et_name).setText("王")
        assertFalse(fillName.findViewById<View>(R.id.tv_submit).isEnabled) // one letter is too short
        fillName.findViewById<EditText>(R.id.et_name).setText("王五")
        JobSteps.press(fillName.findViewById<View>(R.id.tv_submit))
        ShadowLooper.idleMainLooper()
        assertEquals("王五", register.findViewById<TextView>(R.id.tv_inputName).text.toString())

        JobSteps.press(register.findViewById<View>(R.id.rl_selectSex))
        val selectSex = next(register, SelectSexActivity::class.java)
        val rolePics = selectSex.findViewById<RecyclerView>(R.id.rv_rolePic)
        // Three children means all role pictures are bound. Picking child 1 is what later sends
        // sex 1 and the role URL ending in male_2.png.
        assertTrue("roles shown", JobSteps.waitFor { rolePics.childCount == 3 })
        JobSteps.press(rolePics.getChildAt(1))
        JobSteps.press(selectSex.findViewById<View>(R.id.tv_sure))
        ShadowLooper.idleMainLooper()
        assertEquals("男", register.findViewById<TextView>(R.id.tv_sex).text.toString())
        assertFalse(done.isEnabled) // no area nor birthday yet

        // a new user has no area on the server: the area row opens the picker
        assertTrue("areas loaded", JobSteps.waitFor { register.mProvinceItems.isNotEmpty() })
        JobSteps.press(register.findViewById<View>(R.id.rl_selectPosition))
        ShadowLooper.idleMainLooper()
        // The confirm button is found by the platform's OK text. Pressing it unchanged keeps the
        // picker's preselected entries, which give the position text and the areaId checked below.
        JobSteps.press(find(ShadowDialog.getLatestDialog().window!!.decorView, register.getString(android.R.string.ok))!!)
        assertEquals("北京市北京市东城区", register.findViewById<TextView>(R.id.tv_position).text.toString())
        assertFalse(done.isEnabled) // no birthday yet

        JobSteps.press(register.findViewById<View>(R.id.rl_selectBirthday))
        ShadowLooper.idleMainLooper()
        // The date dialog is confirmed with whatever date it opens on; the text it writes is read
        // back and must match the sent birthday.
        JobSteps.press((register.supportFragmentManager.findFragmentByTag("DateDialog") as DialogFragment).requireView()
            .findViewById<View>(R.id.tv_confirm))
        val birthday = register.findViewById<TextView>(R.id.tv_birthday).text.toString()
        assertTrue("profile complete", JobSteps.waitFor { done.isEnabled })

        JobSteps.press(done)
        ShadowLooper.idleMainLooper()
        // Pressing done first shows the medicine dialog; only its confirm leads to the sent
        // profile and the finished screen.
        JobSteps.press((register.supportFragmentManager.findFragmentByTag("medicine") as DialogFragment).requireView()
            .findViewById<View>(R.id.confirm))
        assertTrue("registered", JobSteps.waitFor { register.isFinishing })
        val sent = backend.kept("api/ca/users/appUser/completeUserInfo").single().asJsonObject
        assertEquals("王五", sent["realName"].asString)
        assertEquals(1, sent["sex"].asInt)
        // The role URL is built on the resource server's base URL, so it follows the Served rule's
        // resources.
        assertEquals("${served.resources.url}/role/male_2.png", sent["roleUrl"].asString)
        assertEquals(birthday, sent["birthday"].asString)
        assertEquals("110101", sent["appUserArea"].asJsonObject["areaId"].asString)
        assertEquals(MainActivity::class.java.name, shadowOf(register).nextStartedActivity.component!!.className)
    }
}
