/*
 * Wraps one mutable stop flag that holders of the same instance can share.
 */
package com.renbevan.customizeview.LoadingIndication

data class StopObject(var isStop: Boolean) {
}
