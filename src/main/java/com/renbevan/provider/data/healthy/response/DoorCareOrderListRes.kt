/*
 * Holds one page of order records as paging counters plus a mutable list of nested Data entries,
 * each a flat set of order, patient, doctor and payment fields.
 */
package com.renbevan.provider.data.healthy.response

/**
 * Because copy() on a data class is shallow, a copied response shares the same list instance, so
 * changes to its entries show in both.
 */
data class DoorCareOrderListRes(
    var pageNum: Int,
    var pageSize: Int,
    var totalNum: Int,
    var list: MutableList<Data>
){
    /**
     * Every property is a non-null var constructor parameter with no default, so all must be
     * given. Since equals and hashCode cover every field, changing one alters the hash of an entry
     * already stored in a hash-based set.
     */
    data class Data(
        var showPhone: String,
        var showName: String,
        var acceptTime: String,
        var number: Int,
        var address: String,
        var afterSales: Int,
        var appointmentTime: String,
        var areaId: String,
        var cityId: String,
        var createId: String,
        var decreaseAmount: Long,
        var department: String,
        var doctorCityId: String,
        var doctorDelete: Int,
        var doctorId: String,
        var doctorName: String,
        var doctorParentId: String,
        var evaluation: Float,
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
        var payAmount: Long,
        var payChannel: Int,
        var payTime: String,
        var phone: String,
        var projectId: String,
        var projectName: String,
        var remarks: String,
        var source: Int,
        var status: Int,
        var title: String,
        var totalAmount: Long,
        var updateTime: String,
        var userDelete: Int,
        var createTime: String,
        var patientParentId: String,
        var patientCityId: String, //所属城市ID
        var patientAreaId: String,
        var patientAddress: String, //详细地址
    )
}
