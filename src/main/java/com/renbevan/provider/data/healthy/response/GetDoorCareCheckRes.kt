/*
 * Carries a check result: a nullable code plus its message.
 */
package com.renbevan.provider.data.healthy.response

data class GetDoorCareCheckRes(
    var code: String?,
    var message: String
)
