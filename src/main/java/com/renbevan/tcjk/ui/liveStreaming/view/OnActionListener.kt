/*
 * Camera and push actions; with no default bodies, implementers define all four.
 */
package com.renbevan.tcjk.ui.liveStreaming.view

interface OnActionListener {

    fun switchCamera()

    fun onStopCamera()

    fun onStartCamera()

    fun onPushPrepare()
}
