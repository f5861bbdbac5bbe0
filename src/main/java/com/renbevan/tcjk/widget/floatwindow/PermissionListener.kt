package com.renbevan.tcjk.widget.floatwindow

/**
 * Told whether a floating window could be shown (overlay permission).
 */
interface PermissionListener {
    fun onSuccess()
    fun onFail()
}
