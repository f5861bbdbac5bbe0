/*
 * Integer message codes for a handler: decoding, its success or failure, a product query,
 * quitting, restarting the preview and returning the scan result. The values are consecutive from
 * 4369.
 */
package com.google.zxing.client.android.constant

/**
 * 消息处理消息常量
 */
object HanderMessage {
    /**
     * 解码
     */
    const val decode = 4369

    /**
     * 解码失败
     */
    const val decode_failed = 4370

    /**
     * 解码成功
     */
    const val decode_succeeded = 4371
    /**
     * 启动产品搜索查询
     */
    const val launch_product_query = 4372

    /**
     * 退出
     */
    const val quit = 4373
    const val restart_preview = 4374

    /**
     * 返回扫描结果
     */
    const val return_scan_result = 4375
}
