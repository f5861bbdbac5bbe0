/*
 * Receives one write outcome; failure carries the library's nonzero result code.
 */
package com.renbevan.hardware.ble.listener;

public interface IBleWriteListener {
    void onWriteSuccess();
    void onWriteFailure(int code);
}
