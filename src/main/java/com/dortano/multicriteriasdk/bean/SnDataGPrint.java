/*
 * Adds a message string and a status flag to the base detection fields, and writes them to a
 * Parcel after the base-class data.
 */
package com.dortano.multicriteriasdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SnDataGPrint extends BaseDetectionData {

    public String msg;

    public boolean status;

    public SnDataGPrint() {

    }


    public String getMsg() {
        return msg;
    }

    public boolean isStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }


    /**
     * Prints only testTime and mac from the base class, next to msg and status.
     */
    @Override
    public String toString() {
        return "SnDataGPrint{" +
                "msg='" + msg + '\'' +
                ", status=" + status +
                ", testTime='" + testTime + '\'' +
                ", mac='" + mac + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.msg);
        // status is stored as a single byte. The reader maps any non-zero byte back to true.
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
    }

    public SnDataGPrint(Parcel in) {
        super(in);
        // Reads msg and then status, the same order writeToParcel used. readString returns null if
        // null was written.
        this.msg = in.readString();
        this.status = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SnDataGPrint> CREATOR = new Parcelable.Creator<SnDataGPrint>() {
        @Override
        public SnDataGPrint createFromParcel(Parcel source) {
            return new SnDataGPrint(source);
        }

        @Override
        public SnDataGPrint[] newArray(int size) {
            return new SnDataGPrint[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
