/*
 * Holds two non-null integer counts, caseCount and notReadCount.
 */
package com.renbevan.provider.data.healthy.response

data class CaseCountRes(
    val caseCount: Int,
    val notReadCount: Int
)
