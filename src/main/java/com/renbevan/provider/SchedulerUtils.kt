/*
 * Hands out a new IoMainScheduler on each io2Main call, typed per stream.
 */
package com.renbevan.provider

import com.renbevan.provider.rx.IoMainScheduler

import kotlin.jvm.JvmStatic

object SchedulerUtils {

    @JvmStatic
    fun <T> io2Main(): IoMainScheduler<T> = IoMainScheduler()
}
