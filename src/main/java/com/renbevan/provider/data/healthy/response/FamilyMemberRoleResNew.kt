/*
 * Same adult and child split, but holding FamilyMemberBeanNew entries instead.
 */
package com.renbevan.provider.data.healthy.response

data class FamilyMemberRoleResNew(
    val adultList: List<FamilyMemberBeanNew>,
    val childList: List<FamilyMemberBeanNew>
)
