package com.renbevan.tcjk.ui.web

/**
 * Integer codes for web page kinds: common (0) and lucky draw (1).
 */
object WebType {

    /**
     * 普通类型
     */
    const val TYPE_COMMON = 0

    /**
     * 中奖活动
     */
    const val TYPE_LUCKY_DRAW = 1
}
