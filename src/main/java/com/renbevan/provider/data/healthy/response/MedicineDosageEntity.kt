/*
 * Holds one medicine's catalog details and prices as a mutable data class, so equality, hashing
 * and copy use every constructor property, with prices allowed to be null.
 */
package com.renbevan.provider.data.healthy.response

data class MedicineDosageEntity(
        var commodityId:String="",
        var image: ImageItem,
        var name: String,
        var salesName: String,
        var medicineFactory: String,
        var manufacturer: String,
        var indication: String,
        var dosageFormat: String,
        var mallCrossedPrice: Long?,
        var mallPrice: Long?,
        var partnerPrice: Long?,
        var typeCode: String,
        var typeName:String?,
        var medicineNum: Int = 0)
