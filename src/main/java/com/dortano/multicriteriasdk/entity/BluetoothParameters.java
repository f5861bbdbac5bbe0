/*
 * A plain holder pairing a MAC address with a nick name, set in the constructor and read through
 * getters; the fields stay public and writable.
 */
package com.dortano.multicriteriasdk.entity;

/**
 * A device to connect, as the application names it: its MAC address and Bluetooth nick name.
 */
public class BluetoothParameters {
    public String mac;
    public String nickName;

    public BluetoothParameters(String mac, String nickName) {
        this.mac = mac;
        this.nickName = nickName;
    }

    public String getMac() {
        return mac;
    }

    public String getNickName() {
        return nickName;
    }
}
