/*
 * Carries one recommended expert's profile, pricing and rating figures as an immutable value.
 */
package com.renbevan.provider.data.healthy.response

/**
 * All fields are required except serviceStatus, which defaults to null.
 */
data class ExpertRecommendRes(
    val headImage: String,
    val department: String,
    val field: String,
    val id: String,
    val identity: Int,
    val introduction: String,
    val mechanism: String,
    val medicalId: Long,
    val minPrice: Long,
    val name: String,
    val oneDepartment: String,
    val orderCount: Int,
    val praiseRate: Int,
    val title: Int,
    val serviceStatus:Int? = null
)
