/*
 * Holds one project record; all five fields are nullable yet have no defaults, so each must be
 * passed.
 */
package com.renbevan.provider.data.healthy.response

import java.util.ArrayList

data class Project(
    val giftTime: Int?, //赠送时长
    val id: Long?,
    val prices: ArrayList<SetMealPrice>?,
    val projectContent: String?, //项目内容
    val time: Int?  //时间
)
