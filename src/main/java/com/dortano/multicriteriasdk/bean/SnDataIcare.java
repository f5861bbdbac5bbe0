/*
 * Values are set through the no-arg constructor and setters, or rebuilt from a Parcel by CREATOR,
 * and read back through the getters.
 */
package com.dortano.multicriteriasdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds glucose and uric acid as floats; both are carried across a Parcel after the base class
 * fields.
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

    public SnDataIcare() {
    }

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

    /**
     * Prints only the two readings; none of the inherited base fields appear.
     */
    @Override
    public String toString() {
        return "SnDataIcare{" +
                "glucose=" + glucose +
                ", uaResult=" + uaResult +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes first, so super(in) in the Parcel constructor finds its data at
        // the start. The two floats come after it.
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.glucose);
        dest.writeFloat(this.uaResult);
    }

    /**
     * Reads glucose before uaResult, matching writeToParcel.
     */
    public SnDataIcare(Parcel in) {
        super(in);
        this.glucose = in.readFloat();
        this.uaResult = in.readFloat();
    }

    /**
     * Android uses this field to rebuild instances. newArray returns an array of nulls of the
     * requested size.
     */
    public static final Parcelable.Creator<SnDataIcare> CREATOR = new Parcelable.Creator<SnDataIcare>() {
        @Override
        public SnDataIcare createFromParcel(Parcel source) {
            return new SnDataIcare(source);
        }

        @Override
        public SnDataIcare[] newArray(int size) {
            return new SnDataIcare[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
