/*
 * Drives MainActivity under Robolectric for a signed-in user. Each test presses the circle tab and
 * then the recommend tab, idling the main looper after each press so fragment transactions settle.
 * It then finds RecommendCirclesFragment among the child fragments of the activity's fragments.
 * Once the circle list has hidden, one test checks the empty state and follows the create choice
 * through CreateCircleDialog to the common circle page. The other recreates the activity while
 * that dialog is open and checks that the dialog comes back.
 */
package com.renbevan.tcjk.circle

import android.view.View
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.activity.ApplyForCommonCircleActivity
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.tcjk.ui.main.dialog.CreateCircleDialog
import com.renbevan.tcjk.ui.main.fragment.RecommendCirclesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Circle list, from the circle tab: with no circle around, the recommended page says so and offers to create one. */
@RunWith(RobolectricTestRunner::class)
class CircleListTest {
    /**
     * Kotlin properties keep their backing field private, so the annotation targets the getter,
     * which JUnit can read as a public rule; each test gets its own SignedIn instance.
     */
    @get:Rule
    val signedIn = JobSteps.SignedIn()

    @Test
    fun emptyCircleListOffersToCreateOne() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        JobSteps.press(main.findViewById<View>(R.id.ll_main_circle))
        ShadowLooper.idleMainLooper()
        JobSteps.press(main.findViewById(R.id.tab_recommend))
        ShadowLooper.idleMainLooper()
        // The recommend fragment sits one level down, inside some fragment's child manager, so the
        // top-level fragments are flattened first; single() fails if there is none or more than
        // one.
        val circles = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<RecommendCirclesFragment>().single().requireView()
        JobSteps.waitFor { circles.findViewById<View>(R.id.ll_Circle).visibility == View.GONE } // both lists answered empty
        assertEquals(View.VISIBLE, circles.findViewById<View>(R.id.ll_noCircle).visibility)
        assertEquals(View.GONE, circles.findViewById<View>(R.id.ll_Circle).visibility)

        JobSteps.press(circles.findViewById(R.id.ll_createCircle))
        ShadowLooper.idleMainLooper()
        val choice = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<CreateCircleDialog>().single()
        JobSteps.press(choice.requireView().findViewById(R.id.ll_commonCircle))
        // nextStartedActivity takes the queued launch, so this reads the activity started by the
        // press on ll_commonCircle.
        assertEquals(ApplyForCommonCircleActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun createChoiceIsRecreatedWithTheMainScreen() {
        // The controller is kept rather than the activity so recreate() can be called later; get()
        // afterwards returns the new instance, not the one built here.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        JobSteps.press(main.get().findViewById<View>(R.id.ll_main_circle))
        ShadowLooper.idleMainLooper()
        JobSteps.press(main.get().findViewById(R.id.tab_recommend))
        ShadowLooper.idleMainLooper()
        val circles = main.get().supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<RecommendCirclesFragment>().single().requireView()
        JobSteps.waitFor { circles.findViewById<View>(R.id.ll_Circle).visibility == View.GONE } // both lists answered empty
        JobSteps.press(circles.findViewById(R.id.ll_createCircle))
        main.recreate() // a rotation while the choice of circle is open
        ShadowLooper.idleMainLooper()
        // any() rather than single() because the check is only that a CreateCircleDialog exists in
        // the recreated activity's fragments.
        assertTrue(main.get().supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.any { it is CreateCircleDialog })
    }
}
