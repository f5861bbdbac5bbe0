/*
 * Keeps a unit code with its readable form, fixing desc once when built from a code and carrying
 * both through a Parcel.
 */
package com.dortano.multicriteriasdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A measuring unit by the devices' code, with desc taken from the code: "00" mmol/L, "22" and
 * "55" mg/dL, "88" mmHg, "FF" %. Another code leaves desc empty.
 */
public class Unit implements Parcelable {
    public String value;
    public String desc;

    public Unit(String value) {
        this.value = value;
        this.desc = descOf(value);
    }

    /**
     * Uppercases before matching, so "ff" gives "%" just like "FF"; a null code and any unknown
     * code both give an empty desc, never null.
     */
    private static String descOf(String value) {
        if (value == null) {
            return "";
        }
        switch (value.toUpperCase()) {
            case "00":
                return "mmol/L";
            case "22":
            case "55":
                return "mg/dL";
            case "88":
                return "mmHg";
            case "FF":
                return "%";
            default:
                return "";
        }
    }

    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return "Unit{value='" + value + "', desc='" + desc + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(desc);
    }

    /**
     * Reads desc from the parcel instead of recomputing it, in the order writeToParcel wrote them:
     * value, then desc.
     */
    protected Unit(Parcel in) {
        value = in.readString();
        desc = in.readString();
    }

    public static final Creator<Unit> CREATOR = new Creator<Unit>() {
        @Override
        public Unit createFromParcel(Parcel in) {
            return new Unit(in);
        }

        @Override
        public Unit[] newArray(int size) {
            return new Unit[size];
        }
    };
}
