/*
 * Holds one medication reminder with its plan and detail ids, status, user name and image, and the
 * medicines due; delayTime may be null.
 */
package com.renbevan.provider.data.healthy.response

data class MedicineRemindRes (
    val delayTime : String?,
    val isDelay : Boolean,
    val medicationPlanId : Long,
    val planDetailId : Long,
    val medicineDetails : List<MedicineRemindInfo>,
    val planStatus : Int,
    val remindTime : String,
    val medicineUser : String,
    val medicineUserImg:String
){
    data class MedicineRemindInfo(
        val medicationName : String,
        val selfMedicationId : Long,
        val units : String,
        val usageTimes : String
    )
}
