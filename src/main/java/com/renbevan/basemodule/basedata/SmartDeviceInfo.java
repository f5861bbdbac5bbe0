/*
 * Holds one bound smart device as a greenDAO row. The text id is the key, and userId ties the row
 * to a user so that one user's devices can be picked out. The remaining fields hold the device
 * number, brand, model, kind, creation time and model code as plain columns.
 */
package com.renbevan.basemodule.basedata;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A smart device bound to a user, as the server lists it (getDeviceListByUserId) and as kept locally per user.
 */
@Entity
public class SmartDeviceInfo {
    @Id
    private String id;
    /**
     * A primitive long, so greenDAO stores it in a NOT NULL column and an unset value is saved as
     * 0.
     */
    private long userId;
    private String deviceNo;
    private String brand;
    private String model;
    /**
     * Kept as a raw number; nothing here maps it to a name.
     */
    private int type;
    /**
     * Held as text as given, not parsed into a time, so any ordering by this column is by string.
     */
    private String createTime;
    private String code;

    public SmartDeviceInfo(String id, long userId, String deviceNo, String brand, String model, int type, String createTime, String code) {
        this.id = id;
        this.userId = userId;
        this.deviceNo = deviceNo;
        this.brand = brand;
        this.model = model;
        this.type = type;
        this.createTime = createTime;
        this.code = code;
    }

    public SmartDeviceInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /** The device model's code (DeviceModel.code). */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
