/*
 * Holds a single draw count and can be passed wherever JPBaseObj is expected.
 */
package com.renbevan.provider.data.healthy.response

import com.renbevan.provider.jpush.JPBaseObj

data class LuckyDrawCountRes(
    var count: Int // 次数
):JPBaseObj
