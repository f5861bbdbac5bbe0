/*
 * Holds one medicine search result: partnerPrice is required, while the original and crossed-out
 * prices may be null.
 */
package com.renbevan.provider.data.healthy.response

data class SearchMedicineRes (
    var commodityId: String?,
    var image: Image,//图片
    var salesName: String?,//名称
    var partnerPrice: Int,//价格
    var mallPrice: Int?,//原价
    var mallCrossedPrice: Int?,//划线价
    var indication: String?,//功效
    var type: Int?
){
    /**
     * Picture data; all three fields are non-null Strings.
     */
    data class Image(
        var name: String,
        var url: String,
        var length: String
    )
}
