/*
 * Groups a help type's name, order and id with its HelpDetailVOSBean entries; all fields are
 * non-null and must be supplied.
 */
package com.renbevan.provider.data.healthy.response

data class HelpCentreRes(
    val helpDetailVOS: List<HelpDetailVOSBean>,
    val helpTypeName: String,
    val helpTypeOrder: Int,
    val id: Long
)
