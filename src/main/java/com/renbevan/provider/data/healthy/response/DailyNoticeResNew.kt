/*
 * Models a daily notice record with an optional nested health message. Every property is nullable
 * and defaults to null, so any field can be left out.
 */
package com.renbevan.provider.data.healthy.response

data class DailyNoticeResNew(
    val content: String? = null,
    val id: String? = null,
    val noticeDate: String? = null,
    val role: String? = null,
    val type: Int? = null,
    val healthMessage: HealthMessageDTO? = null,
) {

    /**
     * The flags isRead, isGuardian and isRemind are typed as strings, not booleans, as are userAge
     * and createTime.
     */
    data class HealthMessageDTO(
        val userId: String? = null,
        val userName: String? = null,
        val healthType: Int? = null,
        val id: String? = null,
        val headUrl: String? = null,
        val title: String? = null,
        val content: String? = null,
        val userAge: String? = null,
        val ageRange: String? = null,
        val userSex: String? = null,
        val resultStatus: String? = null,
        val createTime: String? = null,
        val isRead: String? = null,
        val isGuardian: String? = null,
        val isRemind: String? = null,
    )
}
