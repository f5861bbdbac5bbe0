/*
 * Wraps a nullable list of reminder entries in a GlobalWindowRes subclass.
 */
package com.renbevan.provider.data.healthy.response

data class AppUseMedicineReminRes(
        var list: ArrayList<AppRemineRes>? = null
) : GlobalWindowRes()
