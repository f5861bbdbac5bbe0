/*
 * Keeps content drafts in a greenDAO table through the session from DBManager. Saving uses
 * insertOrReplace, deleting first looks the draft up by id, and listing returns every stored
 * draft.
 */
package com.renbevan.basemodule.basedata

import android.content.Context
import com.renbevan.basemodule.greendao.db.generate.ContentDraftEntityDao
import com.renbevan.basemodule.greendao.db.generate.DaoSession

class ImageDraftHelper {

    companion object {

        private var daoSession: com.renbevan.basemodule.greendao.db.generate.DaoSession? = null

        fun getDaoSession(context: Context): DaoSession {
            return DBManager.getDaoSession(context)
        }

        fun saveImageDraft(context: Context, imageDraft: ContentDraftEntity){
            getDaoSession(context).contentDraftEntityDao?.let {
                it.insertOrReplace(imageDraft)
            }
        }

        /**
         * The draft is first looked up by id; a null id or an unknown id deletes nothing.
         */
        fun deleteImageDraft(context: Context, id: String?){
            getDaoSession(context).contentDraftEntityDao?.let {
                fetchUserInfoFromDao(context,id)?.let { draft -> it.delete(draft) }
            }
        }

        /**
         * A null id returns at once without a query; otherwise the first row with that id is
         * returned, or null.
         */
        fun fetchUserInfoFromDao(context: Context, id: String?): ContentDraftEntity? {
            if (id == null) {
                return null
            }
            val queryList = getDaoSession(context).contentDraftEntityDao.queryBuilder().where(
                ContentDraftEntityDao.Properties.Id.eq(id)).list()
            if ((queryList?.size ?: 0) > 0) {
                return (queryList!![0])
            }
            return null
        }

        /**
         * When there are no drafts this returns null, not an empty list, so callers must handle
         * both.
         */
        fun fetchAllDraft(context: Context): ArrayList<ContentDraftEntity>?
        {
            val queryList = getDaoSession(context).contentDraftEntityDao.queryBuilder().list()
            if ((queryList?.size ?: 0) > 0) {
                return queryList as ArrayList<ContentDraftEntity>
            }
            return null
        }

    }

}
