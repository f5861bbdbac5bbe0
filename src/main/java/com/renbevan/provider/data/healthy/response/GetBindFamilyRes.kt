/*
 * Holds a family record with its id, name, user id and member list; every property is a nullable
 * var defaulting to null, so an instance can be built with no arguments.
 */
package com.renbevan.provider.data.healthy.response

import java.io.Serializable

data class GetBindFamilyRes(
    var familyId: String? = null,
    var familyName: String? = null,
    var userId: String? = null,
    var appMembers: ArrayList<AppMembers>? = null
): Serializable{
    /**
     * Also Serializable, so the outer object's member list can be serialized along with it.
     */
    data class AppMembers(
        var avatar: String? = null,
        var familyRelationship: String? = null,
        var id: String? = null,
        var informationCompleteStatus: Int? = null,
        var isDisplay: Boolean? = null,
        var isGuardian: Boolean? = null,
        var isRemind: Boolean? = null,
        var level: Int? = null,
        var levelImgUrl: String? = null,
        var levelName: String? = null,
        var name: String? = null,
        var tel: String? = null,
        var userId: String? = null
    ): Serializable
}
