/*
 * Holds a patient or family-member record in which every property is nullable and has a default.
 */
package com.renbevan.provider.data.healthy.response

import java.io.Serializable

/**
 * The first ten properties are var and can be reassigned, with isSelect starting at false; the
 * last four are read-only.
 */
data class ExpertFamilyPatientRes(
    var age: Int? = null,
    var familyId: String? = null,
    var idCard: String? = null,
    var idenName: String? = null,
    var realName: String? = null,
    var sex: Int? = null,
    var userId: String? = null,
    var headImgUrl: String? = null,
    var isSelect: Boolean? = false,
    var isFamily: Int? = null,
    val appUserId: String? = null,
    val id: Long? = null,
    val lastUpdateTime: String? = null,
    val name: String? = null
):Serializable
