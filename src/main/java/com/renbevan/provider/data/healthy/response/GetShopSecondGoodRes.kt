/*
 * Holds one page of shop items with the same fields as the recommend response. These items are not
 * parcelable, and their prices are Int rather than Long.
 */
package com.renbevan.provider.data.healthy.response

data class GetShopSecondGoodRes(var pageNum: Int,
                                var pageSize: Int,
                                var totalNum: Int,
                                var list: List<Data>) {
    data class Data(var commodityName: String,
                    var headImgUrl: String,
                    var id: String,
                    var crossPrice: Int,
                    var salesNum: Int,
                    var salesPrice: Int,
                    var subtitle: String)

}
