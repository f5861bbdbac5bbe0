package com.renbevan.tcjk.ui.market.event

/**
 * Tells listeners whether an address was added, modified or deleted.
 */
enum class AddressChangeType {
    ADD,      // 新增
    MODIFY,   // 修改
    DELETE    // 删除
}
