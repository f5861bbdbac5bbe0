/*
 * Groups five content sections of a banner item; each may be null, so callers must check before
 * use.
 */
package com.renbevan.provider.data.healthy.response

data class BannerItemRes(
        // 上门护理
        val doorHealthCare: DoorHealthCare?,
        // 专家问诊
        val expertInterrogation: ExpertInterrogation?,
        val healthLive: HealthLive?,
        // 健康推荐
        val healthRecommendation: HealthRecommendation?,
        val tckindnessClub: TckindnessClub?
)
