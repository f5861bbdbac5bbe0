/*
 * Reports whether an initialization succeeded or failed, with no further detail.
 */
package com.renbevan.hardware.smart.callback

interface InitCallback {
    fun onInitSuccess()

    fun onInitFail()
}
