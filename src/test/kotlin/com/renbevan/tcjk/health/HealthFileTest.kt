/*
 * Robolectric tests of the health file screens and the lists they lead to, all against the backend
 * held by the SignedIn rule. Each test records server data first, then opens its screen through
 * the screen's own launcher (navigation, newInstance or show) from a bare host Activity. The
 * target activity is built from the intent that the host started, so the launcher's extras are
 * exercised as well. Asynchronous loads are awaited with JobSteps.waitFor, and rows are inspected
 * through JobSteps.rows. The two private helpers chain together: listsAndDeletes opens a section's
 * full list and hands it to deleteTheFirst, which confirms the CommonStringDialog and waits for
 * the reloaded list to be empty.
 */
package com.renbevan.tcjk.health

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.data.healthy.request.HealthFileTempReq
import com.renbevan.provider.server.BackendStandIn
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.health.activity.CaseHistoryActivity
import com.renbevan.tcjk.ui.health.activity.CheckupReportActivity
import com.renbevan.tcjk.ui.health.activity.HealthScoreDetailActivity
import com.renbevan.tcjk.ui.health.activity.OperationRecordActivity
import com.renbevan.tcjk.ui.health.fragment.OfflineCaseFragment
import com.renbevan.tcjk.ui.health.fragment.TextRecordActivity
import com.renbevan.tcjk.ui.healthfile.activity.HealthFileMainActivity
import com.renbevan.tcjk.ui.healthfile.activity.HealthIndexDetailsActivity
import com.renbevan.tcjk.ui.healthfile.activity.MyHealthyDatailActivity
import com.renbevan.tcjk.ui.healthfile.fragment.MedicalRecordFragment
import com.renbevan.tcjk.ui.healthfile.fragment.MedicalReportFragment
import com.renbevan.tcjk.ui.healthfile.fragment.OperationReportFragment
import com.zhy.view.flowlayout.TagFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Health records, health file: a member's file shows their name, the readings the server holds and the count of each record list; a reading opens its chart; the file's record lists show their records, which the user deletes (a report without files left in a deleted one's row opens no pictures); the health score lists each inquiry with its own symptoms; a text record sent again after a failed save carries its picture once. */
@RunWith(RobolectricTestRunner::class)
class HealthFileTest {
    /**
     * The rule gives every test a signed-in session and the backend that serves the recorded data.
     */
    @get:Rule
    val signedIn = JobSteps.SignedIn()
    /**
     * Read through a getter on each use, so it always reflects the backend the rule currently
     * holds.
     */
    private val backend get() = signedIn.backend

    @Test
    fun fileShowsTheMembersReadingsAndOpensOne() {
        // dataType 6 with two values; the row is expected to join val1 and val2 as "128/82", and
        // pressing the row must pass 6 on as KEY_DATA_TYPE.
        JobSteps.record(backend, "api/ca/users/health/index", """{"userId":"1002","dataType":6,"indexName":"血压","indexResult":"正常","val1":"128","val2":"82"}""")
        // One record for each record list, all for user 1002, so each section's counter below is
        // expected to read (1份).
        JobSteps.record(backend, "api/ca/users/physicalExamination/save", """{"userId":"1002","reportName":"年度体检","examinationDate":"2026-11-02"}""")
        JobSteps.record(backend, "api/ca/users/operation/save", """{"userId":"1002","operateName":"阑尾切除术","operateDate":"2020-05-01"}""")
        JobSteps.record(backend, "api/ca/users/userHealth/saveUserCase", """{"userId":"1002","fileName":"门诊病历","medicalTime":"2026-10-01"}""")
        // The plain Activity serves only as the context the launcher starts from; its next started
        // intent is what builds the file screen.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Uses the field names exactly as HealthFileTempReq spells them; the user id matches the
        // recorded userId values.
        val member = HealthFileTempReq(crruentSelectUserId = "1002", crruentSelectUserName = "李梅", crruentSelectAge = "36",
            crruentSelectBirthday = "1990-03-08")
        HealthFileMainActivity.navigation(host, member)
        val file = Robolectric.buildActivity(HealthFileMainActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals("李梅的健康档案", file.findViewById<TextView>(R.id.header_title).text.toString())

        // Looked up again on each call, with safe calls, because the view or its adapter may not
        // exist until the first load finishes.
        val readings = { file.findViewById<RecyclerView>(R.id.rv_index) }
        assertTrue(JobSteps.waitFor { (readings()?.adapter?.itemCount ?: 0) > 0 })
        // single() fails the test if more than the one recorded reading appears.
        val row = JobSteps.rows(readings()).single()
        assertEquals("血压", row.findViewById<TextView>(R.id.tv_indexNormalName).text.toString())
        assertEquals("128/82", row.findViewById<TextView>(R.id.tv_valueNormal).text.toString())
        // each record list counts the records it shows
        val count = { frame: Int, id: Int -> file.findViewById<View>(frame).findViewById<TextView>(id).text.toString() }
        // The offline-case section shows its count in tv_offLine rather than tv_count.
        val counts = { listOf(count(R.id.fl_fragment2, R.id.tv_count), count(R.id.fl_fragment3, R.id.tv_offLine), count(R.id.fl_fragment4, R.id.tv_count)) }
        // The result of waitFor is not asserted here; the assertEquals that follows reports the
        // actual counts if they never matched.
        JobSteps.waitFor { counts() == listOf("检查报告(1份)", "线下病历(1份)", "手术记录(1份)") }
        assertEquals(listOf("检查报告(1份)", "线下病历(1份)", "手术记录(1份)"), counts())

        // The next started activity is read right after the press with no wait, so the chart must
        // be started synchronously by the click.
        JobSteps.press(row)
        val chart = shadowOf(file).nextStartedActivity
        assertEquals(MyHealthyDatailActivity::class.java.name, chart.component!!.className)
        assertEquals(6, chart.getIntExtra("KEY_DATA_TYPE", 0))
        // The whole member travels as a Parcelable, and the chart screen reads the user id from
        // it.
        assertEquals("1002", chart.getParcelableExtra<HealthFileTempReq>("KEY_USER_DATA")!!.crruentSelectUserId)
    }

    @Test
    fun aRecordSentAgainAfterAFailedSaveCarriesItsPictureOnce() {
        val app = RuntimeEnvironment.getApplication()
        // Granting these up front keeps permission prompts from standing between the picture row
        // and the picker.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Writes a real 40×30 JPEG into the cache directory, so the picker result below points at
        // a file that exists.
        val picture = File(app.cacheDir, "knee.jpg").apply { outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TextRecordActivity.newInstance(host, 1001L)
        val page = Robolectric.buildActivity(TextRecordActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        page.findViewById<EditText>(R.id.content).setText("膝盖酸痛")
        // The first cell of the picture grid starts the picker for a result.
        JobSteps.press(JobSteps.rows(page.findViewById(R.id.recyclerView))[0])
        // Answers the picker's own request with RESULT_OK and a CHOICE_IMAGE list holding the one
        // path, as if the user had chosen it.
        shadowOf(page).receiveResult(shadowOf(page).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("CHOICE_IMAGE", arrayListOf(picture.path)))

        backend.stop() // the network is gone at the first submit
        JobSteps.press(page.findViewById(R.id.submit))
        // After the failed save the page stays open with its text and picture, so the same submit
        // button can be pressed again.
        assertTrue(JobSteps.waitFor { ShadowToast.showedToast("网络连接不稳定，请稍后再试") })
        // A new backend is started, and JobSteps.pointAt is given it before the retry; the save is
        // then looked for in what this backend kept.
        val again = BackendStandIn().start()
        JobSteps.pointAt(again)
        JobSteps.press(page.findViewById(R.id.submit))
        assertTrue(JobSteps.waitFor { again.kept("api/ca/users/userHealth/saveHealthRecord").isNotEmpty() })
        // The saved record's logBeforeDinner array must hold exactly one entry, so the failed
        // first attempt must not leave the picture added twice.
        assertEquals(1, again.kept("api/ca/users/userHealth/saveHealthRecord").single().asJsonObject["logBeforeDinner"].asJsonArray.size())
        // This backend is created by the test rather than the rule, so the test stops it itself.
        again.stop()
    }

    @Test
    fun recordListsShowTheirRecordsAndDeleteThem() {
        // Each record carries an id and source 1 and belongs to user 1001, the member the file is
        // opened for below.
        JobSteps.record(backend, "api/ca/users/physicalExamination/save", """{"id":"31","userId":"1001","reportName":"年度体检","examinationDate":"2024-05-06","source":1}""")
        JobSteps.record(backend, "api/ca/users/operation/save", """{"id":"41","userId":"1001","operateName":"阑尾切除术","operateDate":"2023-02-01","source":1}""")
        JobSteps.record(backend, "api/ca/users/userHealth/saveUserCase", """{"id":51,"userId":"1001","departmentName":"内科","medicalTime":"2024-03-05 10:00","source":1}""")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        HealthFileMainActivity.navigation(host, HealthFileTempReq(crruentSelectUserId = "1001", crruentSelectUserName = "张伟", crruentSelectAge = "40",
            crruentSelectBirthday = "1986-01-02"))
        val file = Robolectric.buildActivity(HealthFileMainActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The three sections run one after another in the same file activity; each call consumes
        // the next intent that the file started.
        listsAndDeletes(file, MedicalReportFragment::class.java, CheckupReportActivity::class.java, { it.findViewById(R.id.rv_record) },
            R.id.tv_title, "年度体检", R.id.checkup_del)
        listsAndDeletes(file, OperationReportFragment::class.java, OperationRecordActivity::class.java, { it.findViewById(R.id.rv_record) },
            R.id.tv_title, "阑尾切除术", R.id.operation_del)
        // The case list sits inside an OfflineCaseFragment of CaseHistoryActivity, so it is
        // reached through that activity's fragment manager, and its row shows the department
        // prefixed by 就诊科室：.
        listsAndDeletes(file, MedicalRecordFragment::class.java, CaseHistoryActivity::class.java,
            { it.supportFragmentManager.fragments.filterIsInstance<OfflineCaseFragment>().first().requireView().findViewById(R.id.myRecycler) },
            R.id.tv_dp, "就诊科室：内科", R.id.case_del)
    }

    @Test
    fun healthIndexShowsASleepReadingWhoseRangesAreNotSet() {
        // the server holds a sleep reading with a score, but no ranges are set for sleep
        JobSteps.record(backend, "api/ca/users/health/index", """{"userId":"1001","dataType":5,"indexName":"睡眠","indexResult":"正常","score":"8",""" +
            """"val1":"7小时30分钟","rule3Exp":"{\"rule3Exp\":[]}"}""")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        HealthFileMainActivity.navigation(host, HealthFileTempReq(crruentSelectUserId = "1001", crruentSelectUserName = "张伟", crruentSelectAge = "40",
            crruentSelectBirthday = "1986-01-02"))
        val file = Robolectric.buildActivity(HealthFileMainActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // This opens the full index list, which is built from the intent the file started.
        JobSteps.press(file.findViewById(R.id.tv_healthIndexDetail))
        val index = Robolectric.buildActivity(HealthIndexDetailsActivity::class.java, shadowOf(file).nextStartedActivity).setup().get()
        val list = index.findViewById<RecyclerView>(R.id.rv_index)
        assertTrue(JobSteps.waitFor { list.adapter?.itemCount == 1 })
        val row = JobSteps.rows(list).single()
        // Name and value are joined by two spaces, and the result below is wrapped in parentheses.
        assertEquals("睡眠  7小时30分钟", row.findViewById<TextView>(R.id.tv_indexNameValue).text.toString())
        assertEquals("(正常)", row.findViewById<TextView>(R.id.tv_indexResult).text.toString())
    }

    @Test
    fun aReportWithoutFilesOpensNoOtherReportsPictures() {
        // Only the first report has a file type and a picture URL; the second has neither.
        JobSteps.record(backend, "api/ca/users/physicalExamination/save", """{"id":"31","userId":"1001","reportName":"年度体检","examinationDate":"2024-05-06","source":1,""" +
            """"fileType":"1","fileUrl":"https://oss-bucket.example/r1.jpg"}""")
        JobSteps.record(backend, "api/ca/users/physicalExamination/save", """{"id":"32","userId":"1001","reportName":"复查","examinationDate":"2024-06-01","source":1}""")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        HealthFileMainActivity.navigation(host, HealthFileTempReq(crruentSelectUserId = "1001", crruentSelectUserName = "张伟", crruentSelectAge = "40",
            crruentSelectBirthday = "1986-01-02"))
        val file = Robolectric.buildActivity(HealthFileMainActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val more = { file.supportFragmentManager.fragments.firstOrNull { it is MedicalReportFragment }?.view?.findViewById<View>(R.id.tv_viewMore) }
        // 查看更多 is shown only once the report section has loaded, so waiting on it also waits for
        // the load.
        assertTrue(JobSteps.waitFor { more()?.isShown == true })
        JobSteps.press(more()!!)
        val screen = Robolectric.buildActivity(CheckupReportActivity::class.java, shadowOf(file).nextStartedActivity).setup().get()
        val list = { screen.findViewById<RecyclerView>(R.id.rv_record) }
        // Both reports are listed, and the one with the picture is in the first row.
        assertTrue(JobSteps.waitFor { list().adapter?.itemCount == 2 })
        assertEquals("年度体检", JobSteps.rows(list())[0].findViewById<TextView>(R.id.tv_title).text.toString())

        // the report with the picture is deleted; the one left, without files, takes its row
        JobSteps.press(JobSteps.rows(list())[0].findViewById(R.id.checkup_del))
        assertTrue(JobSteps.waitFor { screen.supportFragmentManager.fragments.any { it is CommonStringDialog } })
        JobSteps.press(screen.supportFragmentManager.fragments.filterIsInstance<CommonStringDialog>().single().requireView().findViewById(R.id.confirm))
        assertTrue(JobSteps.waitFor { list().adapter?.itemCount == 1 })
        val row = JobSteps.rows(list())[0]
        assertEquals("复查", row.findViewById<TextView>(R.id.tv_title).text.toString())
        // tv_data on the remaining row, which has no files, must start nothing, including a viewer
        // for the deleted report's picture that had been in this row position.
        JobSteps.press(row.findViewById(R.id.tv_data))
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun healthScoreShowsEachInquiryWithItsOwnSymptoms() {
        // The same path is recorded twice; after the screen resumes it is expected to show the
        // second payload's two inquiries.
        val path = "api/ca/users/userHealth/getHealthFileDetailByUserId"
        JobSteps.record(backend, path, """{"userId":1001,"sickInfoDTO":{"times":1,"score":80,""" +
            """"recordDTOList":[{"inquiryTime":"2024-05-01","suggestion":"多喝水","symptoms":["咳嗽","发热"]}]}}""")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Launches the score screen for user 1001 with score 80; the intent it starts is taken
        // from the host below.
        HealthScoreDetailActivity.show(host, 1001L, 80, false)
        // The controller is kept so the screen can be paused and resumed later.
        val score = Robolectric.buildActivity(HealthScoreDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val list = score.get().findViewById<RecyclerView>(R.id.inquiryRecordList)
        assertTrue(JobSteps.waitFor { list.adapter?.itemCount == 1 })
        // Each symptom becomes one tag, so two symptoms give two children.
        assertEquals(2, JobSteps.rows(list)[0].findViewById<TagFlowLayout>(R.id.flowlayout).childCount)

        // a later inquiry without symptoms, seen when the user comes back to the screen
        JobSteps.record(backend, path, """{"userId":1001,"sickInfoDTO":{"times":2,"score":75,"recordDTOList":[""" +
            """{"inquiryTime":"2024-06-01","suggestion":"注意休息"},{"inquiryTime":"2024-05-01","suggestion":"多喝水","symptoms":["咳嗽","发热"]}]}}""")
        // Pausing and resuming makes the screen load its data again, which brings in the second
        // payload.
        score.pause().resume()
        assertTrue(JobSteps.waitFor { list.adapter?.itemCount == 2 })
        val rows = JobSteps.rows(list)
        assertEquals("注意休息", rows[0].findViewById<TextView>(R.id.tvAdvice).text.toString())
        // The newest inquiry has no symptoms, so its row must show zero tags rather than the tags
        // of the inquiry that held that position before.
        assertEquals(0, rows[0].findViewById<TagFlowLayout>(R.id.flowlayout).childCount)
        assertEquals(2, rows[1].findViewById<TagFlowLayout>(R.id.flowlayout).childCount)
    }

    /** A section's 查看更多 opens its list, whose one row shows the kept record; the row is then deleted ([deleteTheFirst]). */
    private fun <T : FragmentActivity> listsAndDeletes(file: FragmentActivity, section: Class<out Fragment>, type: Class<T>,
                                                       list: (T) -> RecyclerView, field: Int, shows: String, delete: Int) {
        // The section is matched by class with isInstance, because the helper receives it as a
        // Class value.
        val more = { file.supportFragmentManager.fragments.firstOrNull { section.isInstance(it) }?.view?.findViewById<View>(R.id.tv_viewMore) }
        assertTrue(JobSteps.waitFor { more()?.isShown == true })
        JobSteps.press(more()!!)
        // The started intent's class is checked before the screen is built from it, so a wrong
        // target fails here rather than later.
        val intent = shadowOf(file).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(type, intent).setup().get()
        // Every list handled by this helper is expected to hold exactly one record.
        assertTrue(JobSteps.waitFor { list(screen).adapter?.itemCount == 1 })
        assertEquals(shows, JobSteps.rows(list(screen))[0].findViewById<TextView>(field).text.toString())
        // A lambda is passed so the list is looked up again after the delete.
        deleteTheFirst(screen, { list(screen) }, delete)
    }

    /** Presses the first row's delete, agrees, and waits until the list, loaded again, is empty. */
    private fun deleteTheFirst(screen: FragmentActivity, list: () -> RecyclerView, button: Int) {
        // Always the first row, which is the only row in every list that reaches this helper.
        JobSteps.press(JobSteps.rows(list())[0].findViewById(button))
        assertTrue(JobSteps.waitFor { screen.supportFragmentManager.fragments.any { it is CommonStringDialog } })
        // single() fails if more than one confirmation dialog is showing.
        JobSteps.press(screen.supportFragmentManager.fragments.filterIsInstance<CommonStringDialog>().single().requireView().findViewById(R.id.confirm))
        // The list is expected to reload from the server after the delete and come back empty.
        assertTrue(JobSteps.waitFor { list().adapter?.itemCount == 0 })
    }
}
