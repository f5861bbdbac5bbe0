package com.dortano.multicriteriasdk.bean;

/**
 * Holds glucose and uric acid as floats; the class declares no Parcel methods of its own, so only
 * what the base class handles is carried across a Parcel.
 */
public class SnDataIcare extends BaseDetectionData {

    /**
     * 血糖
     */
    public float glucose;

    /**
     * 尿酸
     */
    public float uaResult;

    public float getGlucose() {
        return glucose;
    }

    public float getUaResult() {
        return uaResult;
    }

    public void setGlucose(float glucose) {
        this.glucose = glucose;
    }

    public void setUaResult(float uaResult) {
        this.uaResult = uaResult;
    }

    @Override
    public String toString() {
        return "SnDataIcare{" +
                "glucose=" + glucose +
                ", uaResult=" + uaResult +
                '}';
    }
}
