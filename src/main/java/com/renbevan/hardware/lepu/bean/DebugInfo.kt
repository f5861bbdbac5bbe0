/*
 * Holds a nullable, mutable app id and SDK version string.
 */
package com.renbevan.hardware.lepu.bean

data class DebugInfo (
    var appId: String?,
    var sdkVersion: String?
    )
