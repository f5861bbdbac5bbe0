/*
 * Opens AssessmentDetailActivity by question id through a bare host, against the JobSteps.SignedIn
 * backend. One questionnaire is recorded under id q1. Opening q1 shows its name, description and
 * creation time, while opening q404, which was never recorded, shows the not-found title.
 */
package com.renbevan.tcjk.health

import android.app.Activity
import android.widget.TextView
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.health.activity.AssessmentDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Health records, assessments: a questionnaire of the user's list shows its name and description; an unknown one says it doesn't exist. */
@RunWith(RobolectricTestRunner::class)
class AssessmentTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()
    private val backend get() = signedIn.backend

    /**
     * Each call builds a fresh host and page, so the second open never reuses the first page.
     */
    private fun open(questionId: String): Activity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        AssessmentDetailActivity.start(host, questionId)
        return Robolectric.buildActivity(AssessmentDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    @Test
    fun questionnaireShowsAndAnUnknownOneIsSaidMissing() {
        // The createTime recorded here must show unchanged in tv_question_time.
        JobSteps.record(backend, "api/ca/user/qt/save", """{"id":"q1","name":"睡眠质量评估","description":"七个问题，三分钟","image":"","createTime":"2026-12-01 09:00:00","isUse":true}""")
        val detail = open("q1")
        val title = detail.findViewById<TextView>(R.id.tv_title)
        assertTrue(JobSteps.waitFor { title.text.toString() == "睡眠质量评估" })
        assertEquals("七个问题，三分钟", detail.findViewById<TextView>(R.id.tv_description).text.toString())
        assertEquals("2026-12-01 09:00:00", detail.findViewById<TextView>(R.id.tv_question_time).text.toString())

        // No record carries id q404, so this page's title must turn to 问卷不存在.
        val missing = open("q404")
        assertTrue(JobSteps.waitFor { missing.findViewById<TextView>(R.id.tv_title).text.toString() == "问卷不存在" })
    }
}
