/*
 * Stores medicine-reminder records in the local greenDAO database and schedules a WorkManager job
 * for each through MedicineUsageWorkerHelper. Each record holds one reminder time and a list of
 * NoticeKey entries, one per medication plan to remind about at that time. The record id is used
 * as the work name, and the job's Data carries the keys as JSON under KEY_NOTICE_KEYS plus the
 * time under KEY_REMIND_TIME, which MedicineUsageWorker reads back. Deleting a plan strips its
 * keys from every record, and isCanDelay checks whether a proposed time sits clear of the next
 * reminder for the same plans.
 */
package com.renbevan.tcjk.ui.medicineUsage

import androidx.work.Data
import com.google.gson.Gson
import com.renbevan.basemodule.basedata.DBManager
import com.renbevan.basemodule.basedata.MedicineUsageNoticeEntity
import com.renbevan.basemodule.basedata.NoticeKey
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.greendao.db.generate.MedicineUsageNoticeEntityDao
import com.renbevan.provider.data.healthy.response.MedicineUsageNoticeWithPlan2
import com.renbevan.provider.repository.healthy.HealthyRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.concurrent.thread

object MedicineUsageNoticeManager {

    /**
     * Ids of plans passed to deleteLocalPlan; entries are only added here, never removed. The set
     * is not synchronized, yet deleteLocalPlan adds to it from a background thread.
     */
    var deletedPlans = hashSetOf<String>()

    fun createDelayNoticeTask(data : MedicineUsageNoticeWithPlan2) {
    }

    fun createNoticeByPlanId(planId : String) {
        // The result is observed on the main thread, and only a successful response with non-null
        // data goes on to createDelayNoticeTask; errors are only printed.
        HealthyRepository().getNoticeListByPlanId2(planId).observeOn(AndroidSchedulers.mainThread()).subscribe({ resp ->
            if(resp.succeed && resp.data != null) {
                createDelayNoticeTask(resp.data)
            }
        }, { error ->
            error.printStackTrace()
        })
    }

    /**
     * 延时吃药提醒， 此处需要 查找重复后并to一个一个延时任务
     */
    fun delayUseMedicineDistinct(medicineUsageNoticeEntity: MedicineUsageNoticeEntity){
        val daoSession = DBManager.getDaoSession(BaseApplication.context)
        val queryBuilder = daoSession.queryBuilder(MedicineUsageNoticeEntity::class.java)
        // Matching is by exact reminderTime in milliseconds, so a time one millisecond apart makes
        // a separate record and a separate job.
        queryBuilder.where(MedicineUsageNoticeEntityDao.Properties.ReminderTime.eq(medicineUsageNoticeEntity.reminderTime))
        val datas = queryBuilder.list()
        // With no record at this time, a new row is inserted and the key greenDAO returns becomes
        // the work name.
        if(datas.isNullOrEmpty()) {
            val key = daoSession.insert(medicineUsageNoticeEntity)
            MedicineUsageWorkerHelper.enqueueNotice(BaseApplication.context, key.toString(), medicineUsageNoticeEntity.reminderTime - System.currentTimeMillis(), Data.Builder()
                .putString("KEY_NOTICE_KEYS", Gson().toJson(medicineUsageNoticeEntity.noticeKeys))
                .putLong("KEY_REMIND_TIME", medicineUsageNoticeEntity.reminderTime)
                .build())
        }else{
            // Two plans due at the same time share one record and one notice: the new keys are
            // appended to the first match as they are, with no check for keys already present.
            datas[0].noticeKeys.addAll(medicineUsageNoticeEntity.noticeKeys)
            daoSession.update(datas[0])

            // The job is enqueued again under the existing record id, carrying the merged key
            // list.
            MedicineUsageWorkerHelper.enqueueNotice(BaseApplication.context, datas[0].id.toString(), datas[0].reminderTime - System.currentTimeMillis(), Data.Builder()
                .putString("KEY_NOTICE_KEYS", Gson().toJson(datas[0].noticeKeys))
                .putLong("KEY_REMIND_TIME", datas[0].reminderTime)
                .build())
        }
    }

    /**
     * 延时吃药提醒， 此处需要插入操作
     */
    fun delayUseMedicineWithInsert(medicineUsageNoticeEntity: MedicineUsageNoticeEntity){
        val daoSession = DBManager.getDaoSession(BaseApplication.context)
        // Always inserts a new row, even if another record already has the same reminderTime.
        val key = daoSession.insert(medicineUsageNoticeEntity)
        MedicineUsageWorkerHelper.enqueueNotice(BaseApplication.context, key.toString(), medicineUsageNoticeEntity.reminderTime - System.currentTimeMillis(), Data.Builder()
            .putString("KEY_NOTICE_KEYS", Gson().toJson(medicineUsageNoticeEntity.noticeKeys))
            .putLong("KEY_REMIND_TIME", medicineUsageNoticeEntity.reminderTime)
            .build())
    }
    /**
     * 延时吃药提醒， 此处需要追加新的任务到队列中
     */
    fun delayUseMedicineWithAppend(medicineUsageNoticeEntity: MedicineUsageNoticeEntity, noticeKey : NoticeKey){
        val daoSession = DBManager.getDaoSession(BaseApplication.context)
        // The entity must already be stored, since its id is used as the work name and update
        // needs an existing row.
        medicineUsageNoticeEntity.noticeKeys.add(noticeKey)
        daoSession.update(medicineUsageNoticeEntity)
        MedicineUsageWorkerHelper.enqueueNotice(BaseApplication.context, medicineUsageNoticeEntity.id.toString(), medicineUsageNoticeEntity.reminderTime - System.currentTimeMillis(), Data.Builder()
            .putString("KEY_NOTICE_KEYS", Gson().toJson(medicineUsageNoticeEntity.noticeKeys))
            .putLong("KEY_REMIND_TIME", medicineUsageNoticeEntity.reminderTime)
            .build())
    }
    /**
     * 延时吃药提醒， 直接按已有数据加入延时任务
     */
    fun delayUseMedicine(medicineUsageNoticeEntity: MedicineUsageNoticeEntity){
        // Nothing is written to the database; the entity's current id, keys and time are used as
        // they stand.
        MedicineUsageWorkerHelper.enqueueNotice(BaseApplication.context, medicineUsageNoticeEntity.id.toString(), medicineUsageNoticeEntity.reminderTime - System.currentTimeMillis(), Data.Builder()
            .putString("KEY_NOTICE_KEYS", Gson().toJson(medicineUsageNoticeEntity.noticeKeys))
            .putLong("KEY_REMIND_TIME", medicineUsageNoticeEntity.reminderTime)
            .build())
    }

