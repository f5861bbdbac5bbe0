/*
 * Holds delivery details as nullable strings that default to null, so any field may be left out
 * when building one.
 */
package com.renbevan.provider.data.healthy.response

data class PrescriptionDeliveryRes(
    val deliveryBillNo: String? = null,
    val context: String? = null,
    val providerCode: String? = null,
    val providerName: String? = null,
    val remark: String? = null,
    val time: String? = null,
    val waybillNo: String? = null
)
