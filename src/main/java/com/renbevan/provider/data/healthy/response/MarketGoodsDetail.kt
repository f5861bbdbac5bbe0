/*
 * Holds a marketplace goods detail as plain value types: the outer class carries pricing, sales
 * and status figures and nests one parameter block plus typed media entries. Every data class
 * compares and hashes by all its constructor properties, and all fields are mutable.
 */
package com.renbevan.provider.data.healthy.response

/**
 * Every outer property is non-null with no default, so each must be given when building an
 * instance.
 */
data class MarketGoodsDetail(
    var commodityId: Long,
    var commodityMallParameterDTO: CommodityMallParameterDTO,
    var freight: Long,
    var headImgUrl: HeadImgUrl,
    var mallCrossedPrice: Float,
    var mallPrice: Float,
    var materialsId: Long,
    var price: Long,
    var type: Int,
    var salesName: String,
    var salesVolume: Long,
    var status: Boolean,
    var subtitle: String,
    var videoUrl: VideoUrl,
    var bannerUrl: List<BannerUrl>,
    var detailUrl: List<DetailUrl>
) {


    /**
     * Every property defaults to null, so an empty instance can be built and only the relevant
     * fields filled in.
     */
    data class CommodityMallParameterDTO(
        var barCode: Long? = null,
        var dosageCodeName: String? = null,
        var dosageFormat: String? = null,
        var indication: String? = null,
        var manufacturer: String? = null,
        var name: String? = null,
        var packageFormat: String? = null,
        var precautions: String? = null,
        var pzwh: String? = null,
        var tabooCrowd: String? = null,
        var typeCodeName: String? = null,
        var usageCodeName: String? = null,
        var model: String? = null,
        var screenSize: String? = null,
        var memory: String? = null,
        var versionInfo: String? = null
    )

    /**
     * The four media classes share one shape but stay separate types, so they cannot be swapped
     * for one another.
     */
    data class HeadImgUrl(
        var length: Long,
        var name: String,
        var url: String
    )

    data class VideoUrl(
        var length: Long,
        var name: String,
        var url: String
    )

    data class BannerUrl(
        var length: Long,
        var name: String,
        var url: String
    )

    data class DetailUrl(
        var length: Long,
        var name: String,
        var url: String
    )


}
