/*
 * One family's list entry: id, name, default flag and medicine chest id.
 */
package com.renbevan.provider.data.healthy.response

data class FamilyListItem(
    val familyId: Int,
    val familyName: String,
    val isDefault: Boolean,
    val medicineChestId: String
)
