/*
 * Gathers the BLE service and characteristic UUIDs, the agency credentials for the analysis
 * endpoint, and the frame byte and status codes used in scale communication.
 */
package com.renbevan.hardware.lepu

object LepuContast {

    //服务
    const val GATT_SERVICE_PRIMARY = "000018f0-0000-1000-8000-00805f9b34fb"
    //通知
    const val CHARACTERISTIC_READABLE = "00002af0-0000-1000-8000-00805f9b34fb"
    //写
    const val CHARACTERISTIC_WRITEABLE = "00002af1-0000-1000-8000-00805f9b34fb"

    //乐普提供的服务地址和认证
    const val LEPU_BODYFAT_URL = "https://lepucare.viatomtech.com.cn/agent/data_analyze"
    const val LEPU_KEY = "lepu_agency"
    const val LEPU_ID = "YOUR_AGENCY_ID"
    const val LEPU_SECURITY = "YOUR_AGENCY_SECRET"

    //通信规则
    const val  BIT_START = 0x02
    /**
     * These codes are Ints above 0x7F, so a received Byte must be widened as toInt() and 0xFF
     * before comparing, or sign extension makes it negative and it never matches.
     */
    const val  BIT_COMMOND = 0xDC
    const val  BIT_DEVICE = 0x40
    const val  BIT_RESPONSE = 0xDD
    const val  CMD_SET_TIME = 0xB0
    /**
     * Decimal 178 and 177 equal 0xB2 and 0xB1, next to CMD_SET_TIME 0xB0.
     */
    const val  CMD_MODE_STATUS = 178
    const val  CMD_HISTORICAL_RECORDS = 177
    const val  CMD_START_MEASSURE = 161
    const val  CMD_END_MEASSURE = 162
    const val  CMD_PROGRESS = 0
    const val  CMD_MESSURE_SUCCESS = 28
    const val  CMD_MESSURE_FAIL = 60
    const val  CMD_SOFTWARE_VERSION = 0xAB
    const val  CMD_SHUTDOWN = 0xB4

    //秤状态
    const val STATUS_SET_TIME = 0
    /**
     * Scale states are numbered consecutively from 0 to 6.
     */
    const val STATUS_SHOW_HISTORY = 1
    const val STATUS_MEASSURE = 2
    const val STATUS_MEASSURE_COMPRESSION = 3
    const val STATUS_MEASSURE_DECOMPRESSION = 4
    const val STATUS_MEASSURE_END = 5
    const val STATUS_STANDBY = 6

}
