/*
 * Holds one health record entry as a plain data class with no behaviour; every field is read-only
 * except medicinePlanLogs, a nullable var, and medicalRecordS may be left out of the constructor,
 * defaulting to null.
 */
package com.renbevan.provider.data.healthy.response

import com.renbevan.provider.data.healthy.request.MedicalRecordReq

data class HealthRecordItem(
    val userId: Long,
    val id: String,
    val logBeforeDinner: ArrayList<LogBeforeDinner>,
    val name: String,
    val type: Int,
    val updateTime: String,
    var medicinePlanLogs: ArrayList<MedicinePlanLog>?,
    val medicalRecordS:ArrayList<MedicalRecordReq>? = null
)
