package com.renbevan.tcjk.widget.floatwindow

/**
 * Told what happens to a floating window's view.
 */
interface ViewStateListener {
    fun onPositionUpdate(x: Int, y: Int)
    fun onShow()
    fun onHide()
    fun onDismiss()
    fun onMoveAnimStart()
    fun onMoveAnimEnd()
    fun onBackToDesktop()
}
