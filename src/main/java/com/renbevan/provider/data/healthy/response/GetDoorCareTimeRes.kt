/*
 * Pairs a date and value with a mutable selection flag, false by default.
 */
package com.renbevan.provider.data.healthy.response

data class GetDoorCareTimeRes(val date: String?, val value: String?,var isSelect: Boolean? = false)
