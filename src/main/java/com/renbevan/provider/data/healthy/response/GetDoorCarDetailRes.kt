/*
 * Holds one provider's detail record and its offered projects, both Serializable so the nested
 * object graph can pass through Java serialization.
 */
package com.renbevan.provider.data.healthy.response

import java.io.Serializable

/**
 * minPrice is a Long like each project's price, but this class does not derive it from projects.
 */
data class GetDoorCarDetailRes(
    val assessCount: Int,
    val cityId: String,
    val department: String,
    val distance: Double,
    val field: String,
    val headImage: String,
    val identity: Int,
    val introduction: String,
    val mechanism: String,
    val medicalCommodityId: String,
    val medicalId: String,
    val name: String,
    val oneDepartment: String,
    val orderCount: Int,
    val parentId: String,
    val praiseCount: Int,
    val projects: List<Projects>,
    val sort: Int,
    val title: Int,
    val minPrice: Long
): Serializable{
    /**
     * isSelect is the only mutable, nullable field, defaulting to false, so selection can be
     * toggled without copying.
     */
    data class Projects(
        val endTime: String,
        val isProve: String,
        val medicalId: String,
        val name: String,
        val orderNum: String,
        val price: Long,
        val projectId: String,
        val projectUrl: String,
        val startTime: String,
        val synopsis: String,
        val type: Int,
        val updateTime: String,
        var isSelect: Boolean? = false
    ): Serializable
}
