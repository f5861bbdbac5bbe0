/*
 * Holds one page of order records: paging counters alongside a list of Data entries, each nesting
 * a HeadImgUrl.
 */
package com.renbevan.provider.data.healthy.response

/**
 * No check ties the size of list to pageSize or totalNum.
 */
data class OrdersLisrRes(
    var pageNum: Int,
    var pageSize: Int,
    var totalNum: Int,
    var list: List<Data>
) {
    /**
     * Every field is a mutable, non-nullable value, and type is a bare Int.
     */
    data class Data(
        var address: String,
        var createTime: String,
        var exchangeAccount: String,
        var exchangeNum: String,
        var exchangePoint: String,
        var familyId: String,
        var headImgUrl: HeadImgUrl,
        var medicineCode: String,
        var orderNum: String,
        var pointsCommodityId: String,
        var pointsCommodityName: String,
        var recipientName: String,
        var recipientTel: String,
        var subTitle: String,
        var type: Int
    ) {
        data class HeadImgUrl(
            var length: Int,
            var name: String,
            var url: String
        )
    }
}
