/*
 * Round-trips greenDAO entities through their helper objects under Robolectric, against the app's
 * SQLite database. Each test writes through a helper, clears the DAO session so that reads come
 * from the table, then reads back. It checks plain fields, list columns, replacement of a
 * duplicate group row and the friend lookup. DBManager.destory runs after every test.
 */
package com.renbevan.basemodule.db

import com.renbevan.basemodule.basedata.ContentDraftEntity
import com.renbevan.basemodule.basedata.DBManager
import com.renbevan.basemodule.basedata.IMGroupUserInfo
import com.renbevan.basemodule.basedata.IMUserInfo
import com.renbevan.basemodule.basedata.ImUserInfoDaoHelper
import com.renbevan.basemodule.basedata.ImageDraftHelper
import com.renbevan.basemodule.basedata.Topic
import com.renbevan.basemodule.common.BaseApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** greenDAO under Robolectric: entities written through their DAOs and read back from SQLite. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class DaoRoundTripTest {

    private val context get() = RuntimeEnvironment.getApplication()

    @After
    fun closeSession() {
        // Runs after each test, whether it passed or failed, so the next test does not start from
        // this test's DAO session.
        DBManager.destory()
    }

    @Test
    fun draftIsWrittenAndReadBackWithItsListColumns() {
        val draft = ContentDraftEntity(
            1700000000000L, "title", "content", null, 1, "2023-11-14 22:13",
            640, 480, 0, arrayListOf("/a.jpg", "/b.jpg"), arrayListOf(Topic("7", "sleep"))
        )
        ImageDraftHelper.saveImageDraft(context, draft)
        // Clearing the session empties greenDAO's identity cache, so the fetch below builds a new
        // entity from the row; the two list columns must therefore really be stored and parsed
        // back.
        DBManager.getDaoSession(context).clear()

        // The draft was saved with the Long 1700000000000L but is looked up by its decimal string
        // form.
        val read = ImageDraftHelper.fetchUserInfoFromDao(context, "1700000000000")!!
        assertEquals("title", read.title)
        assertEquals(1, read.type)
        assertEquals(640, read.width)
        assertEquals(listOf("/a.jpg", "/b.jpg"), read.imagePaths)
        assertEquals(listOf(Topic("7", "sleep")), read.tags)

        ImageDraftHelper.deleteImageDraft(context, "1700000000000")
        // Once the only draft is deleted, fetchAllDraft gives null, not an empty list.
        assertNull(ImageDraftHelper.fetchAllDraft(context))
    }

    @Test
    fun groupMemberSavedAgainReplacesTheRow() {
        ImUserInfoDaoHelper.saveUserInGroupDao(context, arrayListOf(
            IMGroupUserInfo("g1", "u1", "old", null, null, null, "1", 2)))
        ImUserInfoDaoHelper.saveUserInGroupDao(context, arrayListOf(
            IMGroupUserInfo("g1", "u1", "new", null, null, null, "1", 1),
            IMGroupUserInfo("g1", "u2", "other", null, null, null, "1", 2)))
        DBManager.getDaoSession(context).clear()

        val members = ImUserInfoDaoHelper.fetchAllUserInfosInGroupFromDao(context, "g1")
        // Two rows, not three: saving g1/u1 a second time replaced its row, so u1 now carries the
        // nickname from the second save.
        assertEquals(2, members.size)
        assertEquals("new", ImUserInfoDaoHelper.fetchUserInfoGroupDao(context, "g1", "u1")!!.nickName)
    }

    @Test
    fun aStoredUserWhoIsNoFriendIsNotAmongTheFriends() {
        ImUserInfoDaoHelper.saveImUserInfo(context, IMUserInfo("u1", "", "王强", null, false, false, true, null, null, null, false))
        assertFalse(ImUserInfoDaoHelper.containUserFromFriends(context, "u1"))
    }
}
