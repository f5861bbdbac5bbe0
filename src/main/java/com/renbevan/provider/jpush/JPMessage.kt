/*
 * Pairs a raw int type and an optional JPType with a JPBaseObj body; jpType can be null while type
 * still holds a code.
 */
package com.renbevan.provider.jpush

data class JPMessage(
    var type: Int,      // 通知类型
    var jpType: JPType?,
    var obj: JPBaseObj // 实体数据
)
