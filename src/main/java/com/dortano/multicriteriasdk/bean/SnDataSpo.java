/*
 * Stores the SpO2 result and the pulse rate as strings, and adds them after the base fields when
 * written to a Parcel.
 */
package com.dortano.multicriteriasdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SnDataSpo extends BaseDetectionData {

    public String spo2Result;

    /**
     * 心率
     */
    public String pulseRate;

    public SnDataSpo() {
    }

    public String getPulseRate() {
        return pulseRate;
    }

    public String getSpo2Result() {
        return spo2Result;
    }

    public void setPulseRate(String pulseRate) {
        this.pulseRate = pulseRate;
    }

    public void setSpo2Result(String spo2Result) {
        this.spo2Result = spo2Result;
    }

    /**
     * Includes temperature, inherited from the base class, next to the two own fields.
     */
    @Override
    public String toString() {
        return "SnDataSpo{" +
                "spo2Result='" + spo2Result + '\'' +
                "pulseRate='" + pulseRate + '\'' +
                "temperature='" + temperature + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.spo2Result);
        dest.writeString(this.pulseRate);
    }

    /**
     * super(in) reads the base data first. spo2Result and then pulseRate follow in write order,
     * and a null written by writeString comes back null.
     */
    public SnDataSpo(Parcel in) {
        super(in);
        this.spo2Result = in.readString();
        this.pulseRate = in.readString();
    }

    /**
     * CREATOR passes the work to the Parcel constructor so that Android can rebuild instances.
     */
    public static final Parcelable.Creator<SnDataSpo> CREATOR = new Parcelable.Creator<SnDataSpo>() {
        @Override
        public SnDataSpo createFromParcel(Parcel source) {
            return new SnDataSpo(source);
        }

        @Override
        public SnDataSpo[] newArray(int size) {
            return new SnDataSpo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
