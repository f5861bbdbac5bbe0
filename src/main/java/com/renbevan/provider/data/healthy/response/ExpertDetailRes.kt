/*
 * Holds one expert's profile as a read-only value that can pass through Java serialization.
 */
package com.renbevan.provider.data.healthy.response

import java.io.Serializable

/**
 * Every property except textPrice has no default and cannot be null, so each must be supplied;
 * textPrice alone may be omitted and is then null.
 */
data class ExpertDetailRes(
    val cityId: String,
    val oneDepartment: String,
    val oneDepartmentId: String,
    val department: String,
    val departmentId: String,
    val field: String,
    val headImage: String,
    val id: String,
    val identity: Int,
    val introduction: String,
    val mechanism: String,
    val medicalId: String,
    val minPrice: Int,
    val licenseCode: String,
    val name: String,
    val orderCount: Int,
    val parentId: String,
    val praiseRate: Int,
    val textPrice: String? = null,
    val title: Int,
    val voicePrice: Long,
    val voiceStatus: Int,
    val voiceTime: Int
):Serializable
