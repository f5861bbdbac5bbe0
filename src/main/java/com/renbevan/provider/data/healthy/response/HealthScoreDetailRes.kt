/*
 * All seven fields are nullable and have no defaults, so each must be passed, possibly as null,
 * when constructed.
 */
package com.renbevan.provider.data.healthy.response

data class HealthScoreDetailRes(
    val bmiInfoDTO: BmiInfoDTO?,
    val jingQInfoDTO: JingQInfoDTO?,
    val sex: Int?,
    val sickInfoDTO: SickInfoDTO?,
    val xueTInfoDTO: XueTInfoDTO?,
    val xueYInfoDTO: XueYInfoDTO?,
    val yunDInfoDTO: YunDInfoDTO?
)
