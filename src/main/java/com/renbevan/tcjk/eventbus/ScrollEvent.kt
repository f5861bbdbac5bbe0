package com.renbevan.tcjk.eventbus

/**
 * The pinyin initial at the top of a scrolled contact list, and whether the list reached its end.
 */
data class ScrollEvent(var py: String?, var isSlideToBottom: Boolean)
