/*
 * String keys that name the blood pressure and blood sugar history lists.
 */
package com.renbevan.tcjk.ui.health.constant

object HealthLiveDataKey {
    //血压列表
    const val KEY_BLOODPRESSURE_HISTORY = "key_bloodpressure_history"
    //血糖列表
    const val KEY_BLOODSUGAR_HISTORY = "key_bloodsugar_history"
}
