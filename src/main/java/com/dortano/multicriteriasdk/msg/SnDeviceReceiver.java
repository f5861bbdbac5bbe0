/*
 * The static send methods package a device and one Parcelable value into an Intent and post it
 * through LocalBroadcastManager, so it reaches only receivers registered with it inside this
 * process. An instance registered for those actions unpacks the same two extras and calls the
 * matching SnCallBack method. sendDeviceData, sendDeviceState and sendDeviceDetectionState are
 * other names for the send methods above them.
 */
package com.dortano.multicriteriasdk.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.device.bluetooth.action.ReceiverActions;

import com.dortano.multicriteriasdk.MulticriteriaSDKManager;
import com.dortano.multicriteriasdk.SnCallBack;
import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.BoothDeviceConnectState;
import com.dortano.multicriteriasdk.entity.DeviceDetectionState;
import com.dortano.multicriteriasdk.entity.SNDevice;

/**
 * Carries the devices' readings, connection states and test states as local broadcasts to the
 * application's SnCallBack. A connection state is also kept in MulticriteriaSDKManager.stateHashMap.
 */
public class SnDeviceReceiver extends BroadcastReceiver {

    public SnCallBack callBack;

    /**
     * Replaces any earlier callback; only one is served at a time.
     */
    public void setCallBack(SnCallBack callBack) {
        this.callBack = callBack;
    }

    public void release() {
        callBack = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read once into a local, so a release() in between cannot turn it into null mid-dispatch;
        // with no callback the broadcast is ignored.
        SnCallBack cb = callBack;
        if (cb == null || intent.getAction() == null) {
            return;
        }
        // The device extra is read for every action; an action not listed below is ignored.
        SNDevice device = intent.getParcelableExtra(ReceiverActions.EXTRA_DEVICE);
        switch (intent.getAction()) {
            case ReceiverActions.ACTION_DETECTION_DATA:
                DeviceDetectionData data = intent.getParcelableExtra(ReceiverActions.EXTRA_VALUE);
                cb.onDataComing(device, data);
                break;
            case ReceiverActions.ACTION_CONNECT_STATE:
                BoothDeviceConnectState state = intent.getParcelableExtra(ReceiverActions.EXTRA_VALUE);
                cb.onDeviceStateChange(device, state);
                break;
            case ReceiverActions.ACTION_DETECTION_STATE:
                DeviceDetectionState detectionState = intent.getParcelableExtra(ReceiverActions.EXTRA_VALUE);
                cb.onDetectionStateChange(device, detectionState);
                break;
            default:
                break;
        }
    }

    private static void send(Context context, String action, SNDevice device, Parcelable value) {
        // Nothing is sent when any argument is null, so a receiver never gets an intent from here
        // lacking either extra.
        if (context == null || device == null || value == null) {
            return;
        }
        Intent intent = new Intent(action);
        intent.putExtra(ReceiverActions.EXTRA_DEVICE, device);
        intent.putExtra(ReceiverActions.EXTRA_VALUE, value);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendDetectionData(Context context, SNDevice device, DeviceDetectionData data) {
        send(context, ReceiverActions.ACTION_DETECTION_DATA, device, data);
    }

    public static void sendConnectState(Context context, SNDevice device, BoothDeviceConnectState state) {
        // The map is updated before and apart from the broadcast, so it keeps the latest state per
        // MAC even when context is null and nothing is sent.
        if (device != null && state != null && device.getMac() != null) {
            MulticriteriaSDKManager.stateHashMap.put(device.getMac(), state);
        }
        send(context, ReceiverActions.ACTION_CONNECT_STATE, device, state);
    }

    public static void sendDetectionState(Context context, SNDevice device, DeviceDetectionState state) {
        send(context, ReceiverActions.ACTION_DETECTION_STATE, device, state);
    }

    public static void sendDeviceData(Context context, SNDevice device, DeviceDetectionData data) {
        sendDetectionData(context, device, data);
    }

    public static void sendDeviceState(Context context, SNDevice device, DeviceDetectionState state) {
        sendDetectionState(context, device, state);
    }

    public static void sendDeviceDetectionState(Context context, SNDevice device, DeviceDetectionState state) {
        sendDetectionState(context, device, state);
    }
}
