/*
 * Builds a detection record with three float readings (glucose, uric acid and ketone), each paired
 * with its own Unit, plus a data source and two out-of-range flags, on top of the fields inherited
 * from BaseDetectionData. Values go in through public fields or setters and come out through
 * getters, toString or a Parcel. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order, after the base class has handled its own. CREATOR is the hook Android
 * uses to rebuild an instance from a Parcel.
 */
package com.dortano.multicriteriasdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortano.multicriteriasdk.entity.DataSources;
import com.dortano.multicriteriasdk.entity.Unit;

public class SnDataEaka extends BaseDetectionData {

    /**
     * Used when a record is built by assignment. Until something is set, every float is 0, every
     * reference is null and both flags are false.
     */
    public SnDataEaka() {
    }

    /**
     * 血糖
     */
    public float glucose;

    /**
     * 尿酸
     */
    public float uaResult;

    /**
     * 酮值
     */
    public float ketResult;


    /**
     * 数据来源
     */
    public DataSources mDataSources;

    /**
     * 血糖单位
     */
    public Unit glucoseUnit;

    /**
     * 尿酸单位
     */
    public Unit uaResultUnit;

    /**
     * 酮单位
     */
    public Unit ketResultUnit;

    /**
     * 是否低于LO
     */
    public boolean Lo;

    /**
     * 是否高于HI
     */
    public boolean HI;


    public DataSources getDataSources() {
        return mDataSources;
    }

    public float getGlucose() {
        return glucose;
    }

    public Unit getGlucoseUnit() {
        return glucoseUnit;
    }

    public float getKetResult() {
        return ketResult;
    }

    public Unit getKetResultUnit() {
        return ketResultUnit;
    }

    public float getUaResult() {
        return uaResult;
    }

    public Unit getUaResultUnit() {
        return uaResultUnit;
    }

    public boolean isHI() {
        return HI;
    }

    public boolean isLo() {
        return Lo;
    }

    public void setDataSources(DataSources mDataSources) {
        this.mDataSources = mDataSources;
    }

    public void setGlucose(float glucose) {
        this.glucose = glucose;
    }

    public void setGlucoseUnit(Unit glucoseUnit) {
        this.glucoseUnit = glucoseUnit;
    }

    public void setHI(boolean HI) {
        this.HI = HI;
    }

    public void setKetResult(float ketResult) {
        this.ketResult = ketResult;
    }

    public void setKetResultUnit(Unit ketResultUnit) {
        this.ketResultUnit = ketResultUnit;
    }

    public void setLo(boolean lo) {
        Lo = lo;
    }

    public void setUaResult(float uaResult) {
        this.uaResult = uaResult;
    }

    public void setUaResultUnit(Unit uaResultUnit) {
        this.uaResultUnit = uaResultUnit;
    }

    @Override
    public String toString() {
        return "SnDataEaka{" +
                "glucose=" + glucose +
                ", mDataSources=" + mDataSources +
                ", uaResult=" + uaResult +
                ", ketResult=" + ketResult +
                ", glucoseUnit=" + glucoseUnit +
                ", uaResultUnit=" + uaResultUnit +
                ", ketResultUnit=" + ketResultUnit +
                ", Lo=" + Lo +
                ", HI=" + HI +
                ", testTime='" + testTime + '\'' +
                ", sn='" + sn + '\'' +
                ", mac='" + mac + '\'' +
                ", temperature='" + temperature + '\'' +
                ", sampleType='" + sampleType + '\'' +
                ", sn='" + sn + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields are written first, so the subclass data follows them at the position
        // where the Parcel constructor expects it.
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.glucose);
        dest.writeFloat(this.uaResult);
        dest.writeFloat(this.ketResult);
        // writeParcelable stores a null reference as null, so an unset source or unit comes back
        // as null instead of failing.
        dest.writeParcelable(this.mDataSources, flags);
        dest.writeParcelable(this.glucoseUnit, flags);
        dest.writeParcelable(this.uaResultUnit, flags);
        dest.writeParcelable(this.ketResultUnit, flags);
        // Each flag takes one byte, 1 for true and 0 for false. The reader treats any non-zero
        // byte as true.
        dest.writeByte(this.Lo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.HI ? (byte) 1 : (byte) 0);
    }

    public SnDataEaka(Parcel in) {
        // super(in) must run first because the base class wrote the leading part of the Parcel.
        // The reads below then follow the write order exactly.
        super(in);
        this.glucose = in.readFloat();
        this.uaResult = in.readFloat();
        this.ketResult = in.readFloat();
        this.mDataSources = in.readParcelable(Unit.class.getClassLoader());
        this.glucoseUnit = in.readParcelable(Unit.class.getClassLoader());
        this.uaResultUnit = in.readParcelable(Unit.class.getClassLoader());
        this.ketResultUnit = in.readParcelable(Unit.class.getClassLoader());
        this.Lo = in.readByte() != 0;
        this.HI = in.readByte() != 0;
    }

    /**
     * Android finds this static field by name when it unparcels the class. createFromParcel passes
     * the work to the Parcel constructor, and newArray only allocates an array of nulls of the
     * given size.
     */
    public static final Parcelable.Creator<SnDataEaka> CREATOR = new Parcelable.Creator<SnDataEaka>() {
        @Override
        public SnDataEaka createFromParcel(Parcel source) {
            return new SnDataEaka(source);
        }

        @Override
        public SnDataEaka[] newArray(int size) {
            return new SnDataEaka[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
