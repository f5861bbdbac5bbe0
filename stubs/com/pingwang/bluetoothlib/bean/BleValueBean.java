// Stand-in for the AiLink/PingWang Bluetooth library (com.pingwang.bluetoothlib), not served by the Maven registry: only the members the app calls.
package com.pingwang.bluetoothlib.bean;

/** A device a scan found. */
public class BleValueBean {
    public final String mac;
    public final String name;

    public BleValueBean(String mac, String name) {
        this.mac = mac;
        this.name = name;
    }
}
