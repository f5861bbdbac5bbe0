/*
 * Declares shared key strings for locally stored preferences, plus a fixed app version string.
 */
package com.renbevan.basemodule.constant

object SPConstants {
    const val KEY_USER_PRIVACY = "user_privacy"
    const val KEY_IS_FIRST = "is_first_join"
    const val KEY_TIME = "current_time"

    /**
     * Unlike the other keys, this value ends with an underscore, so it reads as a prefix.
     */
    const val KEY_EXPERT_QUALIFICATE_DETAIL = "expert_qualificate_detail_"

    //? 本地记录的当前app版本
    const val API_VISION_LOCAL = "2.8.0"
    const val KEY_USER_LOGIN_ID = "user_login_userid"
}
