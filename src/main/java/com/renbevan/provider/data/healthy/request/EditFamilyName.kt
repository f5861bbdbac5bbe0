/*
 * Pairs a record id with the family name to set.
 */
package com.renbevan.provider.data.healthy.request

data class EditFamilyName(
    val familyName: String,
    val id: String
)
