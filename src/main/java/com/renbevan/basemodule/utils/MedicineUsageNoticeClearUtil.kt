/*
 * Runs on the calling thread against the reminder table. The rows must be read before the table is
 * emptied, because their ids are the only record of which work names to cancel.
 */
package com.renbevan.basemodule.utils

import androidx.work.WorkManager
import com.renbevan.basemodule.basedata.DBManager
import com.renbevan.basemodule.common.BaseApplication

/**
 * On sign-out: cancels the scheduled medicine reminders of the signed-in user (each one's unique
 * work is named by its row id) and forgets them.
 */
object MedicineUsageNoticeClearUtil {

    fun cancelAllTask() {
        val context = BaseApplication.getContext()
        val dao = DBManager.getDaoSession(context).medicineUsageNoticeEntityDao
        val workManager = WorkManager.getInstance(context)
        for (entity in dao.loadAll()) {
            workManager.cancelUniqueWork(entity.id.toString())
        }
        dao.deleteAll()
    }
}
