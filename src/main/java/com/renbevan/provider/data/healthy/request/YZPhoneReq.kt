/*
 * Holds four non-null strings whose snake_case names are kept as they stand.
 */
package com.renbevan.provider.data.healthy.request

data class YZPhoneReq(
    val access_token: String,
    val open_user_id: String,
    val mobile: String,
    val country_code: String,
)
