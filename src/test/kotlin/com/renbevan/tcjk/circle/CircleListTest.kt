package com.renbevan.tcjk.circle

import android.view.View
import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.basemodule.basedata.TokenHelper
import com.renbevan.basemodule.basedata.UserInfoHelper
import com.renbevan.provider.URLConstant
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.server.BackendStandIn
import com.renbevan.provider.utils.PreUtils
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.activity.ApplyForCommonCircleActivity
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.tcjk.ui.main.dialog.CreateCircleDialog
import com.renbevan.tcjk.ui.main.fragment.RecommendCirclesFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Circle list, from the circle tab: with no circle around, the recommended page says so and offers to create one. */
@RunWith(RobolectricTestRunner::class)
class CircleListTest {
    private val backend = BackendStandIn()

    @Before
    fun signedIn() {
        backend.start()
        PreUtils.servicePath = backend.baseUrl
        PreUtils.contentPath = backend.contentUrl
        URLConstant.BASE_URL = backend.baseUrl
        URLConstant.BASE_CONTENT_URL = backend.contentUrl
        RetrofitFactory.retrofit = null
        val app = RuntimeEnvironment.getApplication()
        TokenHelper.updateAuthorization(app, "token-13800138000")
        UserInfoHelper.updateUserInfo(PeopleInfoEntity().apply { userId = "1001"; profile = true }, app)
    }

    @After
    fun stopBackend() = backend.stop()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun emptyCircleListOffersToCreateOne() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_main_circle).performClick()
        ShadowLooper.idleMainLooper()
        main.findViewById<View>(R.id.tab_recommend).performClick()
        ShadowLooper.idleMainLooper()
        val circles = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<RecommendCirclesFragment>().single().requireView()
        waitFor { circles.findViewById<View>(R.id.ll_Circle).visibility == View.GONE } // both lists answered empty
        assertEquals(View.VISIBLE, circles.findViewById<View>(R.id.ll_noCircle).visibility)
        assertEquals(View.GONE, circles.findViewById<View>(R.id.ll_Circle).visibility)

        circles.findViewById<View>(R.id.ll_createCircle).performClick()
        ShadowLooper.idleMainLooper()
        val choice = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<CreateCircleDialog>().single()
        choice.requireView().findViewById<View>(R.id.ll_commonCircle).performClick()
        assertEquals(ApplyForCommonCircleActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
