/*
 * Pairs a member's required identity fields with a mutable selection flag that starts false.
 */
package com.renbevan.provider.data.healthy.response

data class FamilyMemberData(
    val headPortrait: String,
    val id: String,
    val role: String,
    val userName: String,
    var isChecked: Boolean = false
)
