/*
 * Holds a payment amount and channel as required Ints, with no range checks in this class.
 */
package com.renbevan.provider.data.partner.request

data class PaymentCodeModel(
    var paymentAmount: Int,
    var paymentChannel: Int
)
