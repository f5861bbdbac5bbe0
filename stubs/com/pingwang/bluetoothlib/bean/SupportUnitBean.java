// Stand-in for the AiLink/PingWang Bluetooth library (com.pingwang.bluetoothlib), not served by the Maven registry: only the members the app calls.
package com.pingwang.bluetoothlib.bean;

import java.util.List;

/** The units a scale can show for one kind of value. */
public class SupportUnitBean {
    public final int type;
    public final List<Integer> units;

    public SupportUnitBean(int type, List<Integer> units) {
        this.type = type;
        this.units = units;
    }
}
