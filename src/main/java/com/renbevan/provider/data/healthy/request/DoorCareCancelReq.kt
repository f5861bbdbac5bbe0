/*
 * Holds one order record as a single mutable value: doctor, patient and address details,
 * appointment and finish times, and amounts, payment and status fields, with no logic of its own.
 */
package com.renbevan.provider.data.healthy.request

/**
 * All 38 constructor properties are non-null with no defaults, so a caller must supply every
 * value, even unused ones. Being var, they can be changed after construction. Amounts are kept as
 * Strings and codes and flags as Ints. As a data class, equals, hashCode, copy and toString cover
 * all 38 properties.
 */
data class DoorCareCancelReq(
    var acceptTime: String,
    var address: String,
    var afterSales: Int,
    var appointmentTime: String,
    var areaId: String,
    var cityId: String,
    var createId: String,
    var decreaseAmount: String,
    var department: String,
    var doctorCityId: String,
    var doctorDelete: Int,
    var doctorId: String,
    var doctorName: String,
    var doctorParentId: String,
    var evaluation: Int,
    var field: String,
    var finishTime: String,
    var headImage: String,
    var headImgUrl: String,
    var mechanism: String,
    var medicalCertificate: String,
    var medicalCommodityId: String,
    var orderNum: String,
    var parentId: String,
    var patientName: String,
    var payAmount: String,
    var payChannel: Int,
    var payTime: String,
    var phone: String,
    var projectId: String,
    var projectName: String,
    var remarks: String,
    var source: Int,
    var status: Int,
    var title: String,
    var totalAmount: String,
    var updateTime: String,
    var userDelete: Int
)
