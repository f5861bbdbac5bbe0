/*
 * Holds one medicine's details as plain string properties and implements Serializable, so an
 * instance can be passed through Java serialization.
 */
package com.renbevan.provider.data.healthy.response

import java.io.Serializable

/**
 * Every property is a non-null String with no default, so all 23 values must be given when
 * constructing it; equals, hashCode and copy cover all of them.
 */
data class MedicineDetailsRes(
        var barCode: String,
        var commodityName: String,
        var content: String,
        var dayMedication: String,
        var dosage: String,
        var dosageFormat: String,
        var editUserId: String,
        var firstType: String,
        var id: String,
        var imgUrl: String,
        var indication: String,
        var manufacturer: String,
        /**
         * 药品名称
         */
        var name: String,
        var onceMedication: String,
        var packageFormat: String,
        var pharmacy: String,
        var precautions: String,
        var py: String,
        var pzwh: String,
        var secondType: String,
        var type: String,
        var updateTime: String,
        var usage: String
) : Serializable
