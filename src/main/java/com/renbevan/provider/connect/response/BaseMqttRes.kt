/*
 * Generic envelope pairing a message type string with a payload of caller-chosen type T.
 */
package com.renbevan.provider.connect.response

data class BaseMqttRes<T>(
    /** 消息类型 */
    var type: String,
    /** 数据 */
    var data: T
)
