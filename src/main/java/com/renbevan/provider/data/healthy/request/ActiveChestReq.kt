/*
 * Holds the contact details, address, coordinates and cabinet naming codes of a medicine cabinet
 * as one immutable value.
 */
package com.renbevan.provider.data.healthy.request

/**
 * Every property is a non-null val except familyName, so a caller must supply all the other values
 * when constructing it.
 */
data class ActiveChestReq(
    val editId:Long,
    val area :String,
    val city : String,
    val contactAddress : String,
    val contactDoorplate : String,
    val contactName : String,
    val contactPhone : String,
    val familyName : String?,
    val id : Long,
    val areaCode : String,
    val latitude : Double,
    val longitude : Double,
    val medicineCabinetName : String,
    val medicineCode : String,
    val province : String,
    val timeCode : String
)
