/*
 * Holds one SnDeviceReceiver registered with LocalBroadcastManager for the actions in
 * ReceiverActions.filter, and lets callers swap the SnCallBack it forwards to. init stores the
 * Context that registerReceiver needs and applies ValueMapper to GlobalState.encodedData.
 * unregisterReceiver undoes the registration, so the next register builds a fresh receiver. The
 * single instance lives in SingletonHolder.
 */
package app.device.bluetooth;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.device.bluetooth.action.ReceiverActions;
import app.util.ValueMapper;

import com.dortano.multicriteriasdk.SnCallBack;
import com.dortano.multicriteriasdk.msg.SnDeviceReceiver;
import com.dortano.multicriteriasdk.utils.LogUtils;

public class DeviceReceiverManager {

    public static final String TAG = "a";

    public LocalBroadcastManager broadcastManager;
    public SnDeviceReceiver receiver;
    public Context context;



    public static DeviceReceiverManager getInstance() {
        if (SingletonHolder.getInstance() == null) {
            SingletonHolder.setInstance(new DeviceReceiverManager());
        }
        return SingletonHolder.getInstance();
    }



    public void init(Context context) {
        this.context = context;
        refreshKey();
    }


    /**
     * Overwrites encodedData with its mapped form, so every call, including each init, maps the
     * previous result again rather than the starting string.
     */
    public final void refreshKey() {
        GlobalState.encodedData = ValueMapper.map(GlobalState.encodedData, 2);
    }



    /**
     * 注册接收广播
     */
    public void registerReceiver(SnCallBack callBack) {
        // Registration happens once per receiver, and later calls only replace the callback. init
        // must run first, because context is read here.
        if (receiver == null) {
            broadcastManager = LocalBroadcastManager.getInstance(context);
            receiver = new SnDeviceReceiver();
            LogUtils.d("registerReceiver 注册reg ");
            broadcastManager.registerReceiver(receiver, ReceiverActions.filter());
        }

        receiver.setCallBack(callBack);


    }

    /**
     * 注销广播
     */
    public void unregisterReceiver() {
        LogUtils.d(TAG, "finish: ");

        // The fields are cleared even when nothing was registered, so a second call does no harm.
        if (broadcastManager != null && receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
            receiver.release();
        }
        broadcastManager = null;
        receiver = null;
    }

    public static class SingletonHolder {
        public static DeviceReceiverManager instance = null;

        public static DeviceReceiverManager getInstance() {
            return instance;
        }

        public static DeviceReceiverManager setInstance(DeviceReceiverManager instance) {
            SingletonHolder.instance = instance;
            return SingletonHolder.instance;
        }
    }


}
