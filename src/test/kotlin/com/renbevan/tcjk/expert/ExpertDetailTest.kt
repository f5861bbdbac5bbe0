/*
 * Robolectric tests drive ExpertDetailActivity against the backend held by the SignedIn rule. Each
 * test records server data with JobSteps.record before the activity is built, starts the activity
 * from an Intent carrying medicalCommodityId, and polls with JobSteps.waitFor until the loaded
 * data reaches the views. It then presses views and checks their text and visibility, or the next
 * activity started. The consent dialog is looked up by its fragment tag
 * "expert_consultation_dialog", so two of the tests rely on the dialog being added under that
 * exact tag.
 */
package com.renbevan.tcjk.expert

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.ExpertConsultationAgreementDialog
import com.renbevan.tcjk.ui.expert.activity.ExpertDetailActivity
import com.renbevan.tcjk.ui.expert.activity.PictureTxtAskFirstStepActivity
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

/** Experts, detail: the expert's evaluations show, the patient's name masked; the voice tab tells how it works; with one evaluation there is no link to more;
 * 图文问诊, once its agreement is agreed, opens the question form when no order of the expert is pending. */
@RunWith(RobolectricTestRunner::class)
class ExpertDetailTest {
    /**
     * The rule gives every test a signed-in session and the backend that recorded data is served
     * from.
     */
    @get:Rule
    val signedIn = JobSteps.SignedIn()
    /**
     * A getter rather than a stored value, so each use reads whatever backend the rule holds at
     * that moment.
     */
    private val backend get() = signedIn.backend

    @Test
    fun detailShowsEvaluationsAndTheVoiceService() {
        // A single evaluation of type 1; the row is expected to show type 1 as "[图文问诊]" and the
        // patient name "张先生" masked to "张*", keeping only its first character.
        JobSteps.record(backend, "api/ca/inquiryOrder/evaluate", """{"patientName":"张先生","type":1,"evaluation":5,"evaluationTime":"2026-12-01 10:00:00",
            "createTime":"2026-12-01 09:00:00"}""")
        val start = Intent(RuntimeEnvironment.getApplication(), ExpertDetailActivity::class.java)
            .putExtra("medicalCommodityId", "e1").putExtra("medicalId", 7L)
        val detail = Robolectric.buildActivity(ExpertDetailActivity::class.java, start).setup().get()
        val evaluations = detail.findViewById<RecyclerView>(R.id.rv_evaluation)
        // The adapter fills asynchronously; waitFor keeps polling until the one recorded
        // evaluation is present, and assertTrue fails the test if it never is.
        assertTrue(JobSteps.waitFor { evaluations.adapter!!.itemCount == 1 })
        val evaluation = JobSteps.rows(evaluations).single()
        assertEquals("张*", evaluation.findViewById<TextView>(R.id.tv_patientName).text.toString())
        assertEquals("[图文问诊]", evaluation.findViewById<TextView>(R.id.tv_type).text.toString())

        // Selecting the voice service swaps the tip text and shows the hook image beside that
        // option.
        JobSteps.press(detail.findViewById<View>(R.id.rl_voiceAsk))
        assertEquals("使用电话与医生进行沟通", detail.findViewById<TextView>(R.id.tv_tip1).text.toString())
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.iv_hookRight).visibility)

        // One evaluation fits the first page of five: no link to more.
        assertFalse(detail.findViewById<View>(R.id.tv_moreEvslution).isShown)
    }

    @Test
    fun picTxtAskReachesTheQuestionForm() {
        // Loading this merchandise is what gives the ask button a label that starts with 图文问诊, so
        // the wait below also confirms the load.
        JobSteps.record(backend, "api/ca/merchandise/medicalmerchandise/byMerchandiseId", """{"id":"e1","medicalId":"7","name":"李医生",
            "field":"高血压","textPrice":"2000"}""")
        val start = Intent(RuntimeEnvironment.getApplication(), ExpertDetailActivity::class.java).putExtra("medicalCommodityId", "e1")
        val detail = Robolectric.buildActivity(ExpertDetailActivity::class.java, start).setup().get()
        val ask = detail.findViewById<TextView>(R.id.tvAsk)
        assertTrue(JobSteps.waitFor { ask.text.startsWith("图文问诊") })

        JobSteps.press(ask)
        // Runs the posted main-thread work, so the agreement dialog fragment is attached before it
        // is looked up by tag.
        ShadowLooper.idleMainLooper()
        val agreement = detail.supportFragmentManager.findFragmentByTag("expert_consultation_dialog")!!
        JobSteps.press(agreement.requireView().findViewById(R.id.tv_agree))
        // peekNextStartedActivity leaves the intent queued, so nextStartedActivity on the
        // following line can still consume it.
        assertTrue(JobSteps.waitFor { shadowOf(detail).peekNextStartedActivity() != null })
        assertEquals(PictureTxtAskFirstStepActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
    }

    @Test
    fun agreementIsRecreatedWithTheExpert() {
        JobSteps.record(backend, "api/ca/merchandise/medicalmerchandise/byMerchandiseId", """{"id":"e1","medicalId":"7","name":"李医生",
            "field":"高血压","textPrice":"2000"}""")
        val start = Intent(RuntimeEnvironment.getApplication(), ExpertDetailActivity::class.java).putExtra("medicalCommodityId", "e1")
        // Keeps the controller instead of calling get(), because recreate() is needed later and
        // get() returns a different activity after it.
        val detail = Robolectric.buildActivity(ExpertDetailActivity::class.java, start).setup()
        val ask = detail.get().findViewById<TextView>(R.id.tvAsk)
        assertTrue(JobSteps.waitFor { ask.text.startsWith("图文问诊") })
        JobSteps.press(ask)
        // The consent dialog was opened just before this; after recreation it must come back from
        // the fragment manager under the same tag and type.
        detail.recreate() // a rotation while the consent is open
        ShadowLooper.idleMainLooper()
        assertTrue(detail.get().supportFragmentManager.findFragmentByTag("expert_consultation_dialog") is ExpertConsultationAgreementDialog)
    }
}
