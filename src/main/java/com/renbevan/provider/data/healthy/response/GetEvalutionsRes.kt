/*
 * Holds one page of evaluation records: paging counters on the outer type, a list of records, and
 * each record's list of attached files.
 */
package com.renbevan.provider.data.healthy.response

/**
 * The paging counters may be null, but list has no default and is non-null, so every instance must
 * be given a list, even an empty one. The generated copy passes the same list reference and does
 * not duplicate it.
 */
data class GetEvalutionsRes(
    var pageNum: Int? = null,
    var pageSize: Int? = null,
    var totalNum: Int? = null,
    var list: List<Data>){
    /**
     * Every field except files may be null and defaults to null. Times stay as Strings and amounts
     * as Long, with no parsing or conversion here.
     */
    data class Data(
        var evaluationTime: String? = null,
        var address: String? = null,
        var afterSales: Int? = null,
        var age: Int? = null,
        var areaId: String? = null,
        var cityId: String? = null,
        var createTime: String? = null,
        var createUid: String? = null,
        var decreaseAmount: Long? = null,
        var department: String? = null,
        var diseaseDescription: String? = null,
        var doctorCityId: String? = null,
        var doctorId: String? = null,
        var doctorParentId: String? = null,
        var duration: Int? = null,
        var endTime: String? = null,
        var evaluation: Float? = null,
        var field: String? = null,
        var headImage: String? = null,
        var idCard: String? = null,
        var imOss: String? = null,
        var lastOption: Int? = null,
        var mechanism: String? = null,
        var medicalCommodityId: String? = null,
        var name: String? = null,
        var orderNum: String? = null,
        var parentId: String? = null,
        var patientId: String? = null,
        var patientName: String? = null,
        var payAmount: Long? = null,
        var payChannel: Int? = null,
        var payTime: String? = null,
        var phone: String? = null,
        var seeDoctor: Int? = null,
        var sex: Int? = null,
        var source: Int? = null,
        var startTime: String? = null,
        var status: Int? = null,
        var title: String? = null,
        var totalAmount: Long? = null,
        var type: Int? = null,
        var updateTime: String? = null,
        var files: List<Files>){
            // All three fields are optional. Outside this file the type is named
            // GetEvalutionsRes.Data.Files.
            data class Files(
                var length: Long? = null,
                var name: String? = null,
                var url: String? = null)
    }
}
