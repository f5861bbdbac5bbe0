/*
 * Holds a health assessment response as an optional list of result entries.
 */
package com.renbevan.provider.data.healthy.response

/**
 * Describe: 健康评估
 */
data class HealthLimitRes(
    var rule3Exp: ArrayList<Rule3Exp>? = null
) {
    /**
     * Pairs one result string with its value strings; both may be null.
     */
    data class Rule3Exp(
        var indexResult: String? = null,
        var valList: List<String>? = null
    )
}
