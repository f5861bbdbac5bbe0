/*
 * Immutable group record whose twelve fields are all required and non-null; groupLabel holds
 * untyped elements, with groupLabelStr kept separately.
 */
package com.renbevan.provider.data.healthy.response

data class GroupInfoVO(
    val groupIdIm: String,
    val groupIntroduce: String,
    val groupLabel: List<Any>,
    val groupLabelStr: String,
    val groupName: String,
    val groupUrl: String,
    val inGroupCost: Int,
    val needApproval: Int,
    val paymentInstructions: String,
    val peopleNum: Int,
    val role: Int,
    val type: Int
)
