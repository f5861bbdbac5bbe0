/*
 * Plain data holder for one recommended group; every field is read-only except backImgUrl, which
 * starts as null unless passed in.
 */
package com.renbevan.provider.data.healthy.response

data class RecommodCircleRes(
    val groupIdIm: String,
    val groupIntroduce: String,
    val groupLabel: List<String>,
    val groupLabelStr:String,
    val groupName: String,
    val groupUrl: String,
    val needApproval: String?,
    val peopleNum: Int,
    val role: String?,
    val type: Int?,
    val profession: String?,
    var backImgUrl: String? = null
)
