package com.renbevan.tcjk.eventbus

/**
 * 修改圈子详情
 */
class ChangeCircleDetailEvent()
