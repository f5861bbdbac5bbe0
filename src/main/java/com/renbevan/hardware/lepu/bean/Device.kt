/*
 * Wraps one mutable, non-null String field, sn, in a data class.
 */
package com.renbevan.hardware.lepu.bean

data class Device (
    var sn: String,
    )
