/*
 * Static helpers that store, read and clear HomeContentEntity rows through the shared session from
 * DBManager.
 */
package com.renbevan.basemodule.basedata

import android.content.Context
import com.renbevan.basemodule.greendao.db.generate.DaoSession

class HomeContentHelper{

    companion object{

        fun updateHomeContentInfo(homeContentEntity: HomeContentEntity,context: Context){
            // insertOrReplace overwrites a row whose key already exists.
            getDaoSession(context).homeContentEntityDao?.insertOrReplace(homeContentEntity)
        }

        fun getHomeContentEntitysFromDao(context: Context):List<HomeContentEntity>?{
            val mList = getDaoSession(context).homeContentEntityDao?.loadAll()
            // Returns null instead of an empty list when the table has no rows.
            return if (mList?.size!! >0){
                getDaoSession(context).homeContentEntityDao?.loadAll()
            }else{
                null
            }
        }


        fun clearMarketSearchInfo(context: Context){
            // Removes every HomeContentEntity row.
            getDaoSession(context)?.homeContentEntityDao?.deleteAll()
        }

        fun getDaoSession(context: Context):DaoSession{
            return DBManager.getDaoSession(context)
        }
    }

}
