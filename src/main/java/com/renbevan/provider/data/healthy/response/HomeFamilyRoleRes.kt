/*
 * Carries three strings for a home family scene: background, pet, sofa.
 */
package com.renbevan.provider.data.healthy.response

data class HomeFamilyRoleRes(
    // 背景图
    val home_family_bg: String,
    // 宠物
    val home_family_pet: String,
    // 沙发
    val hone_family_sofa: String
)
