/*
 * Holds the details of one medicine-change order as plain mutable data: order-level fields such as
 * count, times, status and partner contact, plus a list of items that each pair a back commodity
 * with a target commodity at a location.
 */
package com.renbevan.provider.data.healthy.response

/**
 * Each of the ten properties is non-null with no default, so every one must be supplied at
 * construction, and equals and hashCode use all ten.
 */
data class ChangeMedicineOrderDetailRes(
    /**
     * 换药数量
     */
    var count: Int,
    /**
     * 创建时间
     */
    var createTime: String,
    /**
     * 结束时间
     */
    var finishTime: String,
    /**
     * 主键ID
     */
    var id: Long,
    /**
     * 药柜编号
     */
    var medicineChestNo: String,
    /**
     * 运营商名称
     */
    var partnerName: String,
    /**
     * 运营商电话
     */
    var partnerTel: String,
    /**
     * 接单时间
     */
    var receiveTime: String,
    /**
     * 状态
     */
    var status: Int,
    /**
     * 药品项集合
     */
    var itemVOS: List<ItemVOS>
) {
    /**
     * isReplace is the only property with a default, false, so callers may omit it, yet it still
     * counts in equals, so items differing only in that flag are unequal.
     */
    data class ItemVOS(
            var isReplace: Boolean=false,
        /**
         * 退药Id
         */
        var backCommodityId: Long,
        /**
         * 退药图片
         */
        var backCommodityImg: String,
        /**
         * 退药名称
         */
        var backCommodityName: String,
        /**
         * 退药描述
         */
        var backCommoditySubtitle: String,
        /**
         * 位置
         */
        var location: String,
        /**
         * 目标药品id
         */
        var targetCommodityId: Long,
        /**
         * 目标药品图片
         */
        var targetCommodityImg: String,
        /**
         * 目标药品名称
         */
        var targetCommodityName: String,
        /**
         * 目标药品描述
         */
        var targetCommoditySubtitle: String
    )
}
