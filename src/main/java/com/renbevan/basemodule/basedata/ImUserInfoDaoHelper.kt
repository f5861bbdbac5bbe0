/*
 * Reads and writes IM users, groups and group memberships in greenDAO tables, taking the session
 * from DBManager on every call. Writes use insertOrReplace, so a row with the same key is
 * overwritten rather than rejected, and list writes wrap their inserts in one transaction through
 * runInTx. Reads build QueryBuilder filters and return the first match or null, a list that falls
 * back to an empty one, or a boolean from a row count. User rows are scoped by a box id, with a
 * null id matched as "". Saving a group list first wipes the group table, so afterwards it holds
 * only the groups just passed in.
 */
package com.renbevan.basemodule.basedata

import android.content.Context
import com.renbevan.basemodule.greendao.db.generate.DaoSession
import com.renbevan.basemodule.greendao.db.generate.IMGroupInfoDao
import com.renbevan.basemodule.greendao.db.generate.IMGroupUserInfoDao
import com.renbevan.basemodule.greendao.db.generate.IMUserInfoDao

class ImUserInfoDaoHelper {

    companion object {

        private var daoSession: com.renbevan.basemodule.greendao.db.generate.DaoSession? = null

        /**
         * Every helper below goes through this, so all reads and writes share whatever session
         * DBManager returns for the context.
         */
        fun getDaoSession(context: Context): DaoSession {
            return DBManager.getDaoSession(context)
        }

        /**
         * A user already stored under the same key is replaced in full, not merged field by field.
         */
        fun saveImUserInfo(context: Context, imUserInfo: IMUserInfo){
            getDaoSession(context).imUserInfoDao?.let {
                it.insertOrReplace(imUserInfo)
            }
        }

        /**
         * The inserts run in one transaction, so an exception mid-list rolls back the earlier rows
         * of this call and is rethrown; an empty list commits nothing.
         */
        fun saveImUserInfos(context: Context, imUserInfos: ArrayList<IMUserInfo>){
            getDaoSession(context).imUserInfoDao?.let {
                val delegate = it.session
                delegate?.runInTx{
                    for (item in imUserInfos) {
                        getDaoSession(context).imUserInfoDao.insertOrReplace(item)
                    }
                }
            }
        }

        fun saveGroupInfo(context: Context, imGroupInfo: IMGroupInfo){
            getDaoSession(context).imGroupInfoDao?.let {
                it.insertOrReplace(imGroupInfo)
            }
        }

        /**
         * The delete runs before the transaction and separately from it, so groups missing from
         * the new list are gone even when the list is empty.
         */
        fun saveGroupInfos(context: Context, imGroupInfos: ArrayList<IMGroupInfo>){
            deleteGroupInfos(context)
            getDaoSession(context).imGroupInfoDao?.let {
                val delegate = it.session
                delegate?.runInTx{
                    for (item in imGroupInfos) {
                        getDaoSession(context).imGroupInfoDao.insertOrReplace(item)
                    }
                }
            }
        }

        fun deleteGroupInfos(context: Context) {
            getDaoSession(context).imGroupInfoDao?.let {
                it.deleteAll()
            }
        }

        /**
         * The session-level insertOrReplace picks the DAO by the entity's class, so these rows
         * land in the group-user table inside one transaction.
         */
        fun saveUserInGroupDao(context: Context, imUsersInGroupInfos: ArrayList<IMGroupUserInfo>){
            getDaoSession(context).imGroupUserInfoDao?.let {
                val delegate = it.session
                delegate?.runInTx{
                    for (item in imUsersInGroupInfos) {
                        getDaoSession(context).insertOrReplace(item)
                    }
                }
            }

        }

        /**
         * Of the rows with this group id, only the first returned is used; null when there is
         * none.
         */
        fun fetchGroupInfoFromDao(context: Context, imGroupId: String): IMGroupInfo? {
            val queryList = getDaoSession(context).imGroupInfoDao.queryBuilder().where(IMGroupInfoDao.Properties.ImGroupId.eq(imGroupId)).list()
            if ((queryList?.size ?: 0) > 0) {
                return queryList!![0]
            }
            return null
        }
        /**
         * Only groups flagged as joined are returned, and an empty list stands in for no result.
         */
        fun fetchAllInfoGroup(context: Context): List<IMGroupInfo> {
            val queryList = getDaoSession(context).imGroupInfoDao.queryBuilder().where(IMGroupInfoDao.Properties.IsJoined.eq(true)).list()
            queryList?.let {
                return queryList
            }?:run {
                return ArrayList()
            }
        }

        /**
         * Both the user id and the box id must match; a null box id finds rows stored with "", not
         * rows whose column is NULL.
         */
        fun fetchUserInfoFromDao(context: Context, imUserId: String, medicineBoxId: String?): IMUserInfo? {
            val queryList = getDaoSession(context).imUserInfoDao.queryBuilder().where(IMUserInfoDao.Properties.ImUserId.eq(imUserId),IMUserInfoDao.Properties.MedicineboxId.eq(medicineBoxId?:"")).list()
            if ((queryList?.size ?: 0) > 0) {
                return (queryList!![0])
            }

            return null
        }
        fun fetchAllFriendInfo(context: Context, medicineBoxId:String?): List<IMUserInfo>
        {
            // Like the other user queries, a null box id is matched as "".
            val queryList = getDaoSession(context).imUserInfoDao.queryBuilder().where(IMUserInfoDao.Properties.IsMyFriend.eq(true),IMUserInfoDao.Properties.MedicineboxId.eq(medicineBoxId ?: "")).list()

            queryList?.let {
                return queryList!!
            }?:run {
                return ArrayList()
            }
        }
        /**
         * The keyword sits between % wildcards, so "an" matches both "Dan" and "Anna", since
         * SQLite LIKE ignores ASCII case; an empty keyword matches every friend with a non-null
         * nick name, and a % or _ typed in the keyword acts as a wildcard.
         */
        fun queryFriend(context: Context, medicineBoxId:String?, keyword:String) :List<IMUserInfo>
        {
            val queryList = getDaoSession(context).imUserInfoDao.queryBuilder().where(IMUserInfoDao.Properties.IsMyFriend.eq(true),IMUserInfoDao.Properties.MedicineboxId.eq(medicineBoxId ?:""),IMUserInfoDao.Properties.NickName.like("%$keyword%")).list()

            queryList?.let {
                return queryList!!
            }?:run {
                return ArrayList()
            }
        }
        /**
         * Both ids must match; the first matching membership row is returned, or null.
         */
        fun fetchUserInfoGroupDao(context: Context, imGroupId: String, imUserId: String): IMGroupUserInfo? {
            val queryList = getDaoSession(context).imGroupUserInfoDao.queryBuilder().where(IMGroupUserInfoDao.Properties.ImGroupId.eq(imGroupId) ,IMGroupUserInfoDao.Properties.ImUserId.eq(imUserId)).list()
            if ((queryList?.size ?: 0) > 0) {
                return (queryList!![0])
            }
            return null
        }

        fun fetchAllUserInfosInGroupFromDao(context: Context, imGroupId: String) : List<IMGroupUserInfo>{
            val queryList = getDaoSession(context).imGroupUserInfoDao.queryBuilder().where(IMGroupUserInfoDao.Properties.ImGroupId.eq(imGroupId)).list()

            queryList?.let {
                return queryList!!
            }?:run {
                return ArrayList()
            }


        }

        /**
         * Any count above zero gives true, so duplicate rows for one group id still answer true.
         */
        fun containImGroupInfo(context: Context, imGroupId: String):Boolean
        {
            val result = getDaoSession(context).imGroupInfoDao.queryBuilder().where(IMGroupInfoDao.Properties.ImGroupId.eq(imGroupId)).count()

            if (result == 0L) {
                return false
            } else {
                return true
            }
        }

        fun containImUserIdInfo(context: Context, imUserId: String, medicineBoxId: String?):Boolean
        {
            val result = getDaoSession(context).imUserInfoDao.queryBuilder().where(IMUserInfoDao.Properties.ImUserId.eq(imUserId) ,IMUserInfoDao.Properties.MedicineboxId.eq(medicineBoxId ?: "")).count()

            if (result == 0L) {
                return false
            } else {
                return true
            }
        }
        fun containUserFromFriends(context: Context, imUserId: String):Boolean
        {
            // Only rows flagged as a friend count. The box id is not in the filter, so several rows
            // may share this user id; only the first one is taken.
            val result = getDaoSession(context).imUserInfoDao.queryBuilder().where(IMUserInfoDao.Properties.ImUserId.eq(imUserId),IMUserInfoDao.Properties.IsMyFriend.eq(true)).limit(1).unique()

            result?.let {
                return true
            }?:run {
                return false
            }
        }
        /**
         * Despite the name, this returns only whether the membership exists, from a count of rows
         * matching both ids.
         */
        fun countImUserInGroupInfo(context: Context, imGroupId: String,imUserId: String):Boolean
        {
            val result = getDaoSession(context).imGroupUserInfoDao.queryBuilder().where(IMGroupUserInfoDao.Properties.ImGroupId.eq(imGroupId) ,IMGroupUserInfoDao.Properties.ImUserId.eq(imUserId)).count()

            if (result == 0L) {
                return false
            } else {
                return true
            }
        }

    }

}
