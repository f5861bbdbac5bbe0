/*
 * Keeps the signed-in user's profile in two places: in memory on the BaseApplication object, and
 * as a JSON string in SPUtils preferences, so it can be restored after the app restarts.
 * updateUserInfo is the write path. It fills in a missing nickname, sets the in-memory profile,
 * optionally passes the token to the application, and then saves a field-by-field copy as JSON.
 * fetchUserInfoFromDao is the read path: it rebuilds the in-memory profile from that JSON.
 * clearAccountInfo empties the SharedPreferences file named by TOKEN_KEY, and getDaoSession hands
 * out the DBManager session.
 */
package com.renbevan.basemodule.basedata

import android.content.Context

import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.greendao.db.generate.DaoSession

class UserInfoHelper {

    companion object {
        private var daoSession: DaoSession? = null
        /**
         * Name of the SharedPreferences file that clearAccountInfo empties.
         */
        private var TOKEN_KEY = "USER_INFO"
        private var AUTHORIZATION_KEY = "Authorization"

        /**
         * Preference key used by both updateUserInfo (write) and fetchUserInfoFromDao (read);
         * because it is a public var, reassigning it makes data saved under the old key
         * unreachable.
         */
        var CURRENT_USER_INFO = "CURRENT_USER_INFO"

        // 获取数据库
        fun getDaoSession(context: Context): DaoSession {
            return DBManager.getDaoSession(context)
        }

        // 清除帐号信息
        fun clearAccountInfo(context: Context) {
            // MODE_PRIVATE limits the file to this app; clear() followed by apply() removes every
            // key at once in memory, while the disk write happens asynchronously.
            val sp = context.getSharedPreferences(TOKEN_KEY, Context.MODE_PRIVATE)
            sp.edit().clear().apply()
        }

        // 更新用户信息
        fun updateUserInfo(
            peopleInfoEntity: PeopleInfoEntity,
            context: Context,
            updataToken: Boolean = false
        ) {

            // 设置昵称
            if (peopleInfoEntity.nickName.isNullOrEmpty()) {
                // Runs before the profile is stored anywhere, so both the in-memory and the saved
                // copy carry the fallback, and the caller's object itself is modified; for
                // example, nickName "" with realName "X" becomes nickName "X".
                peopleInfoEntity.nickName = peopleInfoEntity.realName
            }
            // 更新用户信息
            (context.applicationContext as BaseApplication).mUserInfoRes = peopleInfoEntity

            // 更新用户信息之后
            if (updataToken)
                (context.applicationContext as BaseApplication).updateToken(peopleInfoEntity.token)
            // 保存用户信息到本地
            val infoCopy =
                PeopleInfoEntity(
                    peopleInfoEntity.id,
                    peopleInfoEntity.bindingPassword,
                    peopleInfoEntity.bindingPhone,
                    peopleInfoEntity.depart,
                    peopleInfoEntity.headImgUrl,
                    peopleInfoEntity.familyId ?: "",
                    peopleInfoEntity.medicineBoxId ?: "",
                    peopleInfoEntity.nickName,
                    peopleInfoEntity.profile,
                    peopleInfoEntity.refreshToken,
                    peopleInfoEntity.role,
                    peopleInfoEntity.userId,
                    peopleInfoEntity.token,
                    peopleInfoEntity.tel,
                    peopleInfoEntity.isJoinTag,
                    peopleInfoEntity.isGuardian,
                    peopleInfoEntity.levelImgUrl,
                    peopleInfoEntity.levelName,
                    peopleInfoEntity.level,
                    peopleInfoEntity.realName,
                    peopleInfoEntity.birthday,
                    peopleInfoEntity.isRegister,

                    peopleInfoEntity.openId,
                    peopleInfoEntity.roleUrl,
                    peopleInfoEntity.sex
                )

            // Both casts above need the application to be a BaseApplication, otherwise a
            // ClassCastException is thrown before anything is saved. The JSON comes from the copy
            // built above, where a null familyId or medicineBoxId becomes an empty string while
            // the in-memory object keeps the nulls.
            val sp = SPUtils.getInstance(Context.MODE_PRIVATE)
            // 用户信息持久化防止退出app再进入获取不到信息
            sp.put(CURRENT_USER_INFO, Gson().toJson(infoCopy))
        }

        // 从本地缓存中获取用户信息
        fun fetchUserInfoFromDao(context: Context) {
            // Reads the same SPUtils store and key that updateUserInfo writes, not the database; a
            // missing or empty value leaves the in-memory profile unchanged.
            val infoStr = SPUtils.getInstance(Context.MODE_PRIVATE).getString(CURRENT_USER_INFO)
            if (!infoStr.isNullOrEmpty()) {
                // Gson returns null for a JSON null literal, which is why every field below is
                // read with a safe call; in that case the rebuilt profile has all fields null.
                val info: PeopleInfoEntity? = Gson().fromJson(infoStr, PeopleInfoEntity::class.java)
                // Builds a fresh entity rather than using the parsed one; familyId and
                // medicineBoxId saved as "" stay "" here. The result is assigned through a cast of
                // context itself, not applicationContext, so callers must pass the BaseApplication
                // instance.
                val infoCopy =
                    PeopleInfoEntity(
                        info?.id,
                        info?.bindingPassword,
                        info?.bindingPhone,
                        info?.depart,
                        info?.headImgUrl,
                        info?.familyId,
                        info?.medicineBoxId,
                        info?.nickName,
                        info?.profile,
                        info?.refreshToken,
                        info?.role,
                        info?.userId,
                        info?.token,
                        info?.tel,
                        info?.isJoinTag,
                        info?.isGuardian,
                        info?.levelImgUrl,
                        info?.levelName,
                        info?.level,
                        info?.realName,
                        info?.birthday,
                        info?.isRegister,

                        info?.openId,
                        info?.roleUrl,
                        info?.sex
                    )
                (context as BaseApplication).mUserInfoRes = infoCopy
            }
        }
    }
}
