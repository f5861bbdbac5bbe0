/*
 * Holds the data for one order as a request object: its prescription items, the patient's address,
 * payment, shipping, department and shop details. Every property is a nullable var that defaults
 * to null, so callers can set only the fields they have, either by named arguments or by later
 * assignment.
 */
package com.renbevan.provider.data.healthy.request

/**
 * As a data class, equals, hashCode, toString and copy cover every property, items included. The
 * amount field is a String while freight, goodsTotalAmount and needPayAmount are Long, and all
 * times are plain Strings, so nothing here checks a format or unit.
 */
data class YfCreateOrderReq(
    var doctorId: String? = null,
    var imgUrl: String? = null,
    var deliveryBillNo: String? = null,
    var amount: String? = null,
    var city: String? = null,
    var cityCode: String? = null,
    var createName: String? = null,
    var createPhone: String? = null,
    var createTime: String? = null,
    var serialNumber: String? = null,
    var createUid: String? = null,
    var deliveryTime: String? = null,
    var detailAddress: String? = null,
    var district: String? = null,
    var districtCode: String? = null,
    var doctorName: String? = null,
    var freight: Long? = null,
    var goodsTotalAmount: Long? = null,
    var items: List<PrescriptionItem>? = null,
    var name: String? = null,
    var needPayAmount: Long? = null,
    var orderNum: String? = null,
    var payChannel: Int? = null,
    var payTime: String? = null,
    var payUid: String? = null,
    var paymentMethod: Int? = null,
    var phone: String? = null,
    var platformRemark: String? = null,
    var prescriptionNoteId: String? = null,
    var province: String? = null,
    var provinceCode: String? = null,
    var queryId: String? = null,
    var reason: String? = null,
    var receivingTime: String? = null,
    var receivingType: Int? = null,
    var source: Int? = null,
    var status: Int? = null,
    var updateTime: String? = null,
    var waybillName: String? = null,
    var waybillNum: String? = null,
    var logisticsType: String? = null,
    var oneDepartment: String? = null,
    var oneDepartmentId: String? = null,
    var department: String? = null,
    var departmentId: String? = null,
    var shopName: String? = null,
    var shopCode: String? = null,
    var goodsSnapshot: String? = null,
)
