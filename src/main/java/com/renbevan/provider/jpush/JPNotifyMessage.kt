package com.renbevan.provider.jpush

/**
 * Same payload as JPMessage plus the id, title and content of the shown notification.
 */
data class JPNotifyMessage(
    var notificationId: Int,    // 通知id
    var notificationTitle: String,  // 通知 标题
    var notificationContent: String, // 通知 内容
    var type: Int,      // 通知类型
    var jpType: JPType?,
    var obj: JPBaseObj // 实体数据
)
