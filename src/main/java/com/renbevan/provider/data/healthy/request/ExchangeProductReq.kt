/*
 * Groups one exchange request's values into a mutable data class; every field must be supplied and
 * non-null except the nested image record, which may be null.
 */
package com.renbevan.provider.data.healthy.request

data class ExchangeProductReq(
    var address: String,
    var createTime: String,
    var exchangeAccount: String,
    var exchangeNum: String,
    var exchangePoint: String,
    var familyId: String,
    var headImgUrl: HeadImgUrl?,
    var medicineCode: String,
    var orderNum: String,
    var pointsCommodityId: String,
    var pointsCommodityName: String,
    var recipientName: String,
    var recipientTel: String,
    var subTitle: String,
    var type: Int
) {
    /**
     * Outer copy() is shallow, so a copied request shares this same mutable record.
     */
    data class HeadImgUrl(
        var length: Int,
        var name: String,
        var url: String
    )
}
