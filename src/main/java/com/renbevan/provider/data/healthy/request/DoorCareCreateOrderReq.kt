/*
 * Defines a plain mutable data holder with no behavior of its own; callers fill in its properties
 * directly.
 */
package com.renbevan.provider.data.healthy.request

/**
 * All 30 properties are nullable and default to null, so callers can pass any subset by name;
 * number is the only Int, and the rest are strings. As a data class, its equality, hashCode and
 * copy cover every property.
 */
data class DoorCareCreateOrderReq(
    var address: String? = null,
    var appointmentTime: String? = null,
    var areaId: String? = null,
    var cityId: String? = null,
    var department: String? = null,
    var doctorCityId: String? = null,
    var doctorId: String? = null,
    var doctorName: String? = null,
    var doctorParentId: String? = null,
    var field: String? = null,
    var headImage: String? = null,
    var headImgUrl: String? = null,
    var mechanism: String? = null,
    var medicalCertificate: String? = null,
    var medicalCommodityId: String? = null,
    var number: Int? = null,
    var parentId: String? = null,
    var patientName: String? = null,
    var phone: String? = null,
    var showName: String? = null,
    var showPhone: String? = null,
    var projectId: String? = null,
    var projectName: String? = null,
    var remarks: String? = null,
    var source: String? = null,
    var title: String? = null,
    var patientParentId: String? = null,
    var patientCityId: String? = null,
    var patientAreaId: String? = null,
    var patientAddress: String? = null)
