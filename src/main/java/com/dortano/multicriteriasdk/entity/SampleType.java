/*
 * Pairs a four-digit sample-type code with a Chinese description of what was measured: the String
 * constructor stores the code and looks up the description, while the Parcel constructor restores
 * both without the lookup. Setters change either field independently.
 */
package com.dortano.multicriteriasdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SampleType implements Parcelable {

    /**
     * Nine codes from "0001" to "0009"; the odd ones up to 7 and 9 describe a real sample and the
     * even ones up to 8 describe the matching control fluid, even though the 7 and 8 names are
     * alike.
     */
    public final static String INDEX_1_BLOOD="0001";
    public final static String INDEX_2_SUGER_SIMULATED_FLUID="0002";
    public final static String INDEX_3__KETONE_BLOOD="0003";
    public final static String INDEX_4__KETONE_SIMULATED_FLUID="0004";
    public final static String INDEX_5_URIC_ACID_BLOOD="0005";
    public final static String INDEX_6_URIC_ACID_SIMULATED_FLUID="0006";
    public final static String INDEX_7_GLYCOSYLATED_HEMOGLOBIN="0007";
    public final static String INDEX_8_GLYCOSYLATED_HEMOGLOBIN="0008";
    public final static String INDEX_9_URINE="0009";

    public String desc;
    public String value;

    /**
     * An unknown code leaves desc null, and a null value makes the String switch throw
     * NullPointerException.
     */
    public SampleType(String value) {
        this.value = value;
        initSampleType();
    }

    private void init(String desc) {
        this.desc = desc;
    }

    private void initSampleType() {
        switch (value) {
            case INDEX_1_BLOOD:
                init("血糖");
                break;
            case INDEX_2_SUGER_SIMULATED_FLUID:
                init("血糖质控液");
                break;
            case INDEX_3__KETONE_BLOOD:
                init("血酮");
                break;
            case INDEX_4__KETONE_SIMULATED_FLUID:
                init("血酮质控液");
                break;
            case INDEX_5_URIC_ACID_BLOOD:
                init("尿酸");
                break;
            case INDEX_6_URIC_ACID_SIMULATED_FLUID:
                init("尿酸质控液");
                break;
            case INDEX_7_GLYCOSYLATED_HEMOGLOBIN:
                init("糖化血红蛋白");
                break;
            case INDEX_8_GLYCOSYLATED_HEMOGLOBIN:
                init("糖化血红蛋白质控液");
                break;
            case INDEX_9_URINE:
                init("尿液");
                break;
        }
    }

    public String getDesc() {
        return desc;
    }

    public String getValue() {
        return value;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Does not refresh desc; the two fields can disagree afterwards.
     */
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "SampleType{" +
                "desc='" + desc + '\'' +
                ", value='" + value + '\'' +
                '}';
    }

    /**
     * desc is written before value, matching the read order of the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.desc);
        dest.writeString(this.value);
    }

    /**
     * Skips initSampleType, so a parcelled desc is kept even if it no longer matches value.
     */
    public SampleType(Parcel in) {
        this.desc = in.readString();
        this.value = in.readString();
    }

    public static final Parcelable.Creator<SampleType> CREATOR = new Parcelable.Creator<SampleType>() {
        @Override
        public SampleType createFromParcel(Parcel source) {
            return new SampleType(source);
        }

        @Override
        public SampleType[] newArray(int size) {
            return new SampleType[size];
        }
    };

    @Retention(RetentionPolicy.SOURCE)
    public @interface SampleTypeEnum {
    }
}
