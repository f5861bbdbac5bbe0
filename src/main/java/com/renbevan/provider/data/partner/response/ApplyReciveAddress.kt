/*
 * Immutable value pairing receiver name, phone and address with model strings, arrival and apply
 * times.
 */
package com.renbevan.provider.data.partner.response

data class ApplyReciveAddress(
    val receiverName:String,
    val receiverTel:String,
    val address:String,
    val modelList:List<String>,
    val arrivalTime:String,
    val applyTime:String) {
}
