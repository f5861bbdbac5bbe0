/*
 * Wraps a single non-null Long id, giving value equality through the data class.
 */
package com.renbevan.provider.data.healthy.request

data class IdReq(var id: Long)
