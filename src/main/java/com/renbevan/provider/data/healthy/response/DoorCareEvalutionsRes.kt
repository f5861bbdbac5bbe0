/*
 * Holds one page of results: paging numbers plus a list of records, each flattening an order's
 * doctor, patient, project, time, payment and evaluation fields into one object. Every property is
 * a non-null var with no default, so each value must be supplied at construction and may be
 * changed later by any holder.
 */
package com.renbevan.provider.data.healthy.response

/**
 * As a data class, equals, hashCode and copy use these four properties, and list compares element
 * by element through the Data class's own generated equals.
 */
data class DoorCareEvalutionsRes (
        var pageNum: Int,
        var pageSize: Int,
        var totalNum: Int,
        var list: List<Data>
) {
        /**
         * Money amounts are kept as String, the evaluation score as Float, and codes such as
         * status, payChannel and source as plain Int.
         */
        data class Data(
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
                var evaluation: Float,
                var evaluationTime: String,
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
}
