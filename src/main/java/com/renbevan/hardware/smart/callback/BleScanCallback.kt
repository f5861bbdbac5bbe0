/*
 * Receives each scan result, a failure's error code, or a timeout.
 */
package com.renbevan.hardware.smart.callback

import android.bluetooth.le.ScanResult

/**
 * 扫描回调
 */
interface BleScanCallback {

    fun onScanning(scanResult: ScanResult)

    fun onScanFail(errorCode: Int)

    fun onScanTimeout()
}
