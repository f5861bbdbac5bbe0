/*
 * Carries a waybill number and a delivery bill number, both nullable and null unless set.
 */
package com.renbevan.provider.data.healthy.request

data class YfOrderDeliveryReq(
        var waybillNum: String? = null,
        var deliveryBillNo: String? = null
)
