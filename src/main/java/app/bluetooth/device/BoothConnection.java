/*
 * Wraps a connected BluetoothSocket: write and send push bytes out and flush, receive turns the
 * input stream into an Observable of chunks, and close and disconnect shut the socket. The active
 * flag is cleared by close and by the end or failure of receive's read loop, so other threads can
 * poll it.
 */
package app.bluetooth.device;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import io.reactivex.Observable;

/**
 * A classic Bluetooth (SPP) connection to a device: bytes out, a stream of received chunks in.
 */
public class BoothConnection {
    public final BluetoothSocket socket;
    /** true until the connection is closed or its stream ends */
    public volatile boolean active = true;

    public BoothConnection(BluetoothSocket socket) {
        this.socket = socket;
    }

    /**
     * A socket failure comes out as IllegalStateException instead of a checked exception.
     */
    public InputStream getInputStream() {
        try {
            return socket.getInputStream();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Each chunk read from the socket, until it ends (complete) or fails (error). */
    public Observable<byte[]> receive() {
        // Every subscription reads the same socket stream on the subscribing thread and blocks in
        // read.
        return Observable.create(emitter -> {
            InputStream in = socket.getInputStream();
            byte[] buffer = new byte[1024];
            int n;
            try {
                // Disposal is noticed only between reads; a blocked read ends only when data
                // arrives or the socket is closed.
                while (!emitter.isDisposed() && (n = in.read(buffer)) != -1) {
                    // Copied because the next read reuses buffer.
                    emitter.onNext(Arrays.copyOf(buffer, n));
                }
                active = false;
                emitter.onComplete();
            } catch (IOException e) {
                active = false;
                // After disposal the error, such as one caused by close(), is dropped.
                if (!emitter.isDisposed()) {
                    emitter.onError(e);
                }
            }
        });
    }

    public void write(byte[] data) {
        try {
            socket.getOutputStream().write(data);
            socket.getOutputStream().flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void send(byte[] data) {
        write(data);
    }

    public void close() {
        active = false;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    public void disconnect() {
        close();
    }
}
