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
    private long userId;
    private String familyId;
    private String deviceNo;
    private String deviceName;
    private String brand;
    private String model;
    private String code;
    private int type;
    private String createTime;

    public SmartDeviceInfo(String id, long userId, String familyId, String deviceNo, String deviceName, String brand, String model, String code, int type, String createTime) {
        this.id = id;
        this.userId = userId;
        this.familyId = familyId;
        this.deviceNo = deviceNo;
        this.deviceName = deviceName;
        this.brand = brand;
        this.model = model;
        this.code = code;
        this.type = type;
        this.createTime = createTime;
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

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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
}
