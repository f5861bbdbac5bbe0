/*
 * Holds one float result with its Unit and two out-of-range flags, layered on the base detection
 * fields. The flags are Boolean objects rather than primitives, so null can mark a flag that was
 * never set. The Parcel methods keep that null through the round trip.
 */
package com.dortano.multicriteriasdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortano.multicriteriasdk.entity.Unit;

public class SnDataPch extends BaseDetectionData {

    /**
     * 测量结果
     */
    public float testResult;

    /**
     * 是否低于LO
     */
    public Boolean isLo;

    /**
     * 是否高于HI
     */
    public Boolean isHI;

    /**
     * 单位
     */
    public Unit unit;


    public SnDataPch() {


    }

    /**
     * Returns the boxed flag, which stays null until setHI is called. Assigning it to a primitive
     * boolean then throws NullPointerException.
     */
    public Boolean getHI() {
        return isHI;
    }

    public Boolean getLo() {
        return isLo;
    }

    public float getTestResult() {
        return testResult;
    }

    public Unit getUnit() {
        return unit;
    }


    public void setHI(Boolean HI) {
        isHI = HI;
    }

    public void setLo(Boolean lo) {
        isLo = lo;
    }

    public void setTestResult(float testResult) {
        this.testResult = testResult;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }

    @Override
    public String toString() {
        return "SnDataPch{" +
                "testResult=" + testResult +
                ", isLo=" + isLo +
                ", isHI=" + isHI +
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
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.testResult);
        // writeValue tags each value with its type and accepts null, so the flags survive the
        // Parcel even when unset. The constructor must read them with readValue in the same order,
        // isLo before isHI.
        dest.writeValue(this.isLo);
        dest.writeValue(this.isHI);
        dest.writeParcelable(this.unit, flags);
    }

    public SnDataPch(Parcel in) {
        super(in);
        this.testResult = in.readFloat();
        this.isLo = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isHI = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // readParcelable returns null if the unit was written as null.
        this.unit = in.readParcelable(Unit.class.getClassLoader());
    }

    public static final Parcelable.Creator<SnDataPch> CREATOR = new Parcelable.Creator<SnDataPch>() {
        @Override
        public SnDataPch createFromParcel(Parcel source) {
            return new SnDataPch(source);
        }

        @Override
        public SnDataPch[] newArray(int size) {
            return new SnDataPch[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
