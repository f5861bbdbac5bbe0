/*
 * Carries an optional typeKind, null by default, which is passed to the GlobalWindowRes
 * constructor.
 */
package com.renbevan.provider.data.healthy.response

data class UseMedicineRes(
    val typeKind: Int? = null
): GlobalWindowRes(typeKind)
