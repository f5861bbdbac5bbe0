/*
 * Abstract base for one scanned smart health device, leaving binding, connecting, disconnecting,
 * teardown, history, measuring and extra commands to subclasses. The constructor takes a context,
 * model and scan result but keeps none of them as properties. Shared state holds the connect and
 * bind callbacks plus bind and history-request flags.
 */
package com.renbevan.hardware.smart.api

import android.bluetooth.le.ScanResult
import android.content.Context
import com.renbevan.hardware.smart.DeviceModel
import com.renbevan.hardware.smart.callback.BindCallback
import com.renbevan.hardware.smart.callback.ConnectCallback
import com.renbevan.hardware.smart.callback.MeasureBaseCallback

abstract class ISmartDevice(
    context: Context,
    model: DeviceModel,
    scanResult: ScanResult
) {
    var mConnectCallback: ConnectCallback? = null
    protected var mBindCallback: BindCallback? = null
    protected var isBind = false
    /**
     * Anyone may read this flag, but only subclasses can change it.
     */
    var isRequestHistory = false
        protected set

    /**
     * Holds the simple name of the runtime subclass, not of ISmartDevice.
     */
    val TAG: String = javaClass.simpleName

    abstract fun bind(callback: BindCallback)
    abstract fun connect(callback: ConnectCallback?)
    abstract fun disconnect()
    abstract fun destory()
    abstract fun history()
    abstract fun measure(callback: MeasureBaseCallback)
    abstract fun expand(map: Map<String, Any>)

    /**
     * 是否需要继续发送扫描命令
     */
    open fun shouldStartScan():Boolean{
        // Scanning continues by default unless a subclass overrides this.
        return true
    }

    open fun getHistory(): String? {
        // A null result means this device reports no history.
        return null
    }
}
