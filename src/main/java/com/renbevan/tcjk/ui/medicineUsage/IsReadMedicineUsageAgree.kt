package com.renbevan.tcjk.ui.medicineUsage

/**
 * 是否阅读了用药计划相关法律法规
 */
data class IsReadMedicineUsageAgree(val isRead : Boolean, val userId : String)
