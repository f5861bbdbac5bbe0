package com.renbevan.provider.data.common

/**
 * 通用选择性实体
 */
data class CommonSelectedData<T>(
    var data: T, var isSelected: Boolean
)
