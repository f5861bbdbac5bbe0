/*
 * Reads and writes inquiry group members through the DAO session from DBManager. The save merges
 * by group and member IM id inside one transaction, using the single-row lookup below, and the
 * group query returns every member row of a group.
 */
package com.renbevan.basemodule.basedata

import android.content.Context
import com.renbevan.basemodule.greendao.db.generate.DaoSession
import com.renbevan.basemodule.greendao.db.generate.InquiryGroupInfoDao

/**
 * Members of inquiry groups kept in the GreenDAO session from DBManager, one row per group and
 * member IM id.
 */
object InquiryGroupDaoHelper {

    fun getDaoSession(context: Context): DaoSession {
        return DBManager.getDaoSession(context)
    }

    fun saveInquiryGroupInfo(context: Context, infos: List<InquiryGroupInfo>) {
        val dao = getDaoSession(context).inquiryGroupInfoDao
        dao.session.runInTx {
            for (item in infos) {
                val existing = item.memberImId?.let { fetchByGroupIdAndMemberImId(context, item.groupId, it) }
                // A different key for the same group and member would leave a second row after the
                // insert, so the old one is deleted first; a null memberImId skips the lookup, and
                // the item is stored by its key alone.
                if (existing != null && dao.getKey(existing) != dao.getKey(item)) {
                    dao.delete(existing)
                }
                dao.insertOrReplace(item)
            }
        }
    }

    fun fetchListByGroupId(context: Context, groupId: String): List<InquiryGroupInfo> {
        return getDaoSession(context).inquiryGroupInfoDao.queryBuilder()
            .where(InquiryGroupInfoDao.Properties.GroupId.eq(groupId))
            .list()
    }

    fun fetchByGroupIdAndMemberImId(context: Context, groupId: String, memberImId: String): InquiryGroupInfo? {
        // limit(1) keeps unique() from failing when several rows match; it returns null when none
        // do.
        return getDaoSession(context).inquiryGroupInfoDao.queryBuilder()
            .where(
                InquiryGroupInfoDao.Properties.GroupId.eq(groupId),
                InquiryGroupInfoDao.Properties.MemberImId.eq(memberImId)
            )
            .limit(1)
            .unique()
    }
}
