package com.renbevan.tcjk.ui.medicineUsage

/**
 * 用药提醒,  停用计划
 */
class DiscontinuePlanEvent
