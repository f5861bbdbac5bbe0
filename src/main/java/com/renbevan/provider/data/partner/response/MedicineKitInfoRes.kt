package com.renbevan.provider.data.partner.response

/**
 * 智能药箱信息
 */
data class MedicineKitInfoRes(
    /**
     * 药箱图片
     */
    var imgUrl: String,
    /**
     * 药箱id
     */
    var kitId: String,
    /**
     * 药箱名称
     */
    var kitName: String,
    /**
     * mac地址
     */
    var mac: String,
    /**
     * 内存
     */
    var memorySize: String,
    /**
     * 型号
     */
    var model: String,
    /**
     * 尺寸大小
     */
    var screenSize: String,
    /**
     * 序列号
     */
    var serialNum: String
)
