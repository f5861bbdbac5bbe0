/*
 * Mutable, Serializable holder for an invitation's family, avatar and role details, each kept as a
 * non-null String.
 */
package com.renbevan.provider.data.healthy.response

import java.io.Serializable

/**
 * A plain class rather than a data class, so equals, hashCode and toString compare identity, not
 * field values.
 */
class FamilyInviteRes(
        /**
         * 家庭ID
         */
        var familyId: String,
        /**
         * 家庭名称
         */
        var familyName: String,
        /**
         * 头像
         */
        var headImgUrl: String,
        /**
         * 角色昵称
         */
        var nickName: String,
        /**
         * 角色
         */
        var role: String,
        var roleUrl: String
) : Serializable
