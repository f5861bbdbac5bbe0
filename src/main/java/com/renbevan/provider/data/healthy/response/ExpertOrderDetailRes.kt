/*
 * Holds one expert consultation order's details as a Serializable data object and derives a
 * display label from its numeric type code; attachments reuse the request model's Files type.
 */
package com.renbevan.provider.data.healthy.response

import com.renbevan.provider.data.healthy.request.ExpertCreateOrderReq
import java.io.Serializable

/**
 * All properties are mutable, and payChannel is the only one with a default (null), so every other
 * value must be supplied; imOss, lastOption and afterSales are typed Any and need casting before
 * use.
 */
data class ExpertOrderDetailRes(
        var userDelete: Int,
        var orderNum: String,
        var parentId: String,
        var cityId: String,
        var areaId: String,
        var createUid: String,
        var phone: Long,
        var payTime: String,
        var totalAmount: Long,
        var payAmount: Long,
        var decreaseAmount: Long,
        var payChannel: Int? = null,
        var status: Int,
        var source: Int,
        var address: String,
        var diseaseDescription: String,
        var files: List<ExpertCreateOrderReq.Files>,
        var patientId: String,
        var patientName: String,
        var sex: Int,
        var age: Int,
        var idCard: String,
        var seeDoctor: Int,
        var name: String,
        var title: String,
        var department: String,
        var mechanism: String,
        var field: String,
        var headImage: String,
        var startTime: String,
        var endTime: String,
        var duration: String,
        var type: Int,
        var doctorId: String,
        var medicalCommodityId: String,
        var doctorParentId: String,
        var doctorCityId: String,
        var imOss: Any,
        var evaluation: Float,
        var lastOption: Any,
        var createTime: String,
        var updateTime: String,
        var afterSales: Any,
        var systemTime: String,
        var groupId: String
) : Serializable {

    /**
     * Computed on each read from type rather than stored, so changing type changes the label.
     */
    val typeName: String
        get() {
            // Only codes 1 and 3 get their own labels; any other value, for example 2 or 0, falls
            // to the voice consultation label.
            return when (this.type) {
                1 -> {
                    "图文问诊"
                }
                3 -> {
                    "扫码问诊"
                }
                else -> {
                    "语音问诊"
                }
            }
        }
}
