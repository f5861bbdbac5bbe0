package com.renbevan.provider.data.healthy.response

/**
 * 搜索结果
 */
data class UseSearchResult(
    var shop: ArrayList<MedicineClassificationInfo>,
    var partner: ArrayList<MedicineClassificationInfo>
)
