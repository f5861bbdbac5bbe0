/*
 * Holds one order detail record with every field non-null: one head image plus lists of banner and
 * detail images.
 */
package com.renbevan.provider.data.healthy.response

data class OrderDetailRes(
    var environmentalPoint: Int,
    var headImgUrl: HeadImgUrl,
    var id:String,
    var salesName: String,
    var subtitle: String,
    var bannerUrl: List<BannerUrl>,
    var detailUrl: List<DetailUrl>
){
    /**
     * Same fields as BannerUrl and DetailUrl, yet separate types, so their instances never compare
     * equal even with identical values.
     */
    data class HeadImgUrl(
        var length: Int,
        var name: String,
        var url: String
    )
    data class BannerUrl(
        var length: Int,
        var name: String,
        var url: String
    )
    data class DetailUrl(
        var length: Int,
        var name: String,
        var url: String
    )
}
