/*
 * Defines three device categories for a body fat scale, a blood pressure monitor and a blood sugar
 * meter, each with an icon and a title.
 */
package com.renbevan.hardware.smart

import com.renbevan.hardware.R

enum class DeviceType(val type: Int, val icon: Int, val title: String) {
    BODYFAT(SmartConstant.WEIGHT_DEVICE, R.drawable.ic_weight_device, "智能体脂秤"),
    BLOODPRESSURE(SmartConstant.BLOOD_PRESSURE_DEVICE, R.drawable.ic_bp_device, "智能血压计"),
    BLOODSUGAR(SmartConstant.BLOOD_SUGAR_DEVICE, R.drawable.ic_bs_device, "智能血糖仪")
}
