/*
 * Caches one GreenDAO session over a per-user database, opened on the first request and kept until
 * destory is called.
 */
package com.renbevan.basemodule.basedata

import android.content.Context
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.db.DBOpenHelper
import com.renbevan.basemodule.greendao.db.generate.DaoMaster
import com.renbevan.basemodule.greendao.db.generate.DaoSession

object DBManager {
    private var mDaoSession: DaoSession? = null
    private var userId:String? = null
    fun getDaoSession(context: Context): DaoSession {
        if (mDaoSession == null) {
            userId = (context.applicationContext as BaseApplication).mUserInfoRes.userId
            // A user id of 42 opens the file "42_health.db".
            val db = DBOpenHelper(context, "${userId}_health.db").writableDatabase
            val mDaoMaster = DaoMaster(db)
            mDaoSession = mDaoMaster.newSession()
        }
        return mDaoSession!!
    }

    /**
     * The next getDaoSession call reopens with the user id current at that time.
     */
    fun destory(){
        mDaoSession = null
    }
}
