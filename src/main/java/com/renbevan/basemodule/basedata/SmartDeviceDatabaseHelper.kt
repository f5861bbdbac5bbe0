/*
 * Caches the smart device list per user in the SmartDeviceInfo table. inOrReSmartDevices replaces
 * a user's whole set, and the other methods read it back by user, by device number or by type.
 * Every method catches any exception, prints its stack trace and then returns an empty list or
 * null. A database failure therefore looks the same to callers as having no devices.
 */
package com.renbevan.basemodule.basedata

import android.content.Context

import com.renbevan.basemodule.greendao.db.generate.DaoSession
import com.renbevan.basemodule.greendao.db.generate.SmartDeviceInfoDao

object SmartDeviceDatabaseHelper {


    fun getDaoSession(context: Context): DaoSession {
        return DBManager.getDaoSession(context)
    }

    fun inOrReSmartDevices(
        context: Context,
        userId: Long,
        infos: List<SmartDeviceInfo>
    ) {
        try {
            // Deletes all rows for userId first, so devices missing from infos disappear; an empty
            // infos list leaves the user with no stored devices.
            // executeDeleteWithoutDetachingEntities removes the rows in the database but leaves
            // already loaded entity objects in the session cache.
            getDaoSession(context).smartDeviceInfoDao.queryBuilder()
                .where(SmartDeviceInfoDao.Properties.UserId.eq(userId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()
            // The inserts share one transaction and commit together; the delete above runs before
            // it and outside it.
            getDaoSession(context).runInTx {
                for (item in infos) {
                    getDaoSession(context).smartDeviceInfoDao.insertOrReplace(item)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getDevices(
        context: Context,
        userId: Long
    ): List<SmartDeviceInfo> {
        return try {
            getDaoSession(context).smartDeviceInfoDao.queryBuilder()
                .where(SmartDeviceInfoDao.Properties.UserId.eq(userId))
                .list()
        } catch (e: Exception) {
            e.printStackTrace()
            arrayListOf()
        }
    }

    fun searchSmartDevice(
        context: Context,
        userId: Long,
        sn: String
    ): SmartDeviceInfo? {
        return try {
            // unique() returns null when no row matches and throws when more than one does; the
            // catch turns that second case into null as well.
            getDaoSession(context).smartDeviceInfoDao.queryBuilder()
                .where(
                    SmartDeviceInfoDao.Properties.UserId.eq(userId),
                    SmartDeviceInfoDao.Properties.DeviceNo.eq(sn)
                )
                .unique()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


    fun searchSmartDevice(
        context: Context,
        userId: Long,
        type: Int
    ): List<SmartDeviceInfo> {
        return try {
            // Both conditions must hold; results are sorted by CreateTime ascending, oldest first.
            getDaoSession(context).smartDeviceInfoDao.queryBuilder()
                .where(
                    SmartDeviceInfoDao.Properties.UserId.eq(userId),
                    SmartDeviceInfoDao.Properties.Type.eq(type)
                ).orderAsc(SmartDeviceInfoDao.Properties.CreateTime)
                .list()
        } catch (e: Exception) {
            e.printStackTrace()
            arrayListOf()
        }
    }


}
