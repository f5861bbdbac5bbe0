package com.renbevan.provider.data.partner.response

/**
 * 智能药箱型号
 */
data class MedicineModelRes(
    /**
     * 药箱类型
     */
    var medicineKitStyle: String
)
