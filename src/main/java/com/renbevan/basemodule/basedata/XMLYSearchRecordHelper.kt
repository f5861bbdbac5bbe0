/*
 * Stores, lists and clears XMLYHistoryRecord entries in the greenDAO database, getting the session
 * from DBManager on each call. Records are saved with insertOrReplace, read back newest first by
 * CreateTime with an optional cap, and deleted all at once.
 */
package com.renbevan.basemodule.basedata

import android.content.Context

import com.renbevan.basemodule.greendao.db.generate.DaoSession
import com.renbevan.basemodule.greendao.db.generate.XMLYHistoryRecordDao

class XMLYSearchRecordHelper {
    companion object {
        private var daoSession: DaoSession? = null

        // 获取数据库
        fun getDaoSession(context: Context): DaoSession {
            return DBManager.getDaoSession(context)
        }


        // 保存历史记录
        fun saveXMLYHistoryRecord(context: Context, xMLYHistoryRecord: XMLYHistoryRecord) {
            val daoSession = getDaoSession(context)
            // Replaces an existing row with the same primary key rather than adding a duplicate; a
            // null DAO turns the call into a no-op.
            daoSession.xmlyHistoryRecordDao?.insertOrReplace(xMLYHistoryRecord)
        }


        // 按创建时间倒序获取历史记录
        fun fetchAllHistory(context: Context, limit: Int?): ArrayList<XMLYHistoryRecord> {
            val daoSession = getDaoSession(context)
            // A null limit becomes Int.MAX_VALUE, meaning no practical cap; with limit 5 and 8
            // stored records, the 5 with the largest CreateTime are returned.
            val list: List<XMLYHistoryRecord>? =
                daoSession.xmlyHistoryRecordDao.queryBuilder().orderDesc(
                    XMLYHistoryRecordDao.Properties.CreateTime
                ).limit(if (limit == null) Int.MAX_VALUE else limit).list()

            if ((list != null)) {
                if (list.size > 0) {
                    // The cast succeeds only if the query returned an ArrayList; otherwise it
                    // throws ClassCastException.
                    return list as ArrayList<XMLYHistoryRecord>
                }
            }
            // No rows gives a new empty list, never null.
            return ArrayList()
        }

        fun clearHistoryRecord(context: Context) {
            // Removes every row in the history table, not just the entries fetchAllHistory would
            // return.
            getDaoSession(context).xmlyHistoryRecordDao.deleteAll()
        }
    }

}
