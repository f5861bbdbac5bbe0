package com.renbevan.basemodule.basedata

import android.content.Context

import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.greendao.db.generate.DaoSession

/**
 * Keeps the signed-in user in two places: on the BaseApplication instance and as JSON in the
 * default SPUtils store, so it can be reloaded after the process restarts.
 */
class UserInfoHelper {

    companion object {
        private var daoSession: DaoSession? = null
        private var TOKEN_KEY = "USER_INFO"
        private var AUTHORIZATION_KEY = "Authorization"

        var CURRENT_USER_INFO = "CURRENT_USER_INFO"

        // 获取数据库
        fun getDaoSession(context: Context): DaoSession {
            return DBManager.getDaoSession(context)
        }

        // 清除帐号信息
        fun clearAccountInfo(context: Context) {
            // This clears the "USER_INFO" preferences file only; the JSON saved under
            // CURRENT_USER_INFO by updateUserInfo stays in the SPUtils store, as does the
            // in-memory copy on BaseApplication.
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
                // Fills a missing nickname from realName before the entity goes to memory and
                // disk. This changes the caller's object, and if realName is also empty the
                // nickname stays empty.
                peopleInfoEntity.nickName = peopleInfoEntity.realName
            }
            // 更新用户信息
            (context.applicationContext as BaseApplication).mUserInfoRes = peopleInfoEntity

            // 更新用户信息之后
            if (updataToken)
                (context.applicationContext as BaseApplication).updateToken(peopleInfoEntity.token)
            // 保存用户信息到本地
            val info2 =
                PeopleInfoEntity(
                    id = peopleInfoEntity.id,
                    bindingPassword = peopleInfoEntity.bindingPassword,
                    bindingPhone = peopleInfoEntity.bindingPhone,
                    depart = peopleInfoEntity.depart,
                    headImgUrl = peopleInfoEntity.headImgUrl,
                    familyId = peopleInfoEntity.familyId ?: "",
                    medicineBoxId = peopleInfoEntity.medicineBoxId ?: "",
                    nickName = peopleInfoEntity.nickName,
                    profile = peopleInfoEntity.profile,
                    refreshToken = peopleInfoEntity.refreshToken,
                    role = peopleInfoEntity.role,
                    userId = peopleInfoEntity.userId,
                    token = peopleInfoEntity.token,
                    tel = peopleInfoEntity.tel,
                    isJoinTag = peopleInfoEntity.isJoinTag,
                    isGuardian = peopleInfoEntity.isGuardian,
                    levelImgUrl = peopleInfoEntity.levelImgUrl,
                    levelName = peopleInfoEntity.levelName,
                    level = peopleInfoEntity.level,
                    realName = peopleInfoEntity.realName,
                    birthday = peopleInfoEntity.birthday,
                    isRegister = peopleInfoEntity.isRegister,

                    openId = peopleInfoEntity.openId,
                    roleUrl = peopleInfoEntity.roleUrl,
                    sex = peopleInfoEntity.sex
                )

            // The JSON goes to the SPUtils default store, not to the TOKEN_KEY file, so
            // clearAccountInfo does not remove it.
            val sp = SPUtils.getInstance(Context.MODE_PRIVATE)
            // 用户信息持久化防止退出app再进入获取不到信息
            sp.put(CURRENT_USER_INFO, Gson().toJson(info2))
        }

        // 从本地缓存中获取用户信息
        fun fetchUserInfoFromDao(context: Context) {
            // Nothing happens on an empty or missing value, so any user already held by the
            // application is left as it is.
            val infoStr = SPUtils.getInstance(Context.MODE_PRIVATE).getString(CURRENT_USER_INFO)
            if (!infoStr.isNullOrEmpty()) {
                // Gson fills fields by reflection, so any property can come back null whatever its
                // declared type; the copy below goes through the constructor again with those
                // values.
                val info: PeopleInfoEntity? = Gson().fromJson(infoStr, PeopleInfoEntity::class.java)
                // Unlike the save path, null familyId and medicineBoxId are not turned into ""
                // here.
                val info2 =
                    PeopleInfoEntity(
                        id = info?.id,
                        bindingPassword = info?.bindingPassword,
                        bindingPhone = info?.bindingPhone,
                        depart = info?.depart,
                        headImgUrl = info?.headImgUrl,
                        familyId = info?.familyId,
                        medicineBoxId = info?.medicineBoxId,
                        nickName = info?.nickName,
                        profile = info?.profile,
                        refreshToken = info?.refreshToken,
                        role = info?.role,
                        userId = info?.userId,
                        token = info?.token,
                        tel = info?.tel,
                        isJoinTag = info?.isJoinTag,
                        isGuardian = info?.isGuardian,
                        levelImgUrl = info?.levelImgUrl,
                        levelName = info?.levelName,
                        level = info?.level,
                        realName = info?.realName,
                        birthday = info?.birthday,
                        isRegister = info?.isRegister,

                        openId = info?.openId,
                        roleUrl = info?.roleUrl,
                        sex = info?.sex
                    )
                (context as BaseApplication).mUserInfoRes = info2
            }
        }
    }
}
