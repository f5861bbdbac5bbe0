package com.renbevan.tcjk.ui.medicineUsage

/**
 * 用药提醒，删除提醒计划的事件
 */
class DeletePlanEvent
