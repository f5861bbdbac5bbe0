/*
 * Opens the PDF viewer on a document URL that the resource server does not have, then checks that
 * the loading dialog closes while the activity keeps running.
 */
package com.renbevan.tcjk.health

import android.Manifest
import android.content.Intent
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.ui.health.activity.PdfViewerActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Health records, a record's PDF: a remote document that cannot be fetched ends the loading and leaves the viewer open. */
@RunWith(RobolectricTestRunner::class)
class PdfViewerTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()

    @Test
    fun aDocumentThatCannotBeFetchedEndsTheLoading() {
        val app = RuntimeEnvironment.getApplication()
        // Granted before the activity is built, so the storage permission is already held when the
        // viewer starts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val start = Intent(app, PdfViewerActivity::class.java)
            .putExtra("path", "${signedIn.resources.url}/case/missing.pdf").putExtra("name", "门诊病历.pdf")
        val viewer = Robolectric.buildActivity(PdfViewerActivity::class.java, start).setup().get()
        // With ?. a missing dialog gives null, which is not false, so the wait passes only once a
        // dialog has been shown and then dismissed.
        assertTrue(JobSteps.waitFor { ShadowDialog.getLatestDialog()?.isShowing == false })
        assertFalse(viewer.isFinishing)
    }
}
