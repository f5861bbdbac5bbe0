/*
 * Describes where a reading came from with an int code and a matching label, and passes both
 * between Android components as a Parcelable. The int constructor derives the label from the code.
 * The Parcel constructor instead takes both values straight from the parcel and derives nothing.
 */
package com.dortano.multicriteriasdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortano.multicriteriasdk.utils.NoProguard;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DataSources implements Parcelable, NoProguard {

    @Retention(RetentionPolicy.SOURCE)
    public @interface DataSourcesEnum {

    }

    public static final int DEFAULT = 1;
    /**
     * 实时数据
     */
    public static final int REAL_TIME_DATA = 2;
    /**
     * 历史数据
     */
    public static final int HISTORICAL_DATA = 3;

    public int value;
    public String desc;

    public DataSources(@DataSources.DataSourcesEnum int value) {
        this.value = value;

        // Because desc is set here, a code outside 1 to 3 leaves desc null, and code 1 gives an
        // empty label rather than null.
        initDataSources();
    }

    private void init(String desc) {
        this.desc = desc;
    }

    private void initDataSources() {

        switch (value) {
            case 1:
                init("");
                break;
            case REAL_TIME_DATA:
                init("即时数据");
                break;
            case HISTORICAL_DATA:
                init("历史数据");
                break;
        }
    }

    public String getDesc() {
        return desc;
    }

    public int getValue() {
        return value;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Changing the code later does not touch desc, so call setDesc as well if the label must
     * follow; for example, setValue(3) on an object built with 2 still reports the real-time
     * label.
     */
    public void setValue(int value) {
        this.value = value;
    }



    @Override
    public String toString() {
        return "DataSources{" +
                "desc='" + desc + '\'' +
                ", value=" + value +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // desc is written before value, and the Parcel constructor reads them in that same order.
        dest.writeString(this.desc);
        dest.writeInt(this.value);
    }


    public DataSources(Parcel in) {
        this.desc = in.readString();
        this.value = in.readInt();
    }

    public static final Creator<DataSources> CREATOR = new Creator<DataSources>() {
        @Override
        public DataSources createFromParcel(Parcel source) {
            return new DataSources(source);
        }

        @Override
        public DataSources[] newArray(int size) {
            return new DataSources[size];
        }
    };

}
