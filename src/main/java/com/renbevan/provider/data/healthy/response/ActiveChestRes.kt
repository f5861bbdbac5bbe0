/*
 * Wraps one immutable id string as a response value.
 */
package com.renbevan.provider.data.healthy.response

data class ActiveChestRes(val id: String)
