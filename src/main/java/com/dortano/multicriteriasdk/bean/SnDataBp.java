/*
 * Carries two pressure values and a heart rate as ints, plus a Unit object, on top of the shared
 * detection fields. It parcels the base fields first and then its own in a fixed order. Its
 * toString shows both sets of fields.
 */
package com.dortano.multicriteriasdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortano.multicriteriasdk.entity.Unit;

/**
 * 血压检测数据
 */
public class SnDataBp extends BaseDetectionData {

    /**
     * 低压测量结果
     */
    public int bloodMeasureLow;
    /**
     * 高压测量结果
     */
    public int bloodMeasureHigh;

    /**
     * 心率测量结果
     */
    public int checkHeartRate;

    /**
     * 单位
     */
    public Unit unit;

    /**
     * The no-arg form leaves the three ints at 0 and unit null, so a value that was never set also
     * reads as 0.
     */
    public SnDataBp() {
    }

    public int getBloodMeasureHigh() {
        return bloodMeasureHigh;
    }

    public int getBloodMeasureLow() {
        return bloodMeasureLow;
    }

    public int getCheckHeartRate() {
        return checkHeartRate;
    }


    public Unit getUnit() {
        return unit;
    }

    public void setBloodMeasureHigh(int bloodMeasureHigh) {
        this.bloodMeasureHigh = bloodMeasureHigh;
    }

    public void setBloodMeasureLow(int bloodMeasureLow) {
        this.bloodMeasureLow = bloodMeasureLow;
    }

    public void setCheckHeartRate(int checkHeartRate) {
        this.checkHeartRate = checkHeartRate;
    }


    public void setUnit(Unit unit) {
        this.unit = unit;
    }

    @Override
    public String toString() {
        return "SnDataBp{" +
                "bloodMeasureLow=" + bloodMeasureLow +
                ", bloodMeasureHigh=" + bloodMeasureHigh +
                ", checkHeartRate=" + checkHeartRate +
                ", unit=" + unit +
                ", testTime='" + testTime + '\'' +
                ", sn='" + sn + '\'' +
                ", mac='" + mac + '\'' +
                ", temperature='" + temperature + '\'' +
                ", sampleType=" + sampleType +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first so that super(in) consumes them before the ints are read.
        super.writeToParcel(dest, flags);
        // The order on the wire is low, high, heart rate, then unit.
        dest.writeInt(this.bloodMeasureLow);
        dest.writeInt(this.bloodMeasureHigh);
        dest.writeInt(this.checkHeartRate);
        // unit may be null; writeParcelable records the null, and readParcelable returns null for
        // it.
        dest.writeParcelable(this.unit, flags);
    }

    public SnDataBp(Parcel in) {
        super(in);
        this.bloodMeasureLow = in.readInt();
        this.bloodMeasureHigh = in.readInt();
        this.checkHeartRate = in.readInt();
        // Unit's class loader resolves the class name that writeParcelable stored.
        this.unit = in.readParcelable(Unit.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Hides the base CREATOR, so parcels written from this type come back as SnDataBp.
     */
    public static final Parcelable.Creator<SnDataBp> CREATOR = new Parcelable.Creator<SnDataBp>() {
        @Override
        public SnDataBp createFromParcel(Parcel source) {
            return new SnDataBp(source);
        }

        @Override
        public SnDataBp[] newArray(int size) {
            return new SnDataBp[size];
        }
    };
}
