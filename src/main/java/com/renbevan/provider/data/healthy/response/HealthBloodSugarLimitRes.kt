/*
 * Groups blood sugar limit rules into before and after lists of HealthLimitRes.Rule3Exp; either
 * list may be null.
 */
package com.renbevan.provider.data.healthy.response

data class HealthBloodSugarLimitRes(
    var before: ArrayList<HealthLimitRes.Rule3Exp>? = null,
    var after: ArrayList<HealthLimitRes.Rule3Exp>? = null,
)
