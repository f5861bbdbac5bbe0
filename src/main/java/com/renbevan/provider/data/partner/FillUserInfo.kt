/*
 * Immutable value pairing a code with a status, compared by value.
 */
package com.renbevan.provider.data.partner

data class FillUserInfo(val code: String, val status: String)
