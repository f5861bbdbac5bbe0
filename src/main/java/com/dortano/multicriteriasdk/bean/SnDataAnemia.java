/*
 * Adds a unit and one more string value to the shared detection fields. It parcels them right
 * after the base fields and reads them back in the same order.
 */
package com.dortano.multicriteriasdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 贫血检测数据
 */
public class SnDataAnemia extends BaseDetectionData {

    /**
     * 单位
     */
    public String uint;
    public String fer;

    public SnDataAnemia() {
    }

    public String getFer() {
        return fer;
    }

    public String getUint() {
        return uint;
    }

    public void setFer(String fer) {
        this.fer = fer;
    }

    public void setUint(String uint) {
        this.uint = uint;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super goes first to match super(in) in the Parcel constructor; then uint is written
        // before fer.
        super.writeToParcel(dest, flags);
        dest.writeString(this.uint);
        dest.writeString(this.fer);
    }

    public SnDataAnemia(Parcel in) {
        super(in);
        this.uint = in.readString();
        this.fer = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Hides the base CREATOR, so unparceling yields this subclass with both extra fields.
     */
    public static final Parcelable.Creator<SnDataAnemia> CREATOR = new Parcelable.Creator<SnDataAnemia>() {
        @Override
        public SnDataAnemia createFromParcel(Parcel source) {
            return new SnDataAnemia(source);
        }

        @Override
        public SnDataAnemia[] newArray(int size) {
            return new SnDataAnemia[size];
        }
    };
}
