/*
 * Holds a set of lipid and glucose readings, all as strings, with a single Unit for the whole set.
 * Values are filled in through setters or direct field access, read back through getters and
 * carried across a Parcel after the base-class data. Besides its own fields, writeToParcel writes
 * the inherited testTime again. The Parcel constructor must read it at that same position so that
 * the remaining fields line up.
 */
package com.dortano.multicriteriasdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortano.multicriteriasdk.entity.Unit;

public class SnDataSyroRa extends BaseDetectionData {

    public String ldlcHdlc;

    public String nonHdlc;

    /**
     * 总胆固醇
     */
    public String valueChol;

    /**
     * 甘油三酯
     */
    public String valueTrig;

    /**
     * 高密度脂蛋白
     */
    public String valueHdlChol;

    public String valueCalcLdl;

    public String valueTcHdl;

    public String glucose;

    /**
     * This is the record's only Unit field, shared by every reading. In the Parcel it sits between
     * glucose and ldlcHdlc.
     */
    public Unit syroRaUnit;

    public SnDataSyroRa() {

    }

    public String getGlucose() {
        return glucose;
    }

    public String getValueChol() {
        return valueChol;
    }

    public String getValueCalcLdl() {
        return valueCalcLdl;
    }

    public String getValueHdlChol() {
        return valueHdlChol;
    }

    public String getLdlcHdlc() {
        return ldlcHdlc;
    }

    public String getNonHdlc() {
        return nonHdlc;
    }

    public String getValueTcHdl() {
        return valueTcHdl;
    }

    public String getValueTrig() {
        return valueTrig;
    }

    public Unit getSyroRaUnit() {
        return syroRaUnit;
    }

    public void setValueChol(String valueChol) {
        this.valueChol = valueChol;
    }

    public void setSyroRaUnit(Unit syroRaUnit) {
        this.syroRaUnit = syroRaUnit;
    }

    public void setGlucose(String glucose) {
        this.glucose = glucose;
    }

    public void setLdlcHdlc(String ldlcHdlc) {
        this.ldlcHdlc = ldlcHdlc;
    }

    public void setNonHdlc(String nonHdlc) {
        this.nonHdlc = nonHdlc;
    }

    public void setValueCalcLdl(String valueCalcLdl) {
        this.valueCalcLdl = valueCalcLdl;
    }

    public void setValueHdlChol(String valueHdlChol) {
        this.valueHdlChol = valueHdlChol;
    }

    public void setValueTcHdl(String valueTcHdl) {
        this.valueTcHdl = valueTcHdl;
    }

    public void setValueTrig(String valueTrig) {
        this.valueTrig = valueTrig;
    }

    /**
     * Prints all own fields plus testTime, sn, mac, temperature and sampleType from the base
     * class.
     */
    @Override
    public String toString() {
        return "SnDataSyroRa{" +
                "testTime='" + testTime + '\'' +
                ", valueChol='" + valueChol + '\'' +
                ", valueTrig='" + valueTrig + '\'' +
                ", valueHdlChol='" + valueHdlChol + '\'' +
                ", valueCalcLdl='" + valueCalcLdl + '\'' +
                ", valueTcHdl='" + valueTcHdl + '\'' +
                ", glucose='" + glucose + '\'' +
                ", ldlcHdlc='" + ldlcHdlc + '\'' +
                ", nonHdlc='" + nonHdlc + '\'' +
                ", syroRaUnit=" + syroRaUnit +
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
        // testTime is written a second time here, after the base data. The Parcel constructor
        // reads it at this spot too, so dropping it from only one side would shift every later
        // field by one slot.
        dest.writeString(this.testTime);
        dest.writeString(this.valueChol);
        dest.writeString(this.valueTrig);
        dest.writeString(this.valueHdlChol);
        dest.writeString(this.valueCalcLdl);
        dest.writeString(this.valueTcHdl);
        dest.writeString(this.glucose);
        // The unit sits between glucose and ldlcHdlc, not at the end, and the reads must keep that
        // position. writeParcelable stores null when no unit is set.
        dest.writeParcelable(this.syroRaUnit, flags);
        dest.writeString(this.ldlcHdlc);
        dest.writeString(this.nonHdlc);
    }

    public SnDataSyroRa(Parcel in) {
        super(in);
        // This read assigns testTime again, replacing whatever super(in) set, with the value
        // written at the matching spot in writeToParcel.
        this.testTime = in.readString();
        this.valueChol = in.readString();
        this.valueTrig = in.readString();
        this.valueHdlChol = in.readString();
        this.valueCalcLdl = in.readString();
        this.valueTcHdl = in.readString();
        this.glucose = in.readString();
        this.syroRaUnit = in.readParcelable(Unit.class.getClassLoader());
        this.ldlcHdlc = in.readString();
        this.nonHdlc = in.readString();
    }

    /**
     * CREATOR lets Android rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<SnDataSyroRa> CREATOR = new Parcelable.Creator<SnDataSyroRa>() {
        @Override
        public SnDataSyroRa createFromParcel(Parcel source) {
            return new SnDataSyroRa(source);
        }

        @Override
        public SnDataSyroRa[] newArray(int size) {
            return new SnDataSyroRa[size];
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