    /**
     * 当删除一个本地计划的操作事件
     */
    fun deleteLocalPlan(planId : String?) {
        // Runs on a new thread so that loading and rewriting every record stays off the caller's
        // thread; a null planId does nothing.
        thread {
            planId?.let {
                deletedPlans.add(it)
                val daoSession = DBManager.getDaoSession(BaseApplication.context)
                val allTask = daoSession.medicineUsageNoticeEntityDao.loadAll()
                if(!allTask.isNullOrEmpty()) {
                    for (task in allTask) {
                        val noticeKeys: ArrayList<NoticeKey> = task.noticeKeys
                        val resultNoticeKeys: ArrayList<NoticeKey> = ArrayList()
                        for (noticeKey in noticeKeys) {
                            if (noticeKey.medicationPlanId != it) {
                                resultNoticeKeys.add(noticeKey)
                            }
                        }
                        // A record whose only keys belonged to the deleted plan has its job
                        // cancelled by the record id and its row removed.
                        if(resultNoticeKeys.isEmpty()) {
                            MedicineUsageWorkerHelper.cancelWorkWithUniqueName(BaseApplication.context, task.id.toString())
                            //如果是空的直接删除
                            daoSession.delete(task)
                        }else {
                            // The record gets a fresh list holding only the remaining keys, which
                            // are also what the re-enqueued job carries.
                            task.noticeKeys = ArrayList()
                            for (resultNoticeKey in resultNoticeKeys) {
                                task.noticeKeys.add(resultNoticeKey)
                            }
                            // The delay is taken from the current time, so a record whose
                            // reminderTime has already passed gets a negative delay here.
                            MedicineUsageWorkerHelper.enqueueNotice(
                                BaseApplication.context,
                                task.id.toString(),
                                task.reminderTime - System.currentTimeMillis(),
                                Data.Builder()
                                    .putString("KEY_NOTICE_KEYS", Gson().toJson(task.noticeKeys))
                                    .putLong("KEY_REMIND_TIME", task.reminderTime)
                                    .build()
                            )
                            // The row is updated after the job is enqueued, so both hold the same
                            // reduced key list.
                            daoSession.update(task)
                        }
                    }
                }
            }
        }
    }

    /**
     * 去删除已经过了提醒的数据
     */
    private fun deleteOverdueTask() {
        val currentTime = System.currentTimeMillis()
        val delete = DBManager.getDaoSession(BaseApplication.context)
            .queryBuilder(MedicineUsageNoticeEntity::class.java)
            .where(MedicineUsageNoticeEntityDao.Properties.ReminderTime.le(currentTime))
            .buildDelete()

        delete.executeDeleteWithoutDetachingEntities()
    }

    /**
     * 预计时间[expectNoticeTime]和半小时内是否有其他提醒，有任何一个 返回false  没有 返回true
     */
    fun isCanDelay(noticeKeys : ArrayList<NoticeKey>, expectNoticeTime : Long) : Boolean {
        val daoSession = DBManager.getDaoSession(BaseApplication.context)
        val currentTime = System.currentTimeMillis()

        val queryBuilder = daoSession.queryBuilder(MedicineUsageNoticeEntity::class.java)
        // Only reminders still in the future count, and they are sorted ascending so the first hit
        // below is the nearest one.
        queryBuilder.where(MedicineUsageNoticeEntityDao.Properties.ReminderTime.gt(currentTime))
        queryBuilder.orderAsc(MedicineUsageNoticeEntityDao.Properties.ReminderTime)
        val datas = queryBuilder.list()
        if(datas.isNullOrEmpty()) {
            return true
        } else {
            // Planned reminders are compared by plan id only, not by the rest of each NoticeKey.
            val planIds = hashSetOf<String>()
            for (noticeKey in noticeKeys) {
                planIds.add(noticeKey.medicationPlanId)
            }

            //根据时间排序过的，    找到最近的包含任一提醒的数据
            var minTime = 0L
            // Breaks on the first record with any shared plan id, which, given the ascending
            // order, is the earliest future reminder for one of these plans.
            for (i in datas.indices) {
                var isFind = false
                for(j in datas[i].noticeKeys.indices) {
                    if(planIds.contains(datas[i].noticeKeys[j].medicationPlanId)) {
                        minTime = datas[i].reminderTime
                        isFind = true
                        break
                    }
                }
                if(isFind) {
                    break
                }
            }

            return if(minTime == 0L) {//如果最小值没改变过，说明不用任何稍移
                true
            } else {//如果改变过，则需要看预计时间和最近的提醒time是否半小时
                (minTime - expectNoticeTime) > 30 * 60 * 1000
            }
        }
    }
}
