/*
 * Wraps an int code for how a Bluetooth device sends data and turns it into a readable label:
 * getDesc gives the continuous label for 1 and for any unknown code and the single label for 2,
 * and it stores that label in desc on every call.
 */
package com.dortano.multicriteriasdk.blebooth;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description 数据传输方式：连续传值、单次传值
 */
public class BleDataType {

    public int type;
    public String desc;

    @Retention(RetentionPolicy.SOURCE)
    public @interface BleDataTypeEnum {
    }

    public BleDataType(@BleDataTypeEnum int type) {
        this.type = type;
    }

    public String getDesc() {
        switch (type) {
            case 1:
                desc = "连续传值";
                break;
            case 2:
                desc = "单次传值";
                break;
            default:
                desc = "连续传值";
                break;
        }
        return desc;
    }

    @Override
    public String toString() {
        return "BleDataType{" +
                "type=" + type +
                ", desc='" + getDesc() + '\'' +
                '}';
    }
}
