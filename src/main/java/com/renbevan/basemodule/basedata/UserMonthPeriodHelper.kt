/*
 * Saves and looks up UserMonthPeriod (menstrual cycle) records in the greenDAO database, getting
 * the session from DBManager on each call. Saving uses insertOrReplace, and lookups filter on the
 * Id column and return at most one record.
 */
package com.renbevan.basemodule.basedata

import android.content.Context

import com.renbevan.basemodule.greendao.db.generate.DaoSession
import com.renbevan.basemodule.greendao.db.generate.UserMonthPeriodDao

class UserMonthPeriodHelper {

    companion object {
        private var daoSession: DaoSession? = null
        private var TOKEN_KEY = "USER_INFO"
        private var AUTHORIZATION_KEY = "Authorization"

        // 获取数据库
        fun getDaoSession(context: Context): DaoSession {
            return DBManager.getDaoSession(context)
        }

        // 保存月经周期
        fun saveMonthPeriod(context: Context, userMonthPeriod: UserMonthPeriod) {
            val daoSession = getDaoSession(context)
            // The safe call makes this a no-op if the DAO is null; insertOrReplace overwrites an
            // existing row with the same primary key instead of failing.
            daoSession.userMonthPeriodDao?.insertOrReplace(userMonthPeriod)
        }

        // 拿到月经周期
        fun fetchMonthPeriod(context: Context, id: String): UserMonthPeriod? {
            val daoSession = getDaoSession(context)
            // Filters on Id equal to the given string; if several rows match, only the first one
            // returned is used.
            val list: List<UserMonthPeriod>? =
                daoSession.userMonthPeriodDao.queryBuilder().where(
                    UserMonthPeriodDao.Properties.Id.eq(id)
                ).list()

            // A null list and an empty list both end in null, so callers get null when there is no
            // match.
            if ((list != null)) {
                if (list.size > 0) {
                    return list[0]
                }
            }
            return null
        }
    }
}
