/*
 * Carries one required loginMark string, with value equality from the data class.
 */
package com.renbevan.provider.data.healthy.request

data class LoginOutReq(
    val loginMark: String
)
