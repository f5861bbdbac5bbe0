/*
 * Holds one medicine cabinet record (location, contact, humidity, temperature and timestamps) with
 * every field a nullable string.
 */
package com.renbevan.provider.data.healthy.response

import java.io.Serializable

/**
 * Every property is mutable and defaults to null, so an empty instance can be built and filled
 * later; Serializable permits Java serialization.
 */
data class ChestInfoRes (
    var areaId: String? = null,
    var cityId: String? = null,
    var contactAddress: String? = null,
    var contactName: String? = null,
    var contactPhone: String? = null,
    var createTime: String? = null,
    var familyId: String? = null,
    var id: String? = null,
    var humidity: String? = null,
    var temperature: String? = null,
    var macAddr: String? = null,
    var medicineCabinetName: String? = null,
    var provinceId: String? = null,
    var sn: String? = null,
    var updateTime: String? = null,
    var ts: String? = null,
    var pw: String? = null,
) : Serializable
