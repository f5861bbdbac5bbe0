/*
 * Holds systolic and diastolic result rules as two nullable lists of the nested entries.
 */
package com.renbevan.provider.data.healthy.response

data class HealthBloodPressureLimitRes(
    //收缩压检测结果文字说明，list中存在多个列表
    var systolic: List<Rule3Exp>? = null,
    //舒张压检测结果文字说明，list中存在多个列表
    var diastolic: List<Rule3Exp>? = null
) {
    /**
     * Pairs result text with its range strings; both default to null, so readers must handle
     * absence.
     */
    data class Rule3Exp(
        //文字说算法与建议
        var indexResult: String? = null,
        //收缩压取值范围  舒张压取值范围
        var valList: List<String>? = null

    )
}
