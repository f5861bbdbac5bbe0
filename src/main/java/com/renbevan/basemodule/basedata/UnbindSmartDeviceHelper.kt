/*
 * Keeps a per-user list of UnbindSmartDevice rows. inOrReSmartDevices replaces a user's whole set,
 * the readers look it up by user or by mac, and deleteSmartDevice removes entries by sn. Each
 * method catches any exception and prints it, returning an empty list or null where a value is
 * expected.
 */
package com.renbevan.basemodule.basedata

import android.content.Context

import com.renbevan.basemodule.greendao.db.generate.DaoSession
import com.renbevan.basemodule.greendao.db.generate.UnbindSmartDeviceDao

object UnbindSmartDeviceHelper {

    fun getDaoSession(context: Context): DaoSession {
        return DBManager.getDaoSession(context)
    }

    fun inOrReSmartDevices(
        context: Context,
        userId: Long,
        infos: List<UnbindSmartDevice>
    ) {
        try {
            // Clears the user's rows before inserting infos, so the table ends up holding exactly
            // that list for userId. Entity objects that are already loaded stay attached to the
            // session.
            getDaoSession(context).unbindSmartDeviceDao.queryBuilder()
                .where(UnbindSmartDeviceDao.Properties.UserId.eq(userId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()
            // All inserts run inside one transaction and commit together; insertOrReplace
            // overwrites any row that shares a primary key.
            getDaoSession(context).runInTx {
                for (item in infos) {
                    getDaoSession(context).unbindSmartDeviceDao.insertOrReplace(item)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getDevices(
        context: Context,
        userId: Long
    ): List<UnbindSmartDevice> {
        return try {
            getDaoSession(context).unbindSmartDeviceDao.queryBuilder()
                .where(UnbindSmartDeviceDao.Properties.UserId.eq(userId))
                .list()
        } catch (e: Exception) {
            e.printStackTrace()
            arrayListOf()
        }
    }

    fun searchSmartDevice(
        context: Context,
        userId: Long,
        mac: String
    ): UnbindSmartDevice? {
        return try {
            // Matches on userId and mac together. unique() throws for more than one match, and the
            // catch returns that case as null.
            getDaoSession(context).unbindSmartDeviceDao.queryBuilder()
                .where(
                    UnbindSmartDeviceDao.Properties.UserId.eq(userId),
                    UnbindSmartDeviceDao.Properties.Mac.eq(mac)
                )
                .unique()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 删除设备
     */
    fun deleteSmartDevice(context: Context, userId: Long, sn: String) {
        try {
            // Filters by Sn, whereas searchSmartDevice filters by Mac. An sn with no matching row
            // deletes nothing and raises no error.
            getDaoSession(context).unbindSmartDeviceDao.queryBuilder()
                .where(UnbindSmartDeviceDao.Properties.UserId.eq(userId), UnbindSmartDeviceDao.Properties.Sn.eq(sn))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
