/*
 * Compares the phone's maker and brand, lower-cased without regard to locale, against fixed names;
 * either field equal to any name counts as a match.
 */
package com.renbevan.basemodule

import android.os.Build

/** Which maker's system the phone runs, told from the maker and brand names. */
object OSUtils {

    fun isMiui(): Boolean = isMaker("xiaomi", "redmi")

    fun isEmui(): Boolean = isMaker("huawei", "honor")

    fun isVivo(): Boolean = isMaker("vivo")

    fun isOppo(): Boolean = isMaker("oppo", "realme", "oneplus")

    private fun isMaker(vararg names: String): Boolean {
        val maker = (Build.MANUFACTURER ?: "").lowercase()
        val brand = (Build.BRAND ?: "").lowercase()
        // Equality, not containment: a brand that only includes a name does not match.
        return names.any { maker == it || brand == it }
    }
}
