/*
 * Wraps one required, mutable string, which alone decides equality and hashing.
 */
package com.renbevan.provider.data.healthy.request

data class CancelMesDisturbRes(
    var groupIdIm: String
)
