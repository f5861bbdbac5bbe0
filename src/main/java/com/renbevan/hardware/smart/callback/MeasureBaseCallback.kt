package com.renbevan.hardware.smart.callback

/**
 * 测量回调的基础接口
 */
interface MeasureBaseCallback {

}
