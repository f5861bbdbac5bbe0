/*
 * Stores and reads circle solution search history through the greenDAO session that DBManager
 * supplies, one row per CircleSolutionContentHistoryRecord. Each method asks DBManager for the
 * session again on every call. The helper keeps no state of its own, so the calls can come in any
 * order. Reads give back an empty list rather than null when nothing matches.
 */
package com.renbevan.basemodule.basedata

import android.content.Context

import com.renbevan.basemodule.greendao.db.generate.CircleSolutionContentHistoryRecordDao
import com.renbevan.basemodule.greendao.db.generate.DaoSession

class SearchCircleSolutionRecordHelper {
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
            historyRecord: CircleSolutionContentHistoryRecord
        ) {
            // insertOrReplace keys on the entity's primary key, so saving a record whose key is
            // already stored overwrites that row instead of adding a second one.
            getDaoSession(context).circleSolutionContentHistoryRecordDao?.insertOrReplace(
                historyRecord
            )
        }

        /**
         *  获取所有历史搜索结果数据，limit 为空时返回所有
         */
        fun fetchAllHistory(
            context: Context,
            limit: Int?
        ): ArrayList<CircleSolutionContentHistoryRecord> {
            // Newest first by CreateTime. A null limit becomes Int.MAX_VALUE, so limit = 5 yields
            // the five latest records and null yields all of them.
            val resultList = getDaoSession(context).circleSolutionContentHistoryRecordDao
                .queryBuilder()
                .orderDesc(CircleSolutionContentHistoryRecordDao.Properties.CreateTime)
                .limit(limit ?: Int.MAX_VALUE)
                .list()
            return if (resultList != null && resultList.size > 0)
                resultList as ArrayList<CircleSolutionContentHistoryRecord>
            else
                arrayListOf()
        }

        fun fetchContainKeyHistory(
            context: Context,
            keyword: String,
            limit: Int?
        ): ArrayList<CircleSolutionContentHistoryRecord> {
            // Substring match on Name: keyword "tea" builds the pattern %tea%. An empty keyword
            // therefore matches every record with a non-null name, and any % or _ inside keyword
            // acts as an SQL wildcard.
            val resultList = getDaoSession(context).circleSolutionContentHistoryRecordDao
                .queryBuilder()
                .orderDesc()
                .where(
                    CircleSolutionContentHistoryRecordDao.Properties.Name.like(
                        "%" + keyword + "%"
                    )
                )
                .limit(limit ?: Int.MAX_VALUE)
                .list()
            return if (resultList != null && resultList.size > 0)
                resultList as ArrayList<CircleSolutionContentHistoryRecord>
            else
                arrayListOf()
        }


        /**
         *  根据名称获取查询记录
         */
        fun checkHistoryRecordId(
            context: Context,
            name: String
        ): CircleSolutionContentHistoryRecord? {
            val entityList = getDaoSession(context).circleSolutionContentHistoryRecordDao.queryBuilder()
                .where(CircleSolutionContentHistoryRecordDao.Properties.Name.eq(name))
                .list()
            // Exact name match; returns the first row the query yields, or null when no row has
            // that name.
            return if (entityList == null || entityList.isEmpty()) null else entityList[0]
        }

        /**
         * 清理数据库
         */
        fun clearHistoryRecord(context: Context) {
            // Deletes every row of this history table; other tables are left as they are.
            getDaoSession(context).circleSolutionContentHistoryRecordDao.deleteAll()
        }


    }
}
