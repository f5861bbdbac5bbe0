/*
 * Holds a timed reminder for one user, passed around as a GlobalWindowRes.
 */
package com.renbevan.provider.data.healthy.response

data class JPushMedicineNoticeRes(
    val userId: String,
    val remindTime: String,
    val title: String,
    val content: String
) : GlobalWindowRes()
