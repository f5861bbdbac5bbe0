package com.renbevan.tcjk.eventbus

/**
 * 顾问详情
 */
data class CustomerServiceEvent(var userId: String)
