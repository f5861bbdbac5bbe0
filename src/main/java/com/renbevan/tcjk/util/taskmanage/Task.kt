/*
 * Start-up work; runOnMainThread defaults to true, and overriding it to return false moves the
 * task to a worker thread.
 */
package com.renbevan.tcjk.util.taskmanage

/**
 * One piece of start-up work; the task manager runs it on the main thread or on a worker thread.
 */
abstract class Task : Runnable {

    open fun runOnMainThread(): Boolean = true
}
