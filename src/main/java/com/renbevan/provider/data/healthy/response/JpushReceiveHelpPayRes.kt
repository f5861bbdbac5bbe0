/*
 * Holds a single mutable pay field carrying a CreateOrderRes value.
 */
package com.renbevan.provider.data.healthy.response

data class JpushReceiveHelpPayRes(
    var pay: CreateOrderRes,
)
