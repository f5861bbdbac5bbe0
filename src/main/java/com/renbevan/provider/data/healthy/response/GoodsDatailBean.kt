/*
 * Immutable name and value pair for one goods detail entry.
 */
package com.renbevan.provider.data.healthy.response

data class GoodsDatailBean(val name: String, val value: String)
