/*
 * Pairs a type string with a value string; both are nullable and default to null.
 */
package com.renbevan.provider.data.healthy.request

data class AddBornInfoBean(
    var type: String? = null,
    var value: String? = null,
)
