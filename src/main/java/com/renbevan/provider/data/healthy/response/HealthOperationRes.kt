/*
 * Holds one user's operation record; all fields are nullable, and source defaults to 1 when
 * omitted.
 */
package com.renbevan.provider.data.healthy.response

data class HealthOperationRes(
    var guardianId: String? = null,
    var id: String? = null,
    var operateDate: String? = null,
    var operateName: String? = null,
    var userId: String? = null,
    var source:Int? = 1
)
