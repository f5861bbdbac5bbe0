/*
 * Groups key, source code, payload, user and debug info; phone and device share type Device.
 */
package com.renbevan.hardware.lepu.bean

data class DataSource(
    var key: String,
    var source: Int,
    var data: Data,
    var user: User,
    var phone: Device,
    var device: Device,
    var debugInfo: DebugInfo
)
