/*
 * Persists ShopRefuseEntity records through DBManager's session. One call saves or overwrites a
 * record, one returns all stored records and one empties the table.
 */
package com.renbevan.basemodule.basedata

import android.content.Context

import com.renbevan.basemodule.greendao.db.generate.DaoSession

class ShopRefuseOrderHelper {

    companion object {

        private var daoSession: DaoSession? = null

        /**
         *  保存或更新拒绝记录
         */
        fun updateShopOrderPayRefuseInfo(
            shopRefuseEntity: ShopRefuseEntity,
            context: Context
        ) {
            getDaoSession(context).shopRefuseEntityDao?.insertOrReplace(shopRefuseEntity)
        }

        fun getDaoSession(context: Context): DaoSession {
            return DBManager.getDaoSession(context)
        }

        fun getShopOrderPayRefuseEntitysFromDao(context: Context): List<ShopRefuseEntity>? {
            // Loads the table once to count the rows and again to return them. An empty table
            // yields null, not an empty list, so callers must check for null.
            val count = getDaoSession(context).shopRefuseEntityDao?.loadAll()?.size
            if (count!! > 0) {
                return getDaoSession(context).shopRefuseEntityDao?.loadAll()
            } else {
                return null
            }
        }

        /**
         * 清理数据库
         */
        fun clearShopOrderPayRefuseInfo(context: Context) {
            val daoSession: DaoSession? = getDaoSession(context)
            if (daoSession != null) {
                val shopRefuseEntityDao = daoSession.shopRefuseEntityDao
                // Removes every ShopRefuseEntity row.
                shopRefuseEntityDao?.deleteAll()
            }
        }
    }
}
