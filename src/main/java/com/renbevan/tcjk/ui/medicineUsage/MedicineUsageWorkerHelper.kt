/*
 * Schedules and cancels one-shot MedicineUsageWorker runs through WorkManager, keyed by a
 * caller-chosen unique name, so a later call with the same name either replaces or cancels the
 * pending run.
 */
package com.renbevan.tcjk.ui.medicineUsage

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

object MedicineUsageWorkerHelper {
    fun enqueueNotice(context: Context, uniqueName: String, delayTime: Long, inputData: Data) {
        val workRequest =
            OneTimeWorkRequest.Builder(MedicineUsageWorker::class.java)
                .setInitialDelay(delayTime, TimeUnit.MILLISECONDS)
                .setInputData(inputData)
                .build()
        // REPLACE cancels any existing work under uniqueName before enqueuing this request, so
        // rescheduling a notice never leaves two copies; delayTime is in milliseconds, e.g. 60000
        // runs about a minute later.
        WorkManager.getInstance(context).enqueueUniqueWork(
            uniqueName,
            ExistingWorkPolicy.REPLACE,
            workRequest
        )
    }

    fun cancelWorkWithUniqueName(context: Context, uniqueName: String) {
        WorkManager.getInstance(context).cancelUniqueWork(uniqueName)
    }
}
