package com.renbevan.tcjk.eventbus

/**
 * 服药任务不能选择药
 */
class ForbidSelectMedicineEvent
