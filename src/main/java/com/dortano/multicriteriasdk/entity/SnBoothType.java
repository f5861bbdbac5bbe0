/*
 * Wraps a single description string and makes it Parcelable; the whole state is desc, written and
 * read as one string.
 */
package com.dortano.multicriteriasdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a device is reached, by its description: low-energy Bluetooth, low-energy without
 * connection, classic Bluetooth, other integration, gprs.
 */
public class SnBoothType implements Parcelable {
    public String desc;

    public SnBoothType(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return "SnBoothType{desc='" + desc + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null desc survives the round trip, since Parcel strings may be null and
        // createFromParcel hands back whatever readString returns.
        dest.writeString(desc);
    }

    public static final Creator<SnBoothType> CREATOR = new Creator<SnBoothType>() {
        @Override
        public SnBoothType createFromParcel(Parcel in) {
            return new SnBoothType(in.readString());
        }

        @Override
        public SnBoothType[] newArray(int size) {
            return new SnBoothType[size];
        }
    };
}
