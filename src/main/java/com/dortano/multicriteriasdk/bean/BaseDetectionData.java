/*
 * Holds the fields every detection reading shares: test time, serial number, MAC address,
 * temperature and sample type. As a Parcelable it can cross process boundaries. writeToParcel and
 * the Parcel constructor must handle the fields in the same order. Subclasses extend the stream by
 * calling the super versions first and then appending their own fields.
 */
package com.dortano.multicriteriasdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortano.multicriteriasdk.entity.SampleType;
import com.dortano.multicriteriasdk.utils.JsonInterface;

/**
 * 基本检测数据
 */
public class BaseDetectionData implements Parcelable, JsonInterface {

    /**
     * 检测时间
     */
    public String testTime;

    /**
     * sn号
     */
    public String sn;


    /**
     * mac 地址
     */
    public String mac;

    /**
     * 体温
     */
    public String temperature;

    /**
     * 样本类型
     */
    public SampleType sampleType;

    /**
     * Subclass no-arg constructors call this implicitly.
     */
    public BaseDetectionData() {
    }


    public String getMac() {
        return mac;
    }

    public SampleType getSampleType() {
        return sampleType;
    }

    public String getSn() {
        return sn;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getTestTime() {
        return testTime;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSampleType(SampleType sampleType) {
        this.sampleType = sampleType;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setTestTime(String testTime) {
        this.testTime = testTime;
    }

    @Override
    public String toString() {
        return "BaseDetectionData{" +
                "testTime='" + testTime + '\'' +
                ", sn='" + sn + '\'' +
                ", mac='" + mac + '\'' +
                ", temperature='" + temperature + '\'' +
                ", sampleType=" + sampleType +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are in the parceled content.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: testTime, sn, mac, temperature, then sampleType. The
        // Parcel constructor reads the same sequence.
        dest.writeString(this.testTime);
        dest.writeString(this.sn);
        dest.writeString(this.mac);
        dest.writeString(this.temperature);
        // writeParcelable records the object's class name before its data and also accepts null,
        // which reads back as null.
        dest.writeParcelable(this.sampleType, flags);
    }

    /**
     * Public so that subclass Parcel constructors can run super(in) to consume the base fields
     * before reading their own.
     */
    public BaseDetectionData(Parcel in) {
        this.testTime = in.readString();
        this.sn = in.readString();
        this.mac = in.readString();
        this.temperature = in.readString();
        this.sampleType = in.readParcelable(SampleType.class.getClassLoader());
    }

    /**
     * Lets Android rebuild a plain BaseDetectionData, or an array of them, from a Parcel.
     */
    public static final Parcelable.Creator<BaseDetectionData> CREATOR = new Parcelable.Creator<BaseDetectionData>() {
        @Override
        public BaseDetectionData createFromParcel(Parcel source) {
            return new BaseDetectionData(source);
        }

        @Override
        public BaseDetectionData[] newArray(int size) {
            return new BaseDetectionData[size];
        }
    };

}
