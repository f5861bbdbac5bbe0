/*
 * Holds a check reply: a Boolean result, message, status and success flag.
 */
package com.renbevan.provider.data.healthy.response

data class BoxCheckRes(
        var data: Boolean,
        var message: String,
        var status: Int,
        var succeed: Boolean
)
