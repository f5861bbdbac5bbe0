/*
 * Immutable name and code pair; data-class equality and hashing compare both fields.
 */
package com.renbevan.provider.data.healthy.response

data class CircleTitleRes(val name: String,val code: String)
