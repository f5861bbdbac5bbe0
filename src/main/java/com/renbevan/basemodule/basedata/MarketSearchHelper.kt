/*
 * Keeps market search entries in a greenDAO table capped at ten rows, and clears them together
 * with a shared-preferences file.
 */
package com.renbevan.basemodule.basedata

import android.content.Context
import com.renbevan.basemodule.greendao.db.generate.DaoSession
import com.renbevan.basemodule.greendao.db.generate.MarketSearchEntityDao

class MarketSearchHelper {

    companion object {

        private var daoSession: com.renbevan.basemodule.greendao.db.generate.DaoSession? = null

        private var TOKEN_KEY = "USER_INFO"

        /**
         * Clears the preferences file with apply(), so the file is written in the background, then
         * deletes every table row.
         */
        fun clearMarketSearchInfo(context: Context): Unit {
            context.getSharedPreferences("MARKET_SEARCH_INFO", 0).edit().clear().apply()
            getDaoSession(context)?.getMarketSearchEntityDao()?.let {
                it.deleteAll()
            }
        }

        /**
         * The row removed is whichever loadAll lists first, since it requests no order. With 10
         * rows stored, one is deleted and the new entry is inserted, leaving 10; if the new entry
         * replaces an existing key, 9 remain.
         */
        fun updateMarketSearchInfo(marketSearchEntity: MarketSearchEntity, context: Context)
        {
            // Keep at most 10 entries: drop the first stored one before inserting
            val isExceedMaxRow = getDaoSession(context).getMarketSearchEntityDao()?.loadAll()?.size!! >= 10
            if (isExceedMaxRow)
            {
                getDaoSession(context).getMarketSearchEntityDao()?.let {
                    it.delete(getDaoSession(context).getMarketSearchEntityDao()?.loadAll()!![0])
                }
            }

            getDaoSession(context).getMarketSearchEntityDao()?.let {
                it.insertOrReplace(marketSearchEntity)
            }

        }

        private var AUTHORIZATION_KEY = "Authorization"

        fun getDaoSession(context: Context): DaoSession {
            return DBManager.getDaoSession(context)
        }

        /**
         * The table is loaded twice, once to test the size and once to return it, and null stands
         * in for an empty table.
         */
        fun getMarketSearchEntitysFromDao(context: Context): List<MarketSearchEntity>? {
            return if ((getDaoSession(context).getMarketSearchEntityDao()?.loadAll()?.size!!) > 0) {
                getDaoSession(context).getMarketSearchEntityDao()?.loadAll()
            } else null
        }

    }

}
