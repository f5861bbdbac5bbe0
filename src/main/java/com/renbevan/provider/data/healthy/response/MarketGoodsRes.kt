/*
 * Holds one page of goods as plain data: the outer class carries the page counters and a mutable
 * list of Data items, each nesting a parameter record and its image and video records.
 */
package com.renbevan.provider.data.healthy.response

/**
 * The list is a MutableList, so items can be added or removed in place; every property is a var.
 */
data class MarketGoodsRes(
    var pageNum: Int,
    var pageSize: Int,
    var totalNum: Int,
    var list: MutableList<Data>
) {

    /**
     * Prices use two types: mallPrice and mallCrossedPrice are Float, while price and freight are
     * Long.
     */
    data class Data(
        var commodityId: String,
        var commodityMallParameterDTO: CommodityMallParameterDTO, //商品详情
        var freight: Long,
        var headImgUrl: HeadImgUrl,  //头图
        var mallCrossedPrice: Float,
        var mallPrice: Float,
        var materialsId: Long,
        var price: Long,
        var salesName: String,//商品名称
        var salesVolume: Long,
        var status: Boolean,
        var subtitle: String,
        var videoUrl: VideoUrl, //视频
        var bannerUrl:List<BannerUrl>,  //轮播图
        var detailUrl:List<DetailUrl>   // 资源详情

    ) {
        /**
         * barCode is an Int, so it holds only values up to 2147483647.
         */
        data class CommodityMallParameterDTO(
            var barCode: Int,
            var dosageCodeName: String,
            var dosageFormat: String,
            var indication: String,
            var manufacturer: String,
            var name: String,
            var packageFormat: String,
            var precautions: String,
            var pzwh: String,
            var tabooCrowd: String,
            var typeCodeName: String,
            var usageCodeName: String
        )

        /**
         * HeadImgUrl, VideoUrl, BannerUrl and DetailUrl share the same three fields but are
         * separate data classes, so generated equals never matches two of them even with equal
         * fields.
         */
        data class HeadImgUrl( //头图
            var length: Long,
            var name: String,
            var url: String
        )

        data class VideoUrl(
            var length: Long,
            var name: String,
            var url: String
        )

        /**
         * bannerUrl and detailUrl hold lists of these records, while headImgUrl and videoUrl hold
         * one record each.
         */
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
}
