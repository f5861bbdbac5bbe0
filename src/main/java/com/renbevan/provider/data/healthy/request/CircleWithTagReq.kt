package com.renbevan.provider.data.healthy.request

/**
 * Labels appear as both a list and a string; every field but groupIntroduce may be null, so it is
 * the one value always required.
 */
data class CircleWithTagReq(

    // 圈子ID
    var groupIdIm: String?,

    // 描述
    var groupIntroduce: String,

    // 标签
    var groupLabel: ArrayList<String>?,

    // 标签
    var groupLabelStr: String?,

    // 名称
    var groupName: String?,

    // 图标
    var groupUrl: String?,

    // 圈子状态
    var needApproval: Int?,

    // 人数
    var peopleNum: Int?,

    // 角色ID
    var role: Int?

)
