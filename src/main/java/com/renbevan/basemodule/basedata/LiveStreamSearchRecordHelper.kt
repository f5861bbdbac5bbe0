/*
 * Saves search records for live streams, lists them newest first with an optional cap, and clears
 * them, all through the session from DBManager.
 */
package com.renbevan.basemodule.basedata

import android.content.Context
import com.renbevan.basemodule.greendao.db.generate.LiveStreamHistoryRecordDao

class LiveStreamSearchRecordHelper {

    companion object {

        fun getDaoSession(context: Context): com.renbevan.basemodule.greendao.db.generate.DaoSession {
            return DBManager.getDaoSession(context)
        }

        fun saveRecord(context: Context, historyRecord: LiveStreamHistoryRecord){
            getDaoSession(context).getLiveStreamHistoryRecordDao()?.let {
                it.insertOrReplace(historyRecord)
            }
        }

        /**
         * A null limit becomes Int.MAX_VALUE, so there is no cap; with limit 5 and 8 stored rows,
         * the 5 with the latest CreateTime come back. No rows gives a fresh empty list.
         */
        fun fetchAllHistory( context: Context, limit:Int?
        ):ArrayList<LiveStreamHistoryRecord> {
            val queryList = getDaoSession(context).liveStreamHistoryRecordDao.queryBuilder().orderDesc(
                LiveStreamHistoryRecordDao.Properties.CreateTime).
            limit(limit?:Int.MAX_VALUE).list()
            if ((queryList?.size ?: 0) > 0) {
                return queryList as ArrayList<LiveStreamHistoryRecord>
            }
            return ArrayList<LiveStreamHistoryRecord>()
        }

        /**
         * Removes every record at once; there is no per-record delete here.
         */
        fun clearHistoryRecord(context: Context) {
            getDaoSession(context).getLiveStreamHistoryRecordDao().deleteAll()
        }
    }

}
