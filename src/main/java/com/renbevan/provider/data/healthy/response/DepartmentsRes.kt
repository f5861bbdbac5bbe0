/*
 * Pairs an optional department list with an optional remainingTimes count.
 */
package com.renbevan.provider.data.healthy.response

data class DepartmentsRes(
    val departments: List<Department>?,
    val remainingTimes: Int?
)
