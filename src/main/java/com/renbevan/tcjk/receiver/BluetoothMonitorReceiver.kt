/*
 * Receives Bluetooth adapter state-change broadcasts and passes only the two settled states to
 * SmartDeviceHelper, 0 for off and 1 for on. The turning-on and turning-off states are only
 * logged.
 */
package com.renbevan.tcjk.receiver

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.renbevan.provider.utils.Logger
import com.renbevan.tcjk.helper.SmartDeviceHelper

//监听手机蓝牙开关而接收的广播
class BluetoothMonitorReceiver : BroadcastReceiver() {

    private val TAG: String = BluetoothMonitorReceiver::class.java.simpleName

    override fun onReceive(context: Context?, intent: Intent) {
        // An intent with no action is ignored.
        val action = intent.action ?: return

        when (action) {
            BluetoothAdapter.ACTION_STATE_CHANGED -> {
                // The default of 0 matches none of the four branches, so a broadcast without the
                // state extra does nothing.
                when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                    BluetoothAdapter.STATE_OFF -> {
                        Logger.d(TAG, "蓝牙已经关闭")
                        SmartDeviceHelper.handleBluetoothState(0)
                    }
                    BluetoothAdapter.STATE_TURNING_ON -> {
                        Logger.d(TAG, "蓝牙正在打开")
                    }
                    BluetoothAdapter.STATE_ON -> {
                        Logger.d(TAG, "蓝牙已经打开")
                        SmartDeviceHelper.handleBluetoothState(1)
                    }
                    BluetoothAdapter.STATE_TURNING_OFF -> {
                        Logger.d(TAG, "蓝牙正在关闭")
                    }
                }
            }
        }
    }
}
