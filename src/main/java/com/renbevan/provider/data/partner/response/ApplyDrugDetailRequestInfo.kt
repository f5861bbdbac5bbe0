/*
 * Data class holding one mutable order id string, compared by value.
 */
package com.renbevan.provider.data.partner.response

data class ApplyDrugDetailRequestInfo(var orderId: String)
