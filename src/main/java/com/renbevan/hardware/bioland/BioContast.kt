/*
 * UUID strings for a BLE GATT service and its writable and readable characteristics.
 */
package com.renbevan.hardware.bioland

object BioContast {
    const val GATT_SERVICE_PRIMARY = "00001000-0000-1000-8000-00805f9b34fb"
    const val CHARACTERISTIC_WRITEABLE = "00001001-0000-1000-8000-00805f9b34fb"
    const val CHARACTERISTIC_READABLE =  "00001002-0000-1000-8000-00805f9b34fb"
}
