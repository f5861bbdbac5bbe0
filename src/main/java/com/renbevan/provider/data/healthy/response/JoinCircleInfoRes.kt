/*
 * Holds one page of records as immutable values: a list of Data entries with the page number, page
 * size and total count, plus generated equals, copy and toString.
 */
package com.renbevan.provider.data.healthy.response

/**
 * No property is nullable, so an empty page must be an empty list.
 */
data class JoinCircleInfoRes(
    val list: List<Data>,
    val pageNum: Int,
    val pageSize: Int,
    val totalNum: Int
) {
    /**
     * Each entry is flat: 26 properties are String and six are Int, including totalAmount, while
     * payAmount and decreaseAmount are String.
     */
    data class Data(
        val address: String,
        val appUserId: String,
        val areaId: String,
        val cityId: String,
        val colAccount: String,
        val createTime: String,
        val deadline: String,
        val decreaseAmount: String,
        val freeTime: Int,
        val groupHeadImg: String,
        val groupId: String,
        val groupNickName: String,
        val headImgUrl: String,
        val idenName: String,
        val managerId: String,
        val nickName: String,
        val num: Int,
        val orderNum: String,
        val parentId: String,
        val payAmount: String,
        val payChannel: Int,
        val payTime: String,
        val purchaseTime: Int,
        val realName: String,
        val serialNumber: String,
        val stAreaId: String,
        val stCityId: String,
        val stParentId: String,
        val status: Int,
        val thirdpartyNum: String,
        val totalAmount: Int,
        val updateTime: String
    )
}
