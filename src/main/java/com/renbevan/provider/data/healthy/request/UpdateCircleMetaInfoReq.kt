package com.renbevan.provider.data.healthy.request

/**
 * 修改圈子信息: name, summary, portrait, background, notice, labels, set meals, introduction images
 * and video of the circle groupIdIm. Each screen fills only the fields it changes.
 */
data class UpdateCircleMetaInfoReq(
    var groupIdIm: String? = null,
    var groupName: String? = null,
    var groupIntroduce: String? = null,
    var groupUrl: String? = null,
    var backImgUrl: String? = null,
    var groupLabel: String? = null,
    var notice: String? = null,
    var source: String? = null,
    var type: Int? = null,
    var mealList: MutableList<SetMeal>? = null,
    var introduceImg: MutableList<IntroduceImg>? = null,
    var videoImgUrl: String? = null,
    var videoUrl: String? = null
)
