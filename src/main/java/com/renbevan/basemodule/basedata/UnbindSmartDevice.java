/*
 * Records an unbound device as a greenDAO row keyed by serial number, with its last Bluetooth
 * address and the user who owned it.
 */
package com.renbevan.basemodule.basedata;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A device the user unbound, by serial number, with the Bluetooth address it was last seen at.
 */
@Entity
public class UnbindSmartDevice {
    /**
     * The key is sn alone, so each serial number has at most one row, whatever userId it was
     * stored with.
     */
    @Id
    private String sn;
    private String mac;
    private long userId;

    public UnbindSmartDevice(String sn, String mac, long userId) {
        this.sn = sn;
        this.mac = mac;
        this.userId = userId;
    }

    public UnbindSmartDevice() {
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
