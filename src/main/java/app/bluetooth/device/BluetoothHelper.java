/*
 * Wraps the default BluetoothAdapter for classic Bluetooth. It exposes discovery as an Observable
 * of found devices and opening an RFCOMM socket as a Single. Discovery registers a broadcast
 * receiver for each subscription and unregisters it on dispose. The connect Single has no
 * scheduler, so it blocks the thread that subscribes to it.
 */
package app.bluetooth.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.dortano.multicriteriasdk.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.MainThreadDisposable;

import java.io.IOException;
import java.util.UUID;

public final class BluetoothHelper {
    public static final String TAG = "f";

    /**
     * BluetoothAdapter.getDefaultAdapter() returns null on hardware without Bluetooth, and
     * isBluetoothEnabled checks for that case.
     */
    public BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    public Context context;

    public BluetoothHelper(Context context) {
        this.context = context;
    }

    public boolean cancelScan() {
        return adapter.cancelDiscovery();
    }

    public boolean isBluetoothEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    public boolean isDiscovering() {
        return adapter.isDiscovering();
    }

    /**
     * Emits every device that arrives in an ACTION_FOUND broadcast and never completes on its own.
     * Discovery has to be started separately with startScan.
     */
    public Observable<BluetoothDevice> observeDiscovery() {
        final IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        return Observable.create(new ObservableOnSubscribe<BluetoothDevice>() {
            @Override
            public void subscribe(final ObservableEmitter<BluetoothDevice> emitter) {
                final BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent.getAction().equals(BluetoothDevice.ACTION_FOUND)) {
                            BluetoothDevice bleDevice = intent
                                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                            emitter.onNext(bleDevice);
                        }
                    }
                };
                context.registerReceiver(receiver, filter);
                LogUtils.d("registerReceiver reg");
                // MainThreadDisposable runs onDispose on the main thread, so the receiver is
                // unregistered there even if the dispose happens on another thread.
                emitter.setDisposable(new MainThreadDisposable() {
                    @Override
                    public void onDispose() {
                        try {
                            context.unregisterReceiver(receiver);
                        } catch (IllegalArgumentException exception) {
                            exception.printStackTrace();
                            LogUtils.d(TAG,"广播解除注册不合法，广播未注册或已经被解除过注册");
                        }
                        LogUtils.d("registerReceiver unreg");
                    }
                });
            }
        });
    }

    public boolean startScan() {
        return adapter.startDiscovery();
    }

    /**
     * Creates the RFCOMM socket for the given UUID and calls the blocking connect() when
     * subscribed. It emits the connected socket, or the IOException.
     */
    public Single<BluetoothSocket> connectSocket(final BluetoothDevice device, final UUID uuid) {
        return Single.create(new SingleOnSubscribe<BluetoothSocket>() {
            @Override
            public void subscribe(SingleEmitter<BluetoothSocket> emitter) {
                BluetoothSocket socket = null;
                try {
                    socket = device.createRfcommSocketToServiceRecord(uuid);
                    socket.connect();
                    emitter.onSuccess(socket);
                } catch (IOException e) {
                    // On failure the half-open socket is closed before the error is emitted, so
                    // the caller never receives it.
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException ex) {
                            // Throwable.addSuppressed is available from API 19, so on older
                            // versions the close error is dropped.
                            if (Build.VERSION.SDK_INT >= 19) {
                                e.addSuppressed(ex);
                            }
                        }
                    }
                    emitter.onError(e);
                }
            }
        });
    }
}
