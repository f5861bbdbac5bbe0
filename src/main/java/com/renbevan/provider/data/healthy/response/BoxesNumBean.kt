/*
 * Holds four immutable Int counts (single, three, five, seven) plus a Long id.
 */
package com.renbevan.provider.data.healthy.response

data class BoxesNumBean(
        val singleTime: Int,
        val fiveTime: Int,
        val threeTime: Int,
        val sevenTime: Int,
        val id: Long
)
