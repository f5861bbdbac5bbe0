/*
 * Holds the detail of one health index as plain mutable data: its result, unit, ranges and text
 * fields, plus three nested lists of commodities, groups and per-day records. Every property is
 * nullable with a null default, so an instance can be built with no arguments and callers must
 * null-check each field.
 */
package com.renbevan.provider.data.healthy.response

/**
 * As a data class, equals, hashCode and copy cover every field here, the three lists included.
 */
data class HealthIndexDetailRes(
    var commodityVOList: ArrayList<HealthIndexDetailRes.CommodityVO>? = null,
    var dataType: Int? = null,
    var groupVOList: List<HealthIndexDetailRes.GroupVO>? = null,
    //身高
    var height: String? = null,
    //指标名称
    var indexName: String? = null,
    //当前指标检测结果
    var indexResult: String? = null,
    var limitVOList: List<HealthIndexDetailRes.LimitVO>? = null,
    //参考文献
    var referDoc: String? = null,
    //当前检测结果对应的规则3文案
    var rule3Exp: String? = null,
    /**评分*/
    var score: Int? = null,
    //健康建议
    var suggestion: String? = null,
    //注意事项(温馨提示)
    var tips: String? = null,
    //单位
    var unit: String? = null,
    //异常说明文案
    var unusualDesc: String? = null,
    var val1: String? = null,
    var val2: String? = null,
    //视频举例
    var videoUrl: String? = null,

    var imgUrl: String? = null,
    var weight: String? = null,
    //标准范围1
    var ref1: String? = null,
    //标准范围2
    var ref2: String? = null,
    var collectDay: String? = null,
    var rule1Id: String? = null
) {

    /**
     * One entry of commodityVOList; priceLining and salesPrize are Long, while the counts are Int.
     */
    data class CommodityVO(
        var commodityId: Int? = null,
        var commodityName: String? = null,
        var detailUrl: String? = null,
        var priceLining: Long? = null,
        var saleNum: Int? = null,
        var salesPrize: Long? = null,
        var stock: Int? = null,
        var thumbnail: String? = null
    )

    data class GroupVO(
        var profession: String? = null,
        var groupIdIm: String? = null,
        var groupName: String? = null,
        var groupUrl: String? = null,
        var backImgUrl: String? = null,
        var memberCount: Int? = null,
        var type: Int? = null,
        var userName: String? = null
    )

    /**
     * One entry of limitVOList, pairing a collectDay with an exception flag and the values va1 and
     * va2.
     */
    data class LimitVO(
        var collectDay: String? = null,
        var exception: Boolean? = null,
        var va1: String? = null,
        var va2: String? = null
    )
}
