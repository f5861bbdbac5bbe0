/*
 * Holds one ranking entry: rank, current score, and the step total from when the previous activity
 * ended.
 */
package com.renbevan.provider.data.healthy.response

data class RankDataRes (//排名情况
    var applyId: String,//大人id
    var cityId : String,//所在城市
    var headImgUrl: String,//头像地址
    var prevScore: Int,//上一次活动结束时的总步数
    var provinceId: String,
    var rank: Int,
    var realName: String,
    var score: Int,
    var sex: Int
)
