/*
 * Carries one test reading on top of the shared detection fields. It holds a type, a unit, a time,
 * a device, three measured values as strings, and six flags that mark each value as low or high.
 * Its Parcelable form is the base fields followed by its own, so writeToParcel and the Parcel
 * constructor must list these in the same order. Its toString reports its own fields and only sn
 * from the base.
 */
package com.dortano.multicriteriasdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 微量白蛋白/肌酐比值检测数据
 */
public class SnDataACR extends BaseDetectionData {
    /**
     * type: 类型
     */
    public String type;

    /**
     * uint: 单位
     */
    public String uint;
    /**
     * time: 检测时间
     */
    public String time;

    /**
     * device: 设备
     */
    public String device;
    /**
     * malb:  //微量白蛋白数值
     */
    public String malb;
    /**
     * ucr:   //肌酐数值
     */
    public String ucr;
    /**
     * acr: 白蛋白肌酐比 数值
     */
    public String acr;
    /**
     * malbLow : 微量白蛋白偏低
     */
    public boolean malbLow;
    /**
     * malbHi : 微量白蛋白偏高
     */
    public boolean malbHi;
    /**
     * ucrLow : 肌酐偏低
     */
    public boolean ucrLow;
    /**
     * ucrbHi : 肌酐偏高
     */
    public boolean ucrbHi;
    /**
     * acrbLow : 白蛋白肌酐比 低于正常值
     */
    public boolean acrbLow;
    /**
     * acrbHi : 白蛋白肌酐比 高于正常值
     */
    public boolean acrbHi;

    /**
     * The no-arg form leaves every string null and every flag false.
     */
    public SnDataACR() {
    }

    public String getAcr() {
        return acr;
    }

    public String getDevice() {
        return device;
    }

    public String getMalb() {
        return malb;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getUcr() {
        return ucr;
    }

    public String getUint() {
        return uint;
    }

    /**
     * Flag getters use the "is" prefix; each flag stays false until it is set.
     */
    public boolean isAcrbHi() {
        return acrbHi;
    }

    public boolean isAcrbLow() {
        return acrbLow;
    }

    public boolean isMalbHi() {
        return malbHi;
    }

    public boolean isMalbLow() {
        return malbLow;
    }

    public boolean isUcrLow() {
        return ucrLow;
    }

    public boolean isUcrbHi() {
        return ucrbHi;
    }

    public void setAcr(String acr) {
        this.acr = acr;
    }

    public void setAcrbHi(boolean acrbHi) {
        this.acrbHi = acrbHi;
    }

    public void setAcrbLow(boolean acrbLow) {
        this.acrbLow = acrbLow;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setMalb(String malb) {
        this.malb = malb;
    }

    public void setMalbHi(boolean malbHi) {
        this.malbHi = malbHi;
    }

    public void setMalbLow(boolean malbLow) {
        this.malbLow = malbLow;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUcr(String ucr) {
        this.ucr = ucr;
    }

    public void setUcrLow(boolean ucrLow) {
        this.ucrLow = ucrLow;
    }

    public void setUcrbHi(boolean ucrbHi) {
        this.ucrbHi = ucrbHi;
    }

    public void setUint(String uint) {
        this.uint = uint;
    }

    @Override
    public String toString() {
        // Only sn is taken from the base fields; testTime, mac, temperature and sampleType are
        // left out of the text.
        return "SnDataACR{" +
                "type='" + type + '\'' +
                ", uint='" + uint + '\'' +
                ", time='" + time + '\'' +
                ", sn='" + sn + '\'' +
                ", device='" + device + '\'' +
                ", malb='" + malb + '\'' +
                ", ucr='" + ucr + '\'' +
                ", acr='" + acr + '\'' +
                ", malbLow=" + malbLow +
                ", malbHi=" + malbHi +
                ", ucrLow=" + ucrLow +
                ", ucrbHi=" + ucrbHi +
                ", acrbLow=" + acrbLow +
                ", acrbHi=" + acrbHi +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields must be written first because super(in) in the Parcel constructor reads them
        // first.
        super.writeToParcel(dest, flags);
        dest.writeString(this.type);
        dest.writeString(this.uint);
        dest.writeString(this.time);
        // sn appears in the stream a second time here, after the base fields, and the constructor
        // reads it again at this same position.
        dest.writeString(this.sn);
        dest.writeString(this.device);
        dest.writeString(this.malb);
        dest.writeString(this.ucr);
        dest.writeString(this.acr);
        // Each flag is written as one byte, 1 for true and 0 for false, in the order malbLow,
        // malbHi, ucrLow, ucrbHi, acrbLow, acrbHi.
        dest.writeByte(this.malbLow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.malbHi ? (byte) 1 : (byte) 0);
        dest.writeByte(this.ucrLow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.ucrbHi ? (byte) 1 : (byte) 0);
        dest.writeByte(this.acrbLow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.acrbHi ? (byte) 1 : (byte) 0);
    }

    public SnDataACR(Parcel in) {
        super(in);
        this.type = in.readString();
        this.uint = in.readString();
        this.time = in.readString();
        // This second read of sn overwrites the value that super(in) set with the copy written
        // beside the subclass fields.
        this.sn = in.readString();
        this.device = in.readString();
        this.malb = in.readString();
        this.ucr = in.readString();
        this.acr = in.readString();
        // Any non-zero byte reads as true, so the 1/0 encoding round-trips.
        this.malbLow = in.readByte() != 0;
        this.malbHi = in.readByte() != 0;
        this.ucrLow = in.readByte() != 0;
        this.ucrbHi = in.readByte() != 0;
        this.acrbLow = in.readByte() != 0;
        this.acrbHi = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written.
        return 0;
    }

    /**
     * Declaring CREATOR here hides the base class's CREATOR. A parcel written from an SnDataACR is
     * therefore rebuilt as an SnDataACR with all its fields, not as a plain BaseDetectionData.
     */
    public static final Parcelable.Creator<SnDataACR> CREATOR = new Parcelable.Creator<SnDataACR>() {
        @Override
        public SnDataACR createFromParcel(Parcel source) {
            return new SnDataACR(source);
        }

        @Override
        public SnDataACR[] newArray(int size) {
            return new SnDataACR[size];
        }
    };
}
