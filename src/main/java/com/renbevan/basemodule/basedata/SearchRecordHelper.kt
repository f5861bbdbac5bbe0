/*
 * Keeps the general search history in the HistoryRecord table, with the same query shapes as the
 * circle solution history helper but against HistoryRecordDao. Each call asks DBManager for the
 * session, so nothing is cached here. Lists come back newest first or filtered by name, and an
 * empty result becomes an empty list rather than null.
 */
package com.renbevan.basemodule.basedata

import android.content.Context

import com.renbevan.basemodule.greendao.db.generate.DaoSession
import com.renbevan.basemodule.greendao.db.generate.HistoryRecordDao

class SearchRecordHelper {
    companion object {

        private var daoSession: DaoSession? = null

        fun getDaoSession(context: Context): DaoSession {
            return DBManager.getDaoSession(context)
        }


        /**
         *  保存搜索历史记录
         */
        fun saveImUserInfo(
            context: Context,
            historyRecord: HistoryRecord
        ) {
            // insertOrReplace overwrites a stored row with the same primary key instead of adding
            // a duplicate.
            getDaoSession(context).historyRecordDao?.insertOrReplace(historyRecord)
        }

        /**
         *  获取所有历史搜索结果数据，limit 为空时返回所有
         */
        fun fetchAllHistory(
            context: Context,
            limit: Int?
        ): ArrayList<HistoryRecord> {
            // A null limit turns into Int.MAX_VALUE, so limit = 10 returns the ten newest records
            // and null returns the whole table.
            val resultList = getDaoSession(context).historyRecordDao
                .queryBuilder()
                .orderDesc(HistoryRecordDao.Properties.CreateTime)
                .limit(limit ?: Int.MAX_VALUE)
                .list()
            return if (resultList != null && resultList.size > 0)
                resultList as ArrayList<HistoryRecord>
            else
                arrayListOf()
        }

        fun fetchContainKeyHistory(
            context: Context,
            keyword: String,
            limit: Int?
        ): ArrayList<HistoryRecord> {
            // %$keyword% matches the keyword anywhere in Name; an empty keyword matches every
            // non-null name.
            val resultList = getDaoSession(context).historyRecordDao
                .queryBuilder()
                .orderDesc()
                .where(HistoryRecordDao.Properties.Name.like("%$keyword%"))
                .limit(limit ?: Int.MAX_VALUE)
                .list()
            return if (resultList != null && resultList.size > 0)
                resultList as ArrayList<HistoryRecord>
            else
                arrayListOf()
        }


        /**
         *  根据名称获取查询记录
         */
        fun checkHistoryRecordId(
            context: Context,
            name: String
        ): HistoryRecord? {
            val entityList = getDaoSession(context).historyRecordDao.queryBuilder()
                .where(HistoryRecordDao.Properties.Name.eq(name))
                .list()
            // Returns the first exact name match, or null when none is stored.
            return if (entityList == null || entityList.isEmpty()) null else entityList[0]
        }

        /**
         * 清理数据库
         */
        fun clearHistoryRecord(context: Context) {
            // Empties the HistoryRecord table.
            getDaoSession(context).historyRecordDao.deleteAll()
        }


    }
}
