/*
 * Checks that the push receiver turns an opened-notification broadcast into a start of the
 * medicine-reminder activity. The push helper first uses the package manager to prove that the
 * manifest routes the action, with the app's package as category and target, to JPushReceiver
 * alone. It then calls onReceive by hand, because the query only checks routing and dispatches
 * nothing. Each test reads the started intents from the application shadow, which hands them out
 * in order and removes each one it returns.
 */
package com.renbevan.tcjk.background

import android.content.Intent
import cn.jpush.android.api.JPushInterface
import com.renbevan.provider.data.healthy.response.AppRemineRes
import com.renbevan.tcjk.receiver.JPushReceiver
import com.renbevan.tcjk.ui.medicine.activity.RemainEatMedicineActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Background: an opened medicine-reminder push, broadcast by the push library, opens the reminder page with its reminders, oldest first. */
@RunWith(RobolectricTestRunner::class)
class PushRoutingTest {

    /** A notification action as the push library broadcasts it (to the app's category), given to the receiver the app declares for it. */
    private fun push(intent: Intent) {
        val app = RuntimeEnvironment.getApplication()
        intent.addCategory(app.packageName).setPackage(app.packageName)
        // queryBroadcastReceivers matches manifest-declared receivers. Comparing against a
        // one-element list fails both when nothing matches and when a second receiver also claims
        // the action.
        val receivers = app.packageManager.queryBroadcastReceivers(intent, 0).map { it.activityInfo.name }
        assertEquals("receivers of ${intent.action}", listOf(JPushReceiver::class.java.name), receivers)
        JPushReceiver().onReceive(app, intent)
    }

    @Test
    fun openedReminderPushOpensReminderPage() {
        val app = RuntimeEnvironment.getApplication()
        // The payload gives two reminders out of order, with p2 first and carrying the later
        // times. The assertion below expects p1 then p2, so keeping the payload's order would fail
        // it.
        val payload = """{"type":"1","data":{"appRemindVo":[
            {"appMedicationTime":"20:00","createTime":"2026-12-14 09:00","medicationPlanId":"p2","userId":"1001"},
            {"appMedicationTime":"08:00","createTime":"2026-12-14 08:00","medicationPlanId":"p1","userId":"1001"}]}}"""
        push(Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
            .putExtra(JPushInterface.EXTRA_EXTRA, payload).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 5))

        val opened = shadowOf(app).nextStartedActivity
        assertEquals(RemainEatMedicineActivity::class.java.name, opened.component!!.className)
        @Suppress("UNCHECKED_CAST")
        val reminders = opened.getSerializableExtra("content_data") as List<AppRemineRes>
        assertEquals(listOf("p1", "p2"), reminders.map { it.medicationPlanId })

        // an opened push without data falls back to the reminder page
        push(Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 6))
        // nextStartedActivity consumes the intent it returns, so this reads the start caused by
        // the second push, not the first one again.
        assertEquals(RemainEatMedicineActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun openedPushWithNoExtrasOpensReminderPage() {
        val app = RuntimeEnvironment.getApplication()
        // The intent carries no extras at all, not even a notification id, and it must still route
        // to the reminder page.
        push(Intent(JPushInterface.ACTION_NOTIFICATION_OPENED))
        assertEquals(RemainEatMedicineActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
