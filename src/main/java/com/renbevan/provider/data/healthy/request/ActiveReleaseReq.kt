/*
 * Wraps one mutable user id as a request body.
 */
package com.renbevan.provider.data.healthy.request

data class ActiveReleaseReq(var userId: Long)
