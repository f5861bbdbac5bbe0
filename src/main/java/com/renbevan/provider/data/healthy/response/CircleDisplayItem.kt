package com.renbevan.provider.data.healthy.response

import java.io.Serializable

/**
 * 圈子相关
 */
data class CircleDisplayItem(val expireTime: String?,
                             val groupId: Long?,
                             val groupIdIm: String,
                             val groupIntroduce: String,
                             val groupLabel: List<String>,
                             val groupLabelStr: String,
                             val groupName: String,
                             var groupUrl: String,
                             var inGroupCost: Int,
                             var isLive: String,
                             var needApproval: Int,
                             var paymentInstructions: String,
                             val role: Int,
                             val peopleNum: Int,
                             val type: Int,
                             var profession: String?,
                             var isSelect: Boolean = false,
                             val status: Int,
                             val isForbidden: Int) : Serializable
