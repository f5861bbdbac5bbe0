/*
 * Records two medication plans with the same reminder time for signed-in user 1001 and starts
 * MainActivity. It waits until the local database holds one notice whose keys name both plans. It
 * then checks that WorkManager has exactly one enqueued unique work named after that notice's id.
 * The rule starts the servers, points the app at them and signs in before the test body runs.
 */
package com.renbevan.tcjk.background

import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.renbevan.basemodule.basedata.DBManager
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.ui.main.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/** Reminder alarms: the main screen schedules the user's medication plans; plans due at the same second share one alarm. */
@RunWith(RobolectricTestRunner::class)
class MedicationAlarmTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()

    @Test
    fun plansDueTogetherShareOneAlarm() {
        // The time is one day ahead (86,400,000 ms), so the reminder lies in the future. It is
        // formatted to the second, and both plans share that exact text.
        val due = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis() + 86_400_000L))
        for (plan in 1..2) {
            JobSteps.record(signedIn.backend, "api/ca/medicationPlan/save",
                """{"medicationPlanId":$plan,"medicationUserId":1001,"details":[{"num":"1","reminderTime":"$due","status":0}]}""")
        }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val app = RuntimeEnvironment.getApplication()
        val dao = DBManager.getDaoSession(app)
        // The result of waitFor is not asserted; single() below fails if the one notice never
        // appeared.
        JobSteps.waitFor { dao.medicineUsageNoticeEntityDao.loadAll().singleOrNull()?.noticeKeys?.size == 2 }

        val alarm = dao.medicineUsageNoticeEntityDao.loadAll().single()
        assertEquals(listOf("1", "2"), alarm.noticeKeys.map { it.medicationPlanId })
        // The unique work name is the notice id as a string, which ties the scheduled alarm to
        // that database row.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(alarm.id.toString()).get(5, TimeUnit.SECONDS)
        assertEquals(WorkInfo.State.ENQUEUED, work.single().state)
    }
}
