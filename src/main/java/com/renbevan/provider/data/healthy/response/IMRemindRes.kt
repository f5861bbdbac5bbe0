/*
 * Passes an optional typeKind, null by default, to GlobalWindowRes.
 */
package com.renbevan.provider.data.healthy.response

data class IMRemindRes(val typeKind: Int? = null) : GlobalWindowRes(typeKind)
