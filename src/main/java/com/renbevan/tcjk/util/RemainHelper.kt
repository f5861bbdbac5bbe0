/*
 * Keeps a per-plan countdown: each start raises that plan's start count and schedules a 60-second
 * timer, and when it fires, the plan's registered listener gets onClose or onTimeout. The state
 * lives in three maps keyed by plan id. closeTimeont clears all three, so a closed plan needs its
 * listener added again.
 */
package com.renbevan.tcjk.util

import com.renbevan.provider.SchedulerUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

object RemainHelper {

    private var remainCount = HashMap<String, Int>()
    private var remainTimeout = HashMap<String, Disposable>()
    private var listeners = HashMap<String, TimeoutListener>()

    fun startTimeout(planId: String) {
        // The count goes up on each start and does not reset on timeout. Starts one, two and three
        // give counts 1, 2 and 3.
        remainCount[planId] = (remainCount[planId] ?: 0) + 1
        // After 60 seconds: close once the plan was started three or more times, otherwise report a timeout
        val timeout = Observable.timer(60L, TimeUnit.SECONDS)
            .compose(SchedulerUtils.io2Main())
            .subscribe {
                // A null count means the plan was closed, and then no callback runs.
                remainCount[planId]?.let { count ->
                    if (count >= 3) {
                        listeners[planId]?.onClose(planId)
                        // Closing after onClose resets the count, so a later start begins again at
                        // 1. It also drops the listener.
                        closeTimeont(planId)
                        return@let
                    }
                    listeners[planId]?.onTimeout(planId)
                }
            }
        // A restart replaces the stored timer and disposes the earlier one, so that one cannot
        // still fire.
        remainTimeout.put(planId, timeout)?.dispose()
    }

    /**
     * Clearing a plan with no entries has no effect.
     */
    fun closeTimeont(planId: String) {
        remainCount.remove(planId)
        val disposable = remainTimeout[planId]
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
        remainTimeout.remove(planId)
        listeners.remove(planId)
    }

    fun addOnTimeoutListener(planId: String, listener: TimeoutListener) {
        listeners[planId] = listener
    }

    fun removeOnTimeoutListener(planId: String) {
        listeners.remove(planId)
    }

    interface TimeoutListener {
        fun onTimeout(planId: String)
        fun onClose(planId: String)
    }

}
