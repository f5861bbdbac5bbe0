/*
 * Carries a person's profile response in serializable form, including an optional nested area
 * record.
 */
package com.renbevan.provider.data.healthy.response

import java.io.Serializable

/**
 * Not a data class, so instances compare by identity; only informationCompleteStatus, label,
 * levelImgUrl and appUserArea are reassignable.
 */
class PersonDetailInfoRes(val birthday: String,
                          val familyRelationship: String?,
                          val gender: Int,
                          val avatar: String,
                          val healthNumber: Long,
                          val id: String,
                          val userId: String,
                          var informationCompleteStatus: Int?,
                          val name: String,
                          val sexChange: Int,
                          val personalProfile: String,
                          val tel: String?,
                          var label: ArrayList<String>?,
                          var levelImgUrl: String? = null,
                          val levelName: String? = null,
                          val level: String? = null,
                          var appUserArea: AreaData? = null) : Serializable {
    /**
     * All fields default to null, so it can be built empty; it must stay Serializable for the
     * outer object to serialize.
     */
    class AreaData(var province: String? = null,
                   var provinceId: String? = null,
                   var city: String? = null,
                   var cityId: String? = null,
                   var area: String? = null,
                   var areaId: String? = null) : Serializable
}
