/*
 * Holds family members split into an adult list and a child list.
 */
package com.renbevan.provider.data.healthy.response

data class FamilyMemberRoleRes(
    val adultList: List<FamilyMemberBean>,
    val childList: List<FamilyMemberBean>
)
