package com.renbevan.tcjk.eventbus

/**
 * 服药任务可以选择药
 */
class PermitSelectMedicineEvent
